package com.jq.gm

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The example: does the Flutter host's part, sending method calls as Dart would, and prints each
 * reply and each onAdCallBack event. Run it with `mvn -B test -Dtest=FlutterHostExample`.
 */
@RunWith(RobolectricTestRunner::class)
class FlutterHostExample {
    private val host = Host()

    private fun call(method: String, vararg arguments: Pair<String, Any>, waitMillis: Long = 0) {
        println("$method${arguments.toMap()} -> ${host.call(method, *arguments)}")
        host.idle(waitMillis)
        host.events().forEach { println("    onAdCallBack $it") }
    }

    @Test
    fun run() {
        call("requestPermission")
        call("initSdk", "appId" to "5001121")
    }
}
