package be.misafen.library.core.network

/**
 * Indicates whether to use the saved cache, only the cache, or ignore the cache
 */
enum class CachePolicy {
  /**
   * Declaration order fixes each entry's ordinal, so reordering changes ordinal-based values.
   */
  AUTO,
  ONLY_CACHE,
  IGNORE_CACHE
}
