/*
 * Turns a JSON array of payment product objects into SDKPaymentInfoItem entries stored in a static
 * list shared by every caller, alongside a static key string exposed through getBase64Key.
 */
package result;

import android.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SDKPaymentInfo extends SDKResult {
    /**
     * Replaced on each construction and null before the first one.
     */
    private static ArrayList<SDKPaymentInfoItem> sdkPaymentInfoItems;
    private static String base64Key = "";

    private static void log(String msg) {
        Log.d("X-GAME", "<<SDKPaymentInfo>>" + msg);
    }

    public SDKPaymentInfo(JSONArray jsonArray) {
        sdkPaymentInfoItems = new ArrayList<SDKPaymentInfoItem>();
        try {
            int size = jsonArray.length();
            for (int i = 0; i < size; i++) {
                JSONObject object = jsonArray.getJSONObject(i);

                SDKPaymentInfoItem sdkPaymentInfoItem = new SDKPaymentInfoItem(object);
                sdkPaymentInfoItems.add(sdkPaymentInfoItem);
            }

        } catch (JSONException e) {
            // Only the stack trace is printed here; entries parsed before the failure stay in the
            // list.
            e.printStackTrace();
        }

    }


    public static String getBase64Key() {
        return base64Key;
    }
    public static ArrayList<SDKPaymentInfoItem> getListPaymentInfo() {
        return sdkPaymentInfoItems;
    }
}
