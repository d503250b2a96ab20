package com.dordenex.app.common

/**
 * Обертка над значением для его одноразового использования. Когда значение будет уже использовано, в дальнейшем [consume] будет
 * возвращать null
 */
open class OneShotValue<T : Any?>(private val value: T) {
    /**
     * Set on the first consume. A null value then looks the same as an already consumed one.
     */
    private var consumed = false

    /**
     * Использование значения. Возвращает [value] при первом вызове, при последующих — null
     */
    fun consume(): T? = if (consumed) null
    else {
        consumed = true
        value
    }
}
