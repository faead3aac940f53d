/*
 * Small static helpers: a network check, three readers that pull "status", "data" and "message"
 * from a JSON reply, and a reflection-based dump of an object's fields for logging. The readers
 * catch JSON errors rather than throw them. A missing or unreadable field comes back as
 * Integer.MIN_VALUE, null, or a fixed error message respectively.
 */
package helper;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.lang.reflect.Field;

import org.json.JSONException;
import org.json.JSONObject;

public class SDKCommon {

    private static void log(String message) {
        Log.d("X-GAME", "<<SDKCommon>>" + message);
    }

    public static boolean isConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        // With no active network, getActiveNetworkInfo gives null and the result is false.
        return activeNetwork != null && activeNetwork.isConnected();
    }

    public static int getStatus(JSONObject jsonObject) {
        // isNull is true both for an absent key and for JSON null, so both cases take the else
        // branch.
        if (!jsonObject.isNull("status")) {
            try {
                // getInt also accepts a numeric string such as "1"; a non-numeric value throws and
                // becomes Integer.MIN_VALUE.
                return jsonObject.getInt("status");
            } catch (JSONException e) {
                e.printStackTrace();
                log("err--getStatus: " + e.toString());
                return Integer.MIN_VALUE;
            }
        } else {
            return Integer.MIN_VALUE;
        }
    }

    public static String getDataString(JSONObject jsonObject) {
        if (!jsonObject.isNull("data")) {
            try {
                return jsonObject.getString("data");
            } catch (JSONException e) {
                e.printStackTrace();
                log("err--getDataString: " + e.toString());
                return null;
            }

        } else {
            return null;
        }
    }

    public static String getMessage(JSONObject jsonObject) {
        if (!jsonObject.isNull("message")) {
            try {
                // Using get plus toString accepts non-string values such as numbers, and trim
                // drops surrounding whitespace.
                return jsonObject.get("message").toString().trim();
            } catch (JSONException e) {
                e.printStackTrace();
                log("err--getMessage: " + e.toString());
                // Same fallback text as the missing-key case, so callers always get a message
                // string back.
                return "Quá trình thực hiện có lỗi, bạn vui lòng thử lại";
            }
        } else {
            return "Quá trình thực hiện có lỗi, bạn vui lòng thử lại";
        }
    }

    public static String dump(Object obj) {
        if (obj != null) {
            // getDeclaredFields covers the runtime class's own fields, including static and
            // private ones, but none inherited from superclasses.
            Field[] fields = obj.getClass().getDeclaredFields();
            StringBuilder buffer = new StringBuilder();
            buffer.append(obj.getClass().getSimpleName()).append('{');
            boolean first = true;

            for (Field field : fields) {
                if (!first) {
                    buffer.append(", ");
                }

                // Lets private fields be read.
                field.setAccessible(true);
                try {
                    Object object = field.get(obj);
                    // A null field prints as the word null; for example, a class Foo with a = 1
                    // and b unset yields Foo{a='1', b='null'}.
                    String value = object == null ? "null" : object.toString();
                    buffer.append(field.getName()).append('=').append('\'').append(value).append('\'');
                } catch (IllegalAccessException e) {
                }

                first = false;
            }
            buffer.append('}');
            return buffer.toString();
        } else {
            return null;
        }
    }

}
