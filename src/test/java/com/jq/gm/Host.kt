/*
 * Attaches a GmPlugin to a recording messenger and a Robolectric Activity. Tests can then send
 * calls, move the main looper's clock and read what went to Dart.
 */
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

/** Plays Flutter's part: the plug-in on the stand-in engine and a started Activity; calls as Dart sends them. */
class Host(withActivity: Boolean = true) {
    private val messenger = BinaryMessenger()
    /**
     * setup() takes the Activity through create, start, resume and visible, so views added to it
     * are attached to a window.
     */
    val activity: Activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    init {
        GmPlugin().apply {
            // Engine attach registers the handler under com.jq.gm and puts the channel in
            // CallFlutterManager, replacing any earlier Host's channel.
            onAttachedToEngine(FlutterPlugin.FlutterPluginBinding(activity.applicationContext, messenger))
            if (withActivity) onAttachedToActivity(ActivityPluginBinding(activity))
        }
    }

    /** Sends the call, runs what the main looper has due and gives the reply, if one came. */
    fun call(method: String, vararg arguments: Pair<String, Any>): List<Any?>? {
        // Stays null if nothing answers.
        var reply: List<Any?>? = null
        messenger.handlers["com.jq.gm"]!!.onMethodCall(MethodCall(method, mapOf(*arguments)), object : MethodChannel.Result {
            override fun success(result: Any?) { reply = listOf("success", result) }
            override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) { reply = listOf("error", errorCode) }
            override fun notImplemented() { reply = listOf("notImplemented") }
        })
        // Runs tasks posted with no delay, so the events they send are recorded before the call
        // returns.
        idle(0)
        return reply
    }

    /**
     * Advances the looper's clock by millis and runs each task due by then. For example, idle(500)
     * runs tasks due at 200 and 400 ms.
     */
    fun idle(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    /** The onAdCallBack maps sent since the last look. */
    fun events() = messenger.sent.map { it.arguments as Map<*, *> }.also { messenger.sent.clear() }

    fun actions() = events().map { it["action"] }
}
