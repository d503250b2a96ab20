package com.dordenex.app.net

sealed class Result2<out T> {
    data class Success<out T>(val value: T): Result2<T>()
    data class Failure(
        val reason: Exception? = null,
        val description: String = ""
        ) : Result2<Nothing>()
    object Empty: Result2<Nothing>()
}

/**
 * Runs [transform] on the value of a Success; Failure and Empty are passed on unchanged.
 */
inline fun <T, R> Result2<T>.flatMap(transform: (T) -> Result2<R>): Result2<R> = when (this) {
    is Result2.Success -> transform(value)
    is Result2.Failure -> this
    is Result2.Empty -> this
}
