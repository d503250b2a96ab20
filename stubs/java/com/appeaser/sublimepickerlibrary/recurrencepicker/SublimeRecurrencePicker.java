// Stand-in for com.appeaser.sublimepickerlibrary.recurrencepicker.SublimeRecurrencePicker
// (SublimePicker, not served by any registry). Only its option type is used; this picker offers no
// recurrence, so every selection reports DOES_NOT_REPEAT.
package com.appeaser.sublimepickerlibrary.recurrencepicker;

public final class SublimeRecurrencePicker {
    private SublimeRecurrencePicker() {
    }

    public enum RecurrenceOption {
        DOES_NOT_REPEAT
    }
}
