package com.sysalio.driversguidecore.util

import okhttp3.Response
import java.io.IOException

/**
 * A download answered with an unsuccessful HTTP status; [code] is that status.
 */
class OkHttpResponseException(val code: Int, message: String) : IOException(message) {
    companion object {
        @JvmStatic
        fun fromResponse(response: Response, message: String): OkHttpResponseException =
            OkHttpResponseException(response.code, "$message: ${response.code} for ${response.request.url}")
    }
}
