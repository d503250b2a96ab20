/*
 * Declares the fragment-scoped Dagger subcomponent that injects members into a
 * SubPartnersFragment, created through its nested AndroidInjector factory.
 */
package com.dordenex.app.di.factories;

import com.dordenex.app.di.screens.scopes.FragmentsScope;
import com.dordenex.app.view.main.subpartners.SubPartnersFragment;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

/**
 * Scoped bindings live once per subcomponent instance.
 */
@FragmentsScope
@Subcomponent
public interface MainSubcomponent
    extends AndroidInjector<SubPartnersFragment> {
    @Subcomponent.Factory
    interface MainSubcomponentFactory
        extends AndroidInjector.Factory<SubPartnersFragment> {
    }
}
