/*
 * Gives a named option's name as a caption, or empty for a null option.
 */
package com.dordenex.app.presentation.reportsettings

import filters.NamedOption

internal val ItemCaptionMapper: (NamedOption?) -> String = {
    it?.name().orEmpty()
}
