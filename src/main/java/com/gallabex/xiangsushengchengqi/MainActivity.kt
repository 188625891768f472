package com.gallabex.xiangsushengchengqi

import androidx.fragment.app.FragmentActivity

/** The start: its layout holds the NavHostFragment on the navigation graph. */
class MainActivity : FragmentActivity(R.layout.activity_main)
