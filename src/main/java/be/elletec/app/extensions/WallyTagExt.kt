package be.elletec.app.extensions

import be.misafen.library.editorial.ads.wallytag.WallyTag
import com.smartadserver.android.library.model.SASAdPlacement

/**
 * Converts a [WallyTag] instance to a [SASAdPlacement] object.
 *
 * The resulting [SASAdPlacement] object contains information about the site ID,
 * page ID, format ID, and a targeting string built from the targets
 * of the [WallyTag] instance (null when there are no targets).
 *
 * @receiver The [WallyTag] instance to be converted.
 * @return A [SASAdPlacement] object representing the converted data.
 */
fun WallyTag.toSASAdPlacement(): SASAdPlacement {
    return SASAdPlacement(
        this@toSASAdPlacement.siteId,
        this@toSASAdPlacement.pageId,
        this@toSASAdPlacement.formatId,
        if (this@toSASAdPlacement.targets.isEmpty()) {
            null
        } else {
            // Each pair becomes "k=v", and pairs are joined with ";".
            // Targets a=1 and b=2 give "a=1;b=2".
            this@toSASAdPlacement.targets.map {(k, v) -> "$k=$v"}.joinToString(";")
        }
    )
}
