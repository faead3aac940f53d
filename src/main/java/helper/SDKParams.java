/*
 * Collects the string keys the SDK uses to name parameters and stored values, grouped roughly into
 * account, profile, device, payment and UI-state keys. Only the string values matter at run time:
 * code that reads or writes data must use the same key, so changing a value breaks lookups of
 * anything already stored or sent under the old one. SDKPreference uses a handful of these as
 * SharedPreferences keys and one as the preference file name.
 */
package helper;

public class SDKParams {

    /**
     * Also the SharedPreferences key under which SDKPreference keeps the last logged-in username.
     */
    public static final String PARAMS_USERNAME = "username";
    public static final String PARAMS_LOGIN = "login";
    public static final String PARAMS_USERNAME_QUICK_REGISTER = "username_quick_register";
    public static final String PARAMS_USER_ACTIVATION = "activation";

    public static final String PARAMS_SOCIAL_ID = "social_id";
    public static final String PARAMS_SOCIAL_TYPE = "social_type";
    public static final String PARAMS_EMAIL = "email";
    public static final String PARAMS_PASSWORD = "password";
    /**
     * Key for the saved login token in SDKPreference, which writes it without any null or empty
     * check.
     */
    public static final String PARAMS_TOKEN = "token";
    /**
     * Key for the remember-login flag; SDKPreference reads it with a default of true, so a fresh
     * install counts as remembered.
     */
    public static final String PARAMS_REMEMBER = "remember";

    public static final String PARAMS_DISPLAY_NAME = "display_name";
    public static final String PARAMS_FIRST_NAME = "first_name";
    /**
     * The key value is last_name, whatever the constant is called.
     */
    public static final String PARAMS_LAST_NAME_NAME = "last_name";
    public static final String PARAMS_FULL_NAME = "full_name";
    public static final String PARAMS_AVATAR = "avatar";
    public static final String PARAMS_USER_ID = "user_id";
    public static final String PARAMS_STATUS = "status";
    public static final String PARAMS_DESCRIPTION = "description";
    public static final String PARAMS_NAME = "name";
    public static final String PARAMS_ID = "id";

    public static final String PARAMS_DEVICE_TYPE = "device_type";
    /**
     * SharedPreferences key for the device id saved by SDKPreference.saveDeviceID.
     */
    public static final String PARAMS_DEVICE_ID = "device_id";
    /**
     * SharedPreferences key for the device token saved by SDKPreference.saveDeviceToken.
     */
    public static final String PARAMS_DEVICE_TOKEN = "device_token";
    public static final String PARAMS_VERSION = "version";
    public static final String PARAMS_CODE = "code";
    public static final String PARAMS_SIGN = "sign";
    public static final String PARAMS_MESSAGE = "message";
    public static final String PARAMS_DATA = "data";
    public static final String PARAMS_TYPE = "type";
    public static final String PARAMS_KEY = "key";
    public static final String PARAMS_LIST = "list";
    public static final String PARAMS_NOTE = "note";
    public static final String PARAMS_ORDERING = "ordering";
    public static final String PARAMS_TITLE = "title";
    public static final String PARAMS_IMAGE_ICON = "icon_image";
    public static final String PARAMS_LINK = "link";
    public static final String PARAMS_PACKAGE_NAME = "package_name";

    public static final String PARAMS_ACCESS_TOKEN = "access_token";
    public static final String PARAMS_ID_TOKEN = "id_token";
    public static final String PARAMS_AMOUNT = "amount";
    public static final String PARAMS_GAME_ID = "game_id";
    public static final String PARAMS_SERVER_ID = "server_id";
    public static final String PARAMS_CHARACTER_ID = "character_id";
    public static final String PARAMS_PRODUCT_ID = "product_id";
    public static final String PARAMS_AMOUNT_GAME = "amount_game";
    public static final String PARAMS_SIGNATURE = "signature";
    public static final String PARAMS_RECEIPT = "receipt";
    public static final String PARAMS_CARD_TYPE = "card_type";
    public static final String PARAMS_CARD_CODE = "card_code";
    /**
     * The value sent or stored is card_serial, which is what any matching side must use.
     */
    public static final String PARAMS_CARD_SERI = "card_serial";
    public static final String PARAMS_GOOGLE_CLIENT_ID = "google_client_id";
    public static final String PARAMS_SERVER_AUTHCODE = "server_authcode";
    public static final String PARAMS_ORDER_ID 				= "order_id";
    public static final String PARAMS_GAME_RESPONSE 		= "game_response";
    public static final String PARAMS_ADDRESS				= "address";
    public static final String PARAMS_REGION 				= "region";
    public static final String PARAMS_CITY 					= "city";
    public static final String PARAMS_TARGET 				= "target";
    public static final String PARAMS_GENDER 				= "gender";
    public static final String PARAMS_SAVE_TERM 			= "term";
    public static final String PARAMS_OLD_PASSWORD 			= "old_pass";
    public static final String PARAMS_NEW_PASSWORD 			= "new_pass";
    public static final String PARAMS_PHONE 				= "phone";
    public static final String PARAMS_CONTENT_PROVIDER 		= "content_provider";
    public static final String PARAMS_BALANCE				= "balance";
    public static final String PARAMS_CREATE_AT 			= "created_at";
    public static final String PARAMS_PHOTO_URL 			= "photo_url";
    public static final String PARAMS_IS_NEW 				= "is_new";


    /**
     * Key under which SDKPreference stores the on/off service string; empty or null values are
     * never written under it.
     */
    public static final String ON_OFF_SERVICE 				= "on_off_service";

    public static final String FORGOT_PASSWORD_MESSAGE_ERROR 			= 	"forgot_password_message_error";
    /**
     * Only the exact string value acts as the key, so it must stay as written to keep matching
     * data saved earlier.
     */
    public static final String FORGOT_PASSWORD_STATE_SHOW_CONTENT 		= 	"forgot_password_state_show_conent";
    public static final String FORGOT_PASSWORD_TIME_RESEND 				= 	"forgot_password_time_resend";

    public static final String ITEM_POSITION 				= "ITEM_POSITION";
    /**
     * Name of the private SharedPreferences file opened by SDKPreference; every key it stores
     * lives in this one file.
     */
    public static final String NAME_SPACE_SDK_PREFERENCE    = "name_space_sdk_preferences";

    public static final String PARAMS_USERNAME_CONNECT_STATUS 				= 	"user_connect_status";


}
