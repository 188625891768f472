/*
 * Robolectric tests of the portrait page the dashboard opens: its WebView's start page and loading
 * mask, long-press and download handling of image data URLs, and a file chooser that answers the
 * page exactly once per request. Each test drives the fragment through Robolectric's shadows of
 * the WebView, toasts and started activities.
 */
package com.gallabex.muban.page1

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.util.Base64
import android.view.View
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import com.gallabex.xiangsushengchengqi.*
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowWebView

@RunWith(RobolectricTestRunner::class)
class TouxiangFragmentTest {
    private val app = startApp()
    private val webView get() = app.findViewById<WebView>(R.id.touxiang_webview)
    /**
     * A data URL carrying a 4 × 4 PNG, which the page is expected to decode to a bitmap.
     */
    private val imageUrl = "data:image/png;base64," + Base64.encodeToString(png(4), Base64.NO_WRAP)

    private fun open() = app.click(R.id.yourButton2)

    /**
     * Sets what the WebView reports as pressed, then calls its long-click listener directly and
     * drains the main looper.
     */
    private fun longPress(type: Int, extra: String?): Boolean {
        shadowOf(webView).setHitTestResult(ShadowWebView.createHitTestResult(type, extra))
        return shadowOf(webView).onLongClickListener.onLongClick(webView).also { idle() }
    }

    @Test
    fun dashboardButtonsOpenPortraitPageAndDropMask() {
        for (button in listOf(R.id.yourButton2, R.id.yourButton3)) {
            app.click(button)
            assertEquals(R.id.touxiangFragment, app.destination)
            assertEquals("https://portrait-demo.example/", shadowOf(webView).lastLoadedUrl)
            assertEquals(View.VISIBLE, app.findViewById<View>(R.id.mask).visibility)
            // The mask is expected to hide within one second of idled time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            assertEquals(View.GONE, app.findViewById<View>(R.id.mask).visibility)
            // Going back to the dashboard lets the next button be clicked.
            app.onBackPressed()
            idle()
        }
    }

    @Test
    fun longPressDecodesImageDataUrls() {
        open()
        // A press on something that is not an image is not consumed and shows no toast.
        assertFalse(longPress(WebView.HitTestResult.UNKNOWN_TYPE, null))
        assertEquals(null, ShadowToast.getLatestToast())
        // Without a comma the URL is rejected outright; with a comma but undecodable data,
        // decoding fails.
        for ((url, toast) in listOf(
            imageUrl to "Bitmap Loaded",
            "data:image/png;base64" to "Invalid Data URL",
            "data:image/png;base64,A" to "Failed to decode Data URL to Bitmap",
        )) {
            assertTrue(longPress(WebView.HitTestResult.IMAGE_TYPE, url))
            assertEquals(toast, ShadowToast.getTextOfLatestToast())
        }
    }

    @Test
    fun downloadsDecodeImageDataUrlsAndAnnounceOthers() {
        open()
        val downloads = shadowOf(webView).downloadListener
        downloads.onDownloadStart(imageUrl, "", "", "image/png", 0)
        // The looper is drained so that any toast posted by the decode is shown.
        idle()
        assertEquals("Bitmap Loaded", ShadowToast.getTextOfLatestToast())
        downloads.onDownloadStart("https://portrait-demo.example/a.png", "", "", "image/png", 0)
        assertEquals("Downloading: https://portrait-demo.example/a.png", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun fileInputAnswersPageOnceWithPickedImage() {
        open()
        val fragment = app.screen
        val answers = mutableListOf<List<Uri?>?>()
        val callback = ValueCallback<Array<Uri?>?> { answers.add(it?.toList()) }
        val params = object : WebChromeClient.FileChooserParams() {
            override fun getMode() = MODE_OPEN
            override fun getAcceptTypes() = arrayOf("image/*")
            override fun isCaptureEnabled() = false
            override fun getTitle() = null
            override fun getFilenameHint() = null
            override fun createIntent() = null
        }
        val picked = Uri.parse("content://media/external/images/media/3")
        // Each round opens the chooser, delivers the result twice and expects one answer: the
        // picked URI on RESULT_OK, an empty list on RESULT_CANCELED.
        for ((resultCode, answer) in listOf(Activity.RESULT_OK to listOf(picked), Activity.RESULT_CANCELED to listOf())) {
            assertTrue(shadowOf(webView).webChromeClient!!.onShowFileChooser(webView, callback, params))
            val chooser = shadowOf(app).nextStartedActivity
            assertEquals("image/*", chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.type)
            // The second delivery must not reach the callback again.
            repeat(2) { fragment.onActivityResult(1, resultCode, Intent().setData(picked)) }
            assertEquals(answer, answers.removeAt(0))
            assertTrue(answers.isEmpty())
        }
    }
}
