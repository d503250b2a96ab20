/*
 * Wires Dagger into the app's lifecycle. init builds the component from AppModule, injects the
 * application and registers activity callbacks. Each created activity is injected if it implements
 * HasAndroidInjector or Injectable. A FragmentActivity also gets fragment callbacks that inject
 * Injectable fragments. init must run before appComponent is read, because the lateinit property
 * throws until it is assigned.
 */
package com.dordenex.app.di2

import android.app.Activity
import android.app.Application
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.dordenex.app.AppDordenex
import com.dordenex.app.di.AppComponent
import com.dordenex.app.di.AppComponentImpl
import com.dordenex.app.di.AppModule
import dagger.android.AndroidInjection
import dagger.android.HasAndroidInjector
import dagger.android.support.AndroidSupportInjection

/**
 * Helper object to automatically inject activities and fragments.
 */
internal object AppInjector {
    lateinit var appComponent: AppComponent
    val instance get() = this

    fun init(app: AppDordenex) {
        appComponent = AppComponentImpl.builder()
                .module(AppModule(app))
                .build()
        appComponent.inject(app)

        app.registerActivityLifecycleCallbacks(ActivityInjectionCallbacks())
    }

    private fun injectActivity(activity: Activity) {
        if (activity is HasAndroidInjector || activity is Injectable) {
            AndroidInjection.inject(activity)
        }

        // Registration is recursive (true), so fragments in child fragment managers are covered
        // too. Each activity registers on its own fragment manager.
        if (activity is FragmentActivity) {
            activity.supportFragmentManager
                    .registerFragmentLifecycleCallbacks(FragmentInjectionCallbacks(), true)
        }
    }

    /**
     * Only onActivityCreated does work; the other callbacks are empty.
     */
    internal class ActivityInjectionCallbacks : Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            injectActivity(activity)
        }

        override fun onActivityStarted(activity: Activity) {
        }

        override fun onActivityResumed(activity: Activity) {
        }

        override fun onActivityPaused(activity: Activity) {
        }

        override fun onActivityStopped(activity: Activity) {
        }

        override fun onActivitySaveInstanceState(
                activity: Activity,
                outState: Bundle
        ) { // Do nothing
        }

        override fun onActivityDestroyed(activity: Activity) {
        }
    }

    private class FragmentInjectionCallbacks : FragmentManager.FragmentLifecycleCallbacks() {
        /**
         * Injecting in onFragmentPreCreated means the fields are set before the fragment's own
         * onCreate runs.
         */
        override fun onFragmentPreCreated(fm: FragmentManager, fragment: Fragment, savedInstanceState: Bundle?) {
            if (fragment is Injectable) {
                AndroidSupportInjection.inject(fragment)
            }
        }
    }
}
