/*
 * Robolectric tests of the pixelation page: a picked picture is shown as a grid of cells, the seek
 * bar changes the block size, and the save button writes an enlarged PNG or refuses when there is
 * nothing to save. Picks are delivered by calling onActivityResult with request code 1 on the
 * current screen.
 */
package com.gallabex.muban.page1

import android.app.Activity
import android.content.ContentUris
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.provider.MediaStore
import android.widget.ImageView
import android.widget.SeekBar
import com.gallabex.xiangsushengchengqi.*
import java.io.ByteArrayOutputStream
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class XiangsuFragmentTest {
    private val app = startApp()
    private val preview get() = (app.findViewById<ImageView>(R.id.imageView).drawable as? BitmapDrawable)?.bitmap

    private fun pick(resultCode: Int, uri: Uri) {
        app.screen.onActivityResult(1, resultCode, Intent().setData(uri))
        idle()
    }

    /**
     * A 26-pixel picture, red on the left half and blue on the right, saved in the cache dir.
     */
    private fun pickPicture() = pick(Activity.RESULT_OK, Uri.fromFile(File(app.cacheDir, "p.png").apply { writeBytes(png(26)) }))

    @Test
    fun pickedPictureIsPixelatedWithBlock13() {
        pickPicture()
        assertEquals(R.id.xiangsuFragment, app.destination)
        waitFor { preview != null }
        val cells = preview!!
        // With blocks of 13, (26 + 12) / 13 = 2 cells each way, the left cell red and the right
        // one blue.
        assertEquals(2, cells.width)
        assertEquals(2, cells.height)
        assertEquals(listOf(Color.RED, Color.BLUE), listOf(cells.getPixel(0, 1), cells.getPixel(1, 1)))
    }

    @Test
    fun cancelledPickStaysOnDashboard() {
        pick(Activity.RESULT_CANCELED, Uri.parse("file:///p.png"))
        assertEquals(R.id.navigation_dashboard, app.destination)
    }

    @Test
    fun unreadablePictureLeavesPreviewEmpty() {
        pick(Activity.RESULT_OK, Uri.fromFile(File(app.cacheDir, "missing.png")))
        // The failed read is only logged, so the log line marks when the task is done.
        waitFor { ShadowLog.getLogsForTag("mmm").any { it.msg.startsWith("ResolutionTask cannot read") } }
        assertEquals(null, preview)
    }

    @Test
    fun seekBarPixelatesAtNewBlockSize() {
        pickPicture()
        waitFor { preview != null }
        app.findViewById<SeekBar>(R.id.seekBarResolution).progress = 9
        // A block of 9 is expected to give (26 + 8) / 9 = 3 cells.
        waitFor { preview!!.width == 3 }
        assertEquals(3, preview!!.height)
    }

    @Test
    fun saveWritesSharpPngTwiceTheGrid() {
        pickPicture()
        waitFor { preview != null }
        val resolver = shadowOf(app.contentResolver)
        val png = ByteArrayOutputStream()
        // The first insert is expected to get id 1, so its PNG lands in this stream.
        resolver.registerOutputStream(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1), png)
        app.click(R.id.btnSaveImage11)
        val saved = BitmapFactory.decodeByteArray(png.toByteArray(), 0, png.size())
        assertEquals(4, saved.width)
        // Each saved pixel matches the cell at half its coordinates, so every cell became a sharp
        // 2 × 2 block.
        for (x in 0 until 4) for (y in 0 until 4) assertEquals(preview!!.getPixel(x / 2, y / 2), saved.getPixel(x, y))
        assertEquals("Saved to Pictures", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun saveBeforeAnyPictureWritesNothing() {
        // Navigating straight to the page leaves its preview empty.
        app.navHost.navController.navigate(R.id.xiangsuFragment)
        idle()
        app.click(R.id.btnSaveImage11)
        assertTrue(shadowOf(app.contentResolver).insertStatements.isEmpty())
        assertEquals("Nothing to save yet", ShadowToast.getTextOfLatestToast())
    }
}
