/*
 * Holds a table that turns each ReportPeriod constant into a fixed case number from 1 to 9, so a
 * switch can branch on that number instead of on the constant itself.
 */
package com.dordenex.app.common;

// Switch-case indices for ReportPeriod, indexed by ordinal.
public final class ReportPeriodMapping {
    /**
     * The array is sized to the constant count and indexed by ordinal, so reordering ReportPeriod
     * is harmless; a constant not assigned below keeps the default 0.
     */
    public static final int[] $EnumSwitchMapping$0 = new int[ReportPeriod.values().length];

    static {
        // The table is filled once, when the class loads. For example, CUSTOM maps to 1 and
        // PREV_YEAR maps to 9, whatever their ordinals are.
        $EnumSwitchMapping$0[ReportPeriod.CUSTOM.ordinal()] = 1;
        $EnumSwitchMapping$0[ReportPeriod.TODAY.ordinal()] = 2;
        $EnumSwitchMapping$0[ReportPeriod.YESTERDAY.ordinal()] = 3;
        $EnumSwitchMapping$0[ReportPeriod.WEEK.ordinal()] = 4;
        $EnumSwitchMapping$0[ReportPeriod.CURRENT_MONTH.ordinal()] = 5;
        $EnumSwitchMapping$0[ReportPeriod.PREV_MONTH.ordinal()] = 6;
        $EnumSwitchMapping$0[ReportPeriod.QUARTER.ordinal()] = 7;
        $EnumSwitchMapping$0[ReportPeriod.CURRENT_YEAR.ordinal()] = 8;
        $EnumSwitchMapping$0[ReportPeriod.PREV_YEAR.ordinal()] = 9;
    }
}
