/*
 * Base for fragments that use ViewBinding. Subclasses inflate through buildViewBinding, and the
 * binding is held only between onCreateView and onDestroyView. The class also keeps ad-position
 * state and a click-from-item flag. onClickItem saves positions and then sets the flag, and the
 * reset methods clear each one.
 */
package be.elletec.app.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import be.elletec.app.entity.AdPositions
import be.elletec.app.logic.analytic.Tracker
import com.google.android.material.snackbar.Snackbar
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.android.x.closestDI
import org.kodein.di.instance

abstract class BaseFragment<T : ViewBinding> : Fragment(), DIAware {

    override val di: DI by closestDI()

    private var _binding: T? = null
    /**
     * binding throws outside the view's lifetime, while safeBinding returns null there, for
     * callbacks that may arrive after the view is destroyed.
     */
    protected val binding: T get() = _binding!!
    protected val safeBinding: T? get() = _binding

    val analyticsTracker: Tracker by instance()

    protected var adPositions: AdPositions? = null
    protected var clickFromItem = false

    abstract fun buildViewBinding(inflater: LayoutInflater, container: ViewGroup?): T

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = buildViewBinding(inflater, container)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The fragment can outlive its view, for example on the back stack. Dropping the binding
        // releases the old view hierarchy.
        _binding = null
    }

    fun buildErrorSnackBar(@StringRes message: Int) {
        // requireView throws if this is called while the fragment has no view.
        Snackbar.make(requireView(), message, Snackbar.LENGTH_LONG).show()
    }

    open fun refreshAd() {}

    open fun refreshAnalytics() {}

    open fun refreshAdsAndAnalytics() {}

    open fun savePositions() {}

    open fun onClickItem() {
        // Positions are saved before the flag is set, so later logic that sees the flag can rely
        // on the saved positions.
        savePositions()
        clickFromItem = true
    }

    open fun resetAdPositions() {
        adPositions = null
    }

    open fun resetClickFromItem() {
        // Clears the flag, so later logic no longer treats the next action as an item click.
        clickFromItem = false
    }
}
