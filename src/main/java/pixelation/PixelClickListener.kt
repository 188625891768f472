/*
 * Reads the shown bitmap and maps each pixel to its nearest colour in one palette off the main
 * thread, then shows the new bitmap sharp.
 */
package pixelation

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** Recolours the pixel art [imageView] shows with palette [index]: every cell takes the nearest palette colour. */
class PixelClickListener(private val index: Int, private val fragment: Fragment, private val imageView: ImageView) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        val art = (imageView.drawable as? BitmapDrawable)?.bitmap ?: return
        // The pixel loop runs on Dispatchers.Default. Index must name an entry of PALETTES, or
        // PALETTES[index] throws there.
        fragment.lifecycleScope.launch(Dispatchers.Default) {
            val cells = IntArray(art.width * art.height)
            art.getPixels(cells, 0, art.width, 0, 0, art.width, art.height)
            for (n in cells.indices) cells[n] = nearest(PALETTES[index], cells[n])
            val recoloured = Bitmap.createBitmap(cells, art.width, art.height, Bitmap.Config.ARGB_8888)
            // The view is touched only after switching back to the main thread.
            withContext(Dispatchers.Main) { imageView.setImageDrawable(sharp(imageView.resources, recoloured)) }
        }
    }
}
