package unnamed

import android.content.Context
import androidx.fragment.app.Fragment
import org.koin.android.ext.android.get

/**
 * The stored user state; the screens that write it are not part of this app's code.
 */
class AppPreferences(context: Context) {
    private val prefs = context.getSharedPreferences("app_prefs", Context.MODE_PRIVATE)

    fun shouldReselectLanguage() = prefs.getBoolean("reselect_language", false)

    fun languageCode() = prefs.getString("language_code", "") ?: ""

    fun isOnboardingShown() = prefs.getBoolean("onboarding_shown", false)
}

/**
 * Looks the fragment's AppPreferences up through Koin.
 */
class FragmentValueProvider(private val fragment: Fragment) : () -> AppPreferences {
    override fun invoke(): AppPreferences = fragment.get()
}
