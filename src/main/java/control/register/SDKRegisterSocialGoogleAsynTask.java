/*
 * Handles the Google sign-in request: the parameter list goes to SDKApi.registerSocial on a worker
 * thread, and the stored reply is read on the main thread. Success closes the SDK screen, fills
 * SDKUserResponse, broadcasts login success with the data and saves the returned token. On failure
 * it logs the server message, shows it as a toast and broadcasts the whole reply. The toast on
 * failure is what sets it apart from the Facebook task.
 */
package control.register;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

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

public class SDKRegisterSocialGoogleAsynTask extends AsyncTask<ArrayList<SDKApiObject>, Void, Void>{
	
	private SDKScreen sdkScreen;
	private Context context;
	JSONObject params;
	private SDKPreference sdkPreference;
	
	public void log(String message){
		Log.d("X-GAME", "<<SDKRegisterSocialGoogleAsynTask>>"+message);
	}
	
	public SDKRegisterSocialGoogleAsynTask(Context context){
		this.context  = context;
		sdkScreen     = SDKScreen.getInstance();
		sdkPreference = SDKPreference.getInstance(context);
	}

	@Override
	protected Void doInBackground(ArrayList<SDKApiObject>... arrParams) {
		
		params = SDKApi.registerSocial(context, arrParams[0]);
		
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
			
			// Requires both a non-null data string and the success status; otherwise the reply is
			// treated as a failure.
			if(data != null && status == SDKBaseConfig.STATUS_SUCCESS ){//SUCCESS
				
				sdkScreen.hideSdkScreen();
				new SDKUserResponse(new JSONObject(data));

				sendBroadcast("com.sdk.login.success", data);
				
				if(null != sdkPreference){
					// Saved last, after the broadcast, and only when a preference store was found
					// for the context.
					sdkPreference.saveLoginToken(SDKUserResponse.getToken());
				}
				
			}else{
				log(message);
				// Uses the context given to the constructor; onPostExecute runs on the main
				// thread, where a toast can be shown.
				Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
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
