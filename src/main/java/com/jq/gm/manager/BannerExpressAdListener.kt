/*
 * Sends a banner express ad's click, show and render events to Flutter as one request map,
 * changing its "action" key each time. When rendering succeeds, it stores the ad view in AdManager
 * as the current banner, reports onAdLoad, and queues BannerSizeRunnable on the main thread 200 ms
 * later. Because the map is reused, keys set by earlier events, such as the eCPM fields or
 * "message", are still present in later ones.
 */
package com.jq.gm.manager

import android.os.Handler
import android.os.Looper
import android.view.View
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import java.lang.ref.SoftReference
import java.util.HashMap

class BannerExpressAdListener(private val map: HashMap<String, Any>,
    private val ttNativeExpressAd: TTNativeExpressAd,
    private val posId: String,
    private val viewId: String,
    private val width: Int,
    private val height: Int) : TTNativeExpressAd.ExpressAdInteractionListener{
    override fun onAdClicked(view: View?, type: Int) {
        CallFlutterManager.onAdCallBack(map.apply { this["action"] = "onAdClick" })
    }

    override fun onAdShow(view: View?, type: Int) {
        val ecpmInfo =
            ttNativeExpressAd.mediationManager.showEcpm
        // The eCPM fields are merged in before "action" is set, so the show event carries both.
        val ecpm = AdManager.initShowEcpm(AdManager, ecpmInfo, map).apply { this["action"] = "onAdShow" }
        CallFlutterManager.onAdCallBack(ecpm)
    }

    override fun onRenderFail(view: View?, message: String, code: Int) {
        CallFlutterManager.onAdCallBack(map.apply {
            this["action"] = "onError"
            this["message"] = message
        })
    }

    override fun onRenderSuccess(view: View?, viewWidth: Float, viewHeight: Float) {
        val bannerView = ttNativeExpressAd.expressAdView
        if(bannerView != null) {
            // The banner is stored before onAdLoad is reported, so it is already in place when
            // Flutter learns of the load.
            AdManager.setBannerAd(SoftReference(AdManager.BannerLoader(posId, viewId, bannerView, width, height)))
            CallFlutterManager.onAdCallBack(map.apply { this["action"] = "onAdLoad" })
            val mainHandler = Handler(Looper.getMainLooper())
			// Runs on the main looper after 200 ms, given the view, this handler and the shared
			// map.
			mainHandler.postDelayed(
                BannerSizeRunnable(
                    bannerView,
                    mainHandler,
                    map
                ), 200
            )
        }else{
            // A rendered banner with no view is reported as an error under the "message" key and
            // is not stored.
            CallFlutterManager.onAdCallBack(map.apply {
                this["action"] = "onError"
                this["message"] ="expressAdView is null"
            })
        }
    }
}
