/*
 * String IDs passed to createRefFor; each finds a child by its layoutId, so the layouts and the
 * composables must use the same constant.
 */
package be.elletec.app.ui.compose

const val SEPARATOR_REF = "separatorCellRef"

const val IMAGE_REF = "imageRef"
const val PLAY_ICON_REF = "playIconRef"
const val TITLE_REF = "titleRef"
const val BOOKMARK_REF = "bookmarkRef"


const val SECTION_REF = "sectionRef"

const val TIME_REF = "timeRef"
const val DOT_REF = "dotRef"

const val CAMERA_ICON_REF = "cameraIconRef"

const val DURATION_REF = "durationRef"

const val METADATA_REF = "metadataRef"
