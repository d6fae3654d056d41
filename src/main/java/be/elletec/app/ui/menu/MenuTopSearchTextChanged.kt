/*
 * Text-change callback that writes each new value into the view model's search text state.
 */
package be.elletec.app.ui.menu

internal class MenuTopSearchTextChanged(private val fragment: MenuFragment): (String) -> Unit {
    override fun invoke(newValue: String) {
        fragment.viewModel.textFieldSearch.value = newValue
    }
}
