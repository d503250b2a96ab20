package com.dordenex.app.di2

import androidx.lifecycle.a
import androidx.savedstate.b

/**
 * Single-method contract: create takes a b owner and returns an a.
 */
interface ViewModelFactoryProvider {
    fun create(owner: b): a
}
