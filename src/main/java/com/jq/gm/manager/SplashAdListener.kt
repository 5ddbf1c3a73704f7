package com.jq.gm.manager

import android.view.ViewGroup
import com.bytedance.sdk.openadsdk.CSJSplashAd
import java.util.HashMap

class SplashAdListener(private val map: HashMap<String, Any>) : CSJSplashAd.SplashAdListener {
    override fun onSplashAdShow(csjSplashAd: CSJSplashAd) {
        val showEcpm =
            csjSplashAd.mediationManager.showEcpm
        val ecpmInfo = AdManager.initShowEcpm(AdManager, showEcpm, map).apply {
            this["action"] = "onAdShow"
        }
        CallFlutterManager.onAdCallBack(ecpmInfo)
    }

    override fun onSplashAdClick(csjSplashAd: CSJSplashAd) {
        CallFlutterManager.onAdCallBack(map.apply { this["action"] = "onAdClick" })
    }

    /**
     * The view is detached and the splash ad cleared only while the soft reference still yields
     * the view. onAdClose is sent in every case.
     */
    override fun onSplashAdClose(csjSplashAd: CSJSplashAd, i: Int) {
        val splashParent = AdManager.getSplashView()?.get()
        splashParent?.let {
            val decorView = splashParent.parent
            (decorView as ViewGroup).removeView(splashParent)
            AdManager.setSplashAd(null)
        }
        CallFlutterManager.onAdCallBack(map.apply { this["action"] = "onAdClose" })

    }
}
