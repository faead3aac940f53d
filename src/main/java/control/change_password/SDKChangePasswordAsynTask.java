/*
 * Sends the change-password request in the background and applies the reply on the main thread. On
 * success it clears the fragment's fields, reloads the user data from the reply, broadcasts
 * success to this app and shows the server message. On failure it shows the message and broadcasts
 * the full response, so a toast appears in both cases.
 */
package control.change_password;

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

import view.FragmentChangePassword;

public class SDKChangePasswordAsynTask extends AsyncTask<ArrayList<SDKApiObject>, Void, Void>{
	public void log(String string){
		Log.d("X-GAME", "<<SDKChangePasswordAsynTask>>" + string);
	}
	private JSONObject params; 
	private String newPassword = "";
	private Context context;
	
	private FragmentChangePassword fragmentChangePassword;
	
	private SDKScreen sdkScreen = SDKScreen.getInstance();
	private SDKPreference sdkPreference;
	
	public SDKChangePasswordAsynTask(Context context, FragmentChangePassword fragmentChangePassword, String newPassword) {
		this.context = context;
		sdkPreference = SDKPreference.getInstance(context);
		
		this.fragmentChangePassword = fragmentChangePassword;
		this.newPassword = newPassword;
	}

	@Override
	protected Void doInBackground(ArrayList<SDKApiObject>... arg0) {
		params = SDKApi.changePassword(context, arg0[0]);
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		try {
			sdkScreen.hideProgressing();
			int status = SDKCommon.getStatus(params);
			// data
			String data = SDKCommon.getDataString(params);

			// message
			String message = SDKCommon.getMessage(params);
			if ((null != data) && (status == SDKBaseConfig.STATUS_SUCCESS)) {
				// The fragment can be null; then only the data, broadcast and toast steps run.
				if(null != fragmentChangePassword){
					fragmentChangePassword.clearEditText();
				}
				
				// Unlike auto-login, the user data is not cleared before the reply is parsed.
				new SDKUserResponse(new JSONObject(data));
				
				sendBroadcast("com.sdk.change.password.success", data);
				Toast.makeText(context, message, Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(context, message, Toast.LENGTH_LONG).show();
				
				log(message);
				// Failure receivers get the whole response, including status and message, rather
				// than just the data.
				sendBroadcast("com.sdk.change.password.failure", params.toString());
				
			}

		} catch (JSONException e) {
			// If the data string is not a JSON object, execution ends here after the progress
			// screen is hidden, so neither a broadcast nor a toast is sent.
			e.printStackTrace();
			log("err--:" + e.getMessage());
		}
	}

	/**
	 * Send broadcast
	 * @param action
	 * @param data
	 */
	private void sendBroadcast(String action, String data){
		// the data carries the user's session token, so only the action is logged
		log("sendBroadcast: action: " + action);
		Intent i = new Intent(action);
		i.setPackage(context.getPackageName());
		i.putExtra("data", data);
		context.sendBroadcast(i);
	}
}
