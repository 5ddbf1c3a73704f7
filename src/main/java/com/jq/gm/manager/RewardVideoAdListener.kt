/*
 * Sends a reward video's events to Flutter in the shared request map, one "action" value per
 * event: show with eCPM, click, close, complete, video error, reward and skip. On close it clears
 * AdManager's stored reward ad, so showRewardVideoAd does nothing until the next load. The reward
 * outcome is taken from onRewardArrived; onRewardVerify sends nothing.
 */
package com.jq.gm.manager

import android.os.Bundle
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import java.util.HashMap

class RewardVideoAdListener(private val ttRewardVideoAd: TTRewardVideoAd, private val map: HashMap<String, Any>) : TTRewardVideoAd.RewardAdInteractionListener {
    override fun onAdShow() {
        val ecpmInfo =
            ttRewardVideoAd.mediationManager.showEcpm
        val ecpm = AdManager.initShowEcpm(AdManager, ecpmInfo, map).apply {
            this["action"] = "onAdShow"
        }
        CallFlutterManager.onAdCallBack(ecpm)
    }

    override fun onAdVideoBarClick() {
        CallFlutterManager.onAdCallBack(map.apply { this["action"] = "onAdClick" })
    }

    override fun onAdClose() {
        CallFlutterManager.onAdCallBack(map.apply {
            this["action"] = "onAdClose"
        })
        // The slot is cleared after the close is reported.
        AdManager.setRewardVideoAd(null)
    }

    override fun onVideoComplete() {

        CallFlutterManager.onAdCallBack(map.apply {
            this["action"] = "onVideoComplete"
        })
    }

    override fun onVideoError() {
        CallFlutterManager.onAdCallBack(map.apply {
            this["action"] = "onVideoError"
        })

    }

    override fun onRewardVerify(
        rewardVerify: Boolean,
        rewardAmount: Int,
        rewardName: String,
        errorCode: Int,
        errorMsg: String
    ) {

    }

    override fun onRewardArrived(
        isRewardValid: Boolean,
        rewardType: Int,
        extraInfo: Bundle
    ) {
        CallFlutterManager.onAdCallBack(map.apply {
            this["action"] = "onReward"
            // Only the validity flag is forwarded, under "isReward"; rewardType and extraInfo are
            // dropped.
            this["isReward"] = isRewardValid
        })
    }

    override fun onSkippedVideo() {
        CallFlutterManager.onAdCallBack(map.apply {
            this["action"] = "onSkip"
        })
    }
}
