/*
 * Reports through the shared request map, so the event carries that map's other keys along with
 * the size.
 */
package com.jq.gm.manager

import android.os.Handler
import android.view.View
import java.util.HashMap

/**
 * Once the view is laid out (checked every 200 ms), sends its size in dp as onAdSize.
 */
open class BannerSizeRunnable(
    private val view: View,
    private val handler: Handler,
    private val map: HashMap<String, Any>
) : Runnable {
    override fun run() {
        // A zero side means there is no layout yet. It reposts itself, with no limit, until both
        // sides are nonzero.
        if (view.width == 0 || view.height == 0) {
            handler.postDelayed(this, 200)
            return
        }
        val density = view.resources.displayMetrics.density
        CallFlutterManager.onAdCallBack(map.apply {
            // Pixels divided by density: 600 px at density 2 gives 300f.
            this["width"] = view.width / density
            this["height"] = view.height / density
            this["action"] = "onAdSize"
        })
    }
}
