/*
 * Process-wide singleton holding SDK setup: the Android context and controller, screen size,
 * device id and push token, values read from the bundled sdk_config.txt, and fixed constants for
 * registration, social login, gender and view sizing. init must be called first because
 * initGameConfig and isOrientationLandscape use the stored context. initGameConfig remeasures the
 * screen on every call, but runs region lists, asset parsing, device id and token setup once per
 * instance. The initGet methods only forward to the fetch singletons for config, cards, terms,
 * news, tutorial and payment info.
 */
package helper;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.google.firebase.iid.FirebaseInstanceId;

import control.card.SDKGetListCard;
import control.config.SDKGetConfig;
import control.news.SDKGetNews;
import control.payment_info.SDKGetPaymentInfo;
import control.term.SDKGetTerm;
import control.tutorial.SDKGetTutorial;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sdk.SDK;
import sdk.SDKController;

public class SDKBaseConfig {
    private SDK sdk;
    private static SDKBaseConfig sdkBaseConfig;

    //config context
    private Context context;
    private SDKController sdkController;

    private int screenWidth;
    private int screenHeight;
    private String deviceId = "";
    private String deviceToken = "";

    private static void log(String message) {
        Log.d("X-GAME", "<<SDKBaseConfig>>" + message);
    }

    /**
     * Created lazily on the first call; every later call returns the same object.
     */
    public static SDKBaseConfig getInstance() {
        if (sdkBaseConfig == null) {
            sdkBaseConfig = new SDKBaseConfig();
        }

        return sdkBaseConfig;
    }

    public void SDKBaseConfig() {
        sdk = SDK.getInstance();
    }

    /**
     * Only stores the references; nothing is read or measured until initGameConfig runs.
     */
    public void init(Context ctx, SDKController controller, SDKPreference sdkPref) {
        context = ctx;
        sdkController = controller;
        sdkPreference = sdkPref;
    }

    /**
     * Guards the one-time part of initGameConfig. The region lists are static and appended to, so
     * running that part twice would duplicate their entries.
     */
    private boolean isInitGameConfig = false;

