/*
 * Reads the Persian year, month and day of the calendar's instant. persianDate turns the millis
 * into a Julian day number, PersianCalendarUtils.julianToPersian packs the date into one long, and
 * the three getters unpack it. Each getter recomputes from getTimeInMillis, so the time must be
 * set before reading.
 */
package co.ralrarex.persiandate;

import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * A GregorianCalendar that also reads its day in the Persian (solar hijri) calendar. It keeps UTC
 * so the fields show the millis as given: callers that want local time add the zone offset
 * themselves before setTimeInMillis.
 */
public class PersianCalendar extends GregorianCalendar {

    private static final long serialVersionUID = 1L;
    /** Julian day 0 at midnight, in milliseconds from the epoch. */
    private static final long MILLIS_JULIAN_EPOCH = -210866803200000L;
    private static final long MILLIS_OF_A_DAY = 86400000L;

    private static final String[] MONTH_NAMES = {"فروردین", "اردیبهشت", "خرداد", "تیر", "مرداد", "شهریور", "مهر",
            "آبان", "آذر", "دی", "بهمن", "اسفند"};
    /** Indexed by DAY_OF_WEEK, Sunday = 1. */
    private static final String[] WEEK_DAY_NAMES = {"", "یکشنبه", "دوشنبه", "سه شنبه", "چهارشنبه", "پنجشنبه", "جمعه",
            "شنبه"};

    public PersianCalendar() {
        super(TimeZone.getTimeZone("UTC"));
    }

    private long persianDate() {
        // Floor rounds toward minus infinity, so every instant within one UTC day maps to the same
        // day number; millis 0 gives 2,440,588.
        long julianDate = (long) Math.floor((getTimeInMillis() - MILLIS_JULIAN_EPOCH) / (double) MILLIS_OF_A_DAY);
        return PersianCalendarUtils.julianToPersian(julianDate);
    }

    public int getPersianYear() {
        // The packed long holds the year from bit 16 up, the zero-based month in bits 8 to 15 and
        // the day in bits 0 to 7.
        return (int) (persianDate() >> 16);
    }

    /** 1 for Farvardin to 12 for Esfand. */
    public int getPersianMonth() {
        // The packed month starts at 0, hence the +1.
        return (int) ((persianDate() >> 8) & 0xff) + 1;
    }

    public int getPersianDay() {
        return (int) (persianDate() & 0xff);
    }

    /** For example "شنبه  29  آذر  1393", with two spaces between the parts. */
    public String getPersianLongDate() {
        // DAY_OF_WEEK is read from the UTC fields, so the weekday and the Persian date come from
        // the same millis.
        return WEEK_DAY_NAMES[get(DAY_OF_WEEK)] + "  " + getPersianDay() + "  " + MONTH_NAMES[getPersianMonth() - 1] + "  "
                + getPersianYear();
    }
}
