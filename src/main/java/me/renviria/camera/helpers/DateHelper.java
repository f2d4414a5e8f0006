/*
 * Formats the current local time as a string of digits: year, month, day, 24-hour hour, minute and
 * second.
 */
package me.renviria.camera.helpers;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateHelper {
    public static String getCurrentTimestamp(){
        // Three y letters still print the full year, since only exactly two truncate it.
        SimpleDateFormat sdfDate = new SimpleDateFormat("yyyMMddHHmmss");
        Date now = new Date();
        String strDate = sdfDate.format(now);
        return strDate;
    }
}
