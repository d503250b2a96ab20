/*
 * Gives a named option's name as a label, or empty for a null option.
 */
package com.dordenex.app.presentation.reportsettings

import filters.NamedOption

internal val ItemLabelMapper: (NamedOption?) -> String = {
    it?.name().orEmpty()
}
