/*
 * Adapts a Kotlin lambda to LiveData's Observer by passing each value on.
 */
package com.dordenex.app.common.base

import androidx.lifecycle.Observer

class LiveDataObserver<T>(private val listener: (T) -> Unit) : Observer<T> {

    override fun onChanged(value: T) {
        listener.invoke(value)
    }

}
