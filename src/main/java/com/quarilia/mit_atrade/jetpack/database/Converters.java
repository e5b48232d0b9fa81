/*
 * Room type converters that store a Calendar as its epoch-millisecond long and rebuild it as a
 * Calendar in the default time zone and locale when read.
 */
package com.quarilia.mit_atrade.jetpack.database;

import androidx.room.TypeConverter;

import java.util.Calendar;

public class Converters {

    @TypeConverter
    public static Calendar datestampToCalendar(long value) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(value);
        return calendar;
    }

    @TypeConverter
    public static long calendarToDatestamp(Calendar calendar) {
        return calendar.getTimeInMillis();
    }

}
