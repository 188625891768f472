/*
 * Hosts a web page in a WebView inside a fragment and connects it to Android features.
 * onCreateView sets up the WebView: it enables JavaScript, schedules timed script probes and hides
 * a mask view after a delay. It also sends long presses on images and downloads of data:image URLs
 * to loadDataUrl, and answers the page's file inputs with a system picker. onShowFileChooser
 * stores the page's callback in filePathCallback, and onActivityResult delivers the picked file
 * and clears it, so the two run as a pair.
 */
package com.gallabex.muban.page1

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Base64
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast

import androidx.fragment.app.Fragment

import com.gallabex.xiangsushengchengqi.R

class TouxiangFragment : Fragment() {
    /**
     * Pending file-chooser callback from the page, kept from onShowFileChooser until
     * onActivityResult answers it; null when no request is open.
     */
    var filePathCallback: ValueCallback<Array<Uri?>?>? = null
    /**
     * Request code used to start the picker and to recognise its result in onActivityResult.
     */
    val requestCode = 1

    companion object {
        const val DEFAULT_VALUE = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // 创建视图并返回它
        val view = inflater.inflate(R.layout.fragment_touxiang, container, false)
        val webView = view.findViewById<WebView>(R.id.touxiang_webview)
        val maskView = view.findViewById<View>(R.id.mask)
        // 在 WebView 内加载页面，而非系统浏览器
        webView.webViewClient = WebViewClient()
        webView.settings.javaScriptEnabled = true
        webView.webViewClient = BoundWebViewClient(webView)
        // Each assignment replaces the previous client, so PlainWebViewClient is the one in effect
        // when the page loads.
        webView.webViewClient = PlainWebViewClient()

        // Schedules five probes at 1, 2, 3, 4 and 5 seconds (i * 1000 ms), each counting divs by
        // class prefix and logging the count string the script returns.
        for (i in 1..5) {
        Handler(Looper.getMainLooper()).postDelayed({
            // 打印输出按钮数量
            webView?.evaluateJavascript("""
                (function() {
                    let divsvwx = document.querySelectorAll('div[class^="vwx"]');
                    let divsvw9 = document.querySelectorAll('div[class^="vw9"]');
                    
                    let countvwx = divsvwx.length;
                    let countvw9 = divsvw9.length;
                    
                    let result = `class^="vwx": ${'$'}{countvwx}\nclass^="vw9": ${'$'}{countvw9}`;
                    console.log(result);  // 输出到控制台
                    return result;  // 返回结果
                })();
            """.trimIndent()) { result ->
                Log.d("mmm", "按钮数量: $result")
            }
        }, (i * 1000).toLong())
        }

        // 延迟后显示webview
        Handler(Looper.getMainLooper()).postDelayed({
            // Runs once, one second after the view is created, whatever the page's load state.
            maskView?.visibility = View.GONE
        }, 1000)

        webView.setOnLongClickListener {
            val hitTestResult = webView.hitTestResult
            // Returning true only for image hits consumes the long press there; any other target
            // returns false so the default handling still runs.
            if (hitTestResult.type == WebView.HitTestResult.IMAGE_TYPE ||
                hitTestResult.type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE
            ) {
                // 提取 Data URL
                val extra = hitTestResult.extra
                // 检查是否为 Data URL
                if (extra != null && extra.startsWith("data:image")) {
                    // Only image data URLs are decoded here; a plain http image URL only produces
                    // a log line.
                    loadDataUrl(extra)
                } else {
                    Log.d("mmm", "Not a valid Data URL")
                }
                return@setOnLongClickListener true
            }
            false
        }

        // Data-image downloads go through the same decoding path as long presses; any other URL
        // only shows a toast.
        webView.setDownloadListener { url, _, _, _, _ ->
            if (url.startsWith("data:image")) {
                // 处理 Data URL
                loadDataUrl(url)
            } else {
                // 处理普通 URL
                Toast.makeText(requireContext(), "Downloading: $url", Toast.LENGTH_SHORT).show()
            }
        }

        // 设置 WebChromeClient
        webView.webChromeClient = object : WebChromeClient() {
            override fun onShowFileChooser(
                webView: WebView,
                filePathCallback: ValueCallback<Array<Uri?>?>,
                fileChooserParams: FileChooserParams
            ): Boolean {
                // 保存回调，返回给 Activity
                this@TouxiangFragment.filePathCallback?.onReceiveValue(null)  // 清除之前的回调
                // Stores the new callback so onActivityResult can answer it after the picker
                // closes.
                this@TouxiangFragment.filePathCallback = filePathCallback

                // 启动文件选择器
                val intent = Intent(Intent.ACTION_GET_CONTENT).apply {
                    addCategory(Intent.CATEGORY_OPENABLE)
                    type = "image/*"
                }
                // The picker's result returns through onActivityResult with requestCode 1.
                startActivityForResult(Intent.createChooser(intent, "File Browser"), requestCode)
                // Returning true tells the WebView the fragment will answer through
                // filePathCallback.
                return true
            }
        }

        webView.loadUrl("https://portrait-demo.example/")
        return view
    }

    override fun onStart() {
        super.onStart()
        Log.d("mmm", "onStart onStart")
    }

    /**
     * Decodes a data URL into a Bitmap and reports the outcome only through a toast. Toasts go
     * through activity?.runOnUiThread, so nothing is shown once the fragment is detached.
     */
    fun loadDataUrl(dataUrl: String?) {
        // 从 Data URL 中加载图片并转换为 Bitmap
        if (dataUrl == null || !dataUrl.startsWith("data:") || !dataUrl.contains(",")) {
            activity?.runOnUiThread {
                Toast.makeText(requireContext(), "Invalid Data URL", Toast.LENGTH_SHORT).show()
            }
            return
        }
        // Base64.decode throws on malformed input, and bytes that are no image throw too; both end up
        // in the catch below.
        try {
            val base64Data =
                dataUrl.split(",")[1] // 提取 Base64 数据部分
            val decodedBytes = Base64.decode(base64Data, Base64.DEFAULT)
            val bitmap: Bitmap = BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.size)
                ?: throw IllegalArgumentException("Not an image")
            activity?.runOnUiThread { Toast.makeText(requireContext(), "Bitmap Loaded", Toast.LENGTH_SHORT).show() }
        } catch (e: Exception) {
            activity?.runOnUiThread {
                Toast.makeText(requireContext(), "Failed to decode Data URL to Bitmap", Toast.LENGTH_SHORT).show()
            }
        }
    }

    // 处理从 Activity 返回的结果
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Results with other request codes are ignored.
        if (requestCode == this.requestCode) {
            if (filePathCallback == null) return

            // The URI is kept only on RESULT_OK; a cancel or missing data leaves it null.
            val result: Uri? = data?.data?.takeIf { resultCode == Activity.RESULT_OK }
            // An empty array still answers the page, so its file input learns no file was chosen.
            filePathCallback?.onReceiveValue(if (result != null) arrayOf(result) else arrayOf())
            // Cleared so the callback is answered only once.
            filePathCallback = null
        }
    }
}
