/*
 * Declares the fragment-scoped Dagger subcomponent that injects members into a ProfileFragment,
 * created through its nested AndroidInjector factory.
 */
package com.dordenex.app.di.factories;

import com.dordenex.app.di.screens.scopes.FragmentsScope;
import com.dordenex.app.view.main.profile.ProfileFragment;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@FragmentsScope
@Subcomponent
public interface ProfileSubcomponent
    extends AndroidInjector<ProfileFragment> {
    @Subcomponent.Factory
    interface ProfileSubcomponentFactory
        extends AndroidInjector.Factory<ProfileFragment> {
    }
}
