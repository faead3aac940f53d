/*
 * Starts an email registration: registration packs the email and the configured game id into a
 * parameter list, shows the shared progress indicator and hands the list to a new
 * SDKRegistrationAsynTask. init must be called first so that task receives a Context.
 */
package control.registration;

import android.content.Context;

import api.SDKApiObject;

import helper.SDKBaseConfig;

import java.util.ArrayList;

import sdk.SDK;
import sdk.SDKScreen;

public class SDKRegistration {

	private static SDKRegistration sdkRegistration = null;
	private SDK sdk = SDK.getInstance();
	private SDKScreen sdkScreen = SDKScreen.getInstance();
	private Context context = null;
	
	/**
	 * Lazily creates the one shared instance on the first call and returns it after that.
	 */
	public static SDKRegistration getInstance() {
		if (sdkRegistration == null) {
			sdkRegistration = new SDKRegistration();
		}
		return sdkRegistration;
	}

	public void init(Context context) {
		this.context = context; 
	}
	
	public void registration(String email) {
		ArrayList<SDKApiObject> params = new ArrayList<SDKApiObject>();
		SDKApiObject sdkObj = new SDKApiObject("email", email);

		String gameid = SDKBaseConfig.getInstance().GAME_ID;
		SDKApiObject gameidObj = new SDKApiObject("game_id", gameid);
		
		
		params.add(sdkObj);
		params.add(gameidObj);
	
		
		sdkScreen.showProgressing();
		
		new SDKRegistrationAsynTask(context).execute(params);
	}
	
}
