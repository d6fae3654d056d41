package be.misafen.sdk.validation.utils

/**
 * Where the kill switch answer comes from: the server ([REMOTE]) or a fixed local answer.
 */
enum class VersionDebugOption {
    REMOTE,
    FORCE,
    SKIP,
    ERROR,
}
