// Stand-in for the banner-ad SDK's error (an ad service, not rebuilt here).
package com.qq.e.comm.util

class AdError(val errorMsg: String)
