/*
 * Parses a JSON array of configuration objects into SDKConfigItem entries held in a static list,
 * so every caller reads the list built by the most recently constructed instance. The string
 * constants name configuration entries, and the status constant marks an open item.
 */
package result;

import android.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SDKConfig extends SDKResult {
    /**
     * Shared by all instances and replaced by each constructor call; it is null until the first
     * one.
     */
    private static ArrayList<SDKConfigItem> sdkConfigItemArrayList;


    public static final String ID_ACCOUNT = "account";

    public static final String ID_TERM = "term";

    public static final String ID_EVENTS = "events";

    public static final String ID_NEWS = "news";

    public static final String ID_GROUP = "group";

    public static final String ID_HOTLINE = "hotline";

    public static final String ID_GUIDE = "guide";
    public static final String ID_HIDE = "hide";

    public static final String ID_RECHARGE = "card_recharge";

    public static final String ID_RECHARGE_IAP = "iap_recharge";


    public static final String ID_FANPAGE = "fanpage";

    public static final String ID_CARD_OPEN = "open_card";

    public static final String ID_AGENT = "agent_list";

    public static final int STATUS_CONFIG_ITEM_OPEN = 1;


    private static void log(String msg) {
        Log.d("X-GAME", "<<SDKConfig>>" + msg);
    }

    public SDKConfig(JSONArray jsonArray) {
        sdkConfigItemArrayList = new ArrayList<SDKConfigItem>();
        try {
            int size = jsonArray.length();
            for (int i = 0; i < size; i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                SDKConfigItem configItem = new SDKConfigItem(object);
                // If an element is not an object, the JSONException ends the loop and the list
                // keeps only the entries added before it.
                sdkConfigItemArrayList.add(configItem);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            log(e.getMessage());
        }

    }

    public static ArrayList<SDKConfigItem> getSdkGameConfig() {
        return sdkConfigItemArrayList;
    }
}
