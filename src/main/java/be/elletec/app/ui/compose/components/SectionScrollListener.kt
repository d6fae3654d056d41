package be.elletec.app.ui.compose.components

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.mutableIntStateOf

import be.misafen.library.editorial.entity.Section
import be.elletec.app.ui.section.adapter.DefaultSectionAdapter

class SectionScrollListener(
    private val topics: List<Section>,
    private var onSelectedIndexUpdated: (MutableIntState) -> Unit,
) : DefaultSectionAdapter.TopicsMenuScrollListener {

    /**
     * Sets selected index -1. scrollToTabOfTopic gives the first topic the same value.
     */
    override fun scrollToLaUne() {
        onSelectedIndexUpdated(mutableIntStateOf(-1))
    }

    override fun scrollToTabOfTopic(section: Section) {
        val topicIndex = topics.indexOf(section)
        // Unknown sections leave the selection unchanged.
        if (topicIndex >= 0) {
            // subtract 1 to get the position of the tab of the topic
            onSelectedIndexUpdated(mutableIntStateOf(topicIndex - 1))
        }
    }
}
