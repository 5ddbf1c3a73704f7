package com.jq.gm

import android.app.Activity
import android.os.Looper
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import java.time.Duration
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * Plays Flutter's part for the example and the tests: the plug-in attached to the stand-in engine
 * and (unless told otherwise) to a started Activity, and method calls sent as Dart sends them.
 */
class Host(withActivity: Boolean = true) {
    val messenger = BinaryMessenger()
    val activity: Activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val replies = ArrayList<List<Any?>>()

    init {
        GmPlugin().apply {
            onAttachedToEngine(FlutterPlugin.FlutterPluginBinding(activity.applicationContext, messenger))
            if (withActivity) onAttachedToActivity(ActivityPluginBinding(activity))
        }
    }

    /** Sends the call, lets the main looper run what is due, and gives the reply, if one came. */
    fun call(method: String, vararg arguments: Pair<String, Any>): List<Any?>? {
        val before = replies.size
        messenger.handlers.getValue("com.jq.gm")!!.onMethodCall(MethodCall(method, mapOf(*arguments)), object : MethodChannel.Result {
            override fun success(result: Any?) {
                replies.add(listOf("success", result))
            }

            override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) {
                replies.add(listOf("error", errorCode, errorMessage))
            }

            override fun notImplemented() {
                replies.add(listOf("notImplemented"))
            }
        })
        idle(0)
        return replies.getOrNull(before)
    }

    fun idle(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    /** The onAdCallBack maps sent since the last look, oldest first. */
    fun events(): List<Map<*, *>> = messenger.sent.filter { it.method == "onAdCallBack" }.map { it.arguments as Map<*, *> }
        .also { messenger.sent.clear() }

    fun actions() = events().map { it["action"] }
}
