/*
 * Turns the bitmap shown in the fragment's imageView into an enlarged PNG, inserts it into
 * MediaStore's external images and reports the outcome by toast.
 */
package clicks

import android.content.ContentValues
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.provider.MediaStore
import android.view.View
import android.widget.ImageView
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.gallabex.xiangsushengchengqi.R

/** Saves the cell grid the preview shows into the device's pictures as a PNG, each cell [scale] × [scale] pixels. */
class SaveClickListener(private val scale: Int, private val fragment: Fragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        val context = fragment.requireContext()
        // Only a BitmapDrawable counts as a picture. Any other drawable, or none, gives null and
        // the early toast.
        val cells = (fragment.requireView().findViewById<ImageView>(R.id.imageView).drawable as? BitmapDrawable)?.bitmap
        if (cells == null) {
            Toast.makeText(context, "Nothing to save yet", Toast.LENGTH_SHORT).show()
            return
        }
        // Filtering is off, so each cell becomes a solid scale × scale block: a 2 × 2 grid at
        // scale 2 gives 4 × 4 pixels.
        val image = Bitmap.createScaledBitmap(cells, cells.width * scale, cells.height * scale, false)
        val values = ContentValues().apply {
            put(MediaStore.Images.Media.DISPLAY_NAME, "pixel_${System.currentTimeMillis()}.png")
            put(MediaStore.Images.Media.MIME_TYPE, "image/png")
        }
        val resolver = context.contentResolver
        // A null insert, a null stream or a failed compress each leave saved false.
        val saved = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
            ?.let { resolver.openOutputStream(it) }
            ?.use { image.compress(Bitmap.CompressFormat.PNG, 100, it) } == true
        Toast.makeText(context, if (saved) "Saved to Pictures" else "Could not save the picture", Toast.LENGTH_SHORT).show()
    }
}
