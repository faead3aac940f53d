/*
 * Fetches the game's configuration list on a background thread and announces the result by
 * broadcast. doInBackground stores the reply from SDKApi.getConfig in the params field.
 * onPostExecute then runs on the UI thread, hides the progress indicator and branches. On success
 * the data string is parsed as a JSON array into SDKConfig. On failure the server message is shown
 * as a toast.
 */
package control.config;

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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import result.SDKConfig;

import sdk.SDKScreen;

public class SDKConfigListAsynTask extends
		AsyncTask<ArrayList<SDKApiObject>, Void, Void> {

	private Context context;
	private SDKScreen sdkScreen;
	/**
	 * Holds the server reply between the two phases: doInBackground writes it on the worker thread
	 * and onPostExecute reads it, because the task's result type is Void.
	 */
	private JSONObject params;

	public void log(String msg) {
		Log.d("X-GAME", "<<SDKConfigListAsynTask>>" + msg);
	}

	public SDKConfigListAsynTask(Context context) {
		this.context = context;
		sdkScreen = SDKScreen.getInstance();
	}

	@Override
	protected Void doInBackground(ArrayList<SDKApiObject>... params) {
		// Only the first list passed to execute is sent; any further lists are ignored.
		this.params = SDKApi.getConfig(context, params[0]);
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		sdkScreen.hideProgressing();
		int status = SDKCommon.getStatus(params);
		String data = SDKCommon.getDataString(params);
		// Both checks must hold, so a success status that comes with no data string takes the
		// failure branch.
		if (data != null && status == SDKBaseConfig.STATUS_SUCCESS) {
			onGetConfigSuccess(data);
			sendBroadcast("com.sdk.get.config.success", data);
		} else {
			// The whole reply goes to the failure handler and the broadcast, not just its message,
			// so the JSON can be parsed again there.
			onGetConfigFailure(params.toString());
			sendBroadcast("com.sdk.get.config.failure", params.toString());
		}
	}
	
	/**
	 * The payload always travels as a string extra under the key data, so receivers register for
	 * the action name and read that extra.
	 */
	private void sendBroadcast(String action ,String data) {
		log("sendBroadcast: action: " + action + "<-> data: " + data);
		Intent intent = new Intent(action);
        intent.putExtra("data", data);
        context.sendBroadcast(intent);
	}

	public void onGetConfigSuccess(String respone) {
		try {
			SDKConfig config = new SDKConfig(new JSONArray(respone));
		} catch (JSONException e) {
			e.printStackTrace();
			log(e.getMessage());
		}
	}

	/**
	 * Expects the full reply as JSON text to pull the message out again; if parsing fails, the
	 * error is only logged and no toast appears.
	 */
	public void onGetConfigFailure(String response) {
		try {
			JSONObject object = new JSONObject(response);
			String message = SDKCommon.getMessage(object);
			Toast.makeText(context, message, Toast.LENGTH_SHORT)
					.show();
			log(message);
		} catch (JSONException e) {
			e.printStackTrace();
			log(e.getMessage());
		}
	}
}
