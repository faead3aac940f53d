/*
 * Builds one card entry from a JSON object, copying each known key into a field and leaving the
 * Java default (0 or null) when a key is absent or JSON null. The amount key holds an array of
 * objects, and each object's own amount value becomes one element of an int array. A JSONException
 * is caught and logged rather than thrown, so parsing stops at the failing key and the fields
 * after it keep their defaults.
 */
package result;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SDKCardItem extends SDKResult {

    private int id;
    private String name;
    private String type;
    private String iconImage;
    private int ordering;
    private int status;
    private int[] listAmount;

    private static void log(String msg) {
        Log.d("X-GAME", "<<SDKCardItem>>" + msg);
    }

    public SDKCardItem(JSONObject jsonObject) {
        try {
            if (!jsonObject.isNull("id"))
                id = jsonObject.getInt("id");
            if (!jsonObject.isNull("name"))
                name = jsonObject.getString("name");
            if (!jsonObject.isNull("type"))
                type = jsonObject.getString("type");
            if (!jsonObject.isNull("icon_image"))
                iconImage = jsonObject.getString("icon_image");
            if (!jsonObject.isNull("ordering")) ordering = jsonObject.getInt("ordering");
            if (!jsonObject.isNull("status")) status = jsonObject.getInt("status");
            // Each element must be a JSON object; an element without an amount key leaves its slot
            // at 0, so [{"amount":10},{}] gives {10, 0}.
            if (!jsonObject.isNull("amount")){
                JSONArray array = jsonObject.getJSONArray("amount");
                listAmount = new int[array.length()];
                for (int i = 0 ; i < array.length(); i ++) {
                    JSONObject jb = (JSONObject) array.get(i);
                    if (!jb.isNull("amount")) {
                        listAmount[i] = jb.getInt("amount");
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            log(e.getMessage());
        }
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getIconImage() {
        return iconImage;
    }

    public int getOrdering() {
        return ordering;
    }

    /**
     * A missing status leaves 0, so the card reads as closed.
     */
    public boolean isOpen() {
        return status == 1;
    }

    public int[] getListAmount() {
        return listAmount;
    }
}
