/*
 * Calls every plug-in function once, in a working order. Permission and init come first, each show
 * follows its load, and each banner and native ad is closed before the next.
 */
package com.jq.gm

import android.widget.FrameLayout
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The example: plays Flutter's host, sending calls as Dart would, and prints each reply and event.
 */
@RunWith(RobolectricTestRunner::class)
class FlutterHostExample {
    private val host = Host()

    /**
     * Prints the reply, then runs the main looper for waitMillis before printing events. Delayed
     * events therefore appear under the call that caused them.
     */
    private fun call(method: String, vararg arguments: Pair<String, Any>, waitMillis: Long = 0) {
        println("$method${arguments.toMap()} -> ${host.call(method, *arguments)}")
        host.idle(waitMillis)
        host.events().forEach { println("    onAdCallBack $it") }
    }

    @Test
    fun run() {
        call("requestPermission")
        call("initSdk", "appId" to "5001121")
        call("loadRewardVideoAd", "posId" to "reward", "viewId" to "r1", "userId" to "user", "extra" to "")
        call("showRewardVideoAd")
        call("loadInterstitialAd", "posId" to "interstitial", "extra" to "")
        call("showInterstitialAd")
        for (kind in listOf("Banner", "Native")) {
            call("load${kind}Ad", "posId" to kind, "viewId" to "v", "width" to 300, "height" to 50)
            // 500 ms lets the size poll report onAdSize.
            call("show${kind}Ad", "viewId" to "v", "left" to 10, "top" to 20, waitMillis = 500)
            call("close${kind}Ad", "viewId" to "v")
        }
        // Set as the content view so the container is on the window and its native ad reports
        // onAdShow.
        val container = FrameLayout(host.activity).also { host.activity.setContentView(it) }
        call("loadNativeAdIntoView", "posId" to "native", "viewId" to "n", "container" to container, "width" to 300, "height" to 50, waitMillis = 500)
        call("loadSplashAd", "posId" to "splash", "viewId" to "s")
        // 4 s covers the splash's close, which comes 3 s after it shows.
        call("showSplashAd", waitMillis = 4000)
    }
}
