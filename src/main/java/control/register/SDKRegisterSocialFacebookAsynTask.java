/*
 * Posts the Facebook sign-in parameters to SDKApi.registerSocial off the main thread and handles
 * the reply on it. When the reply has data and a success status, it closes the SDK screen, fills
 * SDKUserResponse, broadcasts login success and stores the returned token. Any other reply is
 * logged and broadcast as a failure, with no toast. The params field passes the reply from the
 * worker thread to onPostExecute.
 */
package control.register;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import api.SDKApi;
import api.SDKApiObject;

import helper.SDKBaseConfig;
import helper.SDKCommon;
import helper.SDKPreference;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import result.SDKUserResponse;

import sdk.SDKScreen;

public class SDKRegisterSocialFacebookAsynTask extends AsyncTask<ArrayList<SDKApiObject>, Void, Void>{
	
	private SDKScreen sdkScreen;
	private Context context;
	JSONObject params;
	private SDKPreference sdkPreference;
	
	public void log(String message){
		Log.d("X-GAME", "<<SDKRegisterSocialFacebookAsynTask>>"+message);
	}
	
	public SDKRegisterSocialFacebookAsynTask(Context context){
		this.context  = context;
		sdkScreen     = SDKScreen.getInstance();
		sdkPreference = SDKPreference.getInstance(context);
	}

	@Override
	protected Void doInBackground(ArrayList<SDKApiObject>... arrParams) {
		
		// Same call as the Google task; the social_type value SDKRegister placed in the list is
		// what differs.
		params = SDKApi.registerSocial(context, arrParams[0]);
		
		return null;
	}
	
	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		
		try {
			
			// Hidden before the reply is inspected, so the indicator goes away on both success and
			// failure.
			sdkScreen.hideProgressing();
			
			int status 	   = SDKCommon.getStatus(params);
			String data    = SDKCommon.getDataString(params);
			String message = SDKCommon.getMessage(params);
			
			if(data != null && status == SDKBaseConfig.STATUS_SUCCESS ){//SUCCESS
				
				sdkScreen.hideSdkScreen();
				// Built first so SDKUserResponse already holds the new user when the broadcast
				// goes out and when getToken is read below.
				new SDKUserResponse(new JSONObject(data));

				sendBroadcast("com.sdk.login.success", data);
				
				if(null != sdkPreference){
					sdkPreference.saveLoginToken(SDKUserResponse.getToken());
				}
				
			}else{
				log(message);
				sendBroadcast("com.sdk.login.failure", params.toString());
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
			log("err--:"+e.getMessage());
		}
	}
	
	private void sendBroadcast(String action, String data) {
		
		log("sendBroadcast: action: " + action + "<-> data: " + data);
		Intent intent = new Intent(action);
		// Only receivers in this app's package get the intent.
		intent.setPackage(context.getPackageName());
		intent.putExtra("data", data);
		context.sendBroadcast(intent);
	}

}
