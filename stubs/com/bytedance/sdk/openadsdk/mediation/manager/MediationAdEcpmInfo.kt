// Stand-in for the ad SDK's mediation info (an ad service: not rebuilt). The ad that was shown
// reports its own code id as slot id, and plain values for the rest.
package com.bytedance.sdk.openadsdk.mediation.manager

class MediationAdEcpmInfo(val ecpm: String, val sdkName: String, val slotId: String)

class MediationBaseManager(private val codeId: String) {
    val showEcpm: MediationAdEcpmInfo
        get() = MediationAdEcpmInfo("100", "standin", codeId)
}
