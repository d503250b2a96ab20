/*
 * Returns the given ReportPeriod unchanged, usable wherever a function value is expected.
 */
package com.dordenex.app.view.main.summary

import com.dordenex.app.common.ReportPeriod

object ReportPeriodIdentity : (ReportPeriod) -> ReportPeriod {

    override fun invoke(p1: ReportPeriod): ReportPeriod {
        return p1
    }

}
