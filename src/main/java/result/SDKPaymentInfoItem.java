/*
 * Reads a payment product's id, price and in-game amount from a JSON object as strings; each
 * getter returns a non-null string because the fields start empty and are only replaced by the
 * text of a non-null value.
 */
package result;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class SDKPaymentInfoItem {
    private String productId = "";
    private String amount = "";
    private String amountGame = "";

    private static void log(String msg) {
        Log.d("X-GAME", "<<SDKPaymentInfoItem>>" + msg);
    }

    public SDKPaymentInfoItem(JSONObject jsonObject) {

        try {
            // get(...).toString() accepts numbers as well as strings, so a price of 20000 is
            // stored as "20000".
            if (!jsonObject.isNull("product_id")) productId = jsonObject.get("product_id").toString();
            if (!jsonObject.isNull("amount")) amount = jsonObject.get("amount").toString();
            if (!jsonObject.isNull("amount_game")) amountGame = jsonObject.get("amount_game").toString();

        } catch (JSONException e) {
            e.printStackTrace();
            log("err---" + e.getMessage());
        }
    }

    public String getProductId() {
        return productId;
    }

    public String getAmount() {
        return amount;
    }

    public String getAmountGame() {
        return amountGame;
    }
}
