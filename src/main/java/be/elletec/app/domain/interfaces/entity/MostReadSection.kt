/*
 * Pairs an optional section with an optional article; both default to null.
 */
package be.elletec.app.domain.interfaces.entity

import be.misafen.library.editorial.entity.Article
import be.misafen.library.editorial.entity.Section

class MostReadSection(val section: Section? = null, val article: Article? = null)
