// Stand-in for the Flutter embedding's channels (the host's, not on Maven Central): the messenger
// keeps each channel's handler and the calls sent to Dart, so the example and tests can play Dart.
package io.flutter.plugin.common

class BinaryMessenger {
    val handlers = HashMap<String, MethodChannel.MethodCallHandler?>()
    val sent = ArrayList<MethodCall>()
}

class MethodCall(@JvmField val method: String, @JvmField val arguments: Any?) {
    /**
     * A non-map argument gives null here; Flutter's MethodCall throws ClassCastException for it.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> argument(key: String): T? = (arguments as? Map<*, *>)?.get(key) as T?
}

class MethodChannel(private val messenger: BinaryMessenger, private val name: String) {
    fun setMethodCallHandler(handler: MethodCallHandler?) {
        messenger.handlers[name] = handler
    }

    // Copied, as the real codec encodes it at once.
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
