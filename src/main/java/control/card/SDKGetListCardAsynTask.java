/*
 * Fetches the card list in the background and handles the reply on the main thread. On success it
 * parses the data array into SDKListCard and broadcasts the data; otherwise it shows the server
 * message as a toast and broadcasts the full response.
 */
package control.card;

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

import result.SDKListCard;

import sdk.SDKScreen;

public class SDKGetListCardAsynTask extends AsyncTask<ArrayList<SDKApiObject>, Void, Void>{
	public void log(String string){
		Log.d("X-GAME", "<<SDKGetListCardAsynTask>>" + string);
	}
	private JSONObject params; 
	private Context context;
	
	private SDKScreen sdkScreen;
	
	public SDKGetListCardAsynTask(Context context) {
		this.context = context;
		
		sdkScreen = SDKScreen.getInstance();
	}
	
	/**
	 * Replaces the Context given to the constructor; it has to be set before execute, since
	 * doInBackground and the broadcasts use it.
	 */
	public void init(Context context){
		this.context = context;
	}
	
	@Override
	protected Void doInBackground(ArrayList<SDKApiObject>... arg0) {
		params = SDKApi.getListCard(context, arg0[0]);
		return null;
	}
	
	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		
		sdkScreen.hideProgressing();
		int status = SDKCommon.getStatus(params);
		// data
		String sdkListCard = SDKCommon.getDataString(params);

		// message
		String message = SDKCommon.getMessage(params);
		// Success needs both a non-null data string and the success status, so a success status
		// without data takes the failure path.
		if ((null != sdkListCard) && (status == SDKBaseConfig.STATUS_SUCCESS)) {
			onGetListCardSuccess(sdkListCard);
			sendBroadcast("com.sdk.get.list.card.success", sdkListCard);
		} else {
			log(message);

			// The failure handler parses params.toString() again to get the message back, so the
			// toast shows the same text as the log line above.
			onGetListCardFailure(params.toString());
			sendBroadcast("com.sdk.get.list.card.failure", params.toString());
		}
	}
	
	private void sendBroadcast(String action, String data){
		log("sendBroadcast: action: " + action + "<-> data: " + data);
		Intent i = new Intent(action);
		i.putExtra("data", data);
		context.sendBroadcast(i);
	}

	/**
	 * GET LIST CARD: SUCCESS
	 * @param result
	 */
	public void onGetListCardSuccess(String result) {
		try {
			// The data is parsed as a JSON array; if the reply is not an array, the exception is
			// only logged and the success broadcast is still sent.
			new SDKListCard(new JSONArray(result));
		} catch (JSONException e) {
			e.printStackTrace();
			log(e.getMessage());
		}
	}
	
	/**
	 * GET LIST CARD: FAIL
	 * @param result
	 */
	public void onGetListCardFailure(String result) {
		try {
			String message = SDKCommon.getMessage(new JSONObject(result));
			Toast.makeText(context, message, 0).show();
			log(message);
		} catch (JSONException e) {
			e.printStackTrace();
			log(e.getMessage());
		}
	}
}
