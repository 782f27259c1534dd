/*
 * Formats a date with a given SimpleDateFormat pattern in the device's default locale.
 */
package uems.biowaste.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

    public static String dateToString(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }
}
