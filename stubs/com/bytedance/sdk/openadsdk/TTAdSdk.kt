// Stand-in for the mediation ad SDK (an ad service: not rebuilt), with the members the plug-in
// calls. No network: a load with a code id gets an ad, and a show plays its events at once.
package com.bytedance.sdk.openadsdk

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager

object TTAdSdk {
    private var config: TTAdConfig? = null

    fun init(context: Context, config: TTAdConfig) { this.config = config }

    fun start(callback: Callback) = if (config?.appId.isNullOrBlank()) callback.fail(4000, "app id is blank") else callback.success()

    fun getAdManager() = TTAdManager

    interface Callback {
        fun success()
        fun fail(code: Int, msg: String)
    }
}

class TTAdConfig private constructor(val appId: String?) {
    class Builder {
        private var appId: String? = null
        fun appId(appId: String) = apply { this.appId = appId }
        fun build() = TTAdConfig(appId)
    }
}

object TTAdManager {
    private val permissions = arrayOf(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_COARSE_LOCATION)

    fun createAdNative(context: Context) = TTAdNative(context)

    fun requestPermissionIfNecessary(context: Context) {
        val missing = permissions.filter { context.checkSelfPermission(it) != PackageManager.PERMISSION_GRANTED }
        if (context is Activity && missing.isNotEmpty()) context.requestPermissions(missing.toTypedArray(), 0)
    }
}

// No ad server here to take the user id and media extra.
class AdSlot private constructor(val codeId: String, val width: Float, val height: Float) {
    class Builder {
        private var codeId = ""
        private var width = 0f
        private var height = 0f
        fun setCodeId(codeId: String) = apply { this.codeId = codeId }
        fun setUserID(userID: String) = this
        fun setMediaExtra(mediaExtra: String) = this
        fun setExpressViewAcceptedSize(width: Float, height: Float) = apply { this.width = width; this.height = height }
        fun build() = AdSlot(codeId, width, height)
    }
}

class CSJAdError(val code: Int, val msg: String)

class TTAdNative(private val context: Context) {
    private inline fun load(slot: AdSlot, onError: (Int, String) -> Unit, onLoad: () -> Unit) =
        if (slot.codeId.isBlank()) onError(40004, "code id is blank") else onLoad()

    fun loadRewardVideoAd(slot: AdSlot, listener: RewardVideoAdListener) =
        load(slot, listener::onError) { listener.onRewardVideoAdLoad(TTRewardVideoAd(slot)) }

    /**
     * Neither onFullScreenVideoCached is ever called here; the SDK calls them once the video has
     * been cached.
     */
    fun loadFullScreenVideoAd(slot: AdSlot, listener: FullScreenVideoAdListener) =
        load(slot, listener::onError) { listener.onFullScreenVideoAdLoad(TTFullScreenVideoAd(slot)) }

    fun loadBannerExpressAd(slot: AdSlot, listener: NativeExpressAdListener) =
        load(slot, listener::onError) { listener.onNativeExpressAdLoad(listOf(TTNativeExpressAd(context, slot))) }

    fun loadNativeExpressAd(slot: AdSlot, listener: NativeExpressAdListener) = loadBannerExpressAd(slot, listener)

    /**
     * timeout is ignored here, so a load never times out; the SDK fails a splash load that takes
     * longer than timeout milliseconds.
     */
    fun loadSplashAd(slot: AdSlot, listener: CSJSplashAdListener, timeout: Int) =
        load(slot, { code, msg -> listener.onSplashLoadFail(CSJAdError(code, msg)) }) {
            val ad = CSJSplashAd(context, slot)
            listener.onSplashLoadSuccess(ad)
            listener.onSplashRenderSuccess(ad)
        }

    interface RewardVideoAdListener {
        fun onError(code: Int, msg: String)
        fun onRewardVideoAdLoad(ad: TTRewardVideoAd)
    }

    interface FullScreenVideoAdListener {
        fun onError(code: Int, msg: String)
        fun onFullScreenVideoAdLoad(ad: TTFullScreenVideoAd)
        fun onFullScreenVideoCached()
        fun onFullScreenVideoCached(ad: TTFullScreenVideoAd)
    }

    interface NativeExpressAdListener {
        fun onError(code: Int, msg: String)
        fun onNativeExpressAdLoad(ads: List<TTNativeExpressAd>)
    }

