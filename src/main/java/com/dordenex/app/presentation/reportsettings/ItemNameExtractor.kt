/*
 * Gives a period option's display name, or an empty string for null.
 */
package com.dordenex.app.presentation.reportsettings

import filters.PeriodOption

internal val ItemNameExtractor: (PeriodOption?) -> String = {
    it?.displayName().orEmpty()
}
