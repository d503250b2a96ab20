/*
 * Declares the fragment-scoped Dagger subcomponent that injects members into a
 * ReportsSettingsFragment, created through its nested AndroidInjector factory.
 */
package com.dordenex.app.di.factories;

import com.dordenex.app.di.screens.scopes.FragmentsScope;
import com.dordenex.app.view.main.settings.reports.ReportsSettingsFragment;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

/**
 * Scoped bindings are kept once per instance of this subcomponent.
 */
@FragmentsScope
@Subcomponent
public interface ReportsSettingsSubcomponent
    extends AndroidInjector<ReportsSettingsFragment> {
    @Subcomponent.Factory
    interface ReportsSettingsSubcomponentFactory
        extends AndroidInjector.Factory<ReportsSettingsFragment> {
    }
}
