/*
 * Tracks a position in a one-week program guide as a day index and a half-hour slot index, and
 * turns it into date-time strings and labels. The constructor builds the 48 slot labels, then sets
 * the slot from the current time and the day to today. previousSlot and nextSlot step one slot,
 * wrapping to the neighbouring day and stopping at the first and last day. Dates are computed
 * relative to today, so the same day index yields different dates in different weeks.
 */
package com.talritor.tvguide;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public final class TimeSlotPicker {
    private Context context;
    private SimpleDateFormat dateFormat;
    /**
     * Picked day within the week, 0 for Sunday to 6 for Saturday, matching Calendar's day of week
     * minus one.
     */
    public int dayIndex;
    /**
     * 48 half-hour labels in 12-hour form. Indices 0 to 25 cover 00:00 to 12:30, and 26 to 47
     * repeat 01:00 to 11:30 for the afternoon.
     */
    public ArrayList<String> timeLabels;
    /**
     * Half-hour slot of the day, 0 to 47; slot n starts n * 30 minutes after midnight.
     */
    public int slotIndex;
    public ArrayList<Integer> weekDays;
    /**
     * Today's day index, used as the origin when turning a day index into a date.
     */
    public int todayIndex;

    public TimeSlotPicker(Context context) {
    	dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    	dayIndex = 0;
        slotIndex = 0;
        todayIndex = 0;
        MobeeLog.logAlloc(this);
        this.context = context;
        // Labels are built first because every formatter indexes into them.
        initTimeLabels();
        initSlotFromNow();
        initWeekDays();
    }

    /**
     * Returns "HH:mm:00" for a slot, adding 12 to the hour past index 25. Slot 26 ("01:00") gives
     * "13:00:00" and slot 47 gives "23:30:00". An index outside 0..47 gives "00:00:00".
     */
    private String formatTime(int start) {
        String time = "00:00:00";
        if (start >= 0 && start < timeLabels.size()) {
            StringBuilder builder = new StringBuilder();
            if (start <= 25) {
            	builder.append((String) timeLabels.get(start));
            } else {
            	// afternoon labels repeat the morning ones; shift the hour by 12
            	String timeStr = (String) timeLabels.get(start);
            	String[] timeArr = timeStr.split(":");
            	builder.append(""+(DeviceUtils.parseIntOrDefault(timeArr[0], 0) + 12) + ":" + timeArr[1]);
            }
            builder.append(":00");
            time = builder.toString();
        }
        return time;
    }

    private String formatDate(int distance) {
        Calendar calendar = new GregorianCalendar();
        // Offset from today's date: with today Wednesday (index 3), day index 5 adds two days and
        // index 1 subtracts two.
        calendar.add(Calendar.DATE, distance - todayIndex);
        Date date = calendar.getTime();
        String out = dateFormat.format(date);
        return out;
    }

    public final String currentDateTime() {
        StringBuilder builder = new StringBuilder();
        builder.append(formatDate(dayIndex));
        builder.append(" ");
        builder.append(formatTime(slotIndex));
        return builder.toString();
    }

    public final String nextDateTime() {
    	String nextDateStr = formatDate(dayIndex);
    	// For the last slot, 47, the date moves to the next day while formatTime(48) falls back to
    	// "00:00:00", giving midnight of that day.
    	if (slotIndex >= timeLabels.size() - 1) {
    		nextDateStr = formatDate(dayIndex + 1);
    	}
        StringBuilder builder = new StringBuilder();
        builder.append(nextDateStr);
        builder.append(" ");
        builder.append(formatTime(slotIndex + 1));
        return builder.toString();
    }

    public final String currentTimeLabel() {
        String label = "00:00";
        if (slotIndex >= 0 && slotIndex < timeLabels.size()) {
        	String ampm = "";
        	// Slots 0 to 23 are AM and 24 onward PM, so slot 24 reads "12:00 PM".
        	if (slotIndex < 24) {
        		ampm = " AM";
        	} else {
        		ampm = " PM";
        	}
            label = (String) timeLabels.get(slotIndex) + ampm;
        }
        return label;
    }

    public final String dayLabel() {
        String label = TvGuideUtils.getLabelByIndex(context, ((Integer) weekDays.get(dayIndex)).intValue());
        // Today's entry shows the localized "today" string instead of the weekday label.
        if (todayIndex == dayIndex) {
            return context.getString(R.string.title_program_guide_today);
        }
        return label;
    }

    public final boolean previousSlot() {
        // At slot 0, stepping back moves to slot 47 of the previous day. At slot 0 of day 0
        // nothing changes and false is returned.
        if (slotIndex <= 0) {
            if (dayIndex <= 0) {
                return false;
            }
            slotIndex = timeLabels.size() - 1;
            dayIndex--;
        } else {
        	slotIndex--;
        }
        return true;
    }

    public final boolean nextSlot() {
        // Mirror of previousSlot: past slot 47 it moves to slot 0 of the next day, and day 6 is
        // the last reachable.
        if (slotIndex >= timeLabels.size() - 1) {
            if (dayIndex >= 6) {
                return false;
            }
            slotIndex = 0;
            dayIndex++;
        } else {
        	slotIndex++;
        }
        return true;
    }

    /**
     * Moves the picker back to the current day and half-hour slot. True when that changed the
     * picked slot, so the guide must be reloaded.
     */
    public final boolean shouldRefresh() {
        // Both indices are saved first and then reset from the clock, so the comparison shows
        // whether the reset moved the picker.
        int day = dayIndex;
        int slot = slotIndex;
        initSlotFromNow();
        initWeekDays();
        return day != dayIndex || slot != slotIndex;
    }

    public void initWeekDays() {
        // Field 7 is Calendar.DAY_OF_WEEK, which is 1 for Sunday, so Sunday becomes 0.
        todayIndex = Calendar.getInstance().get(7) - 1;
        // Holds the day numbers 0 to 6 in order, which dayLabel passes to TvGuideUtils.
        weekDays = new ArrayList(7);
        for(int i=0; i<7; i++) {
        	weekDays.add(i);
        }
        // Resetting the week also moves the picked day back to today.
        dayIndex = todayIndex;
    }

    public void initSlotFromNow() {
        Calendar c = Calendar.getInstance();
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);
        // Minutes 30 and later pick the second half of the hour: 14:45 gives slot 29 and 14:10
        // gives slot 28.
        if (minute >= 30) {
        	slotIndex = hour * 2 + 1; 
        } else {
        	slotIndex = hour * 2; 
        }
        c.getTime();
    }

    public void initTimeLabels() {
        // Rebuilding replaces the list rather than appending, so repeated calls keep exactly 48
        // entries.
        timeLabels = new ArrayList();
        timeLabels.add("00:00");
        timeLabels.add("00:30");
        timeLabels.add("01:00");
        timeLabels.add("01:30");
        timeLabels.add("02:00");
        timeLabels.add("02:30");
        timeLabels.add("03:00");
        timeLabels.add("03:30");
        timeLabels.add("04:00");
        timeLabels.add("04:30");
        timeLabels.add("05:00");
        timeLabels.add("05:30");
        timeLabels.add("06:00");
        timeLabels.add("06:30");
        timeLabels.add("07:00");
        timeLabels.add("07:30");
        timeLabels.add("08:00");
        timeLabels.add("08:30");
        timeLabels.add("09:00");
        timeLabels.add("09:30");
        timeLabels.add("10:00");
        timeLabels.add("10:30");
        timeLabels.add("11:00");
        timeLabels.add("11:30");
        timeLabels.add("12:00");
        timeLabels.add("12:30");
        timeLabels.add("01:00");
        timeLabels.add("01:30");
        timeLabels.add("02:00");
        timeLabels.add("02:30");
        timeLabels.add("03:00");
        timeLabels.add("03:30");
        timeLabels.add("04:00");
        timeLabels.add("04:30");
        timeLabels.add("05:00");
        timeLabels.add("05:30");
        timeLabels.add("06:00");
        timeLabels.add("06:30");
        timeLabels.add("07:00");
        timeLabels.add("07:30");
        timeLabels.add("08:00");
        timeLabels.add("08:30");
        timeLabels.add("09:00");
        timeLabels.add("09:30");
        timeLabels.add("10:00");
        timeLabels.add("10:30");
        timeLabels.add("11:00");
        timeLabels.add("11:30");
    }
}
