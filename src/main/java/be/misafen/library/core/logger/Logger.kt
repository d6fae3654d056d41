package be.misafen.library.core.logger

/**
 * Multiplatform class used to log messages.
 */
object Logger {
  /**
   * The tag to attach to logs.
   */
  private const val tag: String = "misafen"

  /**
   * The platform specific logger.
   */
  private val platformLogger = PlatformLogger()

  /**
   * If true, the logging feature will be enabled.
   */
  var enabled: Boolean
    get() = platformLogger.enabled
    set(enabled) {
      // The flag is stored only in the platform logger; this object keeps no copy.
      platformLogger.enabled = enabled
    }

  /**
   * Logs [message] at the debug level with the application [tag].
   */
  fun d(message: String) {
    platformLogger.logDebug(tag, message)
  }

  /**
   * Logs [message] at the verbose level with the application [tag].
   */
  fun v(message: String) {
    platformLogger.logVerbose(tag, message)
  }

  /**
   * Logs [message] and the throwable [exception] at the error level with
   * the application [tag].
   */
  fun e(message: String, exception: Throwable? = null) {
    // A null exception selects the message-only overload, so the platform logger never receives a
    // null throwable.
    if (exception != null) {
      platformLogger.logError(tag, message, exception)
    }
    else {
      platformLogger.logError(tag, message)
    }
  }
}
