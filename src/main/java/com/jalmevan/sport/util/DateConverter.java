package com.jalmevan.sport.util;

import androidx.room.TypeConverter;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Room type converter between Date and the TEXT date columns. The text is local time as
 * "yyyy-MM-dd HH:mm:ss", which SQLite's date() reads and which sorts in time order. A new
 * SimpleDateFormat is made per call because the DAOs run on several threads.
 */
public class DateConverter {

    private static final String PATTERN = "yyyy-MM-dd HH:mm:ss";

    @TypeConverter
    public static String converterDate(Date date) {
        if (date == null) {
            return null;
        }
        return new SimpleDateFormat(PATTERN, Locale.US).format(date);
    }

    /**
     * Null for null, "" (the default the migrations give date columns) or text that does not parse;
     * never throws.
     */
    @TypeConverter
    public static Date revertDate(String text) {
        if (text == null || text.isEmpty()) {
            return null;
        }
        SimpleDateFormat format = new SimpleDateFormat(PATTERN, Locale.US);
        format.setLenient(false);
        return format.parse(text, new ParsePosition(0));
    }
}
