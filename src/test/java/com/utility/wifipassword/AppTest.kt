/*
 * Runs the app under Robolectric. Tests launch MainActivity or PremiumActivity, advance the main
 * looper's clock with idle so that timed work and navigation complete, and read results from view
 * texts, the nav controller or a recording canvas. Tests that change the config declare a modified
 * copy in Koin before launching, since MainActivity reads it in onCreate.
 */
package com.utility.wifipassword

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.os.Parcel
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import com.utility.wifipassword.domain.layer.IapPlan
import com.utility.wifipassword.domain.layer.LanguageLoadingConfig
import com.utility.wifipassword.domain.layer.NativeSplashConfig
import com.utility.wifipassword.ui.language.LanguageLoadingFragment
import com.utility.wifipassword.ui.premium.PremiumActivity
import com.utility.wifipassword.ui.splash.NativeSplashFragment
import com.utility.wifipassword.view.IndicatorView
import com.utility.wifipassword.view.StrokeTextView
import com.wifimaster.showwifipassword.masterkey.R
import java.util.Locale
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import unnamed.AppConfig
import unnamed.BillingListener
import unnamed.BillingManager

// Starts the app as Android does: MainActivity from the launcher intent.
fun launch(): MainActivity {
    val app = RuntimeEnvironment.getApplication()
    // setup() takes the activity to resumed and visible, so the nav host and the start screen
    // exist on return.
    return Robolectric.buildActivity(MainActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup().get()
}

/**
 * Advances the main looper clock by millis, running every task due by then.
 */
fun idle(millis: Long) = ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS)

val MainActivity.host get() = supportFragmentManager.primaryNavigationFragment as NavHostFragment
val MainActivity.nav get() = host.navController
val MainActivity.screen: Fragment get() = host.childFragmentManager.primaryNavigationFragment!!

/**
 * Walks depth-first in child order. Buttons are TextViews, so an ad text followed by two buttons
 * yields [Ad, Next, Skip].
 */
fun texts(view: View): List<String> = when (view) {
    is TextView -> listOf(view.text.toString())
    is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
    else -> emptyList()
}

@RunWith(RobolectricTestRunner::class)
class AppTest {
    /**
     * Lets the next test's application start Koin afresh, dropping any declared copy.
     */
    @After
    fun stop() = stopKoin()

    @Test
    fun newUserGoesFromTheNativeSplashToTheLanguageLoadingScreen() {
        val activity = launch()
        val splash = activity.screen as NativeSplashFragment
        // Nothing is shown at 2900 ms but the content is in by 3100 ms, so this depends on the
        // configured splash delay plus the splash's 100 ms polling.
        idle(2900)
        assertEquals(0, splash.binding.contentLayout.childCount)
        idle(200)
        val content = splash.binding.contentLayout
        assertEquals(listOf("Ad", "Next", "Skip"), texts(content))
        // The 200 ms idle lets navigation and the new screen's setup run.
        content.requireViewById<View>(R.id.btnNext).performClick()
        idle(200)
        val screen = activity.screen as LanguageLoadingFragment
        assertEquals(GlobalContext.get().get<AppConfig>().languageLoadingConfig, screen.config)
        val shown = texts(screen.requireView())
        assertEquals(listOf("English", "Español", "Français", "Deutsch", "Tiếng Việt", "Ad"), shown)
        assertEquals(listOf("Ad"), texts(screen.binding.layoutAdNative))
        println("Screen: ${activity.nav.currentDestination!!.label}; texts: $shown")
    }

    @Test
    fun disabledNativeSplashMovesOnWhenLoaded() {
        val config = GlobalContext.get().get<AppConfig>()
        // The copy changes only the native splash's enable flag.
        GlobalContext.get().declare(config.copy(nativeSplashConfig = config.nativeSplashConfig.copy(enable = false)))
        val activity = launch()
        idle(2900)
        // When disabled, the splash still waits out its delay, then moves on without a click.
        assertEquals(R.id.splashFragment, activity.nav.currentDestination!!.id)
        idle(200)
        assertEquals(R.id.languageLoadingFragment, activity.nav.currentDestination!!.id)
    }

    @Test
    fun splashRoutesByTheStoredStateAndPopsItself() {
        val app = RuntimeEnvironment.getApplication()
        val prefs = app.getSharedPreferences("app_prefs", 0)
        // Each call launches afresh and calls navigateNext directly, so no delay is waited. Stored
        // prefs carry over between calls because commit writes synchronously to the shared
        // application.
        fun route(noConfig: Boolean = false): Int {
            val activity = launch()
            val splash = activity.screen as NativeSplashFragment
            if (noConfig) splash.languageLoadingConfig = null
            splash.navigateNext()
            // No previous entry means the splash popped itself.
            assertNull(activity.nav.previousBackStackEntry)
            return activity.nav.currentDestination!!.id
        }
        assertEquals(R.id.languageLoadingFragment, route())
        assertEquals(R.id.languageFragment, route(noConfig = true))
        // Reselect with a stored code returns to the language screen. Turning reselect off moves
        // on to onboarding until onboarding_shown is set, then to permission until fine location
        // is granted.
        prefs.edit().putBoolean("reselect_language", true).putString("language_code", "en").commit()
        assertEquals(R.id.languageFragment, route())
        prefs.edit().putBoolean("reselect_language", false).commit()
        assertEquals(R.id.onboardingFragment, route())
        prefs.edit().putBoolean("onboarding_shown", true).commit()
        assertEquals(R.id.permissionFragment, route())
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        assertEquals(R.id.bottomNavigationFragment, route())
    }

