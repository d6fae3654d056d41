/*
 * Fills one playlist row from an Article: its title, a start-to-end hour range, the small URL of
 * its first image if there is one, and a progress bar showing how much of the start-to-end span
 * has passed at the current moment. Items that are not Articles leave the row as it was.
 */
package be.elletec.app.ui.section.viewholder.widget.rtlplay

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import be.misafen.library.editorial.entity.Article
import be.misafen.library.editorial.entity.SectionItem
import be.elletec.app.databinding.ItemRtlplayBinding
import be.elletec.app.extensions.loadAndSetImage
import be.elletec.app.utils.TimeUtils.formatHour
import be.elletec.app.utils.TimeUtils.toLocalDateTime
import java.time.Duration
import java.time.LocalDateTime
import kotlin.math.roundToInt

open class RtlPlayPlaylistItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

  fun display(item: SectionItem) {
    // The binding is looked up from the row's views on each call rather than kept on the holder.
    val binding = ItemRtlplayBinding.bind(itemView)
    if (item is Article) {
      binding.title.text = item.title
      binding.subtitle.text = "${item.pubDate.formatHour()}-${item.endDate.formatHour()}"

      val imageUrl = item.images.firstOrNull()?.smallUrl
      // With no image, the image view is not loaded and keeps whatever it showed before.
      imageUrl?.let {
        binding.ivArticleImage.loadAndSetImage(binding.ivArticleImage.context, imageUrl)
      }

      // Both the date and the time of day are compared.
      val endTime = item.endDate.toLocalDateTime()
      val startTime = item.pubDate.toLocalDateTime()
      val nowTime = LocalDateTime.now()

      val duration = Duration.between(startTime, endTime)
      val currentDuration = Duration.between(startTime, nowTime)
      // For example, a start of 20:00, an end of 21:00 and a current time of 20:15 give 15 minutes
      // over 60 minutes, a ratio of 0.25.
      val completionRatio = currentDuration.toMillis().toFloat() / duration.toMillis()

      // Using a maximum of 100 makes progress a percentage, so the ratio of 0.25 above becomes 25.
      binding.progressIndicator.max = 100
      binding.progressIndicator.progress = (100 * completionRatio).roundToInt()
    }
  }
}
