package api

import common.AccountState

/**
 * The outcome of an account request: successful, or failed with its error.
 */
class Resource<T>(private val error: Throwable?) : AccountState {

    override fun isSuccessful(): Boolean = error == null

    companion object {
        fun <T> success(): Resource<T> = Resource(null)

        fun <T> error(error: Throwable): Resource<T> = Resource(error)
    }
}
