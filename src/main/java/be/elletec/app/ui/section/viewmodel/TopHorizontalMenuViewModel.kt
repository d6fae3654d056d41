/*
 * Keeps the topic list for a top horizontal menu and a flag saying whether its scroll listener may
 * be set up. Both are exposed read-only and start empty and false. Each update method overwrites
 * its value outright, and an equal value emits nothing.
 */
package be.elletec.app.ui.section.viewmodel

import androidx.lifecycle.ViewModel
import be.misafen.library.editorial.entity.Section
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class TopHorizontalMenuViewModel : ViewModel() {
    private val _topics = MutableStateFlow<List<Section>>(emptyList())
    val topics: StateFlow<List<Section>> = _topics.asStateFlow()

    private val _canInitScrollListener = MutableStateFlow(false)
    val canInitScrollListener: StateFlow<Boolean> = _canInitScrollListener.asStateFlow()

    fun updateCanInitScrollListener(canInit: Boolean) {
        _canInitScrollListener.update { canInit }
    }

    fun updateTopics(topics: List<Section>) {
        _topics.update { topics }
    }
}
