/*
 * Starts Koin when the process starts, registering the shared config, the preferences and the view
 * models that activities and fragments look up.
 */
package com.utility.wifipassword

import android.app.Application
import org.koin.android.ext.koin.androidApplication
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.context.startKoin
import org.koin.dsl.module
import unnamed.AppConfig
import unnamed.AppPreferences
import unnamed.LanguageLoadingViewModel
import unnamed.PremiumViewModel

class MyApplication : Application() {
    companion object {
        /**
         * Shared across the process; opening PremiumActivity resets it to 0.
         */
        var adCounter = 0
    }

    override fun onCreate() {
        super.onCreate()
        startKoin {
            androidContext(this@MyApplication)
            modules(module {
                single { AppConfig.read(androidContext()) }
                single { AppPreferences(androidContext()) }
                // Registered as a single, so one instance lives for the whole process instead of
                // one per ViewModelStore as on the next line.
                single { PremiumViewModel() }
                viewModel { LanguageLoadingViewModel(androidApplication()) }
            })
        }
    }
}
