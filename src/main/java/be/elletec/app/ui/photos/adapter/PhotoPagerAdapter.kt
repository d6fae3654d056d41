/*
 * Supplies the activity's ViewPager2 with one fragment per image and passes the zoom flag and the
 * caller flag unchanged to every page.
 */
package be.elletec.app.ui.photos.adapter

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import be.misafen.library.editorial.entity.Image
import be.elletec.app.ui.photos.activity.PhotoFullScreenActivity
import be.elletec.app.ui.photos.fragment.PhotoFullScreenFragment

class PhotoPagerAdapter(
    activity: PhotoFullScreenActivity,
    private val photos: List<Image>,
    val zoomable: Boolean,
    val isMainActivity: Boolean,
) : FragmentStateAdapter(activity) {

    override fun getItemCount(): Int = photos.size

    /**
     * FragmentStateAdapter calls this on demand, with indexes bounded by getItemCount.
     */
    override fun createFragment(position: Int): Fragment {
        return PhotoFullScreenFragment.newInstance(photos[position], zoomable, isMainActivity)
    }
}
