/*
 * Starts a token-based login by reading the stored login token. If a token exists, it packs the
 * token with device, game and content-provider fields into a parameter list, shows the progress
 * screen and hands the list to SDKAutoLoginAsynTask. init must run first because it supplies the
 * Context and the preference store; until then autoLogin does nothing.
 */
package control.auto_login;

import android.content.Context;

import api.SDKApiObject;

import helper.SDKBaseConfig;
import helper.SDKPreference;

import java.util.ArrayList;

import sdk.SDK;
import sdk.SDKScreen;

public class SDKAutoLogin {
	private SDK sdk = SDK.getInstance();

	private SDKScreen sdkScreen = SDKScreen.getInstance();
	private Context context;
	private SDKPreference sdkPreference;
	
	private static SDKAutoLogin sdkAutoLogin;
	/**
	 * Lazily creates one shared instance; later calls return the same object, so the state set by
	 * init is seen by every caller.
	 */
	public static SDKAutoLogin getInstance(){
		if(null == sdkAutoLogin){
			sdkAutoLogin = new SDKAutoLogin();
		}
		
		return sdkAutoLogin;
	}
	
	public void init(Context context){
		this.context = context;
		sdkPreference = SDKPreference.getInstance(context);
	}
	
	public void autoLogin(){
		ArrayList<SDKApiObject> arrayList = new ArrayList<SDKApiObject>();
		// An empty stored token means there was no earlier login, so no request is sent and no
		// progress screen appears.
		if(null != sdkPreference){
			String token = sdkPreference.getLoginToken();
			if(token.length() > 0){
				SDKApiObject apiToken = new SDKApiObject("token", token);
				
				
				String deviceId = SDKBaseConfig.getInstance().getDeviceID();
				SDKApiObject apiDeviceId = new SDKApiObject("device_id", deviceId);
				
				String gameID = SDKBaseConfig.getInstance().GAME_ID;
				SDKApiObject apiGameID = new SDKApiObject("game_id", gameID);
				
				
				String deviceType = SDKBaseConfig.DEVICE_TYPE;
				SDKApiObject apiDeviceType = new SDKApiObject("device_type", deviceType);
				
				// DEVICE_TOKEN
				String deviceToken = SDKBaseConfig.getInstance().getDeviceToken();
				SDKApiObject apiDeviceToken = new SDKApiObject("device_token", deviceToken);
				
				// CONTENT_PROVIDER
				String contentProvider = SDKBaseConfig.getInstance().CONTENT_PROVIDER;
				SDKApiObject apiContentProvider = new SDKApiObject("content_provider", contentProvider);
				
				arrayList.add(apiToken);
				arrayList.add(apiDeviceId);
				arrayList.add(apiGameID);
				arrayList.add(apiDeviceType);
				arrayList.add(apiDeviceToken);
				arrayList.add(apiContentProvider);
				
				// LOADING SCREEN
				sdkScreen.showProgressing();
				
				// The request runs in the background, and the task hides the progress screen once
				// the response arrives.
				new SDKAutoLoginAsynTask(context).execute(arrayList);
			}
		}
	}
}
