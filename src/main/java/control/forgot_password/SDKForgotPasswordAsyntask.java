/*
 * Sends the password reset request on a background thread and announces the result by broadcast.
 * doInBackground stores the reply of SDKApi.forgotPassword. onPostExecute hides the progress
 * indicator and branches on status. Success broadcasts the data string; failure broadcasts the
 * whole reply as JSON text. Each goes on its own action under the extra key data.
 */
package control.forgot_password;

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

import org.json.JSONObject;

import sdk.SDKScreen;

public class SDKForgotPasswordAsyntask extends
		AsyncTask<ArrayList<SDKApiObject>, Void, Void> {

	private Context context;
	private SDKScreen sdkScreen;
	private SDKPreference sdkPreference;
	private JSONObject params;

	public void log(String msg) {
		Log.d("X-GAME", "<<SDKForgotPasswordAsyntask>>" + msg);
	}

	public SDKForgotPasswordAsyntask(Context context) {
		this.context = context;
		sdkPreference = SDKPreference.getInstance(context);
		sdkScreen = SDKScreen.getInstance();
	}

	@Override
	protected Void doInBackground(ArrayList<SDKApiObject>... params) {
		this.params = SDKApi.forgotPassword(context, params[0]);
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		sdkScreen.hideProgressing();
		int status = SDKCommon.getStatus(params);
		String data = SDKCommon.getDataString(params);
		String message = SDKCommon.getMessage(params);

		// Only status decides the branch here; unlike the config task, data is not checked.
		if (status == SDKBaseConfig.STATUS_SUCCESS) {
			sendBroadcast("com.sdk.forgot.password.success", data);
		} else {
			// On failure the full reply is sent rather than data, so receivers get every field of
			// it, including the message.
			sendBroadcast("com.sdk.forgot.password.failure", params.toString());
		}
	}

	/**
	 * Receivers must read the payload from the string extra named data.
	 */
	private void sendBroadcast(String action, String data) {
		Intent intent = new Intent(action);
		intent.putExtra("data", data);
		context.sendBroadcast(intent);
	}
}
