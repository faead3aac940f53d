/*
 * Loads tutorial data in the background and passes the result on. doInBackground keeps the
 * SDKApi.getTutorial reply in a field. onPostExecute hides the progress indicator; on success it
 * broadcasts the data string and builds an SDKTutorial from it, and on failure it broadcasts the
 * whole reply and logs its message.
 */
package control.tutorial;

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

import result.SDKTutorial;

import sdk.SDKScreen;

public class SDKTutorialAsynTask extends
		AsyncTask<ArrayList<SDKApiObject>, Void, Void> {
	public void log(String text) {
		Log.d("X-GAME", "<<SDKTutorialAsynTask>>" + text);
	}

	private JSONObject params;
	private Context context;
	private SDKScreen sdkScreen;

	public SDKTutorialAsynTask(Context context) {
		this.context = context;
		this.sdkScreen = SDKScreen.getInstance();
	}

	@Override
	protected Void doInBackground(ArrayList<SDKApiObject>... params) {
		this.params = SDKApi.getTutorial(context, params[0]);
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		sdkScreen.hideProgressing();

		int status = SDKCommon.getStatus(params);
		String data = SDKCommon.getDataString(params);

		// Success needs both a data string and the success status, so a success status with no
		// data takes the failure branch.
		if (data != null && status == SDKBaseConfig.STATUS_SUCCESS) {
			sendBroadcast("com.sdk.get.tutorial.success", data);
			onGetTutorialSuccess(data);
		} else {
			sendBroadcast("com.sdk.get.tutorial.failure", params.toString());
			onGetTutorialFailure(params.toString());
		}
	}

	private void sendBroadcast(String action, String data) {
		log("sendBroadcast: action: " + action + "<-> data: " + data);
		Intent intent = new Intent(action);
		intent.putExtra("data", data);
		context.sendBroadcast(intent);
	}
	/**
	 * Parses the data as a JSONArray and passes it to the SDKTutorial constructor; the new object
	 * is not kept here, and a parse error is only logged.
	 */
	public void onGetTutorialSuccess(String data){
		try {
			new SDKTutorial(new JSONArray(data));
		} catch (JSONException e) {
			e.printStackTrace();
			log(e.getMessage());
		}
	}
	/**
	 * Receives the reply rendered by toString, so parsing it back gives the same JSON object, and
	 * its message is read from that.
	 */
	public void onGetTutorialFailure(String data){
		try {
			JSONObject jso = new JSONObject(data);
			log(SDKCommon.getMessage(jso));
		} catch (JSONException e) {
			e.printStackTrace();
			log(e.getMessage());
		}
	}
}
