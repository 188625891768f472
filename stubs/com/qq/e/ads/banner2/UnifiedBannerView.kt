// Stand-in for the banner-ad SDK (an ad service, not rebuilt here): a banner that never has an ad.
package com.qq.e.ads.banner2

import android.app.Activity
import android.view.View
import com.qq.e.comm.util.AdError

interface UnifiedBannerADListener {
    fun onNoAD(adError: AdError?)
    fun onADReceive()
    fun onADExposure()
    fun onADClosed()
    fun onADClicked()
    fun onADLeftApplication()
}

class UnifiedBannerView(activity: Activity?, posId: String, private var listener: UnifiedBannerADListener?) : View(activity) {
    fun loadAD() { listener?.onNoAD(AdError("No ad: this build has no ad service")) }

    /** Lets go of the listener; a destroyed banner loads nothing. */
    fun destroy() { listener = null }
}
