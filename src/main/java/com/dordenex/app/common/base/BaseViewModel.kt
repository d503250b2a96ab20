/*
 * Base view model that is its own coroutine scope on the Default dispatcher, with a
 * SavedStateHandle for values that must be restored with the view model. Uncaught coroutine
 * failures go to the ErrorLogger and are then announced on eventLiveData as a OneShotValue.
 * onCleared cancels all work.
 */
package com.dordenex.app.common.base

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import com.dordenex.app.common.ErrorLogger
import com.dordenex.app.common.OneShotValue
import com.dordenex.app.common.utils.LiveDataDelegate
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlin.reflect.KProperty
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel

abstract class BaseViewModel(private val savedStateHandle: SavedStateHandle,
                             private val errorLogger: ErrorLogger): ViewModel(), CoroutineScope {

    /**
     * The Default dispatcher keeps launched work off the main thread. The handler receives the
     * view model so it can reach errorLogger and eventLiveData.
     */
    private val scopeContext: CoroutineContext = Job() + Dispatchers.Default + ViewModelErrorHandler(this)
    override val coroutineContext: CoroutineContext
        get() = scopeContext

    /**
     * Public and mutable; liveEvents exposes the same object as read-only LiveData.
     */
    val eventLiveData = MutableLiveData<OneShotValue<Unit>>()
    val liveEvents: LiveData<OneShotValue<Unit>>
        get() = eventLiveData

    override fun onCleared() {
        // Cancels the job so no coroutine keeps running after the view model is cleared.
        coroutineContext.cancel()
        super.onCleared()
    }

    fun <T> createSavedStateLiveData(property: KProperty<T>,
                           defaultValue: T? = null): LiveDataDelegate<T> {
        // The key joins the runtime class name and the property name, for example
        // "com.example.LoginViewModel.email", so it is unique for each class and property.
        val key = "${this::class.java.name}.${property.name}"
        return LiveDataDelegate(savedStateHandle, key, defaultValue)
    }

    class ViewModelErrorHandler(private val viewModel: BaseViewModel):
            AbstractCoroutineContextElement(CoroutineExceptionHandler),
            CoroutineExceptionHandler {

        override fun handleException(context: CoroutineContext, exception: Throwable) {
            val errorLogger = viewModel.errorLogger
            errorLogger.logError(exception)
            // handleException can run on a Default worker thread, but LiveData.value may only be
            // set on the main thread, so the update is posted to the main looper.
            Handler(Looper.getMainLooper()).post { viewModel.eventLiveData.value = OneShotValue(Unit) }
        }
    }
}
