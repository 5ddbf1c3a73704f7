/*
 * Readies a loaded reward video for a later show. A failed load goes to Dart as onError.
 */
package com.jq.gm.manager

import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import java.lang.ref.SoftReference
import java.util.HashMap

class RewardVideoLoadListener(private val map: HashMap<String, Any>) :
    TTAdNative.RewardVideoAdListener {
    override fun onError(code: Int, msg: String) = CallFlutterManager.onError(map, msg)

    override fun onRewardVideoAdLoad(ad: TTRewardVideoAd) {
        ad.setRewardAdInteractionListener(RewardVideoAdListener(ad, map))
        // Held softly, so memory pressure may clear it before a show.
        AdManager.setRewardVideoAd(SoftReference(ad))
        // Sent after the ad is stored, so a show that Dart sends in response to this event finds
        // it.
        CallFlutterManager.onAdCallBack(map.apply { this["action"] = "onAdLoad" })
    }
}
