/*
 * Provides string helpers: formatting, MD5 and SHA-1 hex digests, character and letter checks,
 * Persian digit conversion, and a Persian relative-time phrase for a past timestamp.
 */
package ir.ellarix.util;

import java.util.Formatter;

public class StringUtil {

	/**
	 * Creates a new Formatter for each call, closes it after use, and formats with the default
	 * locale.
	 */
	public static String format(String formatString, Object... args) {
		Formatter formatter = new Formatter();
		String formatedString = formatter.format(formatString, args).toString();
		formatter.close();
		return formatedString;
	}

	public static String MD5(String md5) {
		return hash(md5, "MD5");

	}

	public static String SHA1(String sha1) {
		return hash(sha1, "SHA-1");
	}

	/**
	 * Any failure, such as an unknown algorithm or null text, is swallowed and returns an empty
	 * string. Text is encoded as ISO-8859-1, one byte per char, so text.length() matches the byte
	 * count.
	 */
	public static String hash(String text, String algorithm) {
		String result = "";
		try {
			java.security.MessageDigest md = java.security.MessageDigest.getInstance(algorithm);
			md.update(text.getBytes("iso-8859-1"), 0, text.length());
			byte[] hash = md.digest();
			result = convertToHex(hash);
		} catch (Exception ex) {
		}
		return result;
	}

	public static boolean isPersianCharacter(char ch) {
		return ch >= 0x0600 && ch <= 0x06E0;
	}

	public static boolean isEnglishString(String value) {
		// Empty strings, digits, spaces and accented letters all fail the match.
		return value.matches("^[A-Za-z]+$");
	}

	private static String convertToHex(byte[] data) {
		StringBuilder buf = new StringBuilder();
		for (byte b : data) {
			// Writes the high nibble, then the low one, so byte 0x3A yields '3a' and every byte
			// gives two lowercase hex digits.
			int halfbyte = (b >>> 4) & 0x0F;
			int two_halfs = 0;
			do {
				buf.append((0 <= halfbyte) && (halfbyte <= 9) ? (char) ('0' + halfbyte) : (char) ('a' + (halfbyte - 10)));
				halfbyte = b & 0x0F;
			} while (two_halfs++ < 1);
		}
		return buf.toString();
	}


	public static String convertEnNumToFa(String engNumber) {
		return engNumber
				.replace('0', '\u06F0')
				.replace('1', '\u06F1')
				.replace('2', '\u06F2')
				.replace('3', '\u06F3')
				.replace('4', '\u06F4')
				.replace('5', '\u06F5')
				.replace('6', '\u06F6')
				.replace('7', '\u06F7')
				.replace('8', '\u06F8')
				.replace('9', '\u06F9');
	}

	public static String getWellFormPassedTime(long eventTimestap) {
		long currentTimestamp = System.currentTimeMillis();
		long remainTime = currentTimestamp - eventTimestap;
		// remainTime/1000 divides as a long first, then ceil rounds up: 61,000 ms gives 61 s and
		// ceil(61/60.0) = 2 minutes. Hours, days and weeks are ceilings of the unit below, while
		// months and years truncate, so 9 weeks is 2 months.
		int remainTimeMinFormat = (int) Math.ceil(remainTime / 1000 / 60.0);
		int remainTimeHourForm = (int) Math.ceil(remainTimeMinFormat / 60.0);
		int remainTimeDayForm = (int) Math.ceil(remainTimeHourForm / 24.0);
		int remainTimeWeekForm = (int) Math.ceil(remainTimeDayForm / 7.0);
		int remainTimeMonthForm = (int) (Math.ceil(remainTimeWeekForm) / 4);
		int remainTimeYearForm = (int) (Math.ceil(remainTimeMonthForm) / 12);

		String result;
		// Anything under a minute, including a future timestamp, gets the fixed phrase. 25 minutes
		// rounds to hour 1 and takes the 20-to-39 minute phrase, while 90 minutes rounds to 2
		// hours and goes to the hour branch.
		if (remainTime < 1000 * 60) {
			result = "چند ثانیه قبل";
		} else if (remainTimeHourForm <= 1) {
			if (remainTimeMinFormat <= 10) {
				result = remainTimeMinFormat + " " + "دقیقه قبل";
			} else if (remainTimeMinFormat > 10 && remainTimeMinFormat < 20) {
				result = "حدود یک ربع قبل";
			} else if (remainTimeMinFormat >= 20 && remainTimeMinFormat < 40) {
				result = "حدود نیم ساعت قبل";
			} else if (remainTimeMinFormat >= 40) {
				result = "حدود یک ساعت قبل";
			} else {
				result = remainTimeHourForm + " " + "ساعت قبل";
			}
		} else if (remainTimeHourForm < 24) {
			result = remainTimeHourForm + " " + "ساعت قبل";
		} else if (remainTimeDayForm < 7) {
			result = remainTimeDayForm + " " + "روز قبل";
		} else if (remainTimeWeekForm < 5) {
			result = remainTimeWeekForm + " " + "هفته قبل";
		} else if (remainTimeMonthForm < 12) {
			result = remainTimeMonthForm + " " + "ماه قبل";
		} else {
			result = remainTimeYearForm + " " + "سال قبل";
		}
		return result;
	}
}
