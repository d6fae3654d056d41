package be.misafen.library.core.network

/**
 * Sealed class to represent the state of a download.
 * It can be one of three states: Progress, Success, or Error.
 */
sealed class DownloadResult {
    /**
     * Represents the progress of a download.
     * @param progress The current download progress.
     */
    data class Progress(val progress: Int) : DownloadResult()

    /**
     * Represents a completed download.
     */
    object Success : DownloadResult()

    /**
     * Represents a failed download.
     * @param cause The exception that caused the failure.
     */
    data class Error(val cause: Throwable) : DownloadResult()
}
