/*
 * Handles a full-screen ad load. On success it attaches an InterstitialAdListener that shares this
 * map, stores the ad, and reports onAdLoad. A load error is reported with the SDK message. The
 * cache callbacks do nothing, so Flutter hears onAdLoad as soon as the ad loads, whether or not it
 * is cached.
 */
package com.jq.gm.manager

import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import java.lang.ref.SoftReference
import java.util.HashMap

class InterstitialLoadListener(private val map: HashMap<String, Any>) :
    TTAdNative.FullScreenVideoAdListener {
    override fun onError(code: Int, msg: String) {
        CallFlutterManager.onAdCallBack(map.apply {
            this["action"] = "onError"
            this["message"] = msg
        })
    }

    override fun onFullScreenVideoAdLoad(ad: TTFullScreenVideoAd) {
        // The interaction listener is attached before the ad is stored, so show events from a
        // later showInterstitialAd reach Flutter.
        ad.setFullScreenVideoAdInteractionListener(InterstitialAdListener(ad, map))
        AdManager.setInterstitialAd(SoftReference(ad))
        CallFlutterManager.onAdCallBack(map.apply { this["action"] = "onAdLoad" })
    }

    override fun onFullScreenVideoCached() {

    }

    override fun onFullScreenVideoCached(ttFullScreenVideoAd: TTFullScreenVideoAd) {

    }
}
