/*
 * Decides whether a date string falls before the start of the current day in the device's time
 * zone.
 */
package com.evbetor.app.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public final class DateHelper {

    private DateHelper() {
    }

    /**
     * A date before today is expired, and so is one that does not parse with the pattern.
     */
    public static boolean isExpired(String date, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        // Strict parsing: a day such as 31 in a 30-day month fails, and so counts as expired,
        // instead of rolling into the next month.
        format.setLenient(false);
        Date day;
        try {
            day = format.parse(date);
        } catch (ParseException | NullPointerException e) {
            return true;
        }
        // Today at 00:00, so a date equal to today parses to that same instant and is not before
        // it, while yesterday's date is.
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        return day.before(today.getTime());
    }
}
