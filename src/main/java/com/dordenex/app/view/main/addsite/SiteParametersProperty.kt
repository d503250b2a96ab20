/*
 * Hand-built MutablePropertyReference0 for the site parameters. Besides get and set, it reports a
 * name, an owner class and a JVM getter signature, so Kotlin reflection can identify the property.
 */
package com.dordenex.app.view.main.addsite

import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

/**
 * Mutable property reference bound to one AddSiteViewModel. Reads and writes go through its
 * _siteParameters property.
 */
private class SiteParametersProperty(
    model: AddSiteViewModel
) : MutablePropertyReference0(model) {

    override fun get(): Any? {
        return (boundReceiver as AddSiteViewModel)._siteParameters
    }

    override val name: String
        get() = "_siteParameters"

    override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(AddSiteViewModel::class.java)
    }

    /**
     * Descriptor of a getter that takes no arguments and returns the nested AddSiteParams type;
     * the $ separates the nested class in its JVM name.
     */
    override fun getSignature(): String {
        return "get_siteParameters()" +
                "Lcom/dordenex/app/view/main/" +
                "addsite/AddSiteViewModel\$AddSiteParams;"
    }

    /**
     * Any value that is null or not an AddSiteParams makes this cast fail.
     */
    override fun set(value: Any?) {
        (boundReceiver as AddSiteViewModel)._siteParameters = value as AddSiteViewModel.AddSiteParams
    }
}
