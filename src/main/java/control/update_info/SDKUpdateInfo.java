/*
 * Sends a profile update for the logged-in user. updateInfo adds each of email, phone, full name,
 * gender and address only when it is non-null and non-empty. It then always appends the user id
 * and token from SDKUserResponse and the configured game id, shows the progress indicator and
 * starts SDKUpdateInfoAsynTask.
 */
package control.update_info;

import android.content.Context;

import api.SDKApiObject;

import helper.SDKBaseConfig;

import java.util.ArrayList;

import result.SDKUserResponse;

import sdk.SDK;
import sdk.SDKScreen;

public class SDKUpdateInfo {

	private static SDKUpdateInfo sdkUpdateInfo = null;
	private SDK sdk = SDK.getInstance();
	private SDKScreen sdkScreen = SDKScreen.getInstance();
	private Context context = null;

	/**
	 * Lazily creates the shared instance on the first call.
	 */
	public static SDKUpdateInfo getInstance() {
		if (sdkUpdateInfo == null) {
			sdkUpdateInfo = new SDKUpdateInfo();
		}
		return sdkUpdateInfo;
	}

	public void init(Context context) {
		this.context = context;
	}

	/**
	 * Example: updateInfo("", "0123", null, "male", "") sends phone, gender, user_id, token and
	 * game_id, in that order. init must have been called so the task has a Context.
	 */
	public void updateInfo(String email, String phone, String full_name, String gender, String address) {
		ArrayList<SDKApiObject> params = new ArrayList<SDKApiObject>();
		if (email != null && email.length() > 0) {
			SDKApiObject sdkObj5 = new SDKApiObject("email", email);
			params.add(sdkObj5);
		}
		if (phone != null && phone.length() > 0) {
			SDKApiObject sdkObj1 = new SDKApiObject("phone", phone);
			params.add(sdkObj1);
		}
		if (full_name != null && full_name.length() > 0) {
			SDKApiObject sdkObj2 = new SDKApiObject("full_name", full_name);
			params.add(sdkObj2);
		}
		if (gender != null && gender.length() > 0) {
			SDKApiObject sdkObj3 = new SDKApiObject("gender", gender);
			params.add(sdkObj3);
			}
		if (address != null && address.length() > 0) {
			SDKApiObject sdkObj4 = new SDKApiObject("address", address);
			params.add(sdkObj4);
		}
		
		// The user id and token are read at call time, so they come from whatever SDKUserResponse
		// holds at that moment.
		String user_id = SDKUserResponse.getUserId();
		SDKApiObject sdkObj6 = new SDKApiObject("user_id", user_id);

		String token = SDKUserResponse.getToken();
		SDKApiObject sdkObj7 = new SDKApiObject("token", token);

		String gameid = SDKBaseConfig.getInstance().GAME_ID;
		SDKApiObject sdkObj8 = new SDKApiObject("game_id", gameid);

		params.add(sdkObj6);
		params.add(sdkObj7);
		params.add(sdkObj8);

		sdkScreen.showProgressing();

		new SDKUpdateInfoAsynTask(context).execute(params);

	}

}
