/*
 * Starts a password change for the signed-in user. changePassword packs the old and new passwords
 * with the user id and token from SDKUserResponse and the game id, shows the progress screen and
 * runs SDKChangePasswordAsynTask. The fragment and the new password are passed through to the
 * task, which uses the fragment to clear its inputs on success.
 */
package control.change_password;

import android.content.Context;

import api.SDKApiObject;

import helper.SDKBaseConfig;

import java.util.ArrayList;

import result.SDKUserResponse;

import sdk.SDK;
import sdk.SDKScreen;

import view.FragmentChangePassword;

public class SDKChangePassword {
	private SDK sdk = SDK.getInstance();

	private SDKScreen sdkScreen = SDKScreen.getInstance();
	private Context context;
	
	private static SDKChangePassword sdkChangePassword;
	/**
	 * Lazy shared instance; init supplies the Context the task needs.
	 */
	public static SDKChangePassword getInstance(){
		if(null == sdkChangePassword){
			sdkChangePassword = new SDKChangePassword();
		}
		
		return sdkChangePassword;
	}
	
	public void init(Context context){
		this.context = context;
	}
	
	public void changePassword(FragmentChangePassword fragmentChangePassword, String oldPassword, String password){
		ArrayList<SDKApiObject> arrayList = new ArrayList<SDKApiObject>();
		// old_password 
		SDKApiObject apiOldPassword = new SDKApiObject("old_pass", oldPassword);
		// password
		SDKApiObject apiPassword = new SDKApiObject("new_pass", password);
		// ID
		String id = SDKUserResponse.getUserId();
		SDKApiObject apiID = new SDKApiObject("id", id);
		
		// TOKEN
		String token = SDKUserResponse.getToken();
		SDKApiObject apiToken = new SDKApiObject("token", token);
		
		// game id
		String gameID = SDKBaseConfig.getInstance().GAME_ID;
		SDKApiObject apiGameID = new SDKApiObject("game_id", gameID);
		
		arrayList.add(apiOldPassword);
		arrayList.add(apiPassword);
		arrayList.add(apiID);
		arrayList.add(apiToken);
		arrayList.add(apiGameID);
		
		// LOADING SCREEN
		sdkScreen.showProgressing();
		
		new SDKChangePasswordAsynTask(context, fragmentChangePassword, password).execute(arrayList);
	}
	
}
