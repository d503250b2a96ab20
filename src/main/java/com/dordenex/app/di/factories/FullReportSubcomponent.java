/*
 * Declares the fragment-scoped Dagger subcomponent that injects members into a FullReportFragment,
 * created through its nested AndroidInjector factory.
 */
package com.dordenex.app.di.factories;

import com.dordenex.app.di.screens.scopes.FragmentsScope;
import com.dordenex.app.view.main.fullreport.FullReportFragment;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

/**
 * Scoped bindings live once per subcomponent instance.
 */
@FragmentsScope
@Subcomponent
public interface FullReportSubcomponent
    extends AndroidInjector<FullReportFragment> {
    @Subcomponent.Factory
    interface FullReportSubcomponentFactory
        extends AndroidInjector.Factory<FullReportFragment> {
    }
}
