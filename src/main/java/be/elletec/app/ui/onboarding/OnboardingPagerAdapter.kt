/*
 * Supplies a fixed list of prebuilt fragments to a ViewPager2; the page count is the list size,
 * and each position maps to the fragment at that index.
 */
package be.elletec.app.ui.onboarding

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

class OnboardingPagerAdapter(
    private val fragmentList: ArrayList<Fragment>,
    fragmentActivity: FragmentActivity,
) : FragmentStateAdapter(fragmentActivity) {
    override fun getItemCount(): Int = fragmentList.size

    /**
     * Returns the stored instance rather than creating a new one; a position outside the list
     * throws IndexOutOfBoundsException.
     */
    override fun createFragment(position: Int): Fragment = fragmentList[position]

}
