package com.dordenex.app.presentation.reports.dashboard

import options.NamedOption

internal class ItemLabelMapper(
    private val labelResIds: Map<Int, Int>,
    private val fragment: DashboardFragment,
) : (NamedOption?) -> String {
    override fun invoke(option: NamedOption?): String {
        // A missing or non-numeric id is looked up as key 0.
        val id = option?.id?.toIntOrNull() ?: 0
        val labelRes = labelResIds[id]
        // Falls back to the option's own name when no label resource is mapped to its id.
        return labelRes?.let { fragment.getString(it) } ?: (option?.name ?: "")
    }
}
