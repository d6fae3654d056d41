/*
 * Copies an Ad, keeping page and positions, with a new context.
 */
package be.elletec.app.extensions.kmp

import be.misafen.library.editorial.ads.Ad

fun Ad.copyWithContext(context: String) = Ad(
    page,
    position,
    positionIndex,
    context
)
