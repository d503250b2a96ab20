package com.dordenex.app.view.main.addsite

import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

/**
 * Mutable property reference bound to one AddSiteViewModel. Reads and writes go through its static
 * categoriesOf and assignCategories accessors.
 */
private class AvailableCategoriesProperty(
    model: AddSiteViewModel
) : MutablePropertyReference0(model) {

    override fun get(): Any? {
        return AddSiteViewModel.categoriesOf(boundReceiver as AddSiteViewModel)
    }

    override fun getName(): String {
        return "_availableCategories"
    }

    override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(AddSiteViewModel::class.java)
    }

    override fun getSignature(): String {
        return "get_availableCategories()Ljava/util/List;"
    }

    override fun set(value: Any?) {
        // Only the List type is checked at runtime; element types are not, so a wrong element
        // fails later on use.
        AddSiteViewModel.assignCategories(boundReceiver as AddSiteViewModel, value as List<AddSiteCategory>)
    }
}
