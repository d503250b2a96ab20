/*
 * Declares the fragment-scoped Dagger subcomponent that injects members into an AddSiteFragment,
 * built through its nested AndroidInjector factory.
 */
package com.dordenex.app.di.factories;

import com.dordenex.app.di.screens.scopes.FragmentsScope;
import com.dordenex.app.view.main.addsite.AddSiteFragment;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@FragmentsScope
@Subcomponent
public interface AddSiteSubcomponent
    extends AndroidInjector<AddSiteFragment> {
    @Subcomponent.Factory
    interface AddSiteSubcomponentFactory
        extends AndroidInjector.Factory<AddSiteFragment> {
    }
}
