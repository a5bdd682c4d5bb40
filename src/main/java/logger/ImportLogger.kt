package logger

import app.info.AppLogger

/**
 * Log of media imports and conversions, written to the app log.
 */
object ImportLogger {

    fun log(tag: String, message: String?) = AppLogger.log(tag, message)

    fun info(tag: String, message: String?) = AppLogger.info(tag, message)

    fun warn(tag: String, message: String?) = AppLogger.log(tag, "WARN: $message")
}
