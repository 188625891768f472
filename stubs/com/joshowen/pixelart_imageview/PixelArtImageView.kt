// Stand-in for the pixel-art ImageView library, which no registry here serves: a small working
// replacement with only the members the app uses.
package com.joshowen.pixelart_imageview

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.util.AttributeSet
import android.widget.ImageView

class PixelArtImageView(context: Context, attrs: AttributeSet? = null) : ImageView(context, attrs) {
    interface StartListener { fun onStart() }
    interface FinishListener { fun onFinished() }

    /** Columns and rows of the pixel art. */
    var e = 0
    var d = 0
    var h: StartListener? = null
    var i: FinishListener? = null

    /** Turns the drawable into [e] × [d] cells, each the colour of the picture there, and shows them sharp. */
    fun a() {
        h?.onStart()
        val picture = drawable
        val cells = Bitmap.createBitmap(e, d, Bitmap.Config.ARGB_8888)
        picture.setBounds(0, 0, e, d)
        picture.draw(Canvas(cells))
        setImageDrawable(BitmapDrawable(resources, cells).apply { isFilterBitmap = false })
        i?.onFinished()
    }
}
