@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package be.elletec.app.ui.articles.detail

import be.misafen.library.core.urls.UrlsMediator
import org.kodein.type.TypeReference

/**
 * Type token used by Kodein to inject [UrlsMediator] into [ArticleDetailFragment].
 */
class UrlsMediatorTypeReference : TypeReference<UrlsMediator>()
