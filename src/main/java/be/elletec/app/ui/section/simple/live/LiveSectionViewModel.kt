/*
 * Fetches the live sections for its fragment. It looks up a region by a fixed key, and in
 * viewModelScope asks the editorial manager for that region's sections, posting them to
 * liveSections or posting any failure to error.
 */
package be.elletec.app.ui.section.simple.live

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import be.misafen.library.editorial.RegionsManager
import be.misafen.library.editorial.entity.Section
import be.elletec.app.ui.section.viewmodel.SectionViewModel
import kotlinx.coroutines.launch
import org.kodein.di.instance

class LiveSectionViewModel(): SectionViewModel(){

    private val regionsManager by instance<RegionsManager>()

    val liveSections = MutableLiveData<List<Section>>()

    fun loadLiveSections(){
        val newRegion = regionsManager.getRegion("apps_fil_info")
            // When no region is found, nothing is posted, so observers get no update.
            newRegion?.let {
                viewModelScope.launch {
                    runCatching { editorialManager.loadSections(it)  }
                        .onSuccess { liveSections.postValue(it) }
                        .onFailure { error.postValue(it) }
                }
            }
    }

}
