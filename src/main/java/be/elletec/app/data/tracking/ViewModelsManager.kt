/*
 * Returns the first ViewModel registered under an integer key. Later calls with the same key get
 * that stored instance, and the one passed in is ignored.
 */
package be.elletec.app.data.tracking

import androidx.lifecycle.ViewModel

import be.elletec.app.domain.interfaces.IViewModelsManager

class ViewModelsManager: IViewModelsManager {
    private val viewModelMaps = hashMapOf<Int, ViewModel>()

    override fun tryGetViewModel(key: Int, viewModel: ViewModel): ViewModel {
        val existingViewModel = viewModelMaps.containsKey(key)
        return if (existingViewModel) {
            // Only non-null values are stored, so this assertion holds once the key is present.
            viewModelMaps[key]!!
        } else {
            viewModelMaps[key] = viewModel
            viewModel
        }
    }
}
