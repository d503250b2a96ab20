/*
 * Returns the given ReportPeriod unchanged; invoke forwards to identity, which can also be called
 * directly.
 */
package com.dordenex.app.view.main.subpartners

import com.dordenex.app.common.ReportPeriod

/**
 * Identity mapper for [ReportPeriod] items.
 */
object IdentityPeriodMapper : (ReportPeriod) -> ReportPeriod {

    override fun invoke(period: ReportPeriod): ReportPeriod =
        identity(period)

    fun identity(period: ReportPeriod): ReportPeriod =
        period
}
