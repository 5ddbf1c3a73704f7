/*
 * Sends splash show, click and close events to Flutter in the shared request map. On close it
 * removes the view that showSplashAd attached and clears the stored splash ad. onAdClose is sent
 * in every case.
 */
package com.jq.gm.manager

import android.view.ViewGroup
import com.bytedance.sdk.openadsdk.CSJSplashAd
import java.util.HashMap

class SplashAdListener(private val map: HashMap<String, Any>) : CSJSplashAd.SplashAdListener {
    override fun onSplashAdShow(csjSplashAd: CSJSplashAd) {
        val ecpmInfo =
            csjSplashAd.mediationManager.showEcpm
        val ecpm = AdManager.initShowEcpm(AdManager, ecpmInfo, map).apply {
            this["action"] = "onAdShow"
        }
        CallFlutterManager.onAdCallBack(ecpm)
    }

    override fun onSplashAdClick(csjSplashAd: CSJSplashAd) {
        CallFlutterManager.onAdCallBack(map.apply { this["action"] = "onAdClick" })
    }

    override fun onSplashAdClose(csjSplashAd: CSJSplashAd, closeType: Int) {
        // The view comes from AdManager's splashView, set by showSplashAd. If the splash was never
        // shown, or the reference was cleared, nothing is removed and the stored ad stays set.
        val splashView = AdManager.getSplashView()?.get()
        splashView?.let {
            val decorView = splashView.parent
            (decorView as ViewGroup).removeView(splashView)
            AdManager.setSplashAd(null)
        }
        CallFlutterManager.onAdCallBack(map.apply { this["action"] = "onAdClose" })

    }
}
