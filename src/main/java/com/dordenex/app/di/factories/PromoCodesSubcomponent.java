/*
 * Declares the fragment-scoped Dagger subcomponent that injects members into a PromoCodesFragment,
 * created through its nested AndroidInjector factory.
 */
package com.dordenex.app.di.factories;

import com.dordenex.app.di.screens.scopes.FragmentsScope;
import com.dordenex.app.view.main.promocodes.PromoCodesFragment;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

/**
 * Scoped bindings live once per subcomponent instance.
 */
@FragmentsScope
@Subcomponent
public interface PromoCodesSubcomponent
    extends AndroidInjector<PromoCodesFragment> {
    @Subcomponent.Factory
    interface PromoCodesSubcomponentFactory
        extends AndroidInjector.Factory<PromoCodesFragment> {
    }
}
