// Stand-in for Android-PickerView TimePickerView (not served): wheels for the fields setType enables, returning the picked Date.
package com.bigkoo.pickerview.view;

import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.Calendar;
import java.util.Locale;

public class TimePickerView extends BasePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private final NumberPicker[] pickers = new NumberPicker[6];
    private final int[] low = {1900, 0, 1, 0, 0, 0};
    private final Calendar date = Calendar.getInstance();

    public TimePickerView(PickerOptions options) {
        super(options);
        // Here days always run 1 to 31, and only the year follows startDate and endDate, with the
        // picked result clamped afterwards. Android-PickerView fits the day wheel to the month and
        // limits the month and day wheels at the range ends.
        int[] high = {2100, 11, 31, 23, 59, 59};
        if (options.startDate != null) low[0] = options.startDate.get(Calendar.YEAR);
        if (options.endDate != null) high[0] = options.endDate.get(Calendar.YEAR);
        for (int i = 0; i < 6; i++) {
            if (!options.type[i]) continue;
            String[] values = new String[high[i] - low[i] + 1];
            for (int j = 0; j < values.length; j++) {
                values[j] = String.format(Locale.US, i == 0 ? "%d" : "%02d", low[i] + j + (i == 1 ? 1 : 0)) + options.labels[i];
            }
            pickers[i] = addWheel(values, false);
        }
        setDate(options.date != null ? options.date : Calendar.getInstance());
    }

    public void setDate(Calendar calendar) {
        date.setTimeInMillis(calendar.getTimeInMillis());
        for (int i = 0; i < 6; i++) if (pickers[i] != null) pickers[i].setValue(date.get(FIELDS[i]) - low[i]);
    }

    @Override
    protected void returnData(View v) {
        Calendar picked = (Calendar) date.clone();
        for (int i = 0; i < 6; i++) if (pickers[i] != null) picked.set(FIELDS[i], pickers[i].getValue() + low[i]);
        if (options.startDate != null && picked.before(options.startDate)) picked = options.startDate;
        if (options.endDate != null && picked.after(options.endDate)) picked = options.endDate;
        options.timeSelectListener.onTimeSelect(picked.getTime(), v);
    }
}
