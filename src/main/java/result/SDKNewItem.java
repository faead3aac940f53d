/*
 * Builds one news entry from a JSON object, copying each known key into a field and leaving 0 or
 * null where a key is absent or JSON null. A JSONException is logged instead of thrown, so the
 * keys after the failing one keep their defaults.
 */
package result;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class SDKNewItem extends SDKResult {
    private int id;
    private int gameId;
    private int createdAt;
    private String link;
    private String description;
    private int isNew;
    private String title;

    private static void log(String msg) {
        Log.d("X-GAME", "<<SDKNewItem>>" + msg);
    }

    public SDKNewItem(JSONObject jsonObject) {
        try {
            if (!jsonObject.isNull("id"))
                id = jsonObject.getInt("id");
            if (!jsonObject.isNull("game_id"))
                gameId = jsonObject.getInt("game_id");
            // created_at is read with getInt, so it must be a number or a numeric string that fits
            // an int, otherwise the catch below ends parsing.
            if (!jsonObject.isNull("created_at"))
                createdAt = jsonObject.getInt("created_at");
            if (!jsonObject.isNull("link"))
                link = jsonObject.getString("link");
            if (!jsonObject.isNull("description"))
                description = jsonObject.getString("description");
            if (!jsonObject.isNull("is_new"))
                isNew = jsonObject.getInt("is_new");
            if (!jsonObject.isNull("title"))
                title = jsonObject.getString("title");
        } catch (JSONException e) {
            e.printStackTrace();
            log(e.getMessage());
        }
    }

    public int getId() {
        return id;
    }

    public int getGameId() {
        return gameId;
    }

    public int getCreatedAt() {
        return createdAt;
    }

    public String getLink() {
        return link;
    }

    public String getDescription() {
        return description;
    }

    public String getTitle() {
        return title;
    }

    /**
     * An is_new value equal to 1 counts as new; a missing key leaves 0 and reads as not new.
     */
    public boolean isNew() {
        return isNew == 1;
    }
}
