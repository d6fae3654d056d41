package be.elletec.app.logic

/**
 * Indique où se trouve un article dans l'application
 */
enum class ArticleContext {
    /**
     * L'article est affiché dans une section ou une liste
     */
    SECTION,

    /**
     * L'article est affiché seul sur l'écran "article"
     */
    SINGLE_ARTICLE
}
