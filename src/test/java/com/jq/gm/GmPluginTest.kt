/*
 * Checks how the plug-in answers: initSdk through its own Result, other functions with null, and
 * refused calls with error or notImplemented.
 */
package com.jq.gm

import android.Manifest
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class GmPluginTest {
    @Test
    fun initSdkAnswersItsStatus() {
        val host = Host()
        assertEquals(listOf("success", mapOf("status" to true)), host.call("initSdk", "appId" to "5001121"))
        // A blank app id fails start, and the status map carries the failure message.
        assertEquals(listOf("success", mapOf("status" to false, "message" to "app id is blank")), host.call("initSdk", "appId" to " "))
    }

    @Test
    fun requestPermissionAsksTheActivity() {
        val host = Host()
        assertEquals(listOf("success", null), host.call("requestPermission"))
        // Both permissions are asked for, since neither is granted in the test Activity.
        val asked = shadowOf(host.activity).lastRequestedPermission.requestedPermissions.toList()
        assertEquals(listOf(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_COARSE_LOCATION), asked)
    }

    @Test
    fun callsThatCannotRunAreRefused() {
        val host = Host(withActivity = false)
        // With no Activity attached, a function that takes one answers error.
        assertEquals("error", host.call("loadSplashAd", "posId" to "1", "viewId" to "v")!![0])
        assertEquals(listOf("notImplemented"), host.call("noSuchMethod"))
        // initSuccess is not found as a public AdManager function.
        assertEquals(listOf("notImplemented"), host.call("initSuccess"))
    }
}
