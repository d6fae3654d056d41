@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package be.elletec.app.ui.articles.detail

import be.elletec.app.logic.didomi.DidomiManager
import org.kodein.type.TypeReference

/**
 * Type token used by Kodein to inject [DidomiManager] into [ArticleDetailFragment].
 */
class DidomiManagerTypeReference : TypeReference<DidomiManager>()
