/*
 * Loads the video section from the region named "apps_videos" and publishes its first section
 * through videoSection, sending any load failure to the error LiveData that SectionViewModel
 * supplies.
 */
package be.elletec.app.ui.section.videos

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import be.misafen.library.editorial.RegionsManager
import be.misafen.library.editorial.entity.Section
import be.elletec.app.ui.section.viewmodel.SectionViewModel
import kotlinx.coroutines.launch
import org.kodein.di.instance

class VideoSectionViewModel : SectionViewModel() {

    private val regionsManager: RegionsManager by instance()

    val videoSection = MutableLiveData<Section>()

    fun loadVideoSection() {
        // When the region lookup returns null, no coroutine starts, so neither videoSection nor
        // error changes.
        regionsManager.getRegion("apps_videos")?.let { region ->
            viewModelScope.launch {
                runCatching {
                    editorialManager.loadSections(region)
                }.onSuccess {
                    // Only the first section is published, and an empty list posts nothing.
                    it.firstOrNull()?.let { section ->
                        videoSection.postValue(section)
                    }
                }.onFailure {
                    error.postValue(it)
                }
            }
        }
    }

}
