package app.brand

/**
 * Classes of HTTP status codes.
 */
object HttpStatusCodes {
    /** 5xx: the server failed. */
    @JvmStatic
    fun isServerError(code: Int): Boolean = code in 500..599
}
