/*
 * Registers nine URL consumers with the UrlsMediator. Each consumer turns a URL string into a
 * typed scan result (video list, video, article, archive article, section or taxonomy), or null
 * when its regex finds nothing. Consumers that get the EditorialConfig build their regex through
 * includeBaseUrls. VideoIds, VideoId and ArticleIdShort use fixed patterns. Each scan compiles its
 * regex again on every call.
 */
package be.misafen.library.editorial.urls

import be.misafen.library.core.urls.UrlScanResult
import be.misafen.library.core.urls.UrlsConsumer
import be.misafen.library.core.urls.UrlsMediator
import be.misafen.library.core.utils.extract
import be.misafen.library.editorial.entity.EditorialConfig

/**
 * This class registers the editorial module url consumers in the [UrlsMediator].
 */
class EditorialUrlsConsumer(
    private val urlsMediator: UrlsMediator,
    /**
     * Its url patterns are put in front of the patterns of the consumers.
     */
    private val config: EditorialConfig
) {

    /**
     * Registration runs in the constructor, so each new instance calls add again for all nine
     * consumers.
     */
    init {
        urlsMediator.add(VideoIds())
        urlsMediator.add(VideoId())
        urlsMediator.add(ArticleId(config))
        urlsMediator.add(ArticleId2(config))
        urlsMediator.add(ArticleIdShort())
        urlsMediator.add(ArticleDamId(config))
        urlsMediator.add(SectionId(config))
        urlsMediator.add(AuthorId(config))
        urlsMediator.add(FreeTagId(config))
    }

    class VideoIds : UrlsConsumer {
        override fun scan(urlString: String): UrlScanResult? {
            // Index 0 of groupValues is the whole match, so 1 to 3 are the parameters. Exactly one
            // path segment must follow /videos. param03 captures two characters, the second a
            // digit, e.g. /videos/news?param01=a&param02=b&param03=x5.
            val result =
                "/videos(?:/[\\w+-]+)\\?param01=(.*)&param02=(.*)&param03=(.[^\\D\\W])".toRegex()
                    .find(urlString)?.groupValues
            result?.let {
                return VideoListScanResult(it[1], it[2], it[3])
            }
            return null
        }
    }

    class VideoId : UrlsConsumer {
        override fun scan(urlString: String): UrlScanResult? {
            // Needs two path segments after /videos, so a URL matches at most one of VideoIds and
            // VideoId.
            val result =
                "/videos(?:/[\\w+-]+)(?:/[\\w+-]+)\\?param01=(.*)&param02=(.*)&param03=(.[^\\D\\W])".toRegex()
                    .find(urlString)?.groupValues
            result?.let {
                return VideoScanResult(it[1], it[2], it[3])
            }
            return null
        }
    }

    class ArticleId(config: EditorialConfig? = null) : AbstractEditorialUrlsConsumer(config) {
        override fun scan(urlString: String): ArticleScanResult? {
            // Captures digits after /id or a slash and before /article/ or /artikel/, e.g.
            // /id123/article/ or /123/artikel/.
            val result =
                includeBaseUrls("(?:/id|/)(\\d+)/(?:article|artikel)/").toRegex().extract(
                urlString
            )
            result?.let {
                return ArticleScanResult(it)
            }
            return null
        }

    }

    class ArticleId2(config: EditorialConfig? = null) : AbstractEditorialUrlsConsumer(config) {
        override fun scan(urlString: String): ArticleScanResult? {
            // Captures digits after article, artikel or video that end with a slash, a query mark
            // or the end of the URL, e.g. 456 in /news/article/456?x=1.
            val result =
                includeBaseUrls("/.*(?:article|artikel|video)/(\\d+)(?:/|\\?|\$)").toRegex().extract(
                urlString
            )
            result?.let {
                return ArticleScanResult(it)
            }
            return null
        }
    }

    class ArticleIdShort : UrlsConsumer {
        override fun scan(urlString: String): ArticleScanResult? {
            val result =
                "://(?:node|article)/(\\d+)(?:/|\\?|\$)".toRegex().extract(
                urlString
            )
            result?.let {
                return ArticleScanResult(it)
            }
            return null
        }

    }

    class ArticleDamId(config: EditorialConfig? = null) : AbstractEditorialUrlsConsumer(config) {
        override fun scan(urlString: String): ArticleDamScanResult? {
            val result =
                includeBaseUrls("/archive/(.*)[?/]").toRegex().extract(urlString)
            result?.let {
                return ArticleDamScanResult(it)
            }
            return null
        }

    }

    class SectionId(config: EditorialConfig? = null) : AbstractEditorialUrlsConsumer(config) {
        override fun scan(urlString: String): SectionScanResult? {
            // Patterns are tried in turn and the first result wins: digits before /sections/, then
            // digits after /section/.
            var result =
                includeBaseUrls("/(\\d+)/sections/").toRegex().extract(urlString)
            if (result == null) {
                result = includeBaseUrls("/section/(\\d+)").toRegex().extract(urlString)

                // Section api urls
                if (result == null) {
                    // This API form skips includeBaseUrls, so it matches on any host, e.g.
                    // api/section/foo/42.
                    result = "api/section/[^/]*/(\\d+)".toRegex().extract(urlString)
                }
            }
            result?.let {
                return SectionScanResult(it)
            }
            return null
        }

    }

    class AuthorId(config: EditorialConfig? = null) : AbstractEditorialUrlsConsumer(config) {
        override fun scan(urlString: String): TaxonomyScanResult? {
            val result =
                includeBaseUrls("/(\\d+)/dpi-authors/").toRegex().extract(urlString)
            result?.let {
                return TaxonomyScanResult(it)
            }
            return null
        }

    }

    class FreeTagId(config: EditorialConfig? = null) : AbstractEditorialUrlsConsumer(config) {
        override fun scan(urlString: String): TaxonomyScanResult? {
            val result =
                includeBaseUrls("/(\\d+)/free-tags/").toRegex().extract(urlString)
            result?.let {
                return TaxonomyScanResult(it)
            }
            return null
        }
    }

    /**
     * Class which contains base url for editorial for this module, used for the implementation of [UrlsConsumer].
     */
    abstract class AbstractEditorialUrlsConsumer(
        private val config: EditorialConfig?
    ) : UrlsConsumer {
        /**
         * Config patterns are joined raw as regex alternatives. The non-capturing group leaves the
         * consumer's capture as the first group. With [a.com, b.com] and /section/(\d+) the result
         * is (?:a.com|b.com)/section/(\d+).
         */
        fun includeBaseUrls(pattern: String): String = if (config == null || config.urlPatterns.isEmpty()) {
            pattern
        } else {
            "(?:${config.urlPatterns.joinToString("|")})$pattern"
        }
    }
}
