/*
 * Reports a completed in-app purchase to the server. doInBackground calls SDKApi.paymentIapSuccess
 * on a worker thread and stores the JSON reply in params. onPostExecute then hides the progress
 * screen shown by SDKRechargeIap.paymentIapSuccess and sends a purchase success or failure
 * broadcast to the app's own package. It shows a toast for a failure or for any game_response
 * text.
 */
package control.recharge_iap;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import api.SDKApi;
import api.SDKApiObject;

import helper.SDKBaseConfig;
import helper.SDKCommon;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import sdk.SDKScreen;

public class SDKPaymentIapSuccess extends AsyncTask<ArrayList<SDKApiObject>, Void, Void> {

	/**
	 * Set in doInBackground and read in onPostExecute; an AsyncTask instance runs only once, so it
	 * holds exactly one reply.
	 */
	JSONObject params;

	public void log(String msg) {
		Log.d("X-GAME", "<<SDKPaymentIapSuccess>>" + msg);
	}

	private Context context;
	private SDKScreen sdkScreen;

	public SDKPaymentIapSuccess(Context context) {
		this.context = context;
		sdkScreen = SDKScreen.getInstance();
	}

	@Override
	protected Void doInBackground(ArrayList<SDKApiObject>... data) {
		params = SDKApi.paymentIapSuccess(context, data[0]);
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		sdkScreen.hideProgressing();
		
		try {
			int status = SDKCommon.getStatus(params);
			String data = SDKCommon.getDataString(params);
			String message = SDKCommon.getMessage(params);
			// The result is a failure if data is null or status differs from STATUS_SUCCESS. The
			// failure broadcast sends the full reply as text, while success sends only the data
			// string, which is then parsed for game_response.
			if (data == null || status != SDKBaseConfig.STATUS_SUCCESS) {
				log(message);
				Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
				sendBroadcast("com.sdk.payment.purchase.failure", params.toString());
			} else {
				// Pass the success data on to the game
				sendBroadcast("com.sdk.payment.purchase.success", data);

				JSONObject object = new JSONObject(data);

				if (! object.isNull("game_response")) {
					Toast.makeText(context, object.getString("game_response"), Toast.LENGTH_SHORT).show();
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			log(e.getMessage());
		}
	}
	
	private void sendBroadcast(String key, String message) {
		log("sendBroadcast: action: " + key + "<-> data: " + message);
		Intent intent = new Intent(key);
		intent.setPackage(context.getPackageName());
		intent.putExtra("data", message);
		context.sendBroadcast(intent);
	}
}
