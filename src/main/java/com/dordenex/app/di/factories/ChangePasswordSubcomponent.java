/*
 * Declares the fragment-scoped Dagger subcomponent that injects members into a
 * ChangePasswordDialog, created through its nested AndroidInjector factory.
 */
package com.dordenex.app.di.factories;

import com.dordenex.app.di.screens.scopes.FragmentsScope;
import com.dordenex.app.view.main.settings.changepassword.ChangePasswordDialog;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

/**
 * Scoped bindings are kept once per instance of this subcomponent.
 */
@FragmentsScope
@Subcomponent
public interface ChangePasswordSubcomponent
    extends AndroidInjector<ChangePasswordDialog> {
    @Subcomponent.Factory
    interface ChangePasswordSubcomponentFactory
        extends AndroidInjector.Factory<ChangePasswordDialog> {
    }
}
