/*
 * Paywall screen that buys the first configured IAP plan through the shared BillingManager and
 * registers itself as that manager's listener. setupViews selects the plan, resets the ad counter,
 * starts a restore and wires the close, link and start buttons, and back press finishes the
 * screen. It then reads the plan's price in micros and its currency from BillingManager and shows
 * a weekly price and a per-day price. Any failure in that price step is swallowed by runCatching,
 * which leaves the price texts unchanged.
 */
package com.utility.wifipassword.ui.premium

import android.text.Html
import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.lifecycleScope
import com.utility.wifipassword.MyApplication
import com.utility.wifipassword.domain.layer.IapPlan
import com.wifimaster.showwifipassword.masterkey.R
import java.text.NumberFormat
import java.util.Currency
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import unnamed.AppConfig
import unnamed.BaseActivity
import unnamed.BillingListener
import unnamed.BillingManager
import unnamed.FragmentPremiumBinding
import unnamed.PremiumViewModel

class PremiumActivity : BaseActivity<FragmentPremiumBinding>(), BillingListener {
    companion object {
        /**
         * Value written to MyApplication.adCounter when this screen opens.
         */
        const val DEFAULT_VALUE = 0
    }

    /**
     * First plan from the IAP config; it stays null when the list is empty, and then the start
     * button does nothing and no price is shown.
     */
    private var selectedPlan: IapPlan? = null
    private lateinit var callback: OnBackPressedCallback
    private val viewModel: PremiumViewModel by inject()
    private val appSettings: AppConfig by inject()

    override fun setupViews() {
        BillingManager.getInstance().listener = this
        MyApplication.adCounter = DEFAULT_VALUE
        val iapPlan = appSettings.iapConfig.iapPlan
        if (iapPlan.isNotEmpty()) {
            selectedPlan = iapPlan.first()
        }

        // Runs the view model's restore as a coroutine tied to this activity's lifecycle, so it is
        // cancelled on destroy.
        lifecycleScope.launch {
            viewModel.restore()
        }

        // FROM_HTML_MODE_LEGACY renders the HTML markup held in the string resource.
        binding.tvPolicy.text = Html.fromHtml(getString(R.string.privacy_policy_u), Html.FROM_HTML_MODE_LEGACY)
        binding.tvTerm.text = Html.fromHtml(getString(R.string.term_of_use_u), Html.FROM_HTML_MODE_LEGACY)

        binding.ivClose.setOnClickListener { finish() }
        binding.tvTerm.setOnClickListener { finish() }
        binding.tvPolicy.setOnClickListener { finish() }
        binding.tvStart.setOnClickListener {
            // Passes 2 for subscription plans and 1 otherwise, the same codes used for the price
            // lookup below.
            selectedPlan?.let { plan ->
                BillingManager.getInstance().purchase(
                    this@PremiumActivity,
                    if (plan.isSubscription()) 2 else 1,
                    plan.productId
                )
            }
        }
        // An enabled callback, so back press always finishes the activity.
        callback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                finish()
            }
        }
        onBackPressedDispatcher.addCallback(this, callback)
        runCatching {
            val plan = selectedPlan
            if (plan != null) {
                // Product type: 2 for subscriptions, 1 for in-app products
                val productType = if (plan.isSubscription()) 2 else 1
                // Dividing by one million turns micros into whole units, e.g. 7,000,000 micros
                // gives 7.
                val priceAmount = BillingManager.getInstance().getPriceAmountMicros(
                    productType,
                    plan.productId
                ) / 1000000
                val priceCurrency = BillingManager.getInstance().getPriceCurrency(
                    productType,
                    plan.productId
                )

                // An empty currency code shows an empty price; a null one throws here, and
                // runCatching skips the rest of the block.
                val price = if (priceCurrency!!.isEmpty()) "" else {
                    // Currency formatter for the default locale, capped at two decimals and set to
                    // the plan's currency code.
                    val numberFormat = NumberFormat.getCurrencyInstance().apply {
                        maximumFractionDigits = 2
                        currency = Currency.getInstance(priceCurrency)
                    }
                    numberFormat.format(priceAmount)
                }
                binding.tvPrice.text = getString(R.string.s_week, price)

                // The per-day price is the weekly amount divided by 7, e.g. 7 becomes 1.
                val pricePerDay = priceAmount / 7
                val priceDayParsed = if (priceCurrency.isEmpty()) "" else {
                    val numberFormat = NumberFormat.getCurrencyInstance().apply {
                        maximumFractionDigits = 2
                        currency = Currency.getInstance(priceCurrency)
                    }
                    numberFormat.format(pricePerDay)
                }
                binding.tvOnlyPerDay.text = getString(R.string.only_s_day, priceDayParsed)
            }
        }
    }

    override fun inflateBinding(): FragmentPremiumBinding {
        // Builds the binding from the activity's own layoutInflater for BaseActivity to use.
        return FragmentPremiumBinding.inflate(layoutInflater)
    }
}
