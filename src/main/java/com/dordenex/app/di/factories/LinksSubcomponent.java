/*
 * Declares the fragment-scoped Dagger subcomponent that injects members into an
 * AffiliateLinksFragment, created through its nested AndroidInjector factory.
 */
package com.dordenex.app.di.factories;

import com.dordenex.app.di.screens.scopes.FragmentsScope;
import com.dordenex.app.view.main.links.AffiliateLinksFragment;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

/**
 * Scoped bindings live once per subcomponent instance.
 */
@FragmentsScope
@Subcomponent
public interface LinksSubcomponent
    extends AndroidInjector<AffiliateLinksFragment> {
    @Subcomponent.Factory
    interface LinksSubcomponentFactory
        extends AndroidInjector.Factory<AffiliateLinksFragment> {
    }
}
