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
 * The plug-in that Flutter's host creates. A call on "com.jq.gm" runs the AdManager function of
 * its name, its arguments taken by parameter name; ad events go back through CallFlutterManager.
 */
class GmPlugin : FlutterPlugin, MethodChannel.MethodCallHandler, ActivityAware {
    private var channel: MethodChannel? = null
    private var context: Context? = null
    private var activity: Activity? = null

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        context = binding.applicationContext
        channel = MethodChannel(binding.binaryMessenger, "com.jq.gm").also {
            it.setMethodCallHandler(this)
            CallFlutterManager.channel = it
        }
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        channel?.setMethodCallHandler(null)
        channel = null
        CallFlutterManager.channel = null
    }

    override fun onAttachedToActivity(binding: ActivityPluginBinding) {
        activity = binding.activity
    }

    override fun onDetachedFromActivityForConfigChanges() {
        activity = null
    }

    override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {
        activity = binding.activity
    }

    override fun onDetachedFromActivity() {
        activity = null
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        val method = AdManager::class.java.declaredMethods.firstOrNull {
            it.name == call.method && '$' !in it.name && Modifier.isPublic(it.modifiers)
        } ?: return result.notImplemented()
        val arguments = method.parameters.map {
            when (it.type) {
                Activity::class.java -> activity ?: return result.error("NO_ACTIVITY", "${call.method} needs an Activity", null)
                Context::class.java -> context
                MethodChannel.Result::class.java -> result
                else -> call.argument<Any>(it.name)
            }
        }
        method.invoke(AdManager, *arguments.toTypedArray())
        // initSdk answers through its result itself; every other call is answered here.
        if (MethodChannel.Result::class.java !in method.parameterTypes) result.success(null)
    }
}
