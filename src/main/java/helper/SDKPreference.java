/*
 * Wraps one private SharedPreferences file to persist login-related state: the remember flag,
 * login token, username, device id and token, and an on/off service string. Callers normally go
 * through getInstance, which creates the object on first call from the given context and returns
 * that same object afterwards. Each setter writes synchronously with commit, and each getter falls
 * back to a default when nothing is stored.
 */
package helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class SDKPreference {

	private static SDKPreference instance = null;
	private SharedPreferences preferences;

	private static void log(String msg) {
		Log.d("X-GAME", "<<SDKPreference>>" + msg);
	}

	public SDKPreference(Context context) {

		preferences = context.getSharedPreferences(SDKParams.NAME_SPACE_SDK_PREFERENCE, Context.MODE_PRIVATE);
	}

	/**
	 * Only the first context passed is used; later calls ignore their argument. The public
	 * constructor still allows extra instances, which all read the same file.
	 */
	public static SDKPreference getInstance(Context context){

		if(instance == null)
			instance = new SDKPreference(context);
		return instance;
	}

	// Remember button login
	public boolean isRemember() {
		if (preferences != null) {
			// Defaults to true when the flag was never saved, yet false is returned if no
			// preferences object exists.
			return preferences.getBoolean(SDKParams.PARAMS_REMEMBER, true);
		}

		return false;
	}

	public void setRemember(boolean remember) {
		if (preferences != null) {
			SharedPreferences.Editor editor = preferences.edit();
			editor.putBoolean(SDKParams.PARAMS_REMEMBER, remember);
			// commit blocks until the value is written, and its boolean result is ignored here.
			editor.commit();
		}
	}

	// User token login
	public void saveLoginToken(String token) {
		if (preferences != null) {
			SharedPreferences.Editor editor = preferences.edit();
			editor.putString(SDKParams.PARAMS_TOKEN, token);
			editor.commit();
		}
	}

	public String getLoginToken() {
		if(preferences != null) {
			return preferences.getString(SDKParams.PARAMS_TOKEN, "");
		}

		return "";
	}

	// Username Login
	public void saveUserLogin(String userName) {
		// Null or empty names are skipped, so this cannot clear a stored username; the same guard
		// applies to the device id, device token and on/off service setters, unlike
		// saveLoginToken.
		if (preferences != null && userName != null && userName.length() > 0) {
			SharedPreferences.Editor editor = preferences.edit();
			editor.putString(SDKParams.PARAMS_USERNAME, userName);
			editor.commit();
		}
	}

	public String getUserLogin() {
		if(preferences != null) {
			return preferences.getString(SDKParams.PARAMS_USERNAME, "");
		}

		return "";
	}

	// Device token login
	public String getDeviceToken() {
		if(preferences != null) {
			return preferences.getString(SDKParams.PARAMS_DEVICE_TOKEN, "");
		}

		return "";
	}

	public void saveDeviceToken(String Token) {
		if (preferences != null && Token != null && Token.length() > 0) {
			SharedPreferences.Editor editor = preferences.edit();
			editor.putString(SDKParams.PARAMS_DEVICE_TOKEN, Token);
			editor.commit();
		}
	}


	// Device id login
	public String getDeviceID() {
		if(preferences != null) {
			return preferences.getString(SDKParams.PARAMS_DEVICE_ID, "");
		}

		return "";
	}

	public void saveDeviceID(String deviceId) {
		if (preferences != null && deviceId != null && deviceId.length() > 0) {
			SharedPreferences.Editor editor = preferences.edit();
			editor.putString(SDKParams.PARAMS_DEVICE_ID, deviceId);
			editor.commit();
		}
	}

	public int[] getCoordinates() {
		return null;
	}

	public String getOnOffService(){
		if (preferences != null) {
			return preferences.getString(SDKParams.ON_OFF_SERVICE, "");
		}

		return null;
	}


	public void saveOnOffService(String onOffService) {
		if (preferences != null && onOffService != null && onOffService.length() > 0) {
			SharedPreferences.Editor editor = preferences.edit();
			editor.putString(SDKParams.ON_OFF_SERVICE, onOffService);
			editor.commit();
		}
	}

}
