/*
 * Builds SettingsViewModel2 on a ProfileRepository made from a new Gson, the given string provider
 * and error logger, and a CodeChecker injected into this factory.
 */
package com.dordenex.app.view.main.settings

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.google.gson.Gson
import com.dordenex.app.common.ErrorLogger
import com.dordenex.app.common.utils.StringProvider
import com.dordenex.app.di2.AppInjector
import com.dordenex.app.data.CodeChecker
import com.dordenex.app.data.ProfileRepository
import javax.inject.Inject

class SettingsViewModelFactory(private val utils: StringProvider ,private val appConfig: ErrorLogger) :
    ViewModelProvider.NewInstanceFactory() {

    @Inject
    lateinit var serviceIsBlockedInfoRepository: CodeChecker

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Must run before the repository is built: serviceIsBlockedInfoRepository is lateinit, and
        // reading it before injection throws.
        AppInjector.appComponent.inject(this)
        val gson = Gson()
        val repository: ProfileRepository =
            ProfileRepository(gson, this.utils,serviceIsBlockedInfoRepository ,this.appConfig)
        return SettingsViewModel2(repository) as T
    }
}
