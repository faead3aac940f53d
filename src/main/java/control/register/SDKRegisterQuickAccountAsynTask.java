/*
 * Sends the quick, device-only registration on a background thread and handles the reply on the
 * main thread. After filling SDKUserResponse from the data, it may ask the user to link the
 * account, then broadcasts login success and saves the returned token in SDKPreference. A failed
 * reply is only logged and broadcast, with no toast. The stored params field carries the reply
 * from doInBackground to onPostExecute.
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

public class SDKRegisterQuickAccountAsynTask extends AsyncTask<ArrayList<SDKApiObject>, Void, Void>{
	
	private SDKScreen sdkScreen;
	private Context context;
	JSONObject params;
	private SDKPreference sdkPreference;
	
	public void log(String message){
		Log.d("X-GAME", "<<SDKRegisterQuickAccountAsynTask>>"+message);
	}
	
	public SDKRegisterQuickAccountAsynTask(Context context){
		this.context  = context;
		sdkScreen     = SDKScreen.getInstance();
		// Looked up once with the task's context; the null check below means a missing store only
		// skips the token save.
		sdkPreference = SDKPreference.getInstance(context);
	}

	@Override
	protected Void doInBackground(ArrayList<SDKApiObject>... arrParams) {
		
		params = SDKApi.registerQuick(context, arrParams[0]);
		
		return null;
	}
	
	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		
		try {
			
			sdkScreen.hideProgressing();
			
			int status 	   = SDKCommon.getStatus(params);
			String data    = SDKCommon.getDataString(params);
			String message = SDKCommon.getMessage(params);
			
			if(data != null && status == SDKBaseConfig.STATUS_SUCCESS ){//SUCCESS
				
				sdkScreen.hideSdkScreen();
				new SDKUserResponse(new JSONObject(data));
				
				// The connect-account dialog appears only for an account that is neither new nor
				// already connected; new or connected accounts go straight to the broadcast.
				if(!SDKUserResponse.isNew()){
					if(SDKUserResponse.isUserConnectStatus()){
					}else {
						sdkScreen.showDialogConnectAccount();
					}
				}
				
				sendBroadcast("com.sdk.login.success", data);
				
				if(null != sdkPreference){
					// getToken is read after the constructor above has filled SDKUserResponse, so
					// this step must stay after it.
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
		intent.setPackage(context.getPackageName());
		intent.putExtra("data", data);
		context.sendBroadcast(intent);
	}

}
