/*
 * Maps an option to its name, or "" when absent.
 */
package com.dordenex.app.presentation.reports.dashboard

import options.NamedOption

internal object TitleMapper : (NamedOption?) -> String {
    override fun invoke(option: NamedOption?): String = option?.name ?: ""
}
