/*
 * Binds one ProfileViewModel as a readable and writable property reference to its wasUpdated flag.
 * get returns the flag boxed as Any?, set writes it back, and owner, signature and name only
 * describe that property.
 */
package com.dordenex.app.view.main.profile

import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

internal class WasUpdatedPropertyReference(model: ProfileViewModel) : MutablePropertyReference0(model) {
    override fun get(): Any? {
        return (this.receiver as ProfileViewModel).wasUpdated
    }

    override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(ProfileViewModel::class.java)
    }

    /**
     * In this JVM descriptor, Z stands for a primitive boolean return type.
     */
    override fun getSignature(): String {
        return "getWasUpdated()Z"
    }

    override val name: String
        get() = "wasUpdated"

    /**
     * Only a Boolean is accepted; any other value, or null, makes the cast throw.
     */
    override fun set(value: Any?) {
        (this.receiver as ProfileViewModel).wasUpdated = (value as Boolean)
    }
}
