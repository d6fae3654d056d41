package be.elletec.app.ui.articles.detail

import androidx.fragment.app.Fragment

/**
 * Owner producer of a `viewModels()` delegate: returns the fragment itself.
 */
class FallbackFragmentProvider(private val fragment: Fragment) : Function0<Fragment> {
    /**
     * Returns the same fragment on every call, making it the ViewModel owner.
     */
    override fun invoke(): Fragment {
        return fragment
    }
}
