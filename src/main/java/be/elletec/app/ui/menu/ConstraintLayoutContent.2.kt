package be.elletec.app.ui.menu

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.node.Ref
import androidx.constraintlayout.compose.CompositionSource
import androidx.constraintlayout.compose.ConstraintLayoutScope

import be.elletec.app.R
import be.elletec.app.ui.compose.theme.dimens
import be.elletec.app.ui.compose.theme.textEditSingleLineHintStyle
import be.elletec.app.ui.compose.theme.textEditSingleLineStyle

import kotlinx.coroutines.channels.Channel

class ConstraintLayoutContent(
    private val contentTracker: MutableState<Unit>,
    private val compositionSource: Ref<CompositionSource>,
    private val scope: ConstraintLayoutScope,
    private val channel: Channel<Any>,
    private val start: MutableState<Any?>,
    private val end: MutableState<Any?>,
    private val fragment: MenuFragment,
    private val account: String,
    private val notification: String,
) : Function2<Composer, Int, Unit> {

    @Composable
    override fun invoke(composer: Composer, changed: Int) {
        // Skip when nothing changed since the last composition
        if ((changed and 0b0011 xor 0b0010) != 0 || !composer.skipping) {

            // Measure reads this state, so writing it here forces a new measure pass after each
            // recomposition of the content.
            contentTracker.value = Unit
            // Only an Unknown source is overwritten, so a source already set elsewhere is kept.
            if (compositionSource.value == CompositionSource.Unknown) {
                compositionSource.value = CompositionSource.Content
            }

            // Reset before any createRef so the references are created afresh on every pass.
            scope.reset()

            val textFieldSearch = remember { fragment.viewModel.textFieldSearch }

            // All four references exist before any constraint is built, because the account and
            // notification constraints each refer to the other.
            val searchText = scope.createRef()
            val searchIcon = scope.createRef()
            val accountButton = scope.createRef()
            val notificationButton = scope.createRef()

            with(scope) {
                // Click handlers are remembered per fragment, so the clickable modifier gets the
                // same lambda across recompositions.
                fragment.ImageComposable(
                    modifier = Modifier
                        .size(dimens.d33)
                        .background(color = Color(0xFF256DE0))
                        .padding(dimens.d5)
                        .clickable(onClick = remember(fragment) { fragment.OpenSearchClick() })
                        .constrainAs(searchIcon, remember { ConstrainSearchIcon }),
                    image = R.drawable.ic_search,
                    description = "search icon",
                )

                fragment.CustomTextEditSingleLineComposable(
                    modifier = Modifier
                        .height(dimens.d35)
                        .background(color = Color(0xFF3B79B9))
                        .constrainAs(searchText, remember(searchIcon) { ConstrainSearchHint(searchIcon) }),
                    text = fragment.viewModel.textFieldSearch,
                    style = textEditSingleLineStyle,
                    hint = textEditSingleLineHintStyle,
                    onTextChange = remember(fragment) { fragment.SearchTextChange() },
                    onCloseClick = remember(fragment) { fragment.SearchClear() },
                )

                fragment.AccountButtonComposable(
                    modifier = Modifier
                        .padding(top = dimens.d25)
                        .height(dimens.d36)
                        .background(color = Color.White)
                        .clickable(onClick = remember(fragment, account) { fragment.AccountClick(account) })
                        .constrainAs(
                            accountButton,
                            remember(searchText, notificationButton) {
                                // Keyed on both references so the constraint is rebuilt only when
                                // either one changes.
                                AccountConstraint(searchText, notificationButton)
                            },
                        ),
                )

                fragment.NotificationButtonComposable(
                    modifier = Modifier
                        .padding(top = dimens.d25)
                        .height(dimens.d36)
                        .background(color = Color(0xFF256DE0))
                        .clickable(onClick = remember(fragment, notification) {
                            fragment.NotificationClick(notification)
                        })
                        .constrainAs(
                            notificationButton,
                            remember(searchText, accountButton) {
                                NotificationConstraint(searchText, accountButton)
                            },
                        ),
                )
            }

            // Runs after each successful composition; start and end are not keys, so a new state
            // object is not picked up until scope or channel changes.
            SideEffect(remember(scope, channel) { ConstraintLayoutSideEffect(scope, start, end, channel) })

        } else {
            composer.skipToGroupEnd()
        }
    }

}