    private fun languageScreen(enableAds: Boolean, type: String): MainActivity {
        val activity = launch()
        val config = GlobalContext.get().get<AppConfig>().languageLoadingConfig.copy(enable_ads = enableAds, type = type)
        activity.nav.navigate(R.id.languageLoadingFragment, bundleOf("LANGUAGE_LOADING_CONFIG" to config))
        idle(200)
        return activity
    }

    private val MainActivity.ads get() = (screen as LanguageLoadingFragment).binding

    @Test
    fun languageLoadingAdsFollowTheConfigAndBackCloses() {
        // Per type: banner fills flBanner, and native_nomedia fills the no-media frame and hides
        // its shimmer; each also fills flAds. Video leaves flAds empty, and disabled ads hide it.
        languageScreen(true, "banner").ads.run {
            assertEquals(listOf("Ad"), texts(flBanner))
            assertEquals(listOf("Ad"), texts(flAds))
        }
        languageScreen(true, "native_nomedia").ads.run {
            assertEquals(listOf("Ad"), texts(layoutAdNativeNoMedia))
            assertEquals(View.GONE, lnLoadingNoMedia.shimmerContainerNative.visibility)
            assertEquals(listOf("Ad"), texts(flAds))
        }
        assertEquals(emptyList<String>(), texts(languageScreen(true, "video").ads.flAds))
        val hidden = languageScreen(false, "native")
        assertEquals(View.GONE, hidden.ads.flAds.visibility)
        assertEquals(emptyList<String>(), texts(hidden.ads.flAds))
        // Back on this screen finishes the activity rather than returning to the splash.
        hidden.onBackPressedDispatcher.onBackPressed()
        assertTrue(hidden.isFinishing)
    }

    private fun premium(currency: String): PremiumActivity {
        // Prices are given in micros, so 14_000_000 is 14.00.
        BillingManager.getInstance().setProductDetails("premium_weekly", 14_000_000, currency)
        val intent = Intent(RuntimeEnvironment.getApplication(), PremiumActivity::class.java)
        return Robolectric.buildActivity(PremiumActivity::class.java, intent).setup().get()
    }

    @Test
    fun premiumShowsTheStorePricesAndStaysUnpaid() {
        MyApplication.adCounter = 3
        val activity = premium("USD")
        assertEquals(0, MyApplication.adCounter)
        assertEquals("$14.00/week", activity.binding.tvPrice.text.toString())
        // The per-day price is the weekly price over seven: 14.00 / 7 = 2.00.
        assertEquals("Only $2.00/day", activity.binding.tvOnlyPerDay.text.toString())
        val answers = mutableListOf<String>()
        val start = { premium: PremiumActivity ->
            BillingManager.getInstance().listener = object : BillingListener {
                override fun onPurchaseResult(type: Int, productId: String, paid: Boolean) {
                    answers += "$type $productId $paid"
                }
            }
            premium.binding.tvStart.performClick()
        }
        start(activity)
        val config = GlobalContext.get().get<AppConfig>()
        // Type 2 is recorded for the default subscription plan, and type 1 once the plans are
        // swapped for one inapp product.
        GlobalContext.get().declare(config.copy(iapConfig = config.iapConfig.copy(iapPlan = listOf(IapPlan("coins", "", "inapp")))))
        start(premium("USD"))
        assertEquals(listOf("2 premium_weekly false", "1 coins false"), answers)
    }

    @Test
    fun premiumWithoutCurrencyIsBlankAndEveryExitFinishes() {
        premium("").binding.run {
            // With no currency, the amount vanishes too.
            assertEquals("/week", tvPrice.text.toString())
            assertEquals("Only /day", tvOnlyPerDay.text.toString())
        }
        val exits = listOf<(PremiumActivity) -> Unit>(
            { it.binding.ivClose.performClick() }, { it.binding.tvTerm.performClick() },
            { it.binding.tvPolicy.performClick() }, { it.onBackPressedDispatcher.onBackPressed() }
        )
        exits.forEach { exit -> premium("USD").also(exit).run { assertTrue(isFinishing) } }
    }

    private class Recorder : Canvas() {
        val drawn = mutableListOf<String>()

        override fun drawCircle(cx: Float, cy: Float, radius: Float, paint: Paint) {
            // Red is only the selected color here, so it marks the selected dot; x is truncated to
            // an int.
            drawn += "${cx.toInt()}:" + if (paint.color == Color.RED) "on" else "off"
        }

