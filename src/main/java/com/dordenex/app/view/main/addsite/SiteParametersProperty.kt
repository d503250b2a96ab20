package com.dordenex.app.view.main.addsite

import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

/**
 * Mutable property reference bound to one AddSiteViewModel. Reads and writes go through its static
 * paramsOf and assignParams accessors.
 */
private class SiteParametersProperty(
    model: AddSiteViewModel
) : MutablePropertyReference0(model) {

    override fun get(): Any? {
        return AddSiteViewModel.paramsOf(boundReceiver as AddSiteViewModel)
    }

    override fun getName(): String {
        return "_siteParameters"
    }

    override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(AddSiteViewModel::class.java)
    }

    /**
     * JVM getter signature; the $ marks AddSiteParams as a nested class of AddSiteViewModel.
     */
    override fun getSignature(): String {
        return "get_siteParameters()" +
                "Lcom/partners1x/app/view/main/" +
                "addsite/AddSiteViewModel\$AddSiteParams;"
    }

    override fun set(value: Any?) {
        // A value that is not AddSiteParams throws ClassCastException here.
        AddSiteViewModel.assignParams(boundReceiver as AddSiteViewModel, value as AddSiteViewModel.AddSiteParams)
    }
}
