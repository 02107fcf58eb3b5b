// Stand-in for the billing service, which is not rebuilt here: BillingManager and BillingListener.
// It answers unpaid: no purchase succeeds and none is restored. Product details come only from
// what a test puts in with setProductDetails; any other product has currency "" and 0 micros.
package unnamed

import android.app.Activity

interface BillingListener {
    fun onPurchaseResult(type: Int, productId: String, paid: Boolean) {}
}

class BillingManager {
    var listener: BillingListener? = null
    private val products = HashMap<String, Pair<Long, String>>()

    fun setProductDetails(productId: String, priceAmountMicros: Long, priceCurrency: String) {
        products[productId] = priceAmountMicros to priceCurrency
    }

    fun getPriceAmountMicros(type: Int, productId: String) = products[productId]?.first ?: 0L

    fun getPriceCurrency(type: Int, productId: String): String? = products[productId]?.second ?: ""

    fun purchase(activity: Activity, type: Int, productId: String) {
        listener?.onPurchaseResult(type, productId, false)
    }

    fun restorePurchases(): List<String> = emptyList()

    companion object {
        private val instance = BillingManager()
        fun getInstance() = instance
    }
}
