/*
 * Builds the body of a constraint-layout composable as objects that run their layout code when
 * invoked during composition. Each pass writes the shared tracker state, marks the composition
 * source as Content if it is still Unknown, and resets the scope. It then creates references and
 * places children with constrainAs. Finally a side effect hands the resulting constraint set to
 * the start and end states or to the channel. ConstraintLayoutContent lays out a text field with a
 * clear icon; MenuTopBar lays out the search icon, search field, account button and notification
 * button.
 */
package be.elletec.app.ui.menu

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.node.Ref
import androidx.compose.ui.res.painterResource
import androidx.constraintlayout.compose.CompositionSource
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.Dimension
import androidx.constraintlayout.compose.RawConstraintSet
import be.elletec.app.R
import be.elletec.app.ui.compose.theme.dimens
import be.elletec.app.ui.compose.theme.textEditSingleLineHintStyle
import be.elletec.app.ui.compose.theme.textEditSingleLineStyle
import kotlin.jvm.internal.Ref.ObjectRef
import kotlinx.coroutines.channels.Channel

/**
 * Content for a single-line text field. The inner field takes the width left of a clear icon, and
 * the icon is drawn only while the remembered text is non-empty.
 */
class ConstraintLayoutContent(
    private val contentTracker: MutableState<Unit>,
    private val compositionSource: Ref<CompositionSource>,
    private val scope: ConstraintLayoutScope,
    private val channel: Channel<RawConstraintSet>,
    private val startSet: MutableState<RawConstraintSet?>,
    private val endSet: MutableState<RawConstraintSet?>,
    private val rememberText: ObjectRef<MutableState<String>>,
    private val closeResourceId: Int,
    private val closeDesc: String,
    private val clearFn: () -> Unit,
    private val innerTextField: @Composable () -> Unit
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        // Writes the tracker state on every pass; ConstraintLayoutMeasurePolicy reads a state of
        // this type while measuring.
        contentTracker.value = Unit
        // Only an Unknown source is changed, so a source already set by an earlier pass is kept.
        if (compositionSource.value == CompositionSource.Unknown) {
            compositionSource.value = CompositionSource.Content
        }
        // Clears the scope's state from the previous pass, so the references created below start
        // over on every composition.
        scope.reset()
        // Both references are created on every pass, even when the icon is hidden, because the
        // text field's end always links to imageCR.
        val textFieldCR: ConstrainedLayoutReference = scope.createRef()
        val imageCR: ConstrainedLayoutReference = scope.createRef()
        // The field spans from the parent's start to d5 before the icon's start, and
        // fillToConstraints lets that span set its width.
        Box(scope.constrainAs(Modifier, textFieldCR) {
            centerVerticallyTo(parent)
            top.linkTo(parent.top)
            start.linkTo(parent.start)
            end.linkTo(imageCR.start, margin = dimens.d5)
            width = Dimension.fillToConstraints
        }, contentAlignment = Alignment.TopStart) {
            innerTextField()
        }
        // With empty text no icon is composed, but imageCR still exists and the field still links
        // to it.
        if (rememberText.element.value.isNotEmpty()) {
            // A d20 square icon sits at the parent's top, d10 in from the parent's end, and
            // tapping it calls clearFn.
            Image(
                painter = painterResource(closeResourceId),
                contentDescription = closeDesc,
                modifier = scope.constrainAs(Modifier.size(dimens.d20).clickable(onClick = clearFn), imageCR) {
                    top.linkTo(parent.top)
                    end.linkTo(parent.end, margin = dimens.d10)
                }
            )
        }

        // The first constraint set initializes both states; later ones are sent for animation.
        SideEffect {
            // Clones the scope's container, so the next reset and rebuild of the scope do not
            // change a set that has already been handed on.
            val set = RawConstraintSet(scope.containerObject.clone())

            // Both states are set here if either is null, so start and end begin as the same
            // instance.
            if (startSet.value == null || endSet.value == null) {
                startSet.value = set
                endSet.value = startSet.value
            } else {
                // trySend never suspends, and its result is not checked.
                channel.trySend(set)
            }
        }
    }

    /**
     * The full menu top bar (search icon and field, account and notification buttons), in the
     * composer-level form.
     */
    class MenuTopBar(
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

        /**
         * Runs the layout unless the composer can skip. For example, changed = 0b0010 gives (2 and
         * 3) xor 2 = 0, so it skips when composer.skipping is true. changed = 0b0001 gives 1 xor 2
         * = 3, so it always runs.
         */
        @Composable
        override fun invoke(composer: Composer, changed: Int) {
            // Skip when nothing changed since the last composition
            if ((changed and 0b0011 xor 0b0010) != 0 || !composer.skipping) {

                contentTracker.value = Unit
                if (compositionSource.value == CompositionSource.Unknown) {
                    compositionSource.value = CompositionSource.Content
                }

                scope.reset()

                val textFieldSearch = remember { fragment.viewModel.textFieldSearch }

                // All four references exist before any constrainAs, so the account and
                // notification constraints can each refer to the other.
                val searchText = scope.createRef()
                val searchIcon = scope.createRef()
                val accountButton = scope.createRef()
                val notificationButton = scope.createRef()

                with(scope) {
                    // The search icon is a d33 square with its background drawn under d5 of
                    // padding. Its click handler is remembered per fragment, and its constraint
                    // object is remembered with no keys, so it is built once.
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

                    // The field's constraint is rebuilt only when the searchIcon reference
                    // changes, because it positions the field against that icon.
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

                    // The account button's constraint depends on searchText and
                    // notificationButton, and it is remembered on those keys.
                    fragment.AccountButtonComposable(
                        modifier = Modifier
                            .padding(top = dimens.d25)
                            .height(dimens.d36)
                            .background(color = Color.White)
                            .clickable(onClick = remember(fragment, account) { fragment.AccountClick(account) })
                            .constrainAs(
                                accountButton,
                                remember(searchText, notificationButton) {
                                    AccountConstraint(searchText, notificationButton)
                                },
                            ),
                    )

                    // The notification button mirrors the account button: it is constrained
                    // against searchText and accountButton and calls NotificationClick with the
                    // notification value.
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

                // The effect object is keyed only on scope and channel, so start and end are the
                // ones captured when it was first created.
                SideEffect(remember(scope, channel) { ConstraintLayoutSideEffect(scope, start, end, channel) })

            } else {
                // Keeps the previous composition's output for this group.
                composer.skipToGroupEnd()
            }
        }

    }
}
