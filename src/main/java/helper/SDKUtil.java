package helper;

import android.util.Patterns;

import java.util.ArrayList;

import result.SDKConfigItem;

/**
 * Lookups and input checks shared by the screens.
 */
public class SDKUtil {

    /**
     * The item of the config list with this code, or null when the list is not loaded or has none.
     */
    public static SDKConfigItem getItemConfigByCode(ArrayList<SDKConfigItem> listConfig, String code) {
        if (listConfig != null) {
            for (SDKConfigItem item : listConfig) {
                if (code.equals(item.getCode())) {
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * True when no field is null or empty.
     */
    public static boolean checkEmpty(String[] fields) {
        for (String field : fields) {
            if (field == null || field.length() == 0) {
                return false;
            }
        }
        return true;
    }

    public static boolean checkEmailValidate(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}
