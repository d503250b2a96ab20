/*
 * Declares the fragment-scoped Dagger subcomponent that injects members into a SummaryFragment,
 * created through its nested AndroidInjector factory.
 */
package com.dordenex.app.di.factories;

import com.dordenex.app.di.screens.scopes.FragmentsScope;
import com.dordenex.app.view.main.summary.SummaryFragment;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@FragmentsScope
@Subcomponent
public interface SummarySubcomponent
    extends AndroidInjector<SummaryFragment> {
    @Subcomponent.Factory
    interface SummarySubcomponentFactory
        extends AndroidInjector.Factory<SummaryFragment> {
    }
}
