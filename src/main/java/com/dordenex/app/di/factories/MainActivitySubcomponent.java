package com.dordenex.app.di.factories;

import com.dordenex.app.di.screens.scopes.ActivityScope;
import com.dordenex.app.view.main.MainActivity;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

/**
 * Subcomponent definition for the main activity.
 * Provides the interface to build the corresponding subcomponent by using its factory.
 */
@ActivityScope
@Subcomponent
public interface MainActivitySubcomponent extends AndroidInjector<MainActivity> {

    /**
     * Declares no methods of its own. create(MainActivity) is inherited from
     * AndroidInjector.Factory, and each call yields a new subcomponent with its own ActivityScope
     * bindings.
     */
    @Subcomponent.Factory
    interface MainActivitySubcomponentFactory extends AndroidInjector.Factory<MainActivity> {
    }
}
