/*
 * Shows a list of sections in a pager that the user cannot swipe, and rebuilds the pager whenever
 * NavStateManager's shared navigation state changes. onViewCreated observes that state,
 * onNavStateChanged chooses the sections and the starting page, and setViewPager installs a fresh
 * adapter and moves to that page. A hasBeenHandled flag on the current state value makes a Pop or
 * UpdateCurrentSection request show as asked only once, and later deliveries fall back to the
 * default sections.
 */
package be.elletec.app.ui.section.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import org.kodein.di.instance

import be.misafen.library.editorial.entity.Section
import be.elletec.app.databinding.PagerSectionFragmentBinding
import be.elletec.app.logic.navigation.NavStateManager
import be.elletec.app.ui.BaseFragment
import be.elletec.app.ui.navigation.NavState
import be.elletec.app.ui.section.adapter.SectionsAdapter

    class PagerSectionFragment : BaseFragment<PagerSectionFragmentBinding>() {

        private val navStateManager: NavStateManager by instance()

        override fun buildViewBinding(
            inflater: LayoutInflater,
            container: ViewGroup?
        ): PagerSectionFragmentBinding {
            return PagerSectionFragmentBinding.inflate(inflater, container, false)
        }


        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            super.onViewCreated(view, savedInstanceState)
            val navState = navStateManager.navState

            navState.observe(viewLifecycleOwner) {
                onNavStateChanged(it)
            }
        }


        // rebuild the viewpager for the new navigation state
        private fun onNavStateChanged(navState: NavState) {
            when (navState) {
                is NavState.InitializeNavigation -> {
                    setViewPager(navState.defaultSections)
                }
                is NavState.Pop, is NavState.UpdateCurrentSection -> {
                    // The flag is read from the manager's current value, not from the argument. If
                    // that value is null, the expression is null, so the else branch runs, and its
                    // let then does nothing.
                    when (navStateManager.navState.value?.hasBeenHandled) {
                        false -> {
                            if (navState.defaultSections.contains(navState.section)) {
                                setViewPager(navState.defaultSections, navState.section)
                            } else {
                                setViewPager(listOf(navState.section))
                            }
                            // Marks the request as consumed, so a later delivery of the same
                            // value, such as to a recreated view, shows the defaults instead.
                            navStateManager.navState.value?.hasBeenHandled = true
                        }
                        else -> {
                            val navViewState = navStateManager.navState.value
                            navViewState?.let {
                                setViewPager(it.defaultSections, it.laUne)
                            }
                        }
                    }
                }
                else -> {}
            }

        }

        private lateinit var pagerAdapter: SectionsAdapter

        fun setViewPager(sections: List<Section>, section: Section? = null) {
            // Keeps one page alive on each side of the current one, and blocks swiping so that
            // pages change only from code.
            binding.viewPager.offscreenPageLimit = 1
            binding.viewPager.isUserInputEnabled = false
            pagerAdapter = SectionsAdapter(requireActivity(), sections)
            binding.viewPager.adapter = pagerAdapter
            section?.let {
                // move the viewPager to the right tab
                val currentIndex = sections.indexOf(it)
                binding.viewPager.currentItem = currentIndex
            }
        }
    }
