package be.elletec.app.ui.component

import be.misafen.library.editorial.entity.Article

/**
 * Keeps a reference to the most read articles when available.
 */
object MostRead {
    /**
     * Shared across the whole process and empty until assigned; being a read-only List, it is
     * changed by replacing it.
     */
    var articles = listOf<Article>()
}
