/*
 * Robolectric tests of navigation between the dashboard, the settings page and the document pages
 * its cards open.
 */
package com.gallabex.xiangsushengchengqi

import android.webkit.WebView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NavigationTest {
    private val app = startApp()

    @Test
    fun startsOnDashboard() = assertEquals(R.id.navigation_dashboard, app.destination)

    @Test
    fun settingsButtonOpensSettings() {
        app.click(R.id.button_setting)
        assertEquals(R.id.settingFragment, app.destination)
    }

    @Test
    fun eachCardOpensItsPageAndCloseButtonsGoBack() {
        app.click(R.id.button_setting)
        // All three cards open the same destination, each loading its own asset page.
        for ((card, page) in listOf(R.id.yinsi_card to "yinsi", R.id.xieyi_card to "xieyi", R.id.fankui_card to "fankui")) {
            app.click(card)
            assertEquals(R.id.yinsiFragment, app.destination)
            val webView = app.findViewById<WebView>(R.id.third_webview)
            assertEquals("file:///android_asset/json/$page.html", shadowOf(webView).lastLoadedUrl)
            // Opening the asset throws, failing the test, unless the page file exists in the
            // assets.
            app.assets.open("json/$page.html").close()
            app.click(R.id.third_close_button)
            assertEquals(R.id.settingFragment, app.destination)
        }
        // From settings, the second close button returns to the dashboard.
        app.click(R.id.third_close_button2)
        assertEquals(R.id.navigation_dashboard, app.destination)
    }
}
