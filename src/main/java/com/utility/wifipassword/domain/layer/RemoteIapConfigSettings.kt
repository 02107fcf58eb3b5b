/*
 * Holds purchase-screen settings that Gson reads from JSON: whether to show the screen at first
 * open and on return, a close-button time, and the plan list.
 */
package com.utility.wifipassword.domain.layer

import com.google.gson.annotations.SerializedName

data class RemoteIapConfigSettings(
    @SerializedName("iap_first_open_show") val iapFirstOpenShow: Boolean,
    @SerializedName("iap_return_show") val iapReturnShow: Boolean,
    @SerializedName("time_show_close_button") val timeShowCloseButton: Long,
    @SerializedName("iap_plan") val iapPlan: List<IapPlan>
)
