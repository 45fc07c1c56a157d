package com.talritor.tvguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The header's half-hour slots: the request window of a slot and the week's two ends. */
@RunWith(RobolectricTestRunner.class)
public class TimeSlotPickerTest {

    private static String day(int offset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, offset);
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }

    @Test
    public void slotWindowsCrossNoonAndMidnight() {
        TimeSlotPicker picker = new TimeSlotPicker(RuntimeEnvironment.getApplication());
        picker.slotIndex = 24;
        assertEquals(day(0) + " 12:00:00", picker.currentDateTime());
        assertEquals(day(0) + " 12:30:00", picker.nextDateTime());
        assertEquals("12:00 PM", picker.currentTimeLabel());
        picker.slotIndex = 25;
        assertEquals("12:30 PM", picker.currentTimeLabel());
        assertEquals(day(0) + " 12:30:00", picker.currentDateTime());
        assertEquals(day(0) + " 13:00:00", picker.nextDateTime());
        picker.slotIndex = 23;
        assertEquals("11:30 AM", picker.currentTimeLabel());
        picker.slotIndex = 47;
        assertEquals(day(0) + " 23:30:00", picker.currentDateTime());
        // the last slot of a day ends at the next day's midnight
        assertEquals(day(1) + " 00:00:00", picker.nextDateTime());
    }

    @Test
    public void slotsStepWithinTheWeekOnly() {
        TimeSlotPicker picker = new TimeSlotPicker(RuntimeEnvironment.getApplication());
        picker.dayIndex = 0;
        picker.slotIndex = 0;
        assertFalse(picker.previousSlot());
        picker.dayIndex = 5;
        picker.slotIndex = 47;
        assertTrue(picker.nextSlot());
        assertEquals(6, picker.dayIndex);
        assertEquals(0, picker.slotIndex);
        picker.slotIndex = 47;
        assertFalse(picker.nextSlot());
        assertTrue(picker.previousSlot());
        assertEquals(46, picker.slotIndex);
    }
}
