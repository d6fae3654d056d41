/*
 * Builds ConstraintSet layouts for a compact article row and for a metadata row. The row stacks a
 * full-width separator above an image and title placed side by side. It places the play icon
 * according to the video flag and hangs the bookmark under the title's end.
 */
package be.elletec.app.ui.compose.components

import androidx.constraintlayout.compose.ConstraintSet
import androidx.constraintlayout.compose.Dimension
import be.elletec.app.ui.compose.BOOKMARK_REF
import be.elletec.app.ui.compose.IMAGE_REF
import be.elletec.app.ui.compose.PLAY_ICON_REF
import be.elletec.app.ui.compose.SEPARATOR_REF
import be.elletec.app.ui.compose.TITLE_REF
import be.elletec.app.ui.compose.theme.dimens

fun normalArticleConstraintSet(isVideo: Boolean): ConstraintSet =
        ConstraintSet {
            val separatorRef = createRefFor(SEPARATOR_REF)
            val imageRef = createRefFor(IMAGE_REF)
            val playIconRef = createRefFor(PLAY_ICON_REF)
            val titleRef = createRefFor(TITLE_REF)
            val bookmarkRef = createRefFor(BOOKMARK_REF)

            constrain(separatorRef) {
                top.linkTo(parent.top)
                start.linkTo(parent.start)
                end.linkTo(parent.end, dimens.d6)
                width = Dimension.fillToConstraints
            }

            constrain(imageRef) {
                top.linkTo(separatorRef.bottom, dimens.d25)
                start.linkTo(parent.start)
                // The image takes 40% of the parent width, so a 400dp row gives a 160dp image; the
                // title fills the rest, starting d15 after the image's end.
                width = Dimension.percent(.4f)
            }
            constrain(playIconRef) {
                // For video, the icon is centered over the image; otherwise it is pinned to the
                // image's top-end corner.
                if (isVideo) centerTo(imageRef) else {
                    top.linkTo(imageRef.top)
                    end.linkTo(imageRef.end)
                }
            }

            constrain(titleRef) {
                start.linkTo(imageRef.end, dimens.d15)
                top.linkTo(imageRef.top)
                end.linkTo(parent.end)
                width = Dimension.fillToConstraints
            }
            constrain(bookmarkRef) {
                top.linkTo(titleRef.bottom, dimens.d8)
                // The bookmark sits d8 below the title and d10 in from the title's end, so its
                // position follows the title's height.
                end.linkTo(titleRef.end, dimens.d10)
            }
        }

/**
 * Only centers the bookmark vertically at the parent's end; other children in the same layout get
 * no constraints from this set.
 */
fun metaDataConstraintSet(): ConstraintSet =
    ConstraintSet {
        val bookmarkRef = createRefFor(BOOKMARK_REF)

        constrain(bookmarkRef) {
            top.linkTo(parent.top)
            bottom.linkTo(parent.bottom)
            end.linkTo(parent.end)
        }
    }
