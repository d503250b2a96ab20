package com.dordenex.app.view.main.subpartners

import com.dordenex.app.view.main.tablesettings.SubPartnersColumns

/**
 * Function value wrapping the companion's fromName, for passing where a lambda is expected.
 */
internal val ColumnFromStringReference = SubPartnersColumns.Companion::fromName
