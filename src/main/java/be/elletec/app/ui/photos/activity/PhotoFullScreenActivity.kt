/*
 * Shows an article's images in a full-screen swipeable pager that opens at a given index, with
 * left and right arrow buttons for stepping between pages. The launching screen builds the Intent
 * with newInstance, which turns the whole Article into a JSON string and adds the start index, a
 * zoom flag and whether the caller is MainActivity. onCreate turns the JSON back into an Article
 * and hands its images to setViewPager, which builds the adapter and then wires the arrows.
 * currentPosition is shared by the page-change callback and the arrow click handlers, so an arrow
 * tap steps from whichever page was last shown, whether it was reached by swiping or by tapping.
 */
package be.elletec.app.ui.photos.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.viewpager2.widget.ViewPager2
import be.misafen.library.editorial.entity.Article
import be.misafen.library.editorial.entity.Image
import be.elletec.app.databinding.PhotoFullScreenActivityBinding
import be.elletec.app.ui.BaseActivity
import be.elletec.app.ui.MainActivity
import be.elletec.app.ui.photos.adapter.PhotoPagerAdapter
import com.google.gson.Gson

class PhotoFullScreenActivity : BaseActivity() {

    companion object {
        private const val EXTRA_ARTICLE_STRING = "EXTRA_ARTICLE_STRING"
        private const val EXTRA_POSITION = "EXTRA_POSITION"
        private const val EXTRA_ZOOMABLE = "EXTRA_ZOOMABLE"

        // Whether the launching activity is MainActivity
        private const val EXTRA_CONTEXT = "EXTRA_CONTEXT"

        /**
         * The article is sent as a Gson JSON string extra, so Article must survive a round trip
         * through Gson. EXTRA_CONTEXT is true only when the caller is a MainActivity instance.
         */
        fun newInstance(
            context: Activity,
            article: Article,
            position: Int,
            zoomable: Boolean = false,
        ): Intent {
            return Intent(context, PhotoFullScreenActivity::class.java).apply {
                putExtra(EXTRA_CONTEXT, context is MainActivity)
                putExtra(EXTRA_ARTICLE_STRING, Gson().toJson(article))
                putExtra(EXTRA_POSITION, position)
                putExtra(EXTRA_ZOOMABLE, zoomable)
            }
        }
    }

    private lateinit var binding: PhotoFullScreenActivityBinding
    private var currentPosition: Int = 0
    private lateinit var pagerAdapter: PhotoPagerAdapter
    private val position by lazy { intent.getIntExtra(EXTRA_POSITION, 0) }
    private val articleString by lazy { intent.getStringExtra(EXTRA_ARTICLE_STRING) }
    private val zoomable by lazy { intent.getBooleanExtra(EXTRA_ZOOMABLE, false) }
    /**
     * Defaults to true, so an Intent built without newInstance is treated as coming from
     * MainActivity.
     */
    private val isMainActivity by lazy { intent.getBooleanExtra(EXTRA_CONTEXT, true) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = PhotoFullScreenActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // If the article extra is missing, no adapter is set and the pager stays empty.
        // pagerAdapter then stays uninitialised, and the arrows are never bound because bindArrows
        // is only called from setViewPager.
        articleString?.let {
            setViewPager(
                Gson().fromJson(
                    it, Article::class.java
                ).images
            )
        }
    }

    private fun setViewPager(photos: List<Image>) {
        pagerAdapter = PhotoPagerAdapter(this, photos, zoomable, isMainActivity)
        // currentPosition is seeded from the launch index before the callback exists, so the first
        // arrow tap steps from the opening page.
        currentPosition = position
        binding.viewPager.apply {
            adapter = pagerAdapter
            // Passing false jumps to the start page without a scroll animation.
            setCurrentItem(position, false)
            registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    // Keep the arrow navigation in sync with swipes
                    currentPosition = position
                }

                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int,
                ) {
                    super.onPageScrolled(position, positionOffset, positionOffsetPixels)

                    // The arrows are hidden at the ends. With 3 images, size is 2: page 0 hides
                    // the left arrow, page 2 hides the right one, and page 1 shows both. With a
                    // single image, both arrows are hidden.
                    if (position == 0) {
                        binding.ivLeft.visibility = View.GONE
                    } else {
                        binding.ivLeft.visibility = View.VISIBLE
                    }

                    val size = pagerAdapter.itemCount - 1
                    if (position == size) {
                        binding.ivRight.visibility = View.GONE
                    } else {
                        binding.ivRight.visibility = View.VISIBLE
                    }
                }
            })
        }


        bindArrows()
    }

    private fun bindArrows() {
        binding.ivRight.setOnClickListener {
            // The bounds check runs before the pre-increment, so currentPosition stays within
            // 0..itemCount-1. For example, with 3 items a tap at position 2 does nothing. The
            // resulting page selection writes the same value again through onPageSelected.
            if (currentPosition < pagerAdapter.itemCount - 1) {
                binding.viewPager.setCurrentItem(++currentPosition)
            }
        }
        binding.ivLeft.setOnClickListener {
            if (currentPosition > 0) {
                binding.viewPager.setCurrentItem(--currentPosition)
            }
        }
    }
}
