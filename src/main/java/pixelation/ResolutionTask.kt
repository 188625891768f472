package pixelation

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.gallabex.xiangsushengchengqi.R

/**
 * Building it does the work: reads the picture behind [uri], makes each block of [progress] ×
 * [progress] pixels one cell and shows the cells sharp in the fragment's imageView.
 */
class ResolutionTask(fragment: Fragment, uri: String, progress: Int) {
    init {
        val picture = try {
            fragment.requireContext().contentResolver.openInputStream(Uri.parse(uri))?.use { BitmapFactory.decodeStream(it) }
        } catch (e: Exception) {
            null
        }
        if (picture == null) {
            Log.e("mmm", "ResolutionTask cannot read $uri")
        } else {
            val cells = Bitmap.createScaledBitmap(
                picture, (picture.width + progress - 1) / progress, (picture.height + progress - 1) / progress, false
            )
            Handler(Looper.getMainLooper()).post {
                fragment.view?.findViewById<ImageView>(R.id.imageView)?.setImageDrawable(sharp(fragment.resources, cells))
            }
        }
    }
}
