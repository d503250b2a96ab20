// Stand-in for com.appeaser.sublimepickerlibrary.helpers.SublimeOptions (SublimePicker, not served
// by any registry): what the picker shows and which dates it starts from.
package com.appeaser.sublimepickerlibrary.helpers;

import com.appeaser.sublimepickerlibrary.datepicker.SelectedDate;

public class SublimeOptions {
    /** The only picker this stand-in has: the date picker. */
    public static final int ACTIVATE_DATE_PICKER = 1;

    private SelectedDate dateParams;
    private boolean canPickDateRange;
    private int displayOptions = ACTIVATE_DATE_PICKER;

    public SublimeOptions setDateParams(SelectedDate dateParams) {
        this.dateParams = dateParams;
        return this;
    }

    public SublimeOptions setCanPickDateRange(boolean canPickDateRange) {
        this.canPickDateRange = canPickDateRange;
        return this;
    }

    public SublimeOptions setDisplayOptions(int displayOptions) {
        this.displayOptions = displayOptions;
        return this;
    }

    public SelectedDate getDateParams() {
        return dateParams;
    }

    public boolean canPickDateRange() {
        return canPickDateRange;
    }

    public int getDisplayOptions() {
        return displayOptions;
    }
}
