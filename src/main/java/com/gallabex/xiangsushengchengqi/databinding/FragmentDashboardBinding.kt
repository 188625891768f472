package com.gallabex.xiangsushengchengqi.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.gallabex.xiangsushengchengqi.R

/** View binding of fragment_dashboard, written by hand since no binding generator runs here. */
class FragmentDashboardBinding private constructor(val root: View) {
    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentDashboardBinding {
            val root = inflater.inflate(R.layout.fragment_dashboard, parent, false)
            if (attachToParent) parent?.addView(root)
            return FragmentDashboardBinding(root)
        }
    }
}
