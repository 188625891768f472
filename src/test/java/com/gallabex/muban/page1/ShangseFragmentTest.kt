/*
 * Robolectric tests of ShangseFragment: a 300-pixel picture passed as its "new" argument is
 * expected to become a 128 × 128 grid, with both pixel-art listeners logging. The colour button is
 * expected to recolour the grid to palette 0, or to change nothing when no picture is shown.
 */
package com.gallabex.muban.page1

import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import com.gallabex.xiangsushengchengqi.*
import com.joshowen.pixelart_imageview.PixelArtImageView
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog
import pixelation.PALETTES

@RunWith(RobolectricTestRunner::class)
class ShangseFragmentTest {
    private val app = startApp()
    private val view get() = app.findViewById<PixelArtImageView>(R.id.pixelArtImageView)
    private val art get() = (view.drawable as? BitmapDrawable)?.bitmap

    /** Shows ShangseFragment as the app would, handing it [new] as its "new" argument. */
    private fun show(new: String?) {
        val fragment = ShangseFragment().apply { arguments = Bundle().apply { putString("new", new) } }
        app.supportFragmentManager.beginTransaction().replace(R.id.nav_host_fragment, fragment).commitNow()
    }

    private fun showPicture() {
        // The picture is written to the cache dir and its path is passed in; waitFor idles the
        // main looper until a bitmap appears.
        show(File(app.cacheDir, "p.png").apply { writeBytes(png(300)) }.path)
        waitFor { art != null }
    }

    @Test
    fun pictureBecomes128By128GridAndListenersRun() {
        showPicture()
        assertEquals(128, art!!.width)
        assertEquals(128, art!!.height)
        val logs = ShadowLog.getLogsForTag("mmm").map { it.msg }
        assertTrue(logs.containsAll(listOf("pixel art started", "pixel art finished")))
    }

    @Test
    fun colourButtonLeavesOnlyPalette0Colours() {
        showPicture()
        val before = art
        app.click(R.id.yourButton1)
        // Recolouring sets a new bitmap, so an identity change against the old one marks
        // completion.
        waitFor { art !== before }
        val colours = IntArray(128 * 128).also { art!!.getPixels(it, 0, 128, 0, 0, 128, 128) }.toSet()
        // Red lands on 0xFFE53935 at squared distance 26² + 57² + 53² = 6734, against 65025 for
        // black, and blue lands on 0xFF1E88E5.
        assertEquals(setOf(0xFFE53935.toInt(), 0xFF1E88E5.toInt()), colours)
        assertTrue(PALETTES[0].toSet().containsAll(colours))
    }

    @Test
    fun colourButtonBeforeAnyPictureChangesNothing() {
        show(null)
        app.click(R.id.yourButton1)
        // Sleeping lets any background work post before idle drains the looper, so a late change
        // would still show.
        Thread.sleep(100)
        idle()
        assertNull(view.drawable)
    }
}
