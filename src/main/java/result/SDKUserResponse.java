/*
 * Holds the signed-in user's profile and session data in static fields, so each constructor call
 * writes into one shared state that every static getter reads. The constructor copies only keys
 * that are present and non-null, leaving other fields with their previous values, and clearData
 * resets every field to an empty string. Character name, character id and server id are never read
 * from JSON and change only through their setters.
 */
package result;

import android.util.Log;

import helper.SDKBaseConfig;

import org.json.JSONException;
import org.json.JSONObject;

public class SDKUserResponse extends SDKResult {

    private static String userId = "";

    private static String username = "";

    private static String email = "";

    private static String gender = "";

    private static String fullName = "";

    private static String address = "";

    private static String phone = "";

    private static String contentProvider = "";

    private static String socialId = "";

    private static String socialType = "";

    private static String token = "";

    private static String balance = "";

    //user name for game using
    private static String characterName = "";

    private static String serverId = "";


    private static String characterId = "";

    private static String avatar="";

    private static String createAt="";

    private static String type="";

    private static String isNew="";

    private static String userConnectStatus="";

    private static String usernameQuickRegister="";

    private static void log(String msg) {
        Log.d("X-GAME", "<<SDKUserResponse>>" + msg);
    }

    /**
     * Because absent keys keep older values, a response that lacks, for example, email keeps the
     * email from an earlier response unless clearData ran first; a JSONException stops the copying
     * at the failing key, so later keys also keep their earlier values.
     */
    public SDKUserResponse(JSONObject jsonRoot) {

        try {
            if (!jsonRoot.isNull("user_id")) {
                // user_id is taken with get(...).toString(), so a numeric id such as 123 is stored
                // as "123"; the other keys use getString.
                userId = jsonRoot.get("user_id").toString();
            }
            if (!jsonRoot.isNull("username")) {
                username = jsonRoot.getString("username");
            }
            if (!jsonRoot.isNull("email")) {
                email = jsonRoot.getString("email");
            }
            if (!jsonRoot.isNull("gender")) {
                gender = jsonRoot.getString("gender");
            }
            if (!jsonRoot.isNull("full_name")) {
                fullName = jsonRoot.getString("full_name");
            }
            if (!jsonRoot.isNull("address")) {
                address = jsonRoot.getString("address");
            }
            if (!jsonRoot.isNull("phone")) {
                phone = jsonRoot.getString("phone");
            }
            if (!jsonRoot.isNull("content_provider")) {
                contentProvider = jsonRoot.getString("content_provider");
            }
            if (!jsonRoot.isNull("social_id")) {
                socialId = jsonRoot.getString("social_id");
            }
            if (!jsonRoot.isNull("social_type")) {
                socialType = jsonRoot.getString("social_type");
            }
            if (!jsonRoot.isNull("token")) {
                token = jsonRoot.getString("token");
            }
            if (!jsonRoot.isNull("avatar")) {
                avatar = jsonRoot.getString("avatar");
            }
            if (!jsonRoot.isNull("created_at")) {
                createAt = jsonRoot.getString("created_at");
            }
            if (!jsonRoot.isNull("balance")) {
                balance = jsonRoot.getString("balance");
            }
            if (!jsonRoot.isNull("user_connect_status")) {
                userConnectStatus = jsonRoot.getString("user_connect_status");
            }
            if (!jsonRoot.isNull("username_quick_register")) {
                usernameQuickRegister = jsonRoot.getString("username_quick_register");
            }
            if (!jsonRoot.isNull("is_new")) {
                isNew = jsonRoot.getString("is_new");
            }
            if (!jsonRoot.isNull("type")) {
                type = jsonRoot.getString("type");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            log("err--readFileConfig: " + e.toString());
        }
    }


    /**
     * Both username and token must be set; a one-character username such as "a" fails the length
     * check even with a token present.
     */
    public static boolean isConnect() {
        if (username.length() > 1 && token.length() > 0) {

            return true;
        } else {
            return false;
        }
    }

    public static String getCharacterName() {
        return characterName;
    }

    public static void setCharacterName(String characterName) {
        SDKUserResponse.characterName = characterName;
    }

    public static String getServerId() {
        return serverId;
    }

    public static void setCharacterId(String characterId) {
        SDKUserResponse.characterId = characterId;
    }

    public static String getCharacterId() {
        return characterId;
    }

    public static void setServerId(String serverId) {
        SDKUserResponse.serverId = serverId;
    }

    public static String getUserId() {
        return userId;
    }

    public static String getUsername() {
        return username;
    }

    public static String getEmail() {
        return email;
    }

    public static String getGender() {
        return gender;
    }

    public static String getFullName() {
        return fullName;
    }

    public static String getAddress() {
        return address;
    }

    public static String getPhone() {
        return phone;
    }

    public static String getContentProvider() {
        return contentProvider;
    }

    public static String getSocialId() {
        return socialId;
    }

    public static String getSocialType() {
        return socialType;
    }

    public static String getToken() {
        return token;
    }

    public static String getAvatar() {
        return avatar;
    }

    public static String getBalance() {
        return balance;
    }

    /**
     * Derived from type rather than from the stored user_connect_status value: it is true for any
     * type other than SDKBaseConfig.REGISTER_TYPE_QUICK.
     */
    public static boolean isUserConnectStatus() {
        return !type.equals(SDKBaseConfig.REGISTER_TYPE_QUICK);
    }

    /**
     * Only the exact string "1" counts; a missing is_new keeps the previous value or the empty
     * default, which reads as false.
     */
    public static boolean isNew() {
        return isNew.equals("1");
    }

    public static String getUsernameQuickRegister() {
        return usernameQuickRegister;
    }

    /**
     * Returns the raw type string, which stays empty until a response carrying type arrives, and
     * becomes empty again after clearData.
     */
    public static String getType() {
        return type;
    }

    public static String getCreateAt() {
        return createAt;
    }

    /**
     * Lets callers replace the user id without parsing a response; the next constructor call
     * overwrites it if user_id is present.
     */
    public static void setUserId(String userId) {
        SDKUserResponse.userId = userId;
    }

    /**
     * Call this before parsing a new user's response so that no field from a previous session
     * survives, since the constructor merges into the existing values rather than replacing them.
     */
    public static void clearData() {
        userId = "";

        username = "";

        email = "";

        gender = "";

        fullName = "";

        address = "";

        phone = "";

        contentProvider = "";

        socialId = "";

        socialType = "";

        token = "";

        balance = "";

        avatar="";

        createAt="";

        //user name for game using
        characterName = "";

        serverId = "";

        characterId = "";

        type = "";

        isNew = "";

        userConnectStatus = "";

        usernameQuickRegister = "";
    }
}
