package com.jq.gm.manager

import io.flutter.plugin.common.MethodChannel

/**
 * Sends every ad event to Flutter on the plug-in's channel, as one map whose "action" names it.
 */
object CallFlutterManager {
    var channel: MethodChannel? = null

    fun onAdCallBack(map: Map<String, Any>) {
        channel?.invokeMethod("onAdCallBack", map)
    }
}
