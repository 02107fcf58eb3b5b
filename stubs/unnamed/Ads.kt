// Stand-in for the ad service, which is not rebuilt here: AppOpenManager, BannerAdConfig, BannerAdLoader,
// NativeAdLoader and NativeAdStyle. An enabled load shows one plain "Ad" placeholder in its container.
package unnamed

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner

private fun showAd(container: ViewGroup) {
    container.removeAllViews()
    container.addView(TextView(container.context).apply {
        text = "Ad"
        setTextColor(Color.BLACK)
        setBackgroundColor(Color.YELLOW)
    })
}

class AppOpenManager {
    var isEnabled = true

    companion object {
        private val instance = AppOpenManager()
        fun getInstance() = instance
    }
}

enum class NativeAdStyle { DEFAULT }

data class BannerAdConfig(val adUnitId: String, val enabled: Boolean, val collapsible: Boolean)

class BannerAdLoader(activity: Activity, owner: LifecycleOwner, private val config: BannerAdConfig) {
    private var container: ViewGroup? = null

    fun setAdContainer(view: ViewGroup) {
        container = view
    }

    fun loadAd() {
        if (config.enabled) container?.let(::showAd)
    }
}

/** Shows its ad once it is loaded and has a container, in either order. */
class NativeAdLoader(activity: Activity, owner: LifecycleOwner) {
    private var container: ViewGroup? = null
    private var shimmer: View? = null
    private var loaded = false

    fun setAdContainer(view: ViewGroup) {
        container = view
        show()
    }

    fun setShimmerView(view: View) {
        shimmer = view
    }

    fun load(style: NativeAdStyle) {
        loaded = true
        show()
    }

    private fun show() {
        val view = container ?: return
        if (!loaded) return
        shimmer?.visibility = View.GONE
        showAd(view)
    }
}
