package be.elletec.app.extensions

import be.misafen.library.editorial.entity.Options
import be.misafen.library.editorial.entity.Widget

/**
 * An extension function that returns whether a [Widget] is of type [Options.Type.VIDEO_LIVE]
 */
fun Widget.isTypeVideo() = (options.type == Options.Type.VIDEO_LIVE)

/**
 * An extension function that returns whether a [Widget] is of type [Options.Type.MOST_READ]
 */
fun Widget.isTypeMostRead() = (options.type == Options.Type.MOST_READ)
