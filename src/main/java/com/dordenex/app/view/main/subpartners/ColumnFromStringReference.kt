package com.dordenex.app.view.main.subpartners

import com.dordenex.app.view.main.tablesettings.SubPartnersColumns

/**
 * Function value wrapping the companion's fromString, for passing where a lambda is expected.
 */
internal val ColumnFromStringReference = SubPartnersColumns.Companion::fromString