        override fun drawRect(r: Rect, paint: Paint) {
            // Color drawables draw through this call, so it records the dots drawn from the
            // drawable attributes.
            drawn += r.toShortString()
        }
    }

    private fun drawn(view: View) = Recorder().also { view.draw(it) }.drawn

    private fun indicator(context: Context = RuntimeEnvironment.getApplication(), vararg more: Pair<Int, String>) =
        IndicatorView(context, Robolectric.buildAttributeSet().apply {
            addAttribute(R.attr.indicatorCount, "3")
            addAttribute(R.attr.indicatorDotSize, "10px")
            addAttribute(R.attr.indicatorDotSpace, "5px")
            addAttribute(R.attr.indicatorDotHeight, "12px")
            addAttribute(R.attr.indicatorSelectedIndex, "1")
            addAttribute(R.attr.indicatorSelectedColor, "#FFFF0000")
            addAttribute(R.attr.indicatorUnselectedColor, "#FF0000FF")
            // Extra pairs follow the defaults, and a repeated attribute such as the RTL selected
            // index takes the later value.
            more.forEach { addAttribute(it.first, it.second) }
        }.build())

    @Test
    fun indicatorDrawsTheDotsItsAttributesAskFor() {
        val view = indicator()
        view.measure(0, 0)
        view.layout(0, 0, 40, 12)
        // Unspecified specs give the content size: 3 dots of 10 px plus 2 gaps of 5 px make 40
        // wide, and the dot height makes 12 high.
        assertEquals(40 to 12, view.measuredWidth to view.measuredHeight)
        // Dot centers are at i * 15 + 5, giving 5, 20 and 35, with index 1 selected.
        assertEquals(listOf("5:off", "20:on", "35:off"), drawn(view))
        view.setSelectedIndex(2)
        assertEquals(listOf("5:off", "20:off", "35:on"), drawn(view))
        view.setIndicatorMaxCount(4)
        // Raising the count requests a layout, yet the fourth dot already draws at 3 * 15 + 5 = 50
        // before any relayout, past the laid-out 40.
        assertTrue(view.isLayoutRequested)
        assertEquals(listOf("5:off", "20:off", "35:on", "50:off"), drawn(view))

        val app = RuntimeEnvironment.getApplication()
        val rtl = indicator(app.createConfigurationContext(Configuration(app.resources.configuration).apply {
            setLayoutDirection(Locale("ar"))
        }), R.attr.indicatorSelectedIndex to "0")
        // Right to left, the dots stay in index order but mirror within the content width, not the
        // view's width: index 0 lands at 40 - 5 = 35 on this unmeasured view.
        assertEquals(listOf("35:on", "20:off", "5:off"), drawn(rtl))
        rtl.setIndicatorMaxCount(4)
        // Four dots span 55, so index 0 moves to 55 - 5 = 50.
        assertEquals(listOf("50:on", "35:off", "20:off", "5:off"), drawn(rtl))

        val drawables = indicator(more = arrayOf(R.attr.indicatorSelectedDrawable to "@color/white", R.attr.indicatorUnselectedDrawable to "@color/black"))
        // Drawables replace the circles with rects 10 px wide and 12 px high, starting at i * 15.
        assertEquals(listOf("[0,0][10,12]", "[15,0][25,12]", "[30,0][40,12]"), drawn(drawables))
    }

    @Test
    fun strokeTextViewEndsWithTheWhiteFillAfterItsStroke() {
        val view = StrokeTextView(RuntimeEnvironment.getApplication(), null).apply { text = "WiFi" }
        drawn(view)
        // After drawing, the paint is left in fill style with the stroke width still 20 and the
        // text color white.
        assertEquals(Triple(Color.WHITE, Paint.Style.FILL, 20f), Triple(view.currentTextColor, view.paint.style, view.paint.strokeWidth))
    }

    @Test
    fun configsSurviveAParcelAndIapSettingsComeFromJson() {
        val config = GlobalContext.get().get<AppConfig>()
        val parcel = Parcel.obtain()
        config.languageLoadingConfig.writeToParcel(parcel, 0)
        config.nativeSplashConfig.writeToParcel(parcel, 0)
        // Both configs are read back in write order from one parcel, so each creator must consume
        // exactly what its writeToParcel wrote.
        parcel.setDataPosition(0)
        assertEquals(config.languageLoadingConfig, LanguageLoadingConfig.CREATOR.createFromParcel(parcel))
        assertEquals(config.nativeSplashConfig, NativeSplashConfig.CREATOR.createFromParcel(parcel))
        assertEquals(IapPlan("premium_weekly", "premium_weekly_trial", "subscription"), config.iapConfig.iapPlan.single())
        // The subscription check ignores letter case.
        assertTrue(IapPlan("p", "t", "SubScription").isSubscription())
        assertFalse(IapPlan("p", "t", "inapp").isSubscription())
    }
}
