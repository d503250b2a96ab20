/*
 * Builds a SettingsViewModel for a ViewModelProvider. Each create call first fills the injected
 * CodeChecker through AppInjector. It then builds a new ProfileRepository from a new Gson, the
 * StringProvider, that checker and the ErrorLogger.
 */
package com.dordenex.app.view.main.settings

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.google.gson.Gson
import com.dordenex.app.di2.AppInjector
import com.dordenex.app.common.ErrorLogger
import com.dordenex.app.common.utils.StringProvider
import com.dordenex.app.data.CodeChecker
import com.dordenex.app.data.ProfileRepository
import javax.inject.Inject

class SettingsViewModelFactory2(
    private val resourceManager: StringProvider,
    private val preferences: ErrorLogger
) : ViewModelProvider.NewInstanceFactory() {

    @Inject
    lateinit var dependencies: CodeChecker

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // This must run before the repository is built, because reading the lateinit dependencies
        // field earlier throws UninitializedPropertyAccessException.
        AppInjector.appComponent.inject(this)
        val repository =
            ProfileRepository(
                Gson(),
                resourceManager,
                dependencies,
                preferences
            )
        return SettingsViewModel(repository, resourceManager) as T
    }
}
