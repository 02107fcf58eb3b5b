/*
 * Holds one purchase plan that Gson reads from the JSON keys product_id, trial_id and type.
 */
package com.utility.wifipassword.domain.layer

import com.google.gson.annotations.SerializedName

data class IapPlan(
    @SerializedName("product_id") val productId: String,
    @SerializedName("trial_id") val trialId: String,
    @SerializedName("type") val type: String
) {
    /**
     * Ignores case, so "Subscription" also matches.
     */
    fun isSubscription() = type.equals("subscription", ignoreCase = true)
}
