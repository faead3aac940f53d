/*
 * Formats Unix timestamps given in seconds as local wall-clock text, either full date-time or time
 * only. Each method shifts the instant by the default zone's offset and then prints it in UTC. Any
 * exception yields an empty string.
 */
package helper;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

public class SDKFormatUtil {

    private static void log(String message) {
        Log.d("X-GAME", "<<SDKFormatUtil>>" + message);
    }

    public static String getDateByTimeStamp(long timeStamp) {
        String date = "";
        try {
            Calendar cal = Calendar.getInstance();
            TimeZone tz = TimeZone.getDefault();
            // Input is in seconds, so it is scaled to milliseconds first.
            cal.setTimeInMillis(timeStamp * 1000);
            // The default zone's offset at that instant is added in milliseconds. In a UTC+7 zone,
            // for example, that adds 25,200,000, and the result is formatted as UTC.
            cal.add(Calendar.MILLISECOND, tz.getOffset(cal.getTimeInMillis()));
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
            // Timestamp 0 in a UTC+7 zone therefore prints 1970-01-01 07:00:00.
            date = sdf.format(cal.getTime());
        } catch (Exception e) {
            log("err--readFileConfig: " + e.toString());
        }

        // Still empty if anything above threw.
        return date;
    }

    public static String getStringHourByTimeStamp(long timeStamp) {
        String date = "";
        try {
            Calendar cal = Calendar.getInstance();
            TimeZone tz = TimeZone.getDefault();
            cal.setTimeInMillis(timeStamp * 1000);
            // Same shift as getDateByTimeStamp, so timestamp 3600 in a UTC+7 zone gives 08:00:00.
            cal.add(Calendar.MILLISECOND, tz.getOffset(cal.getTimeInMillis()));
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
            sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
            date = sdf.format(cal.getTime());
        } catch (Exception e) {
            log("err--readFileConfig: " + e.toString());
        }

        return date;
    }
}
