package com.dordenex.app.net

sealed class Result2<out T> {
    data class Success<out T>(val value: T): Result2<T>()
    data class Failure(
        val reason: Exception? = null,
        val description: String = ""
        ) : Result2<Nothing>()
    object Empty: Result2<Nothing>()
}
