/*
 * Helpers for the native splash. A load task waits the configured delay and sets the fragment's
 * launched flag. A resume task waits for that flag, then either navigates on or inflates the ad
 * content. Small callables build or load the native ad and route the button clicks.
 */
package unnamed

import android.Manifest
import android.view.LayoutInflater
import android.view.View
import androidx.navigation.NavOptions
import com.utility.wifipassword.ui.splash.NativeSplashFragment
import com.wifimaster.showwifipassword.masterkey.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class AppSession {
    var isActive = true

    companion object {
        private val instance = AppSession()
        fun getInstance() = instance
    }
}

object PermissionUtils {
    // Reading the WiFi networks needs the fine location permission.
    val requiredPermissions = listOf(Manifest.permission.ACCESS_FINE_LOCATION)
}

/**
 * With inclusive true, destinationId itself is popped too, leaving nothing of it to go back to.
 */
fun buildNavOptions(destinationId: Int, inclusive: Boolean): NavOptions =
    NavOptions.Builder().setPopUpTo(destinationId, inclusive).build()

/**
 * 0 makes the native splash ad loader; 1 loads its ad when the native splash is enabled.
 */
class NativeSplashCallback(private val fragment: NativeSplashFragment, private val action: Int) : () -> NativeAdLoader {
    override fun invoke(): NativeAdLoader {
        if (action == 0) return NativeAdLoader(fragment.requireActivity(), fragment)
        // Any action other than 0 takes this branch; the loader is returned whether or not it
        // loaded.
        return fragment.nativeAdLoader.apply {
            if (fragment.appConfig.nativeSplashConfig.enable) load(NativeAdStyle.DEFAULT)
        }
    }
}

class SplashLoadTask(private val fragment: NativeSplashFragment) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        delay(fragment.appConfig.nativeSplashConfig.delay_time)
        fragment.launched = true
    }
}

class SplashResumeTask(private val fragment: NativeSplashFragment) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Polls every 100 ms, so this task may finish up to about 100 ms after the load task sets
        // launched.
        while (!fragment.launched) delay(100)
        if (!fragment.appConfig.nativeSplashConfig.enable) {
            fragment.navigateNext()
            return
        }
        val contentLayout = fragment.binding.contentLayout
        // Cleared first so that a repeated run replaces the inflated content rather than stacking
        // another copy.
        contentLayout.removeAllViews()
        val content = LayoutInflater.from(fragment.requireContext())
            .inflate(R.layout.native_splash_content, contentLayout, true)
        fragment.nativeAdLoader.setAdContainer(content.requireViewById(R.id.adContainer))
        fragment.bindClickListeners()
    }
}

/**
 * Next (0) and Skip (1) both move on from the splash.
 */
class SplashButtonListener(private val fragment: NativeSplashFragment, private val button: Int) : View.OnClickListener {
    override fun onClick(view: View) = fragment.navigateNext()
}
