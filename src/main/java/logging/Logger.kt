/*
 * Every method is a one-line pass-through to the Timber call of the same level and keeps no state
 * of its own; several names lead to one level, so callers can use either.
 */
package logging

import timber.log.Timber

/**
 * The app's logger, handing on to Timber. One object under the names the callers use: `Logger`
 * from Kotlin, `Logger.INSTANCE` / `Logger.instance` / `Logger.appLogger` from Java.
 */
object Logger {
    @JvmField
    val instance: Logger = this

    @JvmField
    val appLogger: Logger = this

    /**
     * The spread operator hands args to Timber as separate format arguments for message.
     */
    @JvmStatic
    fun debug(message: String, vararg args: Any?) = Timber.d(message, *args)

    @JvmStatic
    fun debug(t: Throwable?) = Timber.d(t)

    @JvmStatic
    fun info(message: String, vararg args: Any?) = Timber.i(message, *args)

    /**
     * Logs at info level, exactly like info.
     */
    @JvmStatic
    fun log(message: String, vararg args: Any?) = Timber.i(message, *args)

    @JvmStatic
    fun warn(message: String, vararg args: Any?) = Timber.w(message, *args)

    @JvmStatic
    fun warning(message: String, vararg args: Any?) = Timber.w(message, *args)

    @JvmStatic
    fun warning(t: Throwable?, message: String, vararg args: Any?) = Timber.w(t, message, *args)

    @JvmStatic
    fun error(message: String, vararg args: Any?) = Timber.e(message, *args)

    @JvmStatic
    fun error(t: Throwable?, message: String, vararg args: Any?) = Timber.e(t, message, *args)

    /**
     * Same call as error with a throwable.
     */
    @JvmStatic
    fun e(t: Throwable?, message: String, vararg args: Any?) = Timber.e(t, message, *args)
}
