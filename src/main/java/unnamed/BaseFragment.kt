/*
 * Fragment template built around a view binding. onCreateView inflates the binding, and
 * onViewCreated then runs six overridable hooks in a fixed order, from view setup through
 * observers and listeners to ad loading.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.addCallback
import androidx.fragment.app.Fragment
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import androidx.viewbinding.ViewBinding
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject

abstract class BaseFragment<B : ViewBinding>(
    private val inflate: (LayoutInflater, ViewGroup?, Boolean) -> B
) : Fragment() {

    lateinit var binding: B
    /**
     * Resolved from Koin on first read, so a definition declared before then is the one used.
     */
    val appConfig: AppConfig by inject()

    fun appPrefs(): AppPreferences = get()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Uses false because the fragment manager attaches the root itself.
        binding = inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        setupSplash()
        initObservers()
        observeViewModel()
        initListeners()
        loadAds()
    }

    open fun initView() {}
    open fun setupSplash() {}
    open fun initObservers() {}
    open fun observeViewModel() {}
    open fun initListeners() {}
    open fun loadAds() {}

    fun navigate(id: Int, args: Bundle? = null, navOptions: NavOptions? = null) {
        findNavController().navigate(id, args, navOptions)
    }

    /**
     * Any exception from action is caught and dropped, and the result is discarded.
     */
    fun runAction(action: () -> Any?) {
        runCatching(action)
    }

    fun handleBackPressed(action: () -> Unit) {
        // Tied to viewLifecycleOwner, so the callback is removed when this view is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) { action() }
    }
}
