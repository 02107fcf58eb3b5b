/*
 * Parses the bundled settings into one immutable config holding the purchase, language loading and
 * native splash settings plus the two ad switches.
 */
package unnamed

import android.content.Context
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.utility.wifipassword.domain.layer.LanguageLoadingConfig
import com.utility.wifipassword.domain.layer.NativeSplashConfig
import com.utility.wifipassword.domain.layer.RemoteIapConfigSettings
import com.wifimaster.showwifipassword.masterkey.R

/**
 * The app's settings, read by Gson from res/raw/settings.json.
 */
data class AppConfig(
    @SerializedName("iap_config") val iapConfig: RemoteIapConfigSettings,
    @SerializedName("language_loading_config") val languageLoadingConfig: LanguageLoadingConfig,
    @SerializedName("native_splash_config") val nativeSplashConfig: NativeSplashConfig,
    @SerializedName("banner_enabled") val bannerEnabled: Boolean,
    @SerializedName("ads_enabled") val adsEnabled: Boolean
) {
    fun adsEnabled() = adsEnabled

    companion object {
        /**
         * Each call opens and parses the resource again. The reader decodes UTF-8 and is closed by
         * use even if Gson throws on malformed JSON.
         */
        fun read(context: Context): AppConfig =
            context.resources.openRawResource(R.raw.settings).reader().use { Gson().fromJson(it, AppConfig::class.java) }
    }
}
