/*
 * Declares the fragment-scoped Dagger subcomponent that injects members into a
 * PromoMaterialsFragment, created through its nested AndroidInjector factory.
 */
package com.dordenex.app.di.factories;

import com.dordenex.app.di.screens.scopes.FragmentsScope;
import com.dordenex.app.view.main.promomaterials.PromoMaterialsFragment;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

/**
 * Scoped bindings are kept once per instance of this subcomponent.
 */
@FragmentsScope
@Subcomponent
public interface PromoMaterialsSubcomponent
    extends AndroidInjector<PromoMaterialsFragment> {
    @Subcomponent.Factory
    interface PromoMaterialsSubcomponentFactory
        extends AndroidInjector.Factory<PromoMaterialsFragment> {
    }
}
