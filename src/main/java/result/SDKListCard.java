/*
 * Keeps the latest card list array in a static field; the getter returns null before any
 * construction.
 */
package result;

import org.json.JSONArray;

public class SDKListCard extends SDKResult {

    private static JSONArray sdkListCard;

    public SDKListCard(JSONArray jsonArray){
        sdkListCard = jsonArray;
    }

    public static JSONArray getSdkListCard() {
        return sdkListCard;
    }
}
