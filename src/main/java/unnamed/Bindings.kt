/*
 * Bindings for four layouts. Each bind looks up its child views by id. Each inflate first goes
 * through inflateRoot, which inflates unattached and then adds the root to the parent only when
 * attachToParent is true, so that case needs a non-null parent.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.wifimaster.showwifipassword.masterkey.R

// View bindings in the shape that view binding generates.

private fun inflateRoot(inflater: LayoutInflater, layout: Int, parent: ViewGroup?, attachToParent: Boolean): View =
    inflater.inflate(layout, parent, false).also { if (attachToParent) parent!!.addView(it) }

class NativeSplashBinding(private val rootView: View, val contentLayout: FrameLayout) : ViewBinding {
    override fun getRoot() = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            bind(inflateRoot(inflater, R.layout.native_splash, parent, attachToParent))

        /**
         * requireViewById throws IllegalArgumentException when the id is absent, so a layout
         * lacking contentLayout fails here at bind time rather than on later use.
         */
        @JvmStatic
        fun bind(view: View) = NativeSplashBinding(view, view.requireViewById(R.id.contentLayout))
    }
}

class FragmentPremiumBinding(
    private val rootView: View,
    val ivClose: ImageView,
    val tvStart: TextView,
    val tvPrice: TextView,
    val tvOnlyPerDay: TextView,
    val tvTerm: TextView,
    val tvPolicy: TextView
) : ViewBinding {
    override fun getRoot() = rootView

    companion object {
        /**
         * The defaults let callers inflate with just an inflater, giving a root with no parent.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false) =
            bind(inflateRoot(inflater, R.layout.fragment_premium, parent, attachToParent))

        /**
         * Looks the six views up in constructor order; the premium tests read the price texts and
         * click the others through these fields.
         */
        @JvmStatic
        fun bind(view: View) = FragmentPremiumBinding(
            view, view.requireViewById(R.id.ivClose), view.requireViewById(R.id.tvStart), view.requireViewById(R.id.tvPrice),
            view.requireViewById(R.id.tvOnlyPerDay), view.requireViewById(R.id.tvTerm), view.requireViewById(R.id.tvPolicy)
        )
    }
}

/**
 * Has no inflate: it only binds the root of an included loading layout, as
 * FragmentLanguageLoadingBinding does twice.
 */
class LayoutLoadingNativeBinding(private val rootView: View, val shimmerContainerNative: View) : ViewBinding {
    override fun getRoot() = rootView

    companion object {
        @JvmStatic
        fun bind(view: View) = LayoutLoadingNativeBinding(view, view.requireViewById(R.id.shimmerContainerNative))
    }
}

class FragmentLanguageLoadingBinding(
    private val rootView: View,
    val recyclerView: RecyclerView,
    val flAds: FrameLayout,
    val flBanner: FrameLayout,
    val layoutAdNative: FrameLayout,
    val layoutAdNativeNoMedia: FrameLayout,
    val lnLoading: LayoutLoadingNativeBinding,
    val lnLoadingNoMedia: LayoutLoadingNativeBinding
) : ViewBinding {
    override fun getRoot() = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            bind(inflateRoot(inflater, R.layout.fragment_language_loading, parent, attachToParent))

        /**
         * Both nested bindings share one layout shape and are told apart by their include ids,
         * lnLoading and lnLoadingNoMedia; each shimmer view is then found inside its own include.
         */
        @JvmStatic
        fun bind(view: View) = FragmentLanguageLoadingBinding(
            view, view.requireViewById(R.id.recyclerView), view.requireViewById(R.id.flAds), view.requireViewById(R.id.flBanner),
            view.requireViewById(R.id.layoutAdNative), view.requireViewById(R.id.layoutAdNativeNoMedia),
            LayoutLoadingNativeBinding.bind(view.requireViewById(R.id.lnLoading)),
            LayoutLoadingNativeBinding.bind(view.requireViewById(R.id.lnLoadingNoMedia))
        )
    }
}
