/*
 * Stand-in for com.bigkoo.pickerview.view.TimePickerView (Android-PickerView, not served): wheels
 * for the fields setType enables, within setRangDate (default 1900 to 2100), starting at setDate
 * (default now). Fields without a wheel keep the start date's value.
 */
package com.bigkoo.pickerview.view;

import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.Calendar;

public class TimePickerView extends BasePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private static final String[] LABELS = {"年", "月", "日", "时", "分", "秒"};

    private final NumberPicker[] pickers = new NumberPicker[6];
    private final Calendar start;
    private final Calendar end;
    private final Calendar current;

    public TimePickerView(PickerOptions options) {
        super(options);
        start = options.startDate != null ? (Calendar) options.startDate.clone() : year(1900, 0, 1);
        end = options.endDate != null ? (Calendar) options.endDate.clone() : year(2100, 11, 31);
        current = options.date != null ? (Calendar) options.date.clone() : Calendar.getInstance();
        clamp();
        for (int i = 0; i < 6; i++) {
            if (i < options.type.length && options.type[i]) {
                pickers[i] = wheel(LABELS[i]);
            }
        }
        refresh();
    }

    private static Calendar year(int y, int m, int d) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(y, m, d);
        return c;
    }

    private void clamp() {
        int day = Math.min(current.get(Calendar.DAY_OF_MONTH), current.getActualMaximum(Calendar.DAY_OF_MONTH));
        current.set(Calendar.DAY_OF_MONTH, day);
        if (current.before(start)) {
            current.setTimeInMillis(start.getTimeInMillis());
        } else if (current.after(end)) {
            current.setTimeInMillis(end.getTimeInMillis());
        }
    }

    /** Sets each wheel's range for the current date and shows its value. */
    private void refresh() {
        int[] min = {start.get(Calendar.YEAR), 1, 1, 0, 0, 0};
        int[] max = {end.get(Calendar.YEAR), 12, current.getActualMaximum(Calendar.DAY_OF_MONTH), 23, 59, 59};
        boolean atStart = true;
        boolean atEnd = true;
        for (int i = 0; i < 6; i++) {
            int offset = i == 1 ? 1 : 0;
            if (i > 0) {
                if (atStart) {
                    min[i] = Math.max(min[i], start.get(FIELDS[i]) + offset);
                }
                if (atEnd) {
                    max[i] = Math.min(max[i], end.get(FIELDS[i]) + offset);
                }
            }
            int value = current.get(FIELDS[i]) + offset;
            atStart &= value == start.get(FIELDS[i]) + offset;
            atEnd &= value == end.get(FIELDS[i]) + offset;
            if (pickers[i] != null) {
                String[] values = new String[Math.max(0, max[i] - min[i] + 1)];
                for (int v = 0; v < values.length; v++) {
                    values[v] = (min[i] + v) + (options.isCenterLabel ? "" : LABELS[i]);
                }
                setValues(pickers[i], values, value - min[i]);
                final int base = min[i];
                final int field = i;
                pickers[i].setOnValueChangedListener((p, old, now) -> {
                    // Day 1 while year or month moves, so 31 January does not roll into March.
                    int day = current.get(Calendar.DAY_OF_MONTH);
                    current.set(Calendar.DAY_OF_MONTH, 1);
                    current.set(FIELDS[field], base + now - (field == 1 ? 1 : 0));
                    if (field != 2) {
                        current.set(Calendar.DAY_OF_MONTH, Math.min(day, current.getActualMaximum(Calendar.DAY_OF_MONTH)));
                    }
                    clamp();
                    refresh();
                });
            }
        }
    }

    @Override
    void returnData() {
        if (options.timeSelectListener != null) {
            // Passes null as the view, where Android-PickerView hands the listener the view that
            // was clicked to confirm the date.
            options.timeSelectListener.onTimeSelect(current.getTime(), null);
        }
    }
}
