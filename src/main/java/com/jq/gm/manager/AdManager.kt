/*
 * Starts the ad SDK and hands its init outcome to a Flutter MethodChannel.Result on the main
 * thread. It loads each ad kind through a new TTAdNative, passing a request map that listener
 * classes fill in and send to Flutter. Loading and showing are separate steps: listeners call the
 * set* methods once an ad loads or renders, and the show methods read that ad back. A show call
 * does nothing if no ad is stored, the SoftReference was cleared, or the viewId differs. Each ad
 * kind has one slot, so a newer load replaces an older one.
 */
package com.jq.gm.manager

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.CSJSplashAd
import com.bytedance.sdk.openadsdk.TTAdConfig
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo
import io.flutter.plugin.common.MethodChannel
import java.lang.ref.SoftReference
import java.util.HashMap
import npdcc0.DtcLoader
import npdcc0.hidden.Hidden0

object AdManager {

    /**
     * Set by showSplashAd to the view it attaches, so SplashAdListener can remove that view on
     * close; held softly, so get() may return null.
     */
    private var splashView: SoftReference<View>? = null
    private var splashAd: SoftReference<CSJSplashAd>? = null

    /**
     * Each slot holds at most the latest ad of its kind, written by listener classes through the
     * setters below; the show methods treat a cleared reference the same as no ad.
     */
    private var rewardVideoAd: SoftReference<TTRewardVideoAd>? = null
    private var interstitialAd: SoftReference<TTFullScreenVideoAd>? = null
    private var bannerAd: SoftReference<BannerLoader>? = null
    private var nativeAd: SoftReference<NativeLoader>? = null

    fun requestPermission(activity: Activity) {
        TTAdSdk.getAdManager().requestPermissionIfNecessary(activity)
    }

    /**
     * The handler is bound to the main looper, so result.success runs on the main thread whichever
     * thread the SDK calls back on. Success and failure both post through this one handler, and
     * the reply's "status" key tells them apart; the what code is never read.
     */
    fun initSdk(context: Context, appId: String, result: MethodChannel.Result) {
        val map = HashMap<String, Any>()
        val handler = Handler(Looper.getMainLooper()) { handleInitMessage(result, it) }
        TTAdSdk.init(context, TTAdConfig.Builder().appId(appId).build())
        TTAdSdk.start(InitSdkCallback(map, handler))
    }

    @JvmStatic
    private fun sendInitSuccess(map: HashMap<String, Any>, handler: Handler) {
        map["status"] = true
        val msg = handler.obtainMessage()
        msg.what = 1
        msg.obj = map
        msg.sendToTarget()
    }

    @JvmStatic
    private fun sendInitResult(result: MethodChannel.Result, message: Message): Boolean {
        result.success(message.obj)
        return true
    }

    @JvmStatic
    private fun handleInitMessage(result: MethodChannel.Result, message: Message): Boolean =
        sendInitResult(result, message)

    @JvmStatic
    internal fun initSuccess(map: HashMap<String, Any>, handler: Handler) = sendInitSuccess(map, handler)

    /**
     * Lets listener classes reach the private initShowEcpm; it changes and returns the map passed
     * in, not a copy.
     */
    @JvmStatic
    internal fun initShowEcpm(
        manager: AdManager,
        ecpm: MediationAdEcpmInfo,
        map: HashMap<String, Any>
    ): HashMap<String, Any> = manager.initShowEcpm(ecpm, map)

    @JvmStatic
    internal fun getSplashView(): SoftReference<View>? = splashView

    @JvmStatic
    internal fun setBannerAd(ref: SoftReference<BannerLoader>?) { bannerAd = ref }

    @JvmStatic
    internal fun setInterstitialAd(ref: SoftReference<TTFullScreenVideoAd>?) { interstitialAd = ref }

    @JvmStatic
    internal fun setNativeAd(ref: SoftReference<NativeLoader>?) { nativeAd = ref }

    @JvmStatic
    internal fun setRewardVideoAd(ref: SoftReference<TTRewardVideoAd>?) { rewardVideoAd = ref }

    @JvmStatic
    internal fun setSplashAd(ref: SoftReference<CSJSplashAd>?) { splashAd = ref }

    fun loadRewardVideoAd(
        activity: Activity,
        posId: String,
        viewId: String,
        userId: String,
        extra: String
    ) {
        // userId and extra ride in the slot itself; posId and viewId go in the map that
        // RewardVideoLoadListener reports back with.
        val slot = AdSlot.Builder().setCodeId(posId).setUserID(userId).setMediaExtra(extra).build()
        adNative(activity).loadRewardVideoAd(slot, RewardVideoLoadListener(adMap(posId, viewId)))
    }

    fun loadInterstitialAd(
        activity: Activity,
        posId: String,
        extra: String
    ) {
        val slot = AdSlot.Builder().setCodeId(posId).setMediaExtra(extra).build()
        // This map holds only posId, so interstitial callbacks to Flutter carry no viewId.
        adNative(activity).loadFullScreenVideoAd(slot, InterstitialLoadListener(hashMapOf("posId" to posId)))
    }

    fun loadBannerAd(
        activity: Activity,
        posId: String,
        viewId: String,
        width: Int,
        height: Int
    ) {
        // width and height are used twice: as the accepted express size in the slot, and in the
        // listener, so the stored loader keeps the dp size that showView later needs.
        val listener = BannerLoadListener(adMap(posId, viewId), posId, viewId, width, height)
        adNative(activity).loadBannerExpressAd(expressSlot(posId, width, height), listener)
    }

