package com.utility.wifipassword

import android.view.View
import com.utility.wifipassword.ui.language.LanguageLoadingFragment
import com.utility.wifipassword.ui.splash.NativeSplashFragment
import com.wifimaster.showwifipassword.masterkey.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import unnamed.AppConfig

@RunWith(RobolectricTestRunner::class)
class StartTest {
    @After
    fun stop() = stopKoin()

    @Test
    fun newUserGoesFromTheNativeSplashToTheLanguageLoadingScreen() {
        val activity = launch()
        val splash = activity.screen as NativeSplashFragment
        idle(2900)
        assertEquals(0, splash.binding.contentLayout.childCount)
        idle(200)
        val content = splash.binding.contentLayout
        assertEquals(listOf("Ad", "Next", "Skip"), texts(content))
        content.requireViewById<View>(R.id.btnNext).performClick()
        idle(200)
        val screen = activity.screen as LanguageLoadingFragment
        assertEquals(GlobalContext.get().get<AppConfig>().languageLoadingConfig, screen.config)
        val shown = texts(screen.requireView())
        assertEquals(listOf("English", "Español", "Français", "Deutsch", "Tiếng Việt", "Ad"), shown)
        println("Screen: ${activity.nav.currentDestination!!.label}; texts: $shown")
    }

    @Test
    fun disabledNativeSplashMovesOnWhenLoaded() {
        val config = GlobalContext.get().get<AppConfig>()
        GlobalContext.get().declare(config.copy(nativeSplashConfig = config.nativeSplashConfig.copy(enable = false)))
        val activity = launch()
        idle(2900)
        assertEquals(R.id.splashFragment, activity.nav.currentDestination!!.id)
        idle(200)
        assertEquals(R.id.languageLoadingFragment, activity.nav.currentDestination!!.id)
    }
}
