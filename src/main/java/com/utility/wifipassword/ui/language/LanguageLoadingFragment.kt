/*
 * Shows a language list on a loading screen and may load one ad, whose kind comes from a
 * LanguageLoadingConfig passed in the fragment arguments. initView reads that config and shows or
 * hides the ad frame. loadAds then picks a banner, native or no-media native loader from
 * config.type. observeViewModel feeds the view model's language list into the adapter. Each resume
 * posts a delayed redraw of the list through a main-thread handler, and onDestroyView removes that
 * pending callback.
 */
package com.utility.wifipassword.ui.language

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.utility.wifipassword.domain.layer.LanguageLoadingConfig
import org.koin.androidx.viewmodel.ext.android.viewModel
import unnamed.AppOpenManager
import unnamed.BannerAdConfig
import unnamed.BannerAdLoader
import unnamed.BaseFragment
import unnamed.FragmentLanguageLoadingBinding
import unnamed.LanguageLoadingAdapter
import unnamed.LanguageLoadingViewModel
import unnamed.NativeAdLoader
import unnamed.NativeAdStyle

class LanguageLoadingFragment() : BaseFragment<FragmentLanguageLoadingBinding>(FragmentLanguageLoadingBinding::inflate) {
    /**
     * Null when arguments are missing or the parcelable can't be read, and every ad check then
     * treats ads as off.
     */
    var config: LanguageLoadingConfig? = null

    private val adapter: LanguageLoadingAdapter by lazy { LanguageLoadingAdapter(requireContext()) }
    private val viewModel: LanguageLoadingViewModel by viewModel()
    /**
     * Bound to the main looper, so posted work runs on the UI thread and can be removed again in
     * onDestroyView.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Holds the most recently posted task so onDestroyView can remove it; each postExecute call
     * replaces it.
     */
    lateinit var runnable: Runnable
    /**
     * The media and no-media native layouts each get their own loader instance.
     */
    private val nativeAdLoader: NativeAdLoader by lazy { NativeAdLoader(requireActivity(), this) }
    private val nativeNoMediaAdLoader: NativeAdLoader by lazy { NativeAdLoader(requireActivity(), this) }

    override fun initView() {
        runCatching {
            // API 33 and up use the typed getParcelable overload, and older releases use the
            // untyped one with a safe cast; runCatching swallows any exception and leaves config
            // null.
            config = arguments?.let { arguments ->
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    arguments.getParcelable("LANGUAGE_LOADING_CONFIG", LanguageLoadingConfig::class.java)
                } else {
                    arguments.getParcelable("LANGUAGE_LOADING_CONFIG") as? LanguageLoadingConfig
                }
            }
        }
        AppOpenManager.getInstance().isEnabled = false
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.adapter = adapter
        // Back press finishes the host activity instead of popping this fragment.
        handleBackPressed { activity?.finish() }
        binding.flAds.visibility = if (config?.enable_ads == true) View.VISIBLE else View.GONE
    }

    /**
     * Runs onExecuted 100 ms later, and skips it if the fragment is no longer added by then.
     */
    private fun postExecute(onExecuted: () -> Unit) {
        runnable = Runnable {
            if (isAdded) onExecuted()
        }
        handler.postDelayed(runnable, 100L)
    }

    override fun loadAds() {
        // Only an explicit true enables ads, so a null config or a null flag returns early.
        if (config?.enable_ads != true) return
        // Any type string other than these three loads nothing.
        when (config?.type) {
            "banner" -> {
                val activity = activity ?: return
                // The banner is enabled only when both appConfig's banner flag and its global ads
                // switch are on.
                BannerAdLoader(
                    activity,
                    this,
                    BannerAdConfig(
                        "ca-app-pub-0000000000000000/0000000000",
                        appConfig.bannerEnabled && appConfig.adsEnabled(),
                        false
                    )
                ).run {
                    setAdContainer(binding.flBanner)
                    loadAd()
                }
            }

            "native" -> {
                nativeAdLoader.run {
                    setAdContainer(binding.layoutAdNative)
                    setShimmerView(binding.lnLoading.shimmerContainerNative)
                    load(NativeAdStyle.DEFAULT)
                }
            }

            "native_nomedia" -> {
                nativeNoMediaAdLoader.run {
                    setAdContainer(binding.layoutAdNativeNoMedia)
                    setShimmerView(binding.lnLoadingNoMedia.shimmerContainerNative)
                    load(NativeAdStyle.DEFAULT)
                }
            }
        }
    }

    override fun observeViewModel() {
        viewModel.languages.observe(viewLifecycleOwner) { languages ->
            adapter.submitList(languages)
        }
    }

    /*
     * Cleaning up
     */
    override fun onDestroyView() {
        // Cancels a pending refresh so it can't touch the adapter after the view is gone.
        handler.removeCallbacks(runnable)
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // Redraws every row a short delay after each resume.
        postExecute {
            adapter.notifyDataSetChanged()
        }
    }
}