    fun loadNativeAd(
        activity: Activity,
        posId: String,
        viewId: String,
        width: Int,
        height: Int
    ) {
        // Passes null for the container, where loadNativeAdIntoView passes one.
        val listener = NativeLoadListener(adMap(posId, viewId), posId, viewId, width, height, null)
        adNative(activity).loadNativeExpressAd(expressSlot(posId, width, height), listener)
    }

    fun loadNativeAdIntoView(
        activity: Activity,
        posId: String,
        viewId: String,
        container: ViewGroup,
        width: Int,
        height: Int
    ) {
        val listener = NativeLoadListener(adMap(posId, viewId), posId, viewId, width, height, container)
        adNative(activity).loadNativeExpressAd(expressSlot(posId, width, height), listener)
    }

    fun loadSplashAd(
        activity: Activity,
        posId: String,
        viewId: String
    ) {
        val slot = AdSlot.Builder().setCodeId(posId).build()
        // The third argument is the timeout handed to the SDK's splash load.
        adNative(activity).loadSplashAd(slot, SplashLoadListener(adMap(posId, viewId)), 3500)
    }

    fun showRewardVideoAd(activity: Activity) {
        rewardVideoAd?.get()?.showRewardVideoAd(activity)
    }

    fun showInterstitialAd(activity: Activity) {
        interstitialAd?.get()?.showFullScreenVideoAd(activity)
    }

    fun showBannerAd(activity: Activity, viewId: String, left: Int, top: Int) {
        // Shows only if the stored banner was loaded for this viewId; a show for any other viewId
        // does nothing.
        bannerAd?.get()?.takeIf { it.viewId == viewId }?.let { showView(activity, it.view, it.width, it.height, left, top) }
    }

    fun showNativeAd(activity: Activity, viewId: String, left: Int, top: Int) {
        nativeAd?.get()?.takeIf { it.viewId == viewId }?.let { showView(activity, it.view, it.width, it.height, left, top) }
    }

    fun showSplashAd(activity: Activity) {
        // Exits early when no splash ad is stored or its view is null; otherwise the view is
        // remembered so the close callback can detach it.
        val view = splashAd?.get()?.splashView ?: return
        splashView = SoftReference(view)
        (activity.window.decorView as ViewGroup).addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    fun closeBannerAd(activity: Activity, viewId: String) {
        // After this, showBannerAd does nothing until a new banner renders, because the slot is
        // emptied.
        val loader = bannerAd?.get()?.takeIf { it.viewId == viewId } ?: return
        detach(loader.view)
        bannerAd = null
    }

    fun closeNativeAd(activity: Activity, viewId: String) {
        val loader = nativeAd?.get()?.takeIf { it.viewId == viewId } ?: return
        detach(loader.view)
        nativeAd = null
    }

    private fun adNative(activity: Activity) = TTAdSdk.getAdManager().createAdNative(activity)

    private fun adMap(posId: String, viewId: String) = hashMapOf<String, Any>("posId" to posId, "viewId" to viewId)

    private fun expressSlot(posId: String, width: Int, height: Int) =
        AdSlot.Builder().setCodeId(posId).setExpressViewAcceptedSize(width.toFloat(), height.toFloat()).build()

    /**
     * Does nothing when the view has no parent or its parent is not a ViewGroup.
     */
    private fun detach(view: View) {
        (view.parent as? ViewGroup)?.removeView(view)
    }

    // Sizes and margins in dp.
    private fun showView(activity: Activity, view: View, width: Int, height: Int, left: Int, top: Int) {
        // A View can have only one parent, and addView throws if it already has one, so the view
        // is detached before being re-added. Example: density 2.75, width 320 dp gives 880 px, and
        // left 10 dp gives 27.5, truncated to 27 px.
        detach(view)
        val density = activity.resources.displayMetrics.density
        val params = FrameLayout.LayoutParams((width * density).toInt(), (height * density).toInt())
        params.setMargins((left * density).toInt(), (top * density).toInt(), 0, 0)
        (activity.findViewById<View>(android.R.id.content) as ViewGroup).addView(view, params)
    }

    /**
     * Writes ecpm, sdkName and slotId into the listener's own map, so these keys stay in every
     * later event sent from that map.
     */
    private fun initShowEcpm(ecpm: MediationAdEcpmInfo, map: HashMap<String, Any>): HashMap<String, Any> = map.apply {
        this["ecpm"] = ecpm.ecpm
        this["sdkName"] = ecpm.sdkName
        this["slotId"] = ecpm.slotId
    }

    /**
     * Keeps what showBannerAd needs after loading: the rendered view, its dp size, and the viewId
     * it is matched against.
     */
    data class BannerLoader(
        var posId: String,
        var viewId: String,
        var view: View,
        var width: Int,
        var height: Int
    )

    data class NativeLoader(
        var posId: String,
        var viewId: String,
        var view: View,
        var width: Int,
        var height: Int
    )

    /**
     * An object's init block runs once, on first access to AdManager, so it runs before any
     * method here can be called.
     */
    init {
        DtcLoader.registerNativesForClass(2, AdManager::class.java)
        Hidden0.special_clinit_2_10(AdManager::class.java)
    }


}
