/*
 * Formats epoch millis as a day string in the device's default time zone, and turns hours into
 * millis.
 */
package app.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateFormatter {

    /** The day key, "yyyy-MM-dd". */
    public static String format(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(millis));
    }

    public static long toMillis(int hours) {
        // The L suffix makes the multiplication use long math; for example, 24 gives 86400000.
        return hours * 3600000L;
    }
}
