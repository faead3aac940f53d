/*
 * Sends the login-token request off the main thread and applies the reply on it. doInBackground
 * stores the JSON response in params, and onPostExecute hides the progress screen and checks
 * status and data. On success it rebuilds the shared user data, broadcasts success and saves the
 * token from the reply; otherwise it broadcasts failure with the whole response. Broadcasts go
 * only to this app's package, with the payload under "data".
 */
package control.auto_login;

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

public class SDKAutoLoginAsynTask extends AsyncTask<ArrayList<SDKApiObject>, Void, Void>{
	public void log(String string){
		Log.d("X-GAME", "<<SDKAutoLoginAsynTask>>" + string);
	}
	private JSONObject params; 
	private Context context;
	
	private SDKScreen sdkScreen;
	private SDKPreference sdkPreference;
	
	public SDKAutoLoginAsynTask(Context context) {
		this.context = context;
		sdkPreference = SDKPreference.getInstance(context);
		
		sdkScreen = SDKScreen.getInstance();
	}

	@Override
	protected Void doInBackground(ArrayList<SDKApiObject>... arg0) {
		// Only the first list passed to execute is used, and SDKAutoLogin passes exactly one.
		params = SDKApi.loginToken(context, arg0[0]);
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		try {
			sdkScreen.hideProgressing();
			int status = SDKCommon.getStatus(params);
			// data
			String sdkAutoLogin = SDKCommon.getDataString(params);

			// message
			String message = SDKCommon.getMessage(params);

			if ((null != sdkAutoLogin) && (status == SDKBaseConfig.STATUS_SUCCESS)) {
				sdkScreen.hideSdkScreen();

				SDKUserResponse.clearData();
				new SDKUserResponse(new JSONObject(sdkAutoLogin));

				sendBroadcast("com.sdk.login.success", sdkAutoLogin);
				// request dialog connection
				if (!SDKUserResponse.isNew() && !SDKUserResponse.isUserConnectStatus()) {
					sdkScreen.showDialogConnectAccount();
				}
				if(null != sdkPreference){
					// The token from the reply replaces the stored one, so the next autoLogin
					// sends it.
					sdkPreference.saveLoginToken(SDKUserResponse.getToken());
				}
			} else {
				log(message);
				sendBroadcast("com.sdk.login.failure", params.toString());
			}

		} catch (JSONException e) {
			e.printStackTrace();
			log("err--:" + e.getMessage());
		}
	}
	
	private void sendBroadcast(String action, String data){
		Intent i = new Intent(action);
		i.setPackage(context.getPackageName());
		i.putExtra("data", data);
		context.sendBroadcast(i);
	}
}
