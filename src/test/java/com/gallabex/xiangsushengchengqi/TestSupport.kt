package com.gallabex.xiangsushengchengqi

import android.graphics.Bitmap
import android.graphics.Color
import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import java.io.ByteArrayOutputStream
import org.junit.Assert.fail
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

fun startApp(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

val MainActivity.navHost get() = supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
val MainActivity.destination get() = navHost.navController.currentDestination?.id
val MainActivity.screen: Fragment get() = navHost.childFragmentManager.primaryNavigationFragment!!

fun idle() = shadowOf(Looper.getMainLooper()).idle()

fun MainActivity.click(id: Int) {
    findViewById<View>(id).performClick()
    idle()
}

/** Idles the main looper until [done] holds, for work that other threads post to it. */
fun waitFor(done: () -> Boolean) {
    repeat(500) {
        if (done()) return
        Thread.sleep(10)
        idle()
    }
    fail("timed out")
}

/** A PNG of [size] × [size] pixels, red on the left half and blue on the right. */
fun png(size: Int): ByteArray {
    val picture = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
    for (x in 0 until size) for (y in 0 until size) picture.setPixel(x, y, if (x < size / 2) Color.RED else Color.BLUE)
    return ByteArrayOutputStream().also { picture.compress(Bitmap.CompressFormat.PNG, 100, it) }.toByteArray()
}
