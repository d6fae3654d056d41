package be.misafen.library.urls.entity

import kotlinx.serialization.Serializable

/**
 * Read from the urls_conf asset by urlsModule. Nothing reads a field of it yet, so it declares
 * none; keys in the file are skipped.
 */
@Serializable
class UrlsConfig
