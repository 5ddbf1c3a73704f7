/*
 * Sends full-screen ad show, click and close events to Flutter in the shared request map. On close
 * it clears AdManager's stored interstitial, so showInterstitialAd does nothing until another ad
 * loads. Video-complete and skip events are not reported.
 */
package com.jq.gm.manager

import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import java.util.HashMap

class InterstitialAdListener(private val ttFullScreenVideoAd: TTFullScreenVideoAd, private val map: HashMap<String, Any>) : TTFullScreenVideoAd.FullScreenVideoAdInteractionListener{
    override fun onAdShow() {
        val ecpmInfo =
            ttFullScreenVideoAd.mediationManager.showEcpm
        val ecpm = AdManager.initShowEcpm(AdManager, ecpmInfo, map)
            .apply { this["action"] = "onAdShow" }
        CallFlutterManager.onAdCallBack(ecpm)
    }

    override fun onAdVideoBarClick() {
        CallFlutterManager.onAdCallBack(map.apply { this["action"] = "onAdClick" })
    }

    override fun onAdClose() {
        CallFlutterManager.onAdCallBack(map.apply { this["action"] = "onAdClose" })
        // The slot is cleared only after the close is reported.
        AdManager.setInterstitialAd(null)
    }

    override fun onVideoComplete() {

    }

    override fun onSkippedVideo() {

    }
}
