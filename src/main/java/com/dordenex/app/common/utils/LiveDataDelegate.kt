package com.dordenex.app.common.utils

import android.os.Looper
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import kotlin.reflect.KProperty

class LiveDataDelegate<T>(val liveData: MutableLiveData<T>) {
    private var value = liveData.value

    constructor(savedStateHandle: SavedStateHandle, key: String, defaultValue: T?)
            : this(
        if (defaultValue == null)
            savedStateHandle.getLiveData(key)
        else
            savedStateHandle.getLiveData(key, defaultValue)
    )

    // A property of a nullable type reads null while it is unset.
    @Suppress("UNCHECKED_CAST")
    operator fun getValue(thisRef: Any, property: KProperty<*>): T = this.value as T

    operator fun setValue(thisRef: Any, property: KProperty<*>, value: T) {
        this.value = value
        // the view models write these from their background coroutines too
        if (Looper.myLooper() == Looper.getMainLooper()) liveData.value = value else liveData.postValue(value)
    }
}
