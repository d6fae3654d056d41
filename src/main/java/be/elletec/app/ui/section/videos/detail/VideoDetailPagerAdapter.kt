package be.elletec.app.ui.section.videos.detail

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import be.misafen.library.editorial.entity.Article

/**
 * One VideoDetailFragment page per article. The pager tags each page "f" plus its position, which
 * is how VideoDetailActivity finds the page shown.
 */
class VideoDetailPagerAdapter(val activity: VideoDetailActivity, val articles: List<Article>) : FragmentStateAdapter(activity) {

    override fun getItemCount(): Int {
        return articles.size
    }

    override fun createFragment(position: Int): Fragment {
        return VideoDetailFragment.newInstance(articles[position])
    }
}
