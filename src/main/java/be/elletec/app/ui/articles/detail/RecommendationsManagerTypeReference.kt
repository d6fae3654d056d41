@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package be.elletec.app.ui.articles.detail

import be.misafen.library.recommendations.RecommendationsManager
import org.kodein.type.TypeReference

/**
 * Type token used by Kodein to inject [RecommendationsManager] into [ArticleDetailFragment].
 */
class RecommendationsManagerTypeReference : TypeReference<RecommendationsManager>()
