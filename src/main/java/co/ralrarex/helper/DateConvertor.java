/*
 * Formats the current moment as a Persian date and time: the epoch millis are shifted by the
 * default zone's offset, then read back from PersianCalendar, whose fields are in UTC.
 */
package co.ralrarex.helper;

import co.ralrarex.persiandate.PersianCalendar;

import java.util.Locale;
import java.util.TimeZone;

/**
 * Dates in the face StringModifiers.getDateTimeEnglishFace gives the seismology site's times.
 */
public class DateConvertor {

    /**
     * The local time now as "yyyy/mm/dd hh:mm:ss" in the Persian calendar with ASCII digits, so it
     * compares as text with the site's times.
     */
    public static String getCurrentDateTime() {
        long now = System.currentTimeMillis();
        PersianCalendar calendar = new PersianCalendar();
        // Adding the offset makes the UTC fields show local wall-clock time; at an offset of
        // +03:30 the shift is 12,600,000 ms.
        calendar.setTimeInMillis(now + TimeZone.getDefault().getOffset(now));
        return String.format(Locale.US, "%04d/%02d/%02d %02d:%02d:%02d", calendar.getPersianYear(), calendar.getPersianMonth(),
                calendar.getPersianDay(), calendar.get(PersianCalendar.HOUR_OF_DAY), calendar.get(PersianCalendar.MINUTE),
                calendar.get(PersianCalendar.SECOND));
    }
}
