// Stand-in for com.appeaser.sublimepickerlibrary.SublimePicker (not served by any registry): a small
// working date-range picker. Two android.widget.DatePicker views (start and, when a range may be
// picked, end) above Cancel and OK buttons; OK reports the range, earliest date first, through
// SublimeListenerAdapter.onDateTimeRecurrenceSet, Cancel through onCancelled.
package com.appeaser.sublimepickerlibrary;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.appeaser.sublimepickerlibrary.datepicker.SelectedDate;
import com.appeaser.sublimepickerlibrary.helpers.SublimeListenerAdapter;
import com.appeaser.sublimepickerlibrary.helpers.SublimeOptions;
import com.appeaser.sublimepickerlibrary.recurrencepicker.SublimeRecurrencePicker;

import java.util.Calendar;

public class SublimePicker extends LinearLayout {

    private final LinearLayout pickers;
    private DatePicker startPicker;
    private DatePicker endPicker;
    private Calendar start;
    private Calendar end;
    private SublimeListenerAdapter listener;

    public SublimePicker(Context context) {
        this(context, null);
    }

    public SublimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);

        ScrollView scroll = new ScrollView(context);
        pickers = new LinearLayout(context);
        pickers.setOrientation(VERTICAL);
        scroll.addView(pickers);
        addView(scroll, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));

        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.END);
        Button cancel = new Button(context);
        cancel.setText(android.R.string.cancel);
        cancel.setOnClickListener(v -> {
            if (listener != null) listener.onCancelled();
        });
        Button ok = new Button(context);
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(v -> confirm());
        buttons.addView(cancel);
        buttons.addView(ok);
        addView(buttons, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** Shows the dates of options and reports the user's choice to listener. */
    public void initializePicker(SublimeOptions options, SublimeListenerAdapter listener) {
        this.listener = listener;
        SelectedDate dates = options.getDateParams();
        start = dates != null && dates.getStartDate() != null ? dates.getStartDate() : Calendar.getInstance();
        end = dates != null && dates.getEndDate() != null ? dates.getEndDate() : start;
        pickers.removeAllViews();
        startPicker = addPicker(start);
        endPicker = options.canPickDateRange() ? addPicker(end) : null;
    }

    private DatePicker addPicker(Calendar date) {
        DatePicker picker = new DatePicker(getContext());
        picker.init(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH), null);
        pickers.addView(picker);
        return picker;
    }

    private void confirm() {
        if (listener == null || startPicker == null) return;
        Calendar from = picked(start, startPicker);
        Calendar to = endPicker != null ? picked(end, endPicker) : (Calendar) from.clone();
        if (to.before(from)) {
            Calendar earlier = to;
            to = from;
            from = earlier;
        }
        // Hour and minute always come from the start date and the recurrence is always
        // does-not-repeat with a null rule. This stub shows only date pickers, unlike the library,
        // which can also offer a time picker and a recurrence picker.
        listener.onDateTimeRecurrenceSet(this, new SelectedDate(from, to),
                from.get(Calendar.HOUR_OF_DAY), from.get(Calendar.MINUTE),
                SublimeRecurrencePicker.RecurrenceOption.DOES_NOT_REPEAT, null);
    }

    /** The picker's day, keeping the time of day of the date it started from. */
    private static Calendar picked(Calendar initial, DatePicker picker) {
        Calendar date = (Calendar) initial.clone();
        date.set(picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
        return date;
    }
}
