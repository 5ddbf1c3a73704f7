package com.jq.gm.manager

import com.bytedance.sdk.openadsdk.CSJAdError
import com.bytedance.sdk.openadsdk.CSJSplashAd
import com.bytedance.sdk.openadsdk.TTAdNative
import java.util.HashMap
import npdcc0.DtcLoader
import npdcc0.hidden.Hidden0

// The native callbacks read the map from the "$map" field by name.
class `AdManager$loadSplashAd$2`(private val `$map`: HashMap<String, Any>) : TTAdNative.CSJSplashAdListener {

    /**
     * The companion init runs when this class is first initialized, before any of its external
     * overrides can be called.
     */
    companion object{
        init {
            DtcLoader.registerNativesForClass(1, `AdManager$loadSplashAd$2`::class.java)
            Hidden0.special_clinit_1_50(`AdManager$loadSplashAd$2`::class.java)
        }
    }
    /**
     * All four splash callbacks are implemented natively, not in Kotlin.
     */
    external override fun onSplashLoadSuccess(splashAd: CSJSplashAd)

    external override fun onSplashLoadFail(error: CSJAdError)

    external override fun onSplashRenderSuccess(splashAd: CSJSplashAd)

    external override fun onSplashRenderFail(splashAd: CSJSplashAd, error: CSJAdError)

}