    public void initGameConfig() {

        // Runs before the guard so that every call refreshes the stored width and height.
        initSizeScreen();

        if (!isInitGameConfig) {
            isInitGameConfig = true;

            initRegionAndCity();

            //init data in file asset
            initDataInFileAssets();

            // ANDROID_ID from the secure settings serves as the device id.
            setDeviceID(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));

            // A token already saved in preferences, for example by the messaging service's
            // onNewToken, takes precedence. Only when none is stored is Firebase asked, and that
            // answer is saved for next time. Without preferences, the Firebase token is used but
            // not persisted.
            if (sdkPreference != null) {
                String token = sdkPreference.getDeviceToken();
                if (token != null && token.length() > 0) {
                    setDeviceToken(token);
                } else {
                    String deviceToken = FirebaseInstanceId.getInstance().getToken();
                    setDeviceToken(deviceToken);
                    sdkPreference.saveDeviceToken(deviceToken);
                }
            } else {
                String deviceToken = FirebaseInstanceId.getInstance().getToken();
                setDeviceToken(deviceToken);
            }
        }
    }

    private void initSizeScreen() {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // getRealSize reports the full display, while getSize on older versions leaves out
            // system decoration areas.
            display.getRealSize(size);
        } else {
            display.getSize(size);
        }

        int width;
        int height;
        // the longer side is always stored as the height
        if (size.y > size.x) {
            height = size.y;
            width = size.x;
        } else {
            // Landscape case: a 2340x1080 reading is stored as height 2340 and width 1080.
            height = size.x;
            width = size.y;
        }

        setScreenHeight(height);
        setScreenWidth(width);
    }

    public void initDataInFileAssets() {
        //read file in assets
        String fileName = SDKFileUtil.getFileDataInAssets(context, FILE_NAME_IN_ASSETS);
        try {
            // The file text is parsed as one JSON object. An empty string, which the reader
            // returns when the asset cannot be read, throws here and leaves all four statics
            // untouched.
            JSONObject jsonObject = new JSONObject(fileName);

            // CONTENT_PROVIDER and GAME_ID are set only when both keys are present.
            if (jsonObject.isNull("content_provider")
                    || jsonObject.isNull("game_id")) {
                // A missing or JSON-null key is only logged, so the matching static keeps its
                // previous value, which is null on first load.
                log("err--initDataInFileAssets: sdk_config.txt content_provider && game_id");
            } else {
                SDKBaseConfig.CONTENT_PROVIDER = jsonObject.getString("content_provider");
                SDKBaseConfig.GAME_ID = jsonObject.getString("game_id");
            }

            if (jsonObject.isNull("google_client_id")) {
                log("err--initDataInFileAssets: sdk_config.txt google_client_id");
            } else {
                SDKBaseConfig.GOOGLE_CLIENT_ID = jsonObject.getString("google_client_id");
            }

            if (jsonObject.isNull("version")) {
                log("err--initDataInFileAssets: sdk_config.txt version");
            } else {
                SDKBaseConfig.VERSION = jsonObject.getString("version");
            }

        } catch (JSONException e) {
            e.printStackTrace();
            log("err--initDataInFileAssets:" + e.getMessage());
        }
    }

    public void initGetSdkConfigList() {
        //call init tổng
        SDKGetConfig.getInstance().getConfigList();
    }

    public void initGetSdkListCard() {
        SDKGetListCard.getInstance().getConfigCardList();
    }

    public void initGetSdkTerm() {
        SDKGetTerm.getInstance().getTerm();
    }

    public void initGetNews() {
        SDKGetNews.getInstance().getNews();
    }

    public void initGetSdkTutorial() {
        SDKGetTutorial.getInstance().getTutorial();
    }

    public void initGetPaymentInfo() {
        SDKGetPaymentInfo.getInstance().getPaymentInfo();
    }

    public void setScreenWidth(int screenWidth) {this.screenWidth = screenWidth;}

    /**
     * Returns the stored int widened to float.
     */
    public float getScreenWidth() {return screenWidth;}

    public void setScreenHeight(int screenHeight) {
        this.screenHeight = screenHeight;
    }

    public float getScreenHeight() {
        return screenHeight;
    }

    /**
     * This follows the current configuration, unlike the stored width and height, which ignore
     * orientation.
     */
    public boolean isOrientationLandscape() {
        // Depends on the context passed to init.
        Configuration configuration = context.getResources().getConfiguration();
        return configuration.orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public void setDeviceID(String id) {
        deviceId = id;
    }

    public String getDeviceID() {
        return deviceId;
    }

    public void setDeviceToken(String token) {
        deviceToken = token;
    }

    public String getDeviceToken() {
        return deviceToken;
    }

    /**
     * Filled from sdk_config.txt by initDataInFileAssets and shared across the process; each stays
     * null if its key is absent.
     */
    public static String CONTENT_PROVIDER;
    public static String GAME_ID;
    public static String GOOGLE_CLIENT_ID;
    public static String VERSION;

    public static final int MIN_LENGTH_USER = 6;
    public static final int MAX_LENGTH_USER = 20;
    public static final String DEVICE_TYPE = "2";

    //==SOCIAL==
    public static final String SOCIAL_FACEBOOK = "1";
    public static final String SOCIAL_GOOGLE = "2";

    //==== IAP=====
    public static final String IAP_TYPE = "2";

    public static final String FILE_NAME_IN_ASSETS = "sdk_config.txt";

    /**
     * Compare the result of SDKCommon.getStatus against this. That method returns
     * Integer.MIN_VALUE for a missing or non-integer status, which never matches.
     */
    public static final int STATUS_SUCCESS = 1;
    private SDKPreference sdkPreference;

    public JSONArray getSdkTerm() {
        return sdkTerm;
    }

    public void setSdkTerm(JSONArray sdkTerm) {
        this.sdkTerm = sdkTerm;
    }

    private JSONArray sdkTerm;

    public final static String REGISTER_TYPE_NORMAL = "1";
    public final static String REGISTER_TYPE_FACEBOOK = "2";
    public final static String REGISTER_TYPE_GOOGLE = "3";
    public final static String REGISTER_TYPE_QUICK = "4";

    /**
     * Percentage of a screen side a view may take, before the fixed caps below apply.
     */
    public static final int VIEW_SCALE = 85; //85%

    public static final int VIEW_MAX_WIDTH = 1080;
    public static final int VIEW_MAX_HEIGHT = 1920;

    public int getViewMaxWidth() {
        // Integer math: a 1080-wide screen gives 1080*85/100 = 918, while 1440 gives 1224 and is
        // capped to 1080.
        int maxWidth = screenWidth * VIEW_SCALE / 100;
        if (maxWidth > VIEW_MAX_WIDTH) {
            return VIEW_MAX_WIDTH;
        } else {
            return maxWidth;
        }
    }

    public int getViewMaxHeight() {
        // Same rule on the long side: 1920 gives 1632, while 2560 gives 2176 and is capped to
        // 1920.
        int maxHeight = screenHeight * VIEW_SCALE / 100;
        if (maxHeight > VIEW_MAX_HEIGHT) {
            return VIEW_MAX_HEIGHT;
        } else {
            return maxHeight;
        }
    }

    /**
     * Raw list of region names; LIST_CITY holds one city list per region at the same index.
     */
    public static ArrayList LIST_REGION = new ArrayList();
    public static ArrayList<ArrayList<String>> LIST_CITY = new ArrayList<>();

    //init list city and region
    private void initRegionAndCity() {
        // Appends rather than replaces, so this must run once; the isInitGameConfig flag ensures
        // that for the singleton.
        LIST_REGION.add("Miền Bắc");
        LIST_REGION.add("Miền Trung");
        LIST_REGION.add("Miền Nam");

        ArrayList listRegionNorth = new ArrayList();
        listRegionNorth.add("Hà Nội");
        listRegionNorth.add("Hà Nam");
        listRegionNorth.add("Nam Định");

        ArrayList listRegionCentral = new ArrayList();
        listRegionCentral.add("Thanh Hóa");
        listRegionCentral.add("Nghệ An");
        listRegionCentral.add("Hà Tĩnh");

        ArrayList listRegionSouth = new ArrayList();
        listRegionSouth.add("TP Hồ Chí Minh");
        listRegionSouth.add("Vũng Tàu");
        listRegionSouth.add("Cần Thơ");

        // The order matches LIST_REGION, so LIST_CITY.get(i) lists the cities of
        // LIST_REGION.get(i).
        LIST_CITY.add(listRegionNorth);
        LIST_CITY.add(listRegionCentral);
        LIST_CITY.add(listRegionSouth);
    }

    /**
     * Gender codes are strings, "1" for male and "0" for female; the getters below return the same
     * values.
     */
    public static final String GENDER_MALE = "1";
    public static final String GENDER_FEMALE = "0";

    public String getGenderFemale(){
        return GENDER_FEMALE;
    }

    public String getGenderMale(){
        return GENDER_MALE;
    }


}
