/*
 * Hand-built MutablePropertyReference0 for the languages list. Besides get and set, it reports a
 * name, an owner class and a JVM getter signature, so Kotlin reflection can identify the property.
 */
package com.dordenex.app.view.main.addsite

import com.dordenex.app.net.entities.ItemEntity
import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

/**
 * Mutable property reference bound to one AddSiteViewModel. Reads and writes go through its
 * _availableLanguages property.
 */
private class AvailableLanguagesProperty(
    model: AddSiteViewModel
) : MutablePropertyReference0(model) {

    override fun get(): Any? {
        return (boundReceiver as AddSiteViewModel)._availableLanguages
    }

    override val name: String
        get() = "_availableLanguages"

    override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(AddSiteViewModel::class.java)
    }

    /**
     * JVM descriptor of the getter: it takes no parameters and returns java.util.List.
     */
    override fun getSignature(): String {
        return "get_availableLanguages()Ljava/util/List;"
    }

    /**
     * The cast fails for a value that is null or not a List; the element types are not checked.
     */
    override fun set(value: Any?) {
        (boundReceiver as AddSiteViewModel)._availableLanguages = value as List<ItemEntity>
    }
}
