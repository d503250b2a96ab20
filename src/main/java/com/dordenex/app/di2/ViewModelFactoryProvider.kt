package com.dordenex.app.di2

import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.savedstate.SavedStateRegistryOwner

/**
 * Single-method contract: create takes a SavedStateRegistryOwner and returns an AbstractSavedStateViewModelFactory.
 */
interface ViewModelFactoryProvider {
    fun create(owner: SavedStateRegistryOwner): AbstractSavedStateViewModelFactory
}
