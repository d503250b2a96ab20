/*
 * Gives the selectable item's title, or an empty string when no item is given.
 */
package com.dordenex.app.presentation.reports.summary.view

import selection.SelectableItem

internal object TextOrEmpty : (SelectableItem?) -> String {
    override operator fun invoke(
        prop: SelectableItem?
    ): String = prop?.title() ?: ""
}
