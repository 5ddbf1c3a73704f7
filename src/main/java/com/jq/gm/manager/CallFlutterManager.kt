/*
 * Holds the single channel to Dart used by every listener. Events sent while it is null are
 * dropped.
 */
package com.jq.gm.manager

import io.flutter.plugin.common.MethodChannel

object CallFlutterManager {
    var channel: MethodChannel? = null

    fun onAdCallBack(map: Map<String, Any>) {
        channel?.invokeMethod("onAdCallBack", map)
    }

    /**
     * Writes into the caller's own map, so that map's keys go along with the error.
     */
    fun onError(map: HashMap<String, Any>, message: String) = onAdCallBack(map.apply {
        this["action"] = "onError"
        this["message"] = message
    })
}
