/*
 * Declares the fragment-scoped Dagger subcomponent that injects members into a DashboardFragment,
 * created through its nested AndroidInjector factory.
 */
package com.dordenex.app.di.factories;

import com.dordenex.app.di.screens.scopes.FragmentsScope;
import com.dordenex.app.view.main.dashboard.DashboardFragment;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

/**
 * Scoped bindings live once per subcomponent instance.
 */
@FragmentsScope
@Subcomponent
public interface DashboardSubcomponent
    extends AndroidInjector<DashboardFragment> {
    @Subcomponent.Factory
    interface DashboardSubcomponentFactory
        extends AndroidInjector.Factory<DashboardFragment> {
    }
}
