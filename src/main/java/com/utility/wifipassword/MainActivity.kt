/*
 * Creates the navigation host once per fresh start, passes it the language loading config read
 * through Koin as start arguments, and installs it as the content view and the primary navigation
 * fragment.
 */
package com.utility.wifipassword

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.navigation.fragment.NavHostFragment
import com.wifimaster.showwifipassword.masterkey.R
import org.koin.android.ext.android.get
import unnamed.AppConfig

class MainActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Skipped on recreation, when the fragment manager restores the existing host itself.
        if (savedInstanceState == null) {
            val config = get<AppConfig>().languageLoadingConfig
            val host = NavHostFragment.create(R.xml.nav_graph, bundleOf("LANGUAGE_LOADING_CONFIG" to config))
            supportFragmentManager.beginTransaction()
                .replace(android.R.id.content, host)
                .setPrimaryNavigationFragment(host)
                .commit()
        }
    }
}
