/*
 * Polls and reports exactly as BannerSizeRunnable does; it adds nothing but its own type.
 */
package com.jq.gm.manager

import android.os.Handler
import android.view.View
import java.util.HashMap

class NativeSizeRunnable(
    view: View,
    handler: Handler,
    map: HashMap<String, Any>
) : BannerSizeRunnable(view, handler, map)
