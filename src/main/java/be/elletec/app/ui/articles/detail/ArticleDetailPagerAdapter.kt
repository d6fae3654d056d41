package be.elletec.app.ui.articles.detail

import android.util.Log
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import be.misafen.library.editorial.entity.Article

/**
 * handleNewList clears and refills this list in place, so the caller's list changes too.
 */
class ArticleDetailPagerAdapter(val activity: ArticleDetailActivity, var articles: MutableList<Article>) : FragmentStateAdapter(activity) {

    override fun getItemCount(): Int {
        return articles.size
    }

    override fun createFragment(position: Int): Fragment {
        return ArticleDetailFragment.Companion.newInstance(articles[position])
    }

    fun handleNewList(list: List<Article>) {
        Log.d("testPager", "in handleNewList")
        // Must be read before clear(), or the removed range would be reported as zero items.
        val size: Int = articles.size
        articles.clear()
        Log.d("testPager", "articles size is " + articles.size)
        // All old pages are removed and all new ones inserted, so every page fragment is
        // recreated.
        notifyItemRangeRemoved(0, size)
        articles.addAll(list)
        Log.d("testPager", "articles size is " + articles.size)
        notifyItemRangeInserted(0, list.size)
    }
}
