/*
 * Supplies a NumberFormat from NumberFormatModule.provideNumberFormat. It needs no other
 * dependency, so create takes only the module.
 */
package com.dordenex.app.di.factories;

import java.text.NumberFormat;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NumberFormatFactory implements Factory<NumberFormat> {
    private final NumberFormatModule module;

    public NumberFormatFactory(NumberFormatModule module) {
        this.module = module;
    }

    @Override
    public NumberFormat get() {
        // Every get calls the module again, and a null result makes the check throw.
        return provideNumberFormat(module);
    }

    public static NumberFormatFactory create(NumberFormatModule module) {
        return new NumberFormatFactory(module);
    }

    public static NumberFormat provideNumberFormat(NumberFormatModule instance) {
        return Preconditions.checkNotNull(instance.provideNumberFormat(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
