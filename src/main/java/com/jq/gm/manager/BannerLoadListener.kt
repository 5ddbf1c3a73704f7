/*
 * Handles a banner load. A failure goes to Dart as onError with the request map, and a loaded ad
 * gets its interaction listener and is rendered. Subclasses change only the listener, through
 * expressListener.
 */
package com.jq.gm.manager

import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import java.util.HashMap

open class BannerLoadListener(
    protected val map: HashMap<String, Any>,
    protected val posId: String,
    protected val viewId: String,
    protected val width: Int,
    protected val height: Int
) : TTAdNative.NativeExpressAdListener {
    override fun onError(code: Int, msg: String) = CallFlutterManager.onError(map, msg)

    override fun onNativeExpressAdLoad(ads: List<TTNativeExpressAd>) {
        val ad = ads[0]
        // Set before render, whose outcome arrives through this listener.
        ad.setExpressInteractionListener(expressListener(ad))
        ad.render()
    }

    protected open fun expressListener(ad: TTNativeExpressAd): TTNativeExpressAd.ExpressAdInteractionListener =
        BannerExpressAdListener(map, ad, posId, viewId, width, height)
}
