/*
 * Passes the SDK start result to AdManager's main-thread handler. Success goes to
 * AdManager.initSuccess; failure sets "status" false and "message" here, then posts with what 0.
 */
package com.jq.gm.manager

import android.os.Handler
import com.bytedance.sdk.openadsdk.TTAdSdk
import java.util.HashMap

class InitSdkCallback(private val map: HashMap<String, Any>, private val handler: Handler) : TTAdSdk.Callback {
    override fun success() {
        AdManager.initSuccess(map, handler)
    }

    override fun fail(code: Int, msg: String) {
        map["status"] = false
        map["message"] = msg
        val message = handler.obtainMessage()
        message.obj = map
        message.what = 0
        message.sendToTarget()
    }
}
