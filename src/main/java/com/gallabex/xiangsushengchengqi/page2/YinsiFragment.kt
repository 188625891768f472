package com.gallabex.xiangsushengchengqi.page2

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.Button
import androidx.fragment.app.Fragment
import com.gallabex.xiangsushengchengqi.R

class YinsiFragment : Fragment() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_yinsi, container, false)

        // Without arguments the WebView loads nothing, but the close button is still wired.
        if (arguments != null ) {
            // If the bundle has no "canshu", page is null and the concatenation below yields
            // "null.html".
            val page = arguments?.getString("canshu")
            val webView: WebView = view.findViewById(R.id.third_webview)

            // Configure WebSettings
            val webSettings = webView.settings
            webSettings.allowFileAccess = true
            webSettings.allowContentAccess = true
            // JavaScript is enabled so that scripts inside the loaded pages can run.
            webSettings.javaScriptEnabled = true

            // Load the bundled HTML page named by the argument
            webView.loadUrl("file:///android_asset/json/" + page + ".html")
        }

        // 获取关闭按钮视图并设置点击监听器
        val closeButton: Button = view.findViewById(R.id.third_close_button)
        // Uses activity?. here, so a click while detached does nothing instead of throwing.
        closeButton.setOnClickListener {
            // 返回上一个 Fragment
            activity?.onBackPressed()
        }
        return view
    }

    override fun onStart() {
        super.onStart()
        // 在日志输出中打印 "mmm"
        Log.d("mmm", "onStart onStart")

    }

}
