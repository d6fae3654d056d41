/*
 * Search action callback that delegates straight to the fragment's search().
 */
package be.elletec.app.ui.menu

internal class MenuTopSearchAction(private val fragment: MenuFragment) : () -> Unit {
    override fun invoke() = fragment.search()
}
