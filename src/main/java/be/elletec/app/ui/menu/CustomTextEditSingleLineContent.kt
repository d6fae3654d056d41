/*
 * Lays out a caller-supplied inner text field and a tappable clear icon inside the enclosing
 * ConstraintLayout. The field is placed with CustomTextEditSingleLineStartLink relative to the
 * icon's reference, and the icon with CustomTextEditSingleLineEndLink. The caller's text state
 * decides whether the icon exists.
 */
package be.elletec.app.ui.menu

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.constraintlayout.compose.ConstraintLayoutScope
import be.elletec.app.ui.compose.theme.dimens

// Text field with a clear icon that is only shown while there is text.
@Composable
fun ConstraintLayoutScope.CustomTextEditSingleLineContent(
    @DrawableRes closeResourceId: Int,
    closeDesc: String,
    clearFn: () -> Unit,
    rememberText: MutableState<String>,
    innerTextField: @Composable () -> Unit
) {
    // Both references are created on every composition, even when the icon is absent, so the
    // field's constraint block can always be given close.
    val textField = createRef()
    val close = createRef()
    Box(
        modifier = Modifier.constrainAs(
            ref = textField,
            constrainBlock = CustomTextEditSingleLineStartLink(close)
        ), contentAlignment = Alignment.TopStart
    ) { innerTextField() }
    // Reading rememberText.value here makes this composable recompose when the text changes, so
    // setting it to "" removes the icon.
    if (rememberText.value.isNotEmpty()) {
        Image(
            painter = painterResource(closeResourceId),
            contentDescription = closeDesc,
            modifier = Modifier
                .size(dimens.d20)
                .clickable { clearFn() }
                .constrainAs(
                    ref = close,
                    constrainBlock = CustomTextEditSingleLineEndLink
                )
        )
    }
}
