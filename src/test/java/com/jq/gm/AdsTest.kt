/*
 * Drives each ad kind through the plug-in's channel as Dart would, with a Robolectric Activity. It
 * checks, in order, the events sent back to Dart.
 */
package com.jq.gm

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AdsTest {
    private val host = Host()
    /**
     * The Activity's content frame, where banner and native views are shown.
     */
    private val content get() = host.activity.findViewById<ViewGroup>(android.R.id.content)!!

    @Test
    fun rewardVideoLoadsAndShows() {
        host.call("loadRewardVideoAd", "posId" to "r", "viewId" to "v", "userId" to "u", "extra" to "")
        assertEquals(listOf("onAdLoad"), host.actions())
        host.call("showRewardVideoAd")
        val events = host.events()
        // A show plays all its events at once here, so all four are recorded right after the call.
        assertEquals(listOf("onAdShow", "onVideoComplete", "onReward", "onAdClose"), events.map { it["action"] })
        // Mediation info of the shown ad, whose slot id is the posId given at load.
        assertEquals(listOf("100", "standin", "r"), listOf("ecpm", "sdkName", "slotId").map(events[0]::get))
        assertEquals(true, events[2]["isReward"])
    }

    @Test
    fun interstitialLoadsAndShows() {
        host.call("loadInterstitialAd", "posId" to "i", "extra" to "")
        host.call("showInterstitialAd")
        assertEquals(listOf("onAdLoad", "onAdShow", "onAdClose"), host.actions())
    }

    @Test
    fun aBlankPosIdIsAnErrorAndLeavesNothingToShow() {
        // Each kind gets the same set of arguments. A function reads only the keys that match its
        // parameters, so extras such as width are ignored.
        for (kind in listOf("RewardVideo", "Interstitial", "Banner", "Native", "Splash")) {
            host.call("load${kind}Ad", "posId" to " ", "viewId" to "v", "userId" to "u", "extra" to "", "width" to 1, "height" to 1)
            // A blank code id fails the load with exactly one onError. The event is compared
            // without its posId and viewId keys.
            assertEquals(listOf(mapOf("action" to "onError", "message" to "code id is blank")), host.events().map { it - "posId" - "viewId" })
        }
        host.call("showRewardVideoAd")
        host.call("showInterstitialAd")
        // The failed loads left no ad, so neither show sends anything.
        assertEquals(emptyList<Any>(), host.actions())
    }

    @Test
    fun bannerShowsAtItsPlaceReportsItsSizeAndCloses() {
        host.call("loadBannerAd", "posId" to "b", "viewId" to "v", "width" to 300, "height" to 50)
        host.call("showBannerAd", "viewId" to "v", "left" to 10, "top" to 20)
        val view = content.getChildAt(0)
        val params = view.layoutParams as FrameLayout.LayoutParams
        // left and top become the frame's margins.
        assertEquals(listOf(10, 20), listOf(params.leftMargin, params.topMargin))
        // Gives the size poll, which runs every 200 ms, time to find the view laid out.
        host.idle(500)
        view.performClick()
        val events = host.events()
        assertEquals(listOf("onAdLoad", "onAdShow", "onAdSize", "onAdClick"), events.map { it["action"] })
        assertEquals("100", events[1]["ecpm"])
        // The size comes back in dp, equal to the 300 by 50 requested.
        assertEquals(listOf(300f, 50f), listOf(events[2]["width"], events[2]["height"]))
        host.call("closeBannerAd", "viewId" to "v")
        assertNull(view.parent)
    }

    @Test
    fun nativeShowsOnlyForItsViewIdAndCloses() {
        host.call("loadNativeAd", "posId" to "n", "viewId" to "v", "width" to 300, "height" to 50)
        host.call("showNativeAd", "viewId" to "other", "left" to 0, "top" to 0)
        // A show for a viewId with no loaded ad adds nothing.
        assertEquals(0, content.childCount)
        host.call("showNativeAd", "viewId" to "v", "left" to 0, "top" to 0)
        assertEquals(listOf("onAdLoad", "onAdShow"), host.actions())
        host.call("closeNativeAd", "viewId" to "v")
        assertEquals(0, content.childCount)
    }

    @Test
    fun nativeAdGoesIntoTheGivenContainer() {
        // Never attached to a window, so its ad is rendered and added but never reports onAdShow.
        val container = FrameLayout(host.activity)
        host.call("loadNativeAdIntoView", "posId" to "n", "viewId" to "c", "container" to container, "width" to 300, "height" to 50)
        assertEquals(listOf("onAdLoad"), host.actions())
        assertEquals(1, container.childCount)
    }

    @Test
    fun splashShowsOverTheActivityAndClosesItself() {
        host.call("loadSplashAd", "posId" to "s", "viewId" to "v")
        host.call("showSplashAd")
        val decor = host.activity.window.decorView as ViewGroup
        // The splash goes on top of the window's decor view, over the content.
        val splash: View = decor.getChildAt(decor.childCount - 1)
        val events = host.events()
        assertEquals(listOf("onAdLoad", "onAdShow"), events.map { it["action"] })
        assertEquals("s", events[1]["slotId"])
        // Past the close that the splash schedules 3 s after showing.
        host.idle(4000)
        assertNull(splash.parent)
        assertEquals(listOf("onAdClose"), host.actions())
    }
}
