/*
 * Gives a named option's name as a description, or empty for a null option.
 */
package com.dordenex.app.presentation.reportsettings

import filters.NamedOption

internal val ItemDescriptionMapper: (NamedOption?) -> String = {
    it?.name().orEmpty()
}
