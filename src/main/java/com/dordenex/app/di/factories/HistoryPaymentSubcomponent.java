/*
 * Declares the fragment-scoped Dagger subcomponent that injects members into a
 * HistoryPaymentFragment, created through its nested AndroidInjector factory.
 */
package com.dordenex.app.di.factories;

import com.dordenex.app.di.screens.scopes.FragmentsScope;
import com.dordenex.app.view.main.historypayment.HistoryPaymentFragment;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

/**
 * Scoped bindings are kept once per instance of this subcomponent.
 */
@FragmentsScope
@Subcomponent
public interface HistoryPaymentSubcomponent
    extends AndroidInjector<HistoryPaymentFragment> {
    @Subcomponent.Factory
    interface HistoryPaymentSubcomponentFactory
        extends AndroidInjector.Factory<HistoryPaymentFragment> {
    }
}
