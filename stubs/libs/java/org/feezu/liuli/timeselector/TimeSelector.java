// A small working replacement of TimeSelector for this app: a dialog of NumberPickers for a day, hour and minute.
package org.feezu.liuli.timeselector;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class TimeSelector {

    public interface ResultHandler {
        void handle(String time);
    }

    private final Context context;
    private final ResultHandler handler;
    private final Calendar start;
    private final Calendar end;
    private final String[] days;
    private String title;
    private boolean loop = true;
    private NumberPicker dayPicker;
    private NumberPicker hourPicker;
    private NumberPicker minutePicker;

    public TimeSelector(Context context, ResultHandler resultHandler, String startDate, String endDate) {
        this.context = context;
        this.handler = resultHandler;
        start = parse(startDate);
        end = parse(endDate);
        SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        List<String> list = new ArrayList<>();
        String lastDay = dayFormat.format(end.getTime());
        for (Calendar day = (Calendar) start.clone(); dayFormat.format(day.getTime()).compareTo(lastDay) <= 0;
             day.add(Calendar.DAY_OF_MONTH, 1)) {
            list.add(dayFormat.format(day.getTime()));
        }
        days = list.toArray(new String[0]);
    }

    private static Calendar parse(String time) {
        Calendar calendar = Calendar.getInstance();
        try {
            // also reads "yyyy-MM-dd HH:mm:ss": the seconds are left over and ignored
            calendar.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).parse(time));
        } catch (ParseException e) {
            throw new IllegalArgumentException("Bad time: " + time, e);
        }
        return calendar;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setIsLoop(boolean isLoop) {
        loop = isLoop;
    }

    public void show() {
        dayPicker = new NumberPicker(context);
        dayPicker.setMinValue(0);
        dayPicker.setMaxValue(days.length - 1);
        dayPicker.setDisplayedValues(days);
        dayPicker.setWrapSelectorWheel(loop);
        hourPicker = new NumberPicker(context);
        minutePicker = new NumberPicker(context);
        NumberPicker.Formatter twoDigits = value -> String.format(Locale.US, "%02d", value);
        hourPicker.setFormatter(twoDigits);
        minutePicker.setFormatter(twoDigits);
        NumberPicker.OnValueChangeListener onChange = (picker, oldVal, newVal) -> bound();
        dayPicker.setOnValueChangedListener(onChange);
        hourPicker.setOnValueChangedListener(onChange);
        bound();

        LinearLayout wheels = new LinearLayout(context);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams weight = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        wheels.addView(dayPicker, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 2));
        wheels.addView(hourPicker, weight);
        wheels.addView(minutePicker, new LinearLayout.LayoutParams(weight));

        new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(wheels)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", (dialog, which) -> handler.handle(String.format(Locale.US, "%s %02d:%02d",
                        days[dayPicker.getValue()], hourPicker.getValue(), minutePicker.getValue())))
                .show();
    }

    /** Limits hours and minutes so the picked time stays between start and end. */
    private void bound() {
        boolean firstDay = dayPicker.getValue() == 0;
        boolean lastDay = dayPicker.getValue() == days.length - 1;
        int minHour = firstDay ? start.get(Calendar.HOUR_OF_DAY) : 0;
        int maxHour = lastDay ? end.get(Calendar.HOUR_OF_DAY) : 23;
        range(hourPicker, minHour, maxHour);
        int minMinute = firstDay && hourPicker.getValue() == minHour ? start.get(Calendar.MINUTE) : 0;
        int maxMinute = lastDay && hourPicker.getValue() == maxHour ? end.get(Calendar.MINUTE) : 59;
        range(minutePicker, minMinute, maxMinute);
    }

    private void range(NumberPicker picker, int min, int max) {
        int value = picker.getValue();
        picker.setMinValue(0);
        picker.setMaxValue(max);
        picker.setMinValue(min);
        picker.setValue(Math.max(min, Math.min(max, value)));
        picker.setWrapSelectorWheel(loop);
    }
}
