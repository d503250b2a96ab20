/*
 * Binds one ProfileViewModel as a readable and writable property reference to its site string. get
 * and set cast the stored receiver back to ProfileViewModel and work on site directly, while
 * owner, signature and name only describe that property.
 */
package com.dordenex.app.view.main.profile

import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

internal class SitePropertyReference(model: ProfileViewModel) : MutablePropertyReference0(model) {
    override fun get(): Any? {
        return (this.receiver as ProfileViewModel).site
    }

    override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(ProfileViewModel::class.java)
    }

    override fun getSignature(): String {
        return "getSite()Ljava/lang/String;"
    }

    override val name: String
        get() = "site"

    /**
     * A value that is not a String, null included, makes the cast throw before site is written.
     */
    override fun set(value: Any?) {
        (this.receiver as ProfileViewModel).site = (value as String)
    }
}
