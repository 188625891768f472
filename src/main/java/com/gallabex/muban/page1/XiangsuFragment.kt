/*
 * Shows a resolution slider and a save button, and runs ResolutionTask for the "uri" argument,
 * first when the view is built and again on every slider change. Work goes to the IO dispatcher
 * inside the fragment's lifecycleScope, which also receives the fragment itself. The fragment also
 * loads a banner ad into adContainer2 and acts as that banner's listener. It destroys the banner
 * when the view goes away.
 */
package com.gallabex.muban.page1

import android.content.ContentValues
import android.graphics.Bitmap
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.SeekBar
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.gallabex.xiangsushengchengqi.R
import com.qq.e.ads.banner2.UnifiedBannerADListener
import com.qq.e.ads.banner2.UnifiedBannerView
import com.qq.e.comm.util.AdError
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import clicks.SaveClickListener
import pixelation.ResolutionTask

class XiangsuFragment : Fragment() , UnifiedBannerADListener{

    private lateinit var seekBarResolution: SeekBar
    private lateinit var btnSaveImage: Button
    private var previewImage: ImageView? = null

    private var bitmap: Bitmap? = null

    /**
     * Kept so onDestroyView can destroy it; null before onCreateView and after onDestroyView.
     */
    private var bannerView: UnifiedBannerView? = null


    companion object {
        const val DEFAULT_PROGRESS = 0
    }



    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_xiangsu, container, false)

        previewImage = view.findViewById<ImageView>(R.id.imageView)

        seekBarResolution = view.findViewById(R.id.seekBarResolution)
        btnSaveImage = view.findViewById(R.id.btnSaveImage11)

        // The slider runs from 0 to 50 and starts at 50/4 = 12 by integer division.
        seekBarResolution.max = 50
        seekBarResolution.progress = seekBarResolution.max/4
        val uri = arguments?.getString("uri")
        if (uri != null) {
            // Tasks get progress + 1, so the first run uses 13 and the slider gives 1 to 51, never
            // 0.
            val newProgress = seekBarResolution.progress+1
            // The task is built off the main thread, and lifecycleScope cancels the coroutine when
            // the fragment is destroyed.
            lifecycleScope.launch(Dispatchers.IO) {
                ResolutionTask(this@XiangsuFragment, uri, newProgress)
            }
        }

        // Gets the same uri; when it is null, moving the slider starts no task.
        seekBarResolution.setOnSeekBarChangeListener(ResolutionSeekListener(uri, this))

        btnSaveImage.setOnClickListener(SaveClickListener(2,this))

        Log.e("XiangsuFragment", "onCreateView 结束")


        // The activity and this fragment are passed in, so the banner's results come back through
        // the onAD and onNoAD methods below.
        bannerView = UnifiedBannerView(activity, "YOUR_BANNER_POS_ID", this)
        val container: FrameLayout = view.findViewById(R.id.adContainer2)
        container.addView(bannerView)

        bannerView?.loadAD()
        return view
    }

    /**
     * Destroys the banner with the view, and setting it to null makes later ?. calls skip it.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        bannerView?.destroy()
        bannerView = null
    }

    override fun onADLeftApplication() {
        Log.i(ContentValues.TAG, "onADLeftApplication")
    }

    override fun onNoAD(adError: AdError?) {
        Log.d("guanggao",adError!!.errorMsg.toString())
    }

    override fun onADReceive() {
    }

    override fun onADExposure() {
    }

    override fun onADClosed() {
    }

    override fun onADClicked() {
    }

    // 静态内部类实现OnSeekBarChangeListener
    private class ResolutionSeekListener(private val uri: String?, private val fragment: XiangsuFragment) : SeekBar.OnSeekBarChangeListener {
        /**
         * fromUser is ignored, so changes made in code also count, and each change launches its
         * own IO coroutine.
         */
        override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
            uri?.let { uriString ->
                fragment.lifecycleScope.launch(Dispatchers.IO) {
                    ResolutionTask(fragment, uriString, progress + 1)
                }
            }
        }

        override fun onStartTrackingTouch(seekBar: SeekBar?) {
        }

        override fun onStopTrackingTouch(seekBar: SeekBar?) {
        }

    }

}