    interface CSJSplashAdListener {
        fun onSplashLoadSuccess(splashAd: CSJSplashAd)
        fun onSplashLoadFail(error: CSJAdError)
        fun onSplashRenderSuccess(splashAd: CSJSplashAd)
        fun onSplashRenderFail(splashAd: CSJSplashAd, error: CSJAdError)
    }
}

open class StandInAd<L>(slot: AdSlot) {
    val mediationManager = MediationBaseManager(slot.codeId)
    protected var listener: L? = null
}

class TTRewardVideoAd(slot: AdSlot) : StandInAd<TTRewardVideoAd.RewardAdInteractionListener>(slot) {
    fun setRewardAdInteractionListener(listener: RewardAdInteractionListener) { this.listener = listener }

    /**
     * activity is ignored and no video plays; the SDK shows the video from that Activity and
     * reports a valid reward only once it is earned.
     */
    fun showRewardVideoAd(activity: Activity) {
        listener?.run {
            onAdShow()
            onVideoComplete()
            onRewardVerify(true, 1, "reward", 0, "")
            onRewardArrived(true, 0, Bundle())
            onAdClose()
        }
    }

    interface RewardAdInteractionListener {
        fun onAdShow()
        fun onAdVideoBarClick()
        fun onAdClose()
        fun onVideoComplete()
        fun onVideoError()
        fun onRewardVerify(rewardVerify: Boolean, rewardAmount: Int, rewardName: String, errorCode: Int, errorMsg: String)
        fun onRewardArrived(isRewardValid: Boolean, rewardType: Int, extraInfo: Bundle)
        fun onSkippedVideo()
    }
}

class TTFullScreenVideoAd(slot: AdSlot) : StandInAd<TTFullScreenVideoAd.FullScreenVideoAdInteractionListener>(slot) {
    fun setFullScreenVideoAdInteractionListener(listener: FullScreenVideoAdInteractionListener) { this.listener = listener }

    fun showFullScreenVideoAd(activity: Activity) {
        listener?.run { onAdShow(); onVideoComplete(); onAdClose() }
    }

    interface FullScreenVideoAdInteractionListener {
        fun onAdShow()
        fun onAdVideoBarClick()
        fun onAdClose()
        fun onVideoComplete()
        fun onSkippedVideo()
    }
}

// Attached to a window is shown.
private fun adView(context: Context, onShow: (View) -> Unit, onClick: (View) -> Unit) = View(context).apply {
    addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
        override fun onViewAttachedToWindow(view: View) = onShow(view)
        override fun onViewDetachedFromWindow(view: View) {}
    })
    setOnClickListener(onClick)
}

class TTNativeExpressAd(context: Context, private val slot: AdSlot) : StandInAd<TTNativeExpressAd.ExpressAdInteractionListener>(slot) {
    val expressAdView: View = adView(context, { listener?.onAdShow(it, 1) }, { listener?.onAdClicked(it, 1) })

    fun setExpressInteractionListener(listener: ExpressAdInteractionListener) { this.listener = listener }

    fun render() {
        listener?.onRenderSuccess(expressAdView, slot.width, slot.height)
    }

    interface ExpressAdInteractionListener {
        fun onAdClicked(view: View?, type: Int)
        fun onAdShow(view: View?, type: Int)
        fun onRenderFail(view: View?, msg: String, code: Int)
        fun onRenderSuccess(view: View?, width: Float, height: Float)
    }
}

// Closes itself a few seconds after it shows.
class CSJSplashAd(context: Context, slot: AdSlot) : StandInAd<CSJSplashAd.SplashAdListener>(slot) {
    val splashView: View = adView(context, {
        listener?.onSplashAdShow(this)
        Handler(Looper.getMainLooper()).postDelayed({ listener?.onSplashAdClose(this, 3) }, 3000)
    }, { listener?.onSplashAdClick(this) })

    fun setSplashAdListener(listener: SplashAdListener) { this.listener = listener }

    interface SplashAdListener {
        fun onSplashAdShow(csjSplashAd: CSJSplashAd)
        fun onSplashAdClick(csjSplashAd: CSJSplashAd)
        fun onSplashAdClose(csjSplashAd: CSJSplashAd, closeType: Int)
    }
}
