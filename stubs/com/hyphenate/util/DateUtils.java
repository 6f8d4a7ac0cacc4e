/* Stand-in for the Hyphenate SDK's date helper (not served by any registry): a message time for a list row. */
package com.hyphenate.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {
    public static String getTimestampString(Date date) {
        boolean today = new SimpleDateFormat("yyyyMMdd", Locale.US).format(date)
                .equals(new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date()));
        return new SimpleDateFormat(today ? "HH:mm" : "yyyy-MM-dd HH:mm", Locale.US).format(date);
    }
}
