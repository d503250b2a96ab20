/*
 * Gives a named option's name as a title, or empty for a null option.
 */
package com.dordenex.app.presentation.reportsettings

import filters.NamedOption

internal val ItemTitleMapper: (NamedOption?) -> String = {
    it?.name().orEmpty()
}
