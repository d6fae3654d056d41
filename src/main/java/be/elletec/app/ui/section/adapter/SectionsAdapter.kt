/*
 * Supplies a ViewPager2 with one SectionFragment page per Section, in list order, and
 * FragmentStateAdapter creates each page on demand and keeps its saved state.
 */
package be.elletec.app.ui.section.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import be.misafen.library.editorial.entity.Section
import be.elletec.app.ui.section.fragment.SectionFragment

class SectionsAdapter(val activity: FragmentActivity, val sections: List<Section>) : FragmentStateAdapter(activity) {
    override fun getItemCount(): Int  = sections.size

    override fun createFragment(position: Int): Fragment {

        // ViewPager2 only asks for positions below getItemCount, so this index is in range.
        return SectionFragment.newInstance(sections[position])
    }
}
