package com.gallabex.muban.page1

import android.util.Log
import com.joshowen.pixelart_imageview.PixelArtImageView

/** Logs the start of the pixel-art work. */
class OnStartListener : PixelArtImageView.StartListener {
    override fun onStart() {
        Log.d("mmm", "pixel art started")
    }
}

/** Logs the end of the pixel-art work. */
class OnFinishedListener : PixelArtImageView.FinishListener {
    override fun onFinished() {
        Log.d("mmm", "pixel art finished")
    }
}
