/*
 * Holds a decoded payload as raw text, a typed value or a string list.
 */
package com.dordenex.app.net

sealed class ResponseData<T : Any?> {
    class TextData<T : Any?>(val text: String) : ResponseData<T>()
    class ObjectData<T : Any?>(val value: T) : ResponseData<T>()
    class ListData<T : Any?>(val items: List<String>) : ResponseData<T>()
}
