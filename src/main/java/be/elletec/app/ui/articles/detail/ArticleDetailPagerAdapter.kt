/*
 * Pages one ArticleDetailFragment per article in a ViewPager2. Item IDs pack a generation counter
 * into the high 32 bits and the position into the low 32, and handleNewList bumps that counter so
 * every old ID fails containsItem and old fragments are discarded.
 */
package be.elletec.app.ui.articles.detail

import android.util.Log
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import be.misafen.library.editorial.entity.Article

class ArticleDetailPagerAdapter(val activity: ArticleDetailActivity, var articles: MutableList<Article>) : FragmentStateAdapter(activity) {

    private var generation = 0L

    override fun getItemCount(): Int {
        return articles.size
    }

    /**
     * For example, generation 2 and position 5 give (2 shl 32) or 5 = 8589934597.
     */
    override fun getItemId(position: Int): Long = (generation shl 32) or position.toLong()

    override fun containsItem(itemId: Long): Boolean =
        (itemId ushr 32) == generation && (itemId and 0xFFFFFFFFL) < articles.size

    override fun createFragment(position: Int): Fragment {
        return ArticleDetailFragment.Companion.newInstance(articles[position])
    }

    fun handleNewList(list: List<Article>) {
        Log.d("testPager", "in handleNewList")
        val size: Int = articles.size
        articles.clear()
        // Incremented before notifying, so no fragment from the previous list is reused at the
        // same position.
        generation++
        Log.d("testPager", "articles size is " + articles.size)
        notifyItemRangeRemoved(0, size)
        articles.addAll(list)
        Log.d("testPager", "articles size is " + articles.size)
        notifyItemRangeInserted(0, list.size)
    }
}
