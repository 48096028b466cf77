/*
 * Converts between Persian calendar dates and Julian day numbers using arithmetic over 2820-year
 * cycles of 1029983 days. floorMod supplies the floored remainder the cycle math needs for years
 * before 474. julianToPersian works by calling persianToJulian to find year and month starts, and
 * returns year, month and day packed into one long.
 */
package co.ralrarex.persiandate;

public class PersianCalendarUtils {

    /**
     * Floored modulo: the result takes the sign of modulus, so floorMod(-1, 2820) is 2819.
     */
    public static long floorMod(double value, double modulus) {
        return (long) (value - (modulus * Math.floor(value / modulus)));
    }

    public static long persianToJulian(long pYear, int pMonth, int pDay) {
        // Months are zero-based counts of months already passed: months 0 to 6 add 31 days each,
        // later ones 30 plus 6, so pMonth 7 adds 216, which is 6*31+30.
        return 365 * ((floorMod(pYear - 474, 2820) + 474) - 1) +
                (long) Math.floor((682 * (floorMod(pYear - 474, 2820) + 474) - 110) / 2816.0) + 1948320 +
                ((long) Math.floor((pYear - 474) / 2820.0) * 1029983) +
                ((pMonth < 7) ? (pMonth * 31) : (pMonth * 30 + 6)) + pDay;
    }

    public static boolean isPersianLeapYear(int year) {
        // The year is leap when the cycle fraction lands in the first 682 of 2816 slots.
        return floorMod(682 * ((floorMod(year - 474, 2820) + 474) + 38), 2816) < 682;
    }

    public static long julianToPersian(long julianDate) {
        long year, cyear, ycycle, aux1, aux2, month, day;

        /* Calculate Persian date */
        aux1 = julianDate - persianToJulian(475, 0, 1);
        cyear = floorMod(aux1, 1029983);
        ycycle = 2820;
        // The last day of a 2820-day-count cycle is set directly to year 2820 of the cycle instead
        // of going through the formula.
        if (cyear != 1029982) {
            aux2 = (long) Math.floor(cyear * 2816.0 + 1031337.0);
            ycycle = (long) Math.floor(aux2 / 1028522.0);
        }

        year = 474 + ycycle +
                (2820 * ((long) Math.floor((aux1) / 1029983.0)));
        aux1 = 1 + julianDate - persianToJulian(year, 0, 1);
        // Day of year 186 ends the sixth 31-day month; for example, aux1 = 32 gives ceil(32/31) -
        // 1 = 1, the second month counted from zero.
        month = (aux1 <= 186) ? (long) Math.ceil(aux1 / 31.0) - 1 : (long) Math.ceil((aux1 - 6) / 30.0) - 1;
        day = julianDate - (persianToJulian(year, (int) month, 1) - 1);

        // packed as year in the high bits, then month, then day in the low byte
        return year << 16 | ((int) month) << 8 | (int) day;
    }

}
