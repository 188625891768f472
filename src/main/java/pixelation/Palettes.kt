package pixelation

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable

/** The colour palettes PixelClickListener recolours with; palette 0 is ShangseFragment's. */
val PALETTES = listOf(
    intArrayOf(Color.BLACK, Color.WHITE, 0xFFE53935.toInt(), 0xFFFDD835.toInt(), 0xFF43A047.toInt(), 0xFF1E88E5.toInt()),
)

/** The colour of [palette] nearest to [color] in RGB. */
fun nearest(palette: IntArray, color: Int): Int = palette.minBy {
    val r = Color.red(it) - Color.red(color)
    val g = Color.green(it) - Color.green(color)
    val b = Color.blue(it) - Color.blue(color)
    r * r + g * g + b * b
}

/** Shows [cells] with no smoothing, so that each cell stays a sharp square when enlarged. */
fun sharp(resources: Resources, cells: Bitmap) = BitmapDrawable(resources, cells).apply { isFilterBitmap = false }
