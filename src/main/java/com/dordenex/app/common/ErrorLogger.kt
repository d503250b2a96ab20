/*
 * Contract for passing a caught throwable to a logging backend.
 */
package com.dordenex.app.common

interface  ErrorLogger {
    fun logError(throwable: Throwable)
}
