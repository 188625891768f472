/*
 * Shows an image whose location arrives as the "new" string argument. Once the view exists, Glide
 * loads it as a Drawable into a custom target that passes it to the PixelArtImageView, and a
 * button is wired to a PixelClickListener that shares that same view. The layout is inflated in
 * onCreateView, but the load starts only in onViewCreated, when the view can be looked up.
 */
package com.gallabex.muban.page1

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.joshowen.pixelart_imageview.PixelArtImageView
import com.gallabex.xiangsushengchengqi.R
import pixelation.PixelClickListener

class ShangseFragment : Fragment(){

    // 默认索引
    companion object {
        /**
         * Index passed to the colour-change button's PixelClickListener; it is the only use of
         * this constant.
         */
        const val DEFAULT_INDEX = 0
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // 加载布局
        return inflater.inflate(R.layout.fragment_shangse, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
         // Null when there are no arguments or no "new" key; the log then prints the text null.
         val new = arguments?.getString("new")
        Log.d("test",new.toString())

        val pixelArtImageView = view.findViewById<PixelArtImageView>(R.id.pixelArtImageView)

        // Binding Glide to this fragment ties the request to the fragment's lifecycle.
        with(Glide.with(this)) {
            asDrawable()
                .load(new)
                .into(PixelDrawableTarget(pixelArtImageView))
        }

        val colorChangeButton = view.findViewById<Button>(R.id.yourButton1)
        colorChangeButton.setOnClickListener(PixelClickListener(DEFAULT_INDEX, this, pixelArtImageView))

    }
    override fun onStart() {
        super.onStart()
        Log.d("mmm","onStart onStart")
    }

    /**
     * Holds the view itself, so the loaded Drawable goes to the PixelArtImageView.
     */
    class PixelDrawableTarget(private val pixelArtImageView: PixelArtImageView) :
        CustomTarget<Drawable>() {
        /**
         * The drawable is set first, then the view's settings and start and finish listeners; a()
         * is called last, once everything is in place.
         */
        override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
            pixelArtImageView.setImageDrawable(resource)
            pixelArtImageView.e = 128
            pixelArtImageView.d = 128
            pixelArtImageView.h = OnStartListener()
            pixelArtImageView.i = OnFinishedListener()
            pixelArtImageView.a()
        }

        override fun onLoadCleared(placeholder: Drawable?) {

        }

        override fun onLoadFailed(errorDrawable: Drawable?) {

        }
    }



}
