/*
 * Holds the section to show as a StateFlow that starts from a fixed Section, so collectors always
 * see a value until updateSection replaces it.
 */
package be.elletec.app.ui.section.viewmodel

import androidx.lifecycle.ViewModel
import be.misafen.library.editorial.entity.Section
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class SectionComposeViewModel : ViewModel() {
    private val _sectionItem = MutableStateFlow(Section("1", "", ""))
    val sectionItem: StateFlow<Section> = _sectionItem

    fun updateSection(newSection: Section) {
        _sectionItem.value = newSection
    }
}
