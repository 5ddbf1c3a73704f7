/*
 * Runs Dart's calls on the channel as AdManager functions by reflection and sends their replies.
 * Engine attach puts the channel in CallFlutterManager, where ad listeners send their later
 * events. Activity attach keeps the Activity for functions that take one.
 */
package com.jq.gm

import android.app.Activity
import android.content.Context
import com.jq.gm.manager.AdManager
import com.jq.gm.manager.CallFlutterManager
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import java.lang.reflect.Modifier

/**
 * A call on "com.jq.gm" runs the public AdManager function of its name, arguments taken by
 * parameter name. initSdk answers through its result; other calls answer null.
 */
class GmPlugin : FlutterPlugin, MethodChannel.MethodCallHandler, ActivityAware {
    /**
     * Set on engine attach, before the handler is registered, so every call finds it set.
     */
    private lateinit var context: Context
    private var activity: Activity? = null

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        context = binding.applicationContext
        CallFlutterManager.channel = MethodChannel(binding.binaryMessenger, "com.jq.gm").apply { setMethodCallHandler(this@GmPlugin) }
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        CallFlutterManager.channel?.setMethodCallHandler(null)
        CallFlutterManager.channel = null
    }

    override fun onAttachedToActivity(binding: ActivityPluginBinding) {
        activity = binding.activity
    }

    /**
     * A configuration change detaches and then reattaches, so the field tracks the current
     * Activity.
     */
    override fun onDetachedFromActivityForConfigChanges() = onDetachedFromActivity()

    override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) = onAttachedToActivity(binding)

    override fun onDetachedFromActivity() {
        activity = null
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        // The first public function of that name is used. With overloads, which one is found is
        // not fixed, because declaredMethods has no set order.
        val method = AdManager::class.java.declaredMethods.firstOrNull {
            it.name == call.method && '$' !in it.name && Modifier.isPublic(it.modifiers)
        } ?: return result.notImplemented()
        val arguments = method.parameters.map {
            when (it.type) {
                // This return leaves onMethodCall, because map is inline: the call is answered
                // NO_ACTIVITY and nothing runs. Any other parameter reads the argument of its own
                // name, which is null if absent.
                Activity::class.java -> activity ?: return result.error("NO_ACTIVITY", "${call.method} needs an Activity", null)
                Context::class.java -> context
                MethodChannel.Result::class.java -> result
                else -> call.argument<Any>(it.name)
            }
        }
        method.invoke(AdManager, *arguments.toTypedArray())
        // A function that takes the Result answers for itself, as initSdk does. Other functions
        // get null once they return.
        if (MethodChannel.Result::class.java !in method.parameterTypes) result.success(null)
    }
}
