/*
 * Fetches the terms in the background and publishes them. The reply from SDKApi.getTerm is kept in
 * a field between doInBackground and onPostExecute. On success its data string is parsed into a
 * JSONArray, stored in SDKBaseConfig and broadcast; otherwise the whole reply is broadcast under a
 * failure action.
 */
package control.term;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import api.SDKApi;
import api.SDKApiObject;

import helper.SDKBaseConfig;
import helper.SDKCommon;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sdk.SDKScreen;

public class SDKTermAsynTask extends AsyncTask<ArrayList<SDKApiObject>, Void, Void> {
	
	public void log(String text){
		Log.d("X-GAME", "<<SDKTermAsynTask>>"+text);
	}
	private JSONObject params;
	private Context context;
	private SDKScreen sdkScreen;

	public SDKTermAsynTask(Context context) {
		this.context = context;
		this.sdkScreen = SDKScreen.getInstance();
	}

	@Override
	protected Void doInBackground(ArrayList<SDKApiObject>... params) {
		this.params = SDKApi.getTerm(context, params[0]);
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		sdkScreen.hideProgressing();

		int status = SDKCommon.getStatus(params);
		String data = SDKCommon.getDataString(params);

		// If parsing fails, the error is only logged, so the success broadcast still goes out with
		// the raw data string even though nothing was stored.
		if (data != null && status == SDKBaseConfig.STATUS_SUCCESS) {
			try {
				SDKBaseConfig.getInstance().setSdkTerm(new JSONArray(data));
			} catch (JSONException e) {
				log(e.getMessage());
			}
			sendBroadcast("com.sdk.get.term.success", data);
		} else {
			sendBroadcast("com.sdk.get.term.failure", params.toString());
		}
	}
	/**
	 * The payload travels in the "data" extra, and no target package is set on the intent.
	 */
	private void sendBroadcast(String action, String data) {
		log("sendBroadcast: action: "+action+"<-> data: "+data);
		Intent intent = new Intent(action);
		intent.putExtra("data", data);
		context.sendBroadcast(intent);
	}

}
