package http

import okhttp3.OkHttpClient
import timber.log.Timber

/**
 * The HTTP client of builds other than release: requests and their answers are logged.
 */
object HttpClientFactory {
    @JvmStatic
    fun newBuilder(): OkHttpClient.Builder = OkHttpClient.Builder().addInterceptor { chain ->
        val request = chain.request()
        val response = chain.proceed(request)
        Timber.d("%s %s -> %d", request.method, request.url, response.code)
        response
    }
}
