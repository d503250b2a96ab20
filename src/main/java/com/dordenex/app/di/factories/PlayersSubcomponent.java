/*
 * Declares the fragment-scoped Dagger subcomponent that injects members into a PlayersFragment,
 * created through its nested AndroidInjector factory.
 */
package com.dordenex.app.di.factories;

import com.dordenex.app.di.screens.scopes.FragmentsScope;
import com.dordenex.app.view.main.players.PlayersFragment;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@FragmentsScope
@Subcomponent
public interface PlayersSubcomponent
    extends AndroidInjector<PlayersFragment> {
    @Subcomponent.Factory
    interface PlayersSubcomponentFactory
        extends AndroidInjector.Factory<PlayersFragment> {
    }
}
