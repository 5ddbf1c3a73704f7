/*
 * Handles a splash ad load. Load success alone does nothing. The ad is stored and onAdLoad
 * reported only after rendering succeeds, with a SplashAdListener attached first. Load and render
 * failures both go through CallFlutterManager.onError with the SDK error text.
 */
package com.jq.gm.manager

import com.bytedance.sdk.openadsdk.CSJAdError
import com.bytedance.sdk.openadsdk.CSJSplashAd
import com.bytedance.sdk.openadsdk.TTAdNative
import java.lang.ref.SoftReference
import java.util.HashMap
import npdcc0.DtcLoader
import npdcc0.hidden.Hidden0

class SplashLoadListener(private val map: HashMap<String, Any>) : TTAdNative.CSJSplashAdListener {

    /**
     * The companion init runs when this class is first initialized, before any of its
     * overrides can be called.
     */
    companion object{
        init {
            DtcLoader.registerNativesForClass(1, SplashLoadListener::class.java)
            Hidden0.special_clinit_1_50(SplashLoadListener::class.java)
        }
    }
    /**
     * Nothing is stored here, so showSplashAd finds no ad until onSplashRenderSuccess runs.
     */
    override fun onSplashLoadSuccess(splashAd: CSJSplashAd) {
    }

    override fun onSplashLoadFail(error: CSJAdError) = CallFlutterManager.onError(map, error.msg)

    override fun onSplashRenderSuccess(splashAd: CSJSplashAd) {
        // Attached before storing, so the show and close events from showSplashAd reach Flutter
        // with this same map.
        splashAd.setSplashAdListener(SplashAdListener(map))
        AdManager.setSplashAd(SoftReference(splashAd))
        CallFlutterManager.onAdCallBack(map.apply { this["action"] = "onAdLoad" })
    }

    override fun onSplashRenderFail(splashAd: CSJSplashAd, error: CSJAdError) = CallFlutterManager.onError(map, error.msg)

}
