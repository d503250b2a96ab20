/*
 * Binds one PromoCodesViewModel as a mutable property reference to its _currentSettings value of
 * the nested Params type. get and set cast the stored receiver and access the field directly, and
 * owner, signature and name describe it.
 */
package com.dordenex.app.view.main.promocodes

import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

internal class CurrentSettingsPropertyReference(model: PromoCodesViewModel) : MutablePropertyReference0(model) {
    override fun get(): Any? {
        return (this.receiver as PromoCodesViewModel)._currentSettings;
    }

    public override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(PromoCodesViewModel::class.java);
    }

    public override fun getSignature(): String {
        // The dollar sign is escaped so that Kotlin does not read it as a template; JVM names use
        // it to separate a nested class such as Params from its outer class.
        return "get_currentSettings()Lcom/dordenex/app/view/main/promocodes/PromoCodesViewModel\$Params;";
    }

    override val name: String
        get() = "_currentSettings"

    public override fun set(value: Any?) {
        (this.receiver as PromoCodesViewModel)._currentSettings = value as PromoCodesViewModel.Params;
    }
}
