/*
 * Shows a live video for a Widget in a web view, with a waiting-screen image between the widget's
 * display and hide times. The first display configures the web view, hides the holder and loads
 * the widget's sections through the base class; handleSuccess then loads the first article's
 * video, or a fixed test URL when the test_live flag is on and the widget is named LDC. Once a
 * video loads, the holder is shown, marked loaded and handed to the owning SectionFragment. The
 * fragment can then pause it or move its web view out and back in with removeViewFromViewHolder
 * and addView.
 */
package be.elletec.app.ui.section.viewholder.widget

import android.app.Activity
import android.view.View
import androidx.fragment.app.Fragment
import be.misafen.library.core.logger.Logger
import be.misafen.library.core.network.CachePolicy
import be.misafen.library.editorial.entity.Article
import be.misafen.library.editorial.entity.SectionItem
import be.misafen.library.editorial.entity.Widget
import be.elletec.app.R
import be.elletec.app.databinding.WidgetVideoLiveBinding
import be.elletec.app.extensions.loadAndSetImage
import be.elletec.app.ui.account.devmode.PrefFlags
import be.elletec.app.ui.section.fragment.SectionFragment
import be.elletec.app.ui.section.videos.helper.VideoHelper
import be.elletec.app.ui.section.viewholder.AbstractSectionItemViewHolder
import java.text.ParsePosition
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import org.kodein.di.DIAware
import org.kodein.di.android.closestDI

class WidgetVideoLiveViewHolder(itemView: View) : AbstractSectionItemViewHolder(itemView), DIAware {
    override val di by closestDI(itemView.context)

    lateinit var widget: Widget
    /**
     * Set only on the first display; handleSuccess and the waiting-screen load read it, so they
     * rely on display having run.
     */
    lateinit var activity: Activity
    private var sectionFragment: SectionFragment? = null

    /**
     * Once true, later display calls only replace widget and log; the web view, title and waiting
     * screen keep their first setup.
     */
    var isVideoLoaded = false
    private val binding = WidgetVideoLiveBinding.bind(itemView)

    private val videoTestUrl = "https://video.example/embed/640.aspx?videoid=836066"

    override fun display(fragment: Fragment, sectionItem: SectionItem) {
        // Set on every call, even for items that are not Widgets, ahead of the load started by
        // loadSections.
        cachePolicy = CachePolicy.IGNORE_CACHE
        widget = sectionItem as? Widget ?: return

        if (isVideoLoaded) {
            Logger.d("WidgetVideoLiveViewHolder: already loaded: ${widget.name}")
        } else {
            activity = fragment.requireActivity()
            if (fragment is SectionFragment) {
                sectionFragment = fragment
            }

            // The video may play here only while the sticky live player is not showing
            VideoHelper.configureWebview(binding.webviewVideo, activity) {
                sectionFragment?.sticker?.isShowing != true
            }

            binding.textViewTitle.text = widget.name

            // The holder stays hidden until a video loads or the waiting-screen window is current.
            hideViewHolder()
            loadSections(fragment, widget)
            displayWaitingScreenIfNeeded()
        }
    }

    override fun handleSuccess(items: List<SectionItem>) {
        if (PrefFlags.isEnabled(activity, "test_live") && widget.name == "LDC") {
            binding.webviewVideo.manageWebView(videoTestUrl) { url ->
                VideoHelper.loadVideo(url, binding.webviewVideo, true, false)
            }

            videoLoaded()
        } else {
            (items.firstOrNull() as? Article)?.let { setMainVideo(it) }
        }
    }

    fun pause() {
        VideoHelper.pause(binding.webviewVideo)
    }

    private fun displayWaitingScreenIfNeeded() {
        // Both times must parse; otherwise the method returns without showing or hiding the
        // waiting screen.
        val hideTime = todayDateFromTime(widget.options.hideTime) ?: return
        val displayTime = todayDateFromTime(widget.options.displayTime) ?: return
        val currentTime = Date()

        // Both comparisons are strict. For example, 20h00 and 22h30 show the screen between those
        // times today. A window crossing midnight, such as 23h00 to 1h00, never matches, since
        // both ends are placed on today.
        if (displayTime.before(currentTime) && hideTime.after(currentTime)) {
            widget.options.imageBackground?.let { binding.waitingScreen.loadAndSetImage(activity, it) }

            showWaitingScreen()
            showViewHolder()
        } else {
            hideWaitingScreen()
        }
    }

    private fun setMainVideo(article: Article) {
        VideoHelper.getVideoUrl(article)?.let { videoUrl ->
            if (VideoHelper.loadVideo(videoUrl, binding.webviewVideo, true, true)) {
                videoLoaded()
            }
        }
    }

    private fun videoLoaded() {
        hideWaitingScreen()
        showViewHolder()
        isVideoLoaded = true

        sectionFragment?.saveVideoLiveViewHolder(this)
    }

    private fun showWaitingScreen() {
        binding.waitingScreen.visibility = View.VISIBLE
        // INVISIBLE rather than GONE keeps the web view's layout space while the image covers the
        // slot.
        binding.webviewVideo.visibility = View.INVISIBLE
    }

    private fun hideWaitingScreen() {
        binding.waitingScreen.visibility = View.INVISIBLE
        binding.webviewVideo.visibility = View.VISIBLE
    }

    private fun todayDateFromTime(dateString: String?): Date? {
        if (dateString == null) {
            return null
        }
        // The pattern reads strings such as "20h30"; parsing with a ParsePosition returns null on
        // bad input instead of throwing.
        val customDate = SimpleDateFormat("H'h'mm").parse(dateString, ParsePosition(0)) ?: return null

        val calendarCustom = Calendar.getInstance()
        calendarCustom.time = customDate

        val calendarToday = Calendar.getInstance()

        // Only date, hour and minute are set, so seconds and milliseconds keep the current time's
        // values. For example, "20h30" gives today at 20:30 plus the current seconds.
        val calendar = Calendar.getInstance()
        calendar.apply {
            set(Calendar.DAY_OF_MONTH, calendarToday.get(Calendar.DAY_OF_MONTH))
            set(Calendar.MONTH, calendarToday.get(Calendar.MONTH))
            set(Calendar.YEAR, calendarToday.get(Calendar.YEAR))

            set(Calendar.HOUR_OF_DAY, calendarCustom.get(Calendar.HOUR_OF_DAY))
            set(Calendar.MINUTE, calendarCustom.get(Calendar.MINUTE))
        }

        return calendar.time
    }

    fun removeViewFromViewHolder(): View? {
        // Returns the removed web view so the caller can reattach it elsewhere, or null when the
        // container no longer holds it.
        binding.container.getViewById(R.id.webviewVideo)?.let {
            binding.container.removeView(it)
            binding.container.requestLayout()
            return it
        }

        return null
    }

    /**
     * A null view is ignored; any other view is appended to the container.
     */
    fun addView(view: View?) {
        view?.also {
            binding.container.addView(it)
        }
    }
}
