/*
 * Forwards restore to the shared BillingManager instance and returns its list.
 */
package unnamed

import androidx.lifecycle.ViewModel

class PremiumViewModel : ViewModel() {
    fun restore() = BillingManager.getInstance().restorePurchases()
}
