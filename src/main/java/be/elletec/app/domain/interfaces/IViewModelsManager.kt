/*
 * Looks up a ViewModel by integer key, given a default, with a nullable result.
 */
package be.elletec.app.domain.interfaces

import androidx.lifecycle.ViewModel

interface IViewModelsManager {
    fun tryGetViewModel(key: Int, default: ViewModel): ViewModel?
}
