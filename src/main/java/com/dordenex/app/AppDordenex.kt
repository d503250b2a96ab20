/*
 * Application entry point that builds the dependency graph and runs the startup steps in a fixed
 * order. AppInjector.init must come first because it assigns AppInjector.appComponent and fills
 * androidInjector. The preference migrator lookup below and Dagger's activity injection both
 * depend on those. After that, analytics, work cancellation and theme setup run, and the stored
 * version is checked last.
 */
package com.dordenex.app

import android.annotation.SuppressLint
import androidx.appcompat.app.AppCompatDelegate
import androidx.multidex.MultiDexApplication
import com.dordenex.app.common.ext.cancelWork
import com.dordenex.app.common.ext.getDefaultPreferences
import com.dordenex.app.common.ext.initFirebaseAnalytics
import com.dordenex.app.common.ext.setupThemes
import com.dordenex.app.common.utils.StateStartingApp
import com.dordenex.app.di2.AppInjector
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.HasAndroidInjector
import javax.inject.Inject

class AppDordenex : MultiDexApplication(), HasAndroidInjector {
    @Inject
    lateinit var androidInjector: DispatchingAndroidInjector<Any>

    override fun androidInjector(): AndroidInjector<Any> = androidInjector

    override fun onCreate() {
        super.onCreate()
        AppInjector.init(this)
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        with(AppInjector.appComponent) {
            preferenceHelper().migrate()
        }
        initFirebaseAnalytics()
        cancelWork()
        setupThemes()
        checkAppVersion()
    }

    @SuppressLint("ApplySharedPref")
    private fun checkAppVersion() {
        // Classifies the launch. With no "version" key it is a fresh install. A stored version
        // above 25, for example 30, is rewritten to 25 with a synchronous commit and counts as an
        // update. A version of 25 or below is a normal start.
        val state = when {
            !getDefaultPreferences(this).contains("version") -> StateStartingApp.START_AFTER_INSTALLATION
            getDefaultPreferences(this).getLong("version", 0) > 25 -> {
                getDefaultPreferences(this).edit().putLong("version", 25).commit()
                StateStartingApp.START_AFTER_UPDATE
            }
            else -> StateStartingApp.START_DEFAULT
        }
    }
}
