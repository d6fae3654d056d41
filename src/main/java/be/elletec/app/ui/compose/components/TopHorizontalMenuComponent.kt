/*
 * Draws a horizontal topic menu in which the first topic is a fixed home icon and the remaining
 * topics are a scrollable row of titles, each underlined in orange when selected.
 * TopHorizontalMenu reads the topics and a readiness flag from its view model. It keeps the
 * selected index and the last clicked topic in composition state, and passes each click to the
 * caller together with the previously clicked topic. Once topics exist and the flag is set, it
 * stores a SectionScrollListener in a top-level variable and asks the caller to attach it; that
 * listener writes back into the selected index.
 */
package be.elletec.app.ui.compose.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import be.misafen.library.editorial.entity.Section
import be.elletec.app.R
import be.elletec.app.ui.compose.theme.orange
import be.elletec.app.ui.compose.theme.dimens
import be.elletec.app.ui.compose.theme.horizontalMenuTextStyle
import be.elletec.app.ui.section.viewmodel.TopHorizontalMenuViewModel
import kotlin.math.max

/**
 * Selected-index value for the home entry, which is the first topic and sits outside the LazyRow;
 * row indices start at 0 for the second topic.
 */
const val HORIZONTAL_MENU_HOME_TAB_INDEX = -1

/**
 * Top-level and shared; it is replaced on each composition of TopHorizontalMenu while the view
 * model allows initialisation and topics are present.
 */
var sectionScrollListener: SectionScrollListener? = null

@Composable
fun TopHorizontalMenu(
    viewModel: TopHorizontalMenuViewModel,
    attachScrollListener: () -> Unit,
    onMenuItemClick: (Section, Section?) -> Unit,
) {
    val state = rememberLazyListState()
    val canInitScrollListener by viewModel.canInitScrollListener.collectAsStateWithLifecycle()
    val topics by viewModel.topics.collectAsStateWithLifecycle()
    val selectedIndex = remember { mutableIntStateOf(HORIZONTAL_MENU_HOME_TAB_INDEX) }
    // Seeded once from the topics seen at first composition; remember does not refresh it, so if
    // topics were still empty it stays null until a click sets it.
    val lastTopic = remember { mutableStateOf(topics.firstOrNull()) }

    if (canInitScrollListener && topics.isNotEmpty()) {
        // The callback copies the listener's int value into selectedIndex, so the listener moves
        // the menu highlight and triggers the scroll effect below.
        sectionScrollListener = SectionScrollListener(topics) { selectedIndex.intValue = it.intValue }
        attachScrollListener()
    }

    // Keeps the item before the selected one in view
    LaunchedEffect(selectedIndex.intValue) {
        // Targets the item before the selection, clamped at 0: home (-1) and row index 0 both
        // scroll to item 0, while row index 3 scrolls to item 2.
        state.animateScrollToItem((max(if (selectedIndex.intValue == -1) 0 else selectedIndex.intValue - 1, 0)))
    }

    topics
        .takeIf { it.isNotEmpty() }
        ?.let { topics ->
            val firstTopic = topics.firstOrNull()
            // Row indices below are positions in this list, so row index i refers to topics[i +
            // 1].
            val remainingTopics = topics.drop(1)
            Row(
                Modifier
                    .fillMaxWidth()
                    .padding(top = dimens.d8, bottom = dimens.d2),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                firstTopic?.let { topic ->
                    HorizontalMenuItem(
                        modifier = Modifier
                            .clickable {
                                selectedIndex.intValue = HORIZONTAL_MENU_HOME_TAB_INDEX
                                // The previous topic is passed before lastTopic is overwritten, so
                                // the caller receives both the new selection and the prior one.
                                onMenuItemClick(topic, lastTopic.value)
                                lastTopic.value = topic
                            },
                        isLaUne  = true,
                        title = "",
                        isSelected = selectedIndex.intValue == HORIZONTAL_MENU_HOME_TAB_INDEX)
                }
                LazyRow(
                    Modifier.fillMaxWidth(),
                    state = state,
                ) {
                    // Keys are list positions, not topic identities, so if the list is reordered,
                    // item state stays attached to positions.
                    items(remainingTopics.size, key = { it }) { index ->
                        val topic = remainingTopics[index]
                        val options = topic.options
                        // Uses the section's secondary title, or its name when that is null.
                        val title = options.secondaryTitle ?: topic.name
                        HorizontalMenuItem(
                            modifier = Modifier
                                .clickable {
                                    selectedIndex.intValue = index
                                    onMenuItemClick(topic, lastTopic.value)
                                    lastTopic.value = topic
                                },
                            title = title,
                            isLaUne  = false,
                            isSelected = selectedIndex.intValue == index)
                    }
                }
            }
        }
}

@Composable
fun HorizontalMenuItem(
    modifier: Modifier = Modifier,
    isLaUne: Boolean = false,
    title: String,
    isSelected: Boolean,
) {
    ConstraintLayout(
        modifier
            .wrapContentWidth()
            .padding(horizontal = dimens.d8)) {
        val (homeIconRef, textRef, boxRef) = createRefs()
        // Selected entries tint the icon or text orange; the others use the primary color
        // resource.
        val color = if (isSelected) orange else colorResource(id = R.color.colorPrimary)
        if (isLaUne) {
            Icon(
                painterResource(R.drawable.ic_menu_horizontal_home),
                stringResource(R.string.topics_menu_la_une_content_description),
                modifier = Modifier
                    .constrainAs(homeIconRef) {
                        bottom.linkTo(textRef.baseline)
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                    }
                    .width(dimens.d30)
                    .height(dimens.d30),
                tint = color
            )
        } else {
            Text(
                text = title,
                modifier = Modifier
                    .constrainAs(textRef) {
                        top.linkTo(parent.top)
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                    },
                color = color,
                style = horizontalMenuTextStyle
            )
        }

        // The underline is always laid out, and only turns visible when selected, so the item's
        // height does not change with selection.
        val boxColor = if (isSelected) orange else Color.Transparent
        Box(
            modifier = Modifier
                .height(dimens.d5)
                .background(boxColor)
                .constrainAs(boxRef) {
                    // Places the underline below whichever element was drawn, with a d6 gap;
                    // percent(1f) stretches it across the item's full width between the start and
                    // end links.
                    top.linkTo(if (isLaUne) homeIconRef.bottom else textRef.bottom, margin = dimens.d6)
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                    width = Dimension.percent(1f)
                }
        )
    }
}
