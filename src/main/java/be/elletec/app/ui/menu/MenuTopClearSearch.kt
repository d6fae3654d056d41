/*
 * Clear action that resets the view model's search text to empty.
 */
package be.elletec.app.ui.menu

internal class MenuTopClearSearch(private val fragment: MenuFragment): () -> Unit {
    override fun invoke() {
        fragment.viewModel.textFieldSearch.value = ""
    }
}
