package com.dordenex.app.net.params

import com.dordenex.app.net.dto.QuickReportModel

/** The body of the summary (quick) report request, under the name the summary screen uses. */
typealias QuickReportParams = QuickReportModel
