/*
 * Changes only the interaction listener of BannerLoadListener: it uses NativeExpressAdListener,
 * wrapped when a container is given.
 */
package com.jq.gm.manager

import android.view.View
import android.view.ViewGroup
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import java.util.HashMap

/**
 * Given a container, the rendered view also goes into it.
 */
class NativeLoadListener(
    map: HashMap<String, Any>,
    posId: String,
    viewId: String,
    width: Int,
    height: Int,
    private val container: ViewGroup?
) : BannerLoadListener(map, posId, viewId, width, height) {
    override fun expressListener(ad: TTNativeExpressAd): TTNativeExpressAd.ExpressAdInteractionListener {
        val listener = NativeExpressAdListener(map, ad, posId, viewId, width, height)
        // The wrapper forwards every callback to listener by delegation and changes only
        // onRenderSuccess.
        return if (container == null) listener else object : TTNativeExpressAd.ExpressAdInteractionListener by listener {
            override fun onRenderSuccess(view: View?, viewWidth: Float, viewHeight: Float) {
                listener.onRenderSuccess(view, viewWidth, viewHeight)
                // Added after listener has handled the render. It adds ad.expressAdView, not the
                // view passed in.
                container.addView(ad.expressAdView)
            }
        }
    }
}
