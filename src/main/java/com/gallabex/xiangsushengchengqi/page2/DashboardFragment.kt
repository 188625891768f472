/*
 * Shows a dashboard screen that sends the user to other destinations and carries a banner ad.
 * onCreateView builds the view binding, wires the settings button to a navigation action, and
 * creates a banner that it places in the ad container and starts loading. The fragment is its own
 * ad listener, and those callbacks only log. onViewCreated attaches two buttons that both open
 * touxiangFragment and differ only in the "canshu" string they pass. onDestroyView releases the
 * binding and the banner, and onActivityResult forwards a picked image's URI to xiangsuFragment.
 */
package com.gallabex.xiangsushengchengqi.page2

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.gallabex.xiangsushengchengqi.R
import com.gallabex.xiangsushengchengqi.databinding.FragmentDashboardBinding
import com.qq.e.ads.banner2.UnifiedBannerADListener
import com.qq.e.ads.banner2.UnifiedBannerView
import com.qq.e.comm.util.AdError

class DashboardFragment : Fragment() , UnifiedBannerADListener{
    private lateinit var settingButton: Button

    // This property is only valid between onCreateView and
    // onDestroyView.
    private val binding get() = _binding!!

    private lateinit var dashboardViewModel: DashboardViewModel

    private var _binding: FragmentDashboardBinding? = null
    /**
     * Nullable so onDestroyView can destroy and drop it. Each onCreateView builds a fresh banner
     * for the new view.
     */
    private var bannerView: UnifiedBannerView? = null


    /**
     * Compared against requestCode in onActivityResult to recognise the image-pick result.
     */
    private val PICK_IMAGE_REQUEST = 1
    var payed:Boolean= false

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Scoping the provider to this fragment keeps the same model across view recreations and
        // configuration changes.
        dashboardViewModel =
                ViewModelProvider(this).get(DashboardViewModel::class.java)

        _binding = FragmentDashboardBinding.inflate(inflater, container, false)
        val root: View = binding.root

        // Bound to viewLifecycleOwner, so the observer is removed automatically when the view is
        // destroyed.
        dashboardViewModel.text.observe(viewLifecycleOwner) {

        }


        settingButton=root.findViewById(R.id.button_setting)
        settingButton.setOnClickListener {
            findNavController().navigate(R.id.action_navigation_dashboard_to_settingFragment)
        }
        // Passing this as the listener routes the ad callbacks below to this fragment.
        bannerView = UnifiedBannerView(activity, "YOUR_BANNER_POSITION_ID", this)
        // A safe call is used here, so if the layout has no adContainer the banner is not
        // attached, but loadAD still runs.
        val parent: FrameLayout? = root.findViewById(R.id.adContainer)
        parent?.addView(bannerView)
        bannerView?.loadAD()


        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // 找到按钮引用
        val convertButton = view.findViewById<Button>(R.id.yourButton2)
        val pixelateButton = view.findViewById<Button>(R.id.yourButton3)


        // 为按钮设置点击监听器
        pixelateButton.setOnClickListener {
            // 点击按钮后执行的操作
            val bundle = Bundle()
            // touxiangFragment reads "canshu" to pick its mode: "xiangsu" here, "zhuanhua" from
            // convertButton.
            bundle.putString("canshu","xiangsu")
            findNavController().navigate(R.id.touxiangFragment,bundle)

        }

        // 为按钮设置点击监听器
        convertButton.setOnClickListener {
            // 点击按钮后执行的操作
            val bundle = Bundle()
            bundle.putString("canshu","zhuanhua")
            findNavController().navigate(R.id.touxiangFragment,bundle)

        }


    }



    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding here matches the validity window stated at the binding getter.
        _binding = null
        // The banner is destroyed with its view and its reference is cleared, so onCreateView
        // never reuses a destroyed instance.
        bannerView?.destroy()
        bannerView = null
    }
    override fun onStart() {
        super.onStart()


    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // All three conditions must hold. Another request code, a cancelled pick or a null intent
        // leaves the screen where it is.
        if (requestCode == PICK_IMAGE_REQUEST && resultCode == Activity.RESULT_OK && data != null) {
            val selectedImageUri: Uri? = data.data

            // selectedImageUri 是用户选择的图片的URI

            if(selectedImageUri != null) {


                // The URI is carried as its string form under "uri", so the receiving destination
                // must parse it back.
                val bundle = Bundle().apply {
                    putString("uri", selectedImageUri.toString())
                }

                findNavController().navigate(R.id.xiangsuFragment, bundle)

            }
        }
    }

    override fun onNoAD(adError: AdError?) {
        // Logs the ad error message under the tag "guanggao".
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

     /**
      * Not an override: it runs only if called directly, and it only logs.
      */
     fun onADCloseOverlay() {

        Log.i("ContentValues", "onADCloseOverlay")
    }

    override fun onADLeftApplication() {
        Log.i("ContentValues", "onADLeftApplication")
    }

     /**
      * Not an override either: it runs only if called directly, and it only logs.
      */
     fun onADOpenOverlay() {

        Log.i("ContentValues", "onADOpenOverlay")
    }


}
