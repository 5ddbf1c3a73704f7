// Stand-in for the Flutter embedding's channel API (the host's, not served by Maven Central):
// the messenger keeps the handler each channel sets and every call sent towards Dart, so that
// the example and the tests can play the Dart side.
package io.flutter.plugin.common

class BinaryMessenger {
    val handlers = HashMap<String, MethodChannel.MethodCallHandler?>()
    val sent = ArrayList<MethodCall>()
}

class MethodCall(@JvmField val method: String, @JvmField val arguments: Any?) {
    @Suppress("UNCHECKED_CAST")
    fun <T> argument(key: String): T? = (arguments as? Map<*, *>)?.get(key) as T?
}

class MethodChannel(private val messenger: BinaryMessenger, private val name: String) {
    fun setMethodCallHandler(handler: MethodCallHandler?) {
        messenger.handlers[name] = handler
    }

    // The real codec encodes the arguments at once, so a map changed later is sent as it was.
    fun invokeMethod(method: String, arguments: Any?) {
        messenger.sent.add(MethodCall(method, if (arguments is Map<*, *>) HashMap(arguments) else arguments))
    }

    interface Result {
        fun success(result: Any?)
        fun error(errorCode: String, errorMessage: String?, errorDetails: Any?)
        fun notImplemented()
    }

    interface MethodCallHandler {
        fun onMethodCall(call: MethodCall, result: Result)
    }
}
