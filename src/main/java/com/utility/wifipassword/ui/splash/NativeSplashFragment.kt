/*
 * Decides which screen follows the splash and manages the coroutines that drive it. setupSplash
 * marks the shared AppSession inactive, starts a SplashLoadTask in startJob and reads an optional
 * LanguageLoadingConfig from the arguments. onResume starts a SplashResumeTask in resumeJob and
 * onPause cancels it, so that task runs only while the fragment is resumed. navigateNext checks
 * settings in a fixed order and navigates once, passing the same
 * buildNavOptions(R.id.splashFragment, true) on every route.
 */
package com.utility.wifipassword.ui.splash

import android.annotation.SuppressLint
import android.content.pm.PackageManager
import android.os.Build
import android.os.Parcelable
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import com.utility.wifipassword.domain.layer.LanguageLoadingConfig
import com.wifimaster.showwifipassword.masterkey.R
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import unnamed.AppSession
import unnamed.BaseFragment
import unnamed.FragmentValueProvider
import unnamed.NativeSplashBinding
import unnamed.NativeSplashCallback
import unnamed.PermissionUtils
import unnamed.SplashButtonListener
import unnamed.SplashLoadTask
import unnamed.SplashResumeTask
import unnamed.buildNavOptions

@SuppressLint("CustomSplashScreen")
class NativeSplashFragment : BaseFragment<NativeSplashBinding>(NativeSplashBinding::inflate) {

    /**
     * Cancelled and replaced on each setupSplash call, so an earlier SplashLoadTask is cancelled
     * before a new one starts.
     */
    var startJob: Job? = null
    var resumeJob: Job? = null
    /**
     * Stays null when there are no arguments, the key is absent, the stored parcel is another
     * type, or reading it throws; navigateNext treats null like enable == false.
     */
    var languageLoadingConfig: LanguageLoadingConfig? = null
    var launched = false
    val preferences by lazy(LazyThreadSafetyMode.SYNCHRONIZED, FragmentValueProvider(this))
    val nativeAdLoader by lazy(NativeSplashCallback(this, 0))

    override fun initObservers() {}

    override fun setupSplash() {
        AppSession.getInstance().isActive = false
        runAction(NativeSplashCallback(this, 1))
        launched = false
        startJob?.cancel()
        startJob = lifecycleScope.launch(block = SplashLoadTask(this))

        runCatching {
            languageLoadingConfig = arguments?.let { bundle ->
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    bundle.getParcelable("LANGUAGE_LOADING_CONFIG", LanguageLoadingConfig::class.java)
                } else {
                    bundle.getParcelable<Parcelable>("LANGUAGE_LOADING_CONFIG") as? LanguageLoadingConfig
                }
            }
        }
    }

    override fun initListeners() {}

    fun navigateNext() {
        // Checks run top to bottom and the first match navigates and returns, so a pending
        // language reselection outranks every other route.
        if (appPrefs().shouldReselectLanguage()) {
            navigate(
                R.id.action_splashFragment_to_languageFragment,
                navOptions = buildNavOptions(R.id.splashFragment, true)
            )
            return
        }

        if (appPrefs().languageCode().isEmpty()) {
            // With no usable config the language screen opens directly; otherwise the config is
            // forwarded to the language loading screen.
            if (languageLoadingConfig == null || languageLoadingConfig?.enable == false) {
                navigate(
                    R.id.action_nativeSplashFragment_to_languageFragment,
                    navOptions = buildNavOptions(R.id.splashFragment, true)
                )
            } else {
                val bundle = bundleOf(Pair("LANGUAGE_LOADING_CONFIG", languageLoadingConfig))
                navigate(
                    R.id.action_nativeSplashFragment_to_languageLoadingFragment,
                    bundle, buildNavOptions(R.id.splashFragment, true)
                )
            }
            return
        }

        if (!appPrefs().isOnboardingShown()) {
            navigate(
                R.id.action_nativeSplashFragment_to_onboardingFragment,
                navOptions = buildNavOptions(R.id.splashFragment, true)
            )
            return
        }

        val ctx = requireContext()
        // Every required permission must be granted; an empty requiredPermissions list makes all()
        // true and leads straight to the bottom navigation screen.
        val hasAllPermissions = PermissionUtils.requiredPermissions.all { perm ->
            ContextCompat.checkSelfPermission(ctx, perm) == PackageManager.PERMISSION_GRANTED
        }

        if (!hasAllPermissions) {
            navigate(
                R.id.action_nativeSplashFragment_to_permissionFragment,
                navOptions = buildNavOptions(R.id.splashFragment, true)
            )
        } else {
            navigate(
                R.id.action_nativeSplashFragment_to_bottomNavigationFragment,
                navOptions = buildNavOptions(R.id.splashFragment, true)
            )
        }
    }

    fun bindClickListeners() {
        // Any exception while binding is swallowed, and a layout without btnNext or btnSkip leaves
        // that button unbound.
        runCatching {
            binding.contentLayout.findViewById<View>(R.id.btnNext)
                ?.setOnClickListener(SplashButtonListener(this, 0))

            binding.contentLayout.findViewById<View>(R.id.btnSkip)
                ?.setOnClickListener(SplashButtonListener(this, 1))
        }
    }

    override fun onPause() {
        super.onPause()
        resumeJob?.cancel()
    }

    override fun onResume() {
        super.onResume()
        // Cancelling first stops a repeated onResume from leaving two SplashResumeTask jobs
        // running.
        resumeJob?.cancel()
        resumeJob = lifecycleScope.launch(block = SplashResumeTask(this))
    }
}
