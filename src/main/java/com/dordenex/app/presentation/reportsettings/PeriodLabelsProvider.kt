package com.dordenex.app.presentation.reportsettings

import com.dordenex.application_1xbet.R

// Maps period ids to the string resources of their labels.
internal val PeriodLabelsProvider: () -> Map<Int, Int> = {
    mapOf(
        10 to R.string.today,
        11 to R.string.yesterday_dashboard,
        12 to R.string.current_month_dashboard,
        13 to R.string.last_month,
        14 to R.string.sum_30_dashboard,
    )
}
