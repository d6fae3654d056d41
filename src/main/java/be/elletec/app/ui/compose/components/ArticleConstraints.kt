/*
 * Builds two ConstraintSets for large article cards that share the same reference IDs but differ
 * in vertical order. The large card runs image, then title, then a row holding metadata and
 * bookmark. The first-position variant puts the title first, then that row, then the image. In
 * both, camera and play icons overlay the image, and isVideo decides whether the metadata
 * stretches to the parent end or stops at the bookmark.
 */
package be.elletec.app.ui.compose.components

import androidx.compose.runtime.Composable
import androidx.constraintlayout.compose.ConstraintSet
import androidx.constraintlayout.compose.Dimension
import be.elletec.app.ui.compose.BOOKMARK_REF
import be.elletec.app.ui.compose.CAMERA_ICON_REF
import be.elletec.app.ui.compose.DOT_REF
import be.elletec.app.ui.compose.DURATION_REF
import be.elletec.app.ui.compose.IMAGE_REF
import be.elletec.app.ui.compose.METADATA_REF
import be.elletec.app.ui.compose.PLAY_ICON_REF
import be.elletec.app.ui.compose.SECTION_REF
import be.elletec.app.ui.compose.TIME_REF
import be.elletec.app.ui.compose.TITLE_REF
import be.elletec.app.ui.compose.theme.dimens

@Composable
fun getLargeConstraints(
    isVideo: Boolean,
) =
    ConstraintSet {

        val imageRef = createRefFor(IMAGE_REF)
        val titleRef = createRefFor(TITLE_REF)
        val bookmarkRef = createRefFor(BOOKMARK_REF)
        val metadataRef = createRefFor(METADATA_REF)

        val cameraIconRef = createRefFor(CAMERA_ICON_REF)
        val playIconRef = createRefFor(PLAY_ICON_REF)
        val durationRef = createRefFor(DURATION_REF)

        constrain(imageRef) {
            top.linkTo(parent.top)
            start.linkTo(parent.start)
            end.linkTo(parent.end)
            width = Dimension.fillToConstraints
        }

        constrain(titleRef) {
            top.linkTo(imageRef.bottom, dimens.d6)
            start.linkTo(parent.start)
            end.linkTo(parent.end, dimens.d4)
            width = Dimension.fillToConstraints
        }

        constrain(metadataRef) {
            top.linkTo(titleRef.bottom, dimens.d10)
            start.linkTo(parent.start)
            // For video, the metadata spans to the parent end; otherwise it stops at the
            // bookmark's start, so its text won't run under the bookmark, which is placed either
            // way.
            end.linkTo(if (isVideo) parent.end else bookmarkRef.start)
            width = Dimension.fillToConstraints
        }

        constrain(bookmarkRef) {
            // Uses the same d10 gap below the title as the metadata, so the two line up at their
            // top edges.
            top.linkTo(titleRef.bottom, dimens.d10)
            end.linkTo(parent.end)
        }


        // The camera icon pins to the image's top-end corner, while the play icon is centered on
        // the image whatever isVideo is.
        constrain(cameraIconRef) {
            top.linkTo(imageRef.top)
            end.linkTo(imageRef.end)
        }

        constrain(playIconRef) {
            centerTo(imageRef)
        }

        // The duration sits d4 in from the image's bottom-end corner, overlaying the image.
        constrain(durationRef) {
            bottom.linkTo(imageRef.bottom, dimens.d4)
            end.linkTo(imageRef.end, dimens.d4)
        }
    }


/**
 * A variant with the title at the top; unlike getLargeConstraints, it has no duration constraint.
 */
@Composable
fun getLargeFirstConstraints(
    isVideo: Boolean,
) =
    ConstraintSet {

        val imageRef = createRefFor(IMAGE_REF)
        val titleRef = createRefFor(TITLE_REF)
        val timeRef = createRefFor(TIME_REF)
        val sectionRef = createRefFor(SECTION_REF)
        val dotRef = createRefFor(DOT_REF)
        val bookmarkRef = createRefFor(BOOKMARK_REF)
        val metadataRef = createRefFor(METADATA_REF)

        val cameraIconRef = createRefFor(CAMERA_ICON_REF)
        val playIconRef = createRefFor(PLAY_ICON_REF)

        constrain(imageRef) {
            // The image hangs below the metadata rather than from the parent, so its position
            // follows the title and metadata heights.
            top.linkTo(metadataRef.bottom, dimens.d10)
            start.linkTo(parent.start)
            end.linkTo(parent.end)
            width = Dimension.fillToConstraints
        }

        constrain(titleRef) {
            top.linkTo(parent.top)
            start.linkTo(parent.start)
            end.linkTo(parent.end, dimens.d4)
            width = Dimension.fillToConstraints
        }
        constrain(metadataRef) {
            top.linkTo(titleRef.bottom, dimens.d10)
            start.linkTo(parent.start)
            // Follows the same isVideo rule as getLargeConstraints: non-video metadata ends at the
            // bookmark's start.
            end.linkTo(if (isVideo) parent.end else bookmarkRef.start)
            width = Dimension.fillToConstraints
        }

        constrain(bookmarkRef) {
            top.linkTo(titleRef.bottom, dimens.d10)
            end.linkTo(parent.end)
        }


        constrain(cameraIconRef) {
            top.linkTo(imageRef.top)
            end.linkTo(imageRef.end)
        }

        constrain(playIconRef) {
            centerTo(imageRef)
        }
    }
