/*
 * Sends a native express ad's click, show and render events to Flutter as one request map,
 * changing its "action" key each time. When rendering succeeds, it stores the view in AdManager as
 * the current native ad, reports onAdLoad, and queues NativeSizeRunnable on the main thread 200 ms
 * later. Keys set by earlier events stay in the reused map.
 */
package com.jq.gm.manager

import android.os.Handler
import android.os.Looper
import android.view.View
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import java.lang.ref.SoftReference
import java.util.HashMap

class NativeExpressAdListener(
    private val map: HashMap<String, Any>, private val ttNativeExpressAd: TTNativeExpressAd,
    private val posId: String,
    private val viewId: String,
    private val width: Int,
    private val height: Int
) : TTNativeExpressAd.ExpressAdInteractionListener {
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
        val nativeView = ttNativeExpressAd.expressAdView
        if(nativeView != null) {
            // The ad is stored before onAdLoad is reported, so a showNativeAd for this viewId can
            // find it once Flutter hears of the load.
            AdManager.setNativeAd(SoftReference(AdManager.NativeLoader(posId, viewId, nativeView, width, height)))
            CallFlutterManager.onAdCallBack(map.apply { this["action"] = "onAdLoad" })
            val mainHandler = Handler(Looper.getMainLooper())
            // Runs on the main looper after 200 ms, given the view, this handler and the shared
            // map.
            mainHandler.postDelayed(
                NativeSizeRunnable(
                    nativeView,
                    mainHandler,
                    map
                ), 200
            )
        }else{
            // The text goes under the "error" key here, while onRenderFail uses "message"; the ad
            // is not stored.
            CallFlutterManager.onAdCallBack(map.apply {
                this["action"] = "onError"
                this["error"] ="expressAdView is null"
            })
        }
    }
}
