/*
 * Lays out a menu top bar inside a ConstraintLayout scope with four parts: a search icon, a
 * single-line search field, an account button and a notification button. Each call resets the
 * scope, creates one reference per part and then composes the parts in a fixed order. Click
 * handlers and constraint objects are kept with remember, keyed on the fragment, the strings or
 * the references they use, so recompositions reuse them. If the scope's helpers changed during
 * this pass, onHelpersChanged runs once composition has been applied.
 */
package be.elletec.app.ui.menu

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.constraintlayout.compose.ConstraintLayoutScope

import be.elletec.app.R
import be.elletec.app.ui.compose.theme.dimens
import be.elletec.app.ui.compose.theme.textEditSingleLineHintStyle
import be.elletec.app.ui.compose.theme.textEditSingleLineStyle

class MenuTopConstraintLayoutContent(
    private val contentTracker: MutableState<Unit>,
    private val scope: ConstraintLayoutScope,
    private val onHelpersChanged: () -> Unit,
    private val fragment: MenuFragment,
    private val account: String,
    private val notification: String,
) {

    @Composable
    @Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
    operator fun invoke() {
        // This runs on every composition of this content; the value is always Unit, so only the
        // write matters to whatever observes contentTracker.
        contentTracker.value = Unit
        // The hash is read before reset so that it can be compared with the hash after all parts
        // are composed.
        val helpersHashCode = scope.helpersHashCode
        // Must come before the createRef calls, so that every composition starts from an empty
        // scope and builds fresh references.
        scope.reset()
        // Kept in the composition; the text field below reads the view model directly
        val textFieldSearch = remember { fragment.viewModel.textFieldSearch }
        val refSearchEdit = scope.createRef()
        val refSearchButton = scope.createRef()
        val refAccount = scope.createRef()
        val refNotification = scope.createRef()
        // Brings the fragment's composables and its viewModel into scope for the four parts below.
        with(fragment) {
            ImageComposable(
                scope.run {
                    Modifier
                        .size(dimens.d33)
                        .background(Color(0xFF256DE0))
                        .padding(dimens.d5)
                        .clickable(
                            onClick = remember(fragment) {
                                // Built once per fragment instance, so a recomposition keeps the
                                // same click handler.
                                MenuTopSearchAction(fragment)
                            }
                        )
                        .constrainAs(refSearchButton,
                            remember { MenuTopTopConstraints })
                },
                resourceId = R.drawable.ic_search,
                desc = "search icon"
            )
            // The change callback forwards only real changes: if the field already holds "abc" and
            // the callback receives "abc", setSearchText is not called.
            CustomTextEditSingleLineComposable(
                viewModel.textFieldSearch,
                textStyle = textEditSingleLineStyle,
                remember(fragment) {
                    { text: String ->
                        if (text != viewModel.textFieldSearch.value)
                            viewModel.setSearchText(text)
                    }
                },
                scope.run {
                    Modifier
                        .height(dimens.d35)
                        .background(Color(0xFF3B79B9))
                        .constrainAs(refSearchEdit,
                            remember(refSearchButton) {
                                // The search field is placed relative to the search button, and
                                // the constraint is rebuilt only when that reference changes.
                                MenuTopIconSearchConstraints(refSearchButton)
                            })
                },
                hintTextStyle = textEditSingleLineHintStyle,
                remember(fragment) {
                    {
                        // The clear callback writes the empty string straight to the view model's
                        // state and does not go through setSearchText.
                        viewModel.textFieldSearch.value = ""
                    }
                }
            )
            AccountButtonComposable(
                scope.run {
                    Modifier
                        .padding(top = dimens.d25)
                        .height(dimens.d36)
                        .background(Color.White)
                        .clickable(onClick = remember(fragment, account) {
                            MenuTopAccountClick(
                                fragment,
                                account
                            )
                        })
                        .constrainAs(refAccount,
                            remember(refSearchEdit, refNotification) {
                                // The account button is constrained against both the search field
                                // and the notification button, which in turn refers back to the
                                // account button.
                                MenuTopNotificationsConstraints(refSearchEdit, refNotification)
                            })
                }
            )
            NotificationButtonComposable(
                scope.run {
                    Modifier
                        .padding(top = dimens.d25)
                        .height(dimens.d36)
                        .background(Color(0xFF256DE0))
                        .clickable(
                            onClick = remember(fragment,
                                notification) {
                                MenuTopNotificationClick(fragment, notification)
                            })
                        .constrainAs(refNotification,
                            remember(refSearchEdit, refAccount) {
                                MenuTopAccountConstraints(refSearchEdit, refAccount)
                            })
                }
            )
            // The check uses the hash taken before reset, so it only fires when composing these
            // parts changed the scope's helpers.
            if (scope.helpersHashCode != helpersHashCode) {
                // SideEffect defers the callback until this composition has been applied, rather
                // than calling it while composing.
                SideEffect(onHelpersChanged)
            }
        }
    }
}
