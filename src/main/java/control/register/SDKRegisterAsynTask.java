/*
 * Runs the user-name registration request on a background thread and reports the result on the
 * main thread. doInBackground stores the server's JSON reply in params, and onPostExecute reads
 * status, data and message from it. On success it closes the SDK screen, resets the stored user,
 * clears the register form and fills SDKUserResponse before broadcasting a login success.
 * Otherwise it shows the message as a toast and broadcasts a failure carrying the whole reply.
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

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import result.SDKUserResponse;

import sdk.SDKScreen;

import view.FragmentRegister;

public class SDKRegisterAsynTask extends AsyncTask<ArrayList<SDKApiObject>, Void, Void>{
	
	private SDKScreen sdkScreen;
	private Context context;
	/**
	 * Written on the worker thread and read in onPostExecute; AsyncTask runs the two in that
	 * order, so no lock is needed.
	 */
	private JSONObject params;
	
	public void log(String message){
		Log.d("X-GAME", "<<SDKRegisterAsynTask>>"+message);
	}
	
	public SDKRegisterAsynTask(Context context){
		this.context  = context;
		sdkScreen     = SDKScreen.getInstance();
	}

	@Override
	protected Void doInBackground(ArrayList<SDKApiObject>... arrParams) {
		
		params = SDKApi.register(context, arrParams[0]);
		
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
			
			// Both a non-null data string and the success status are required; any other reply
			// takes the failure branch.
			if(data != null && status == SDKBaseConfig.STATUS_SUCCESS){ //SUCCESS
				sdkScreen.hideSdkScreen();
				// Cleared before the new SDKUserResponse is built so nothing from a previous user
				// survives; among these tasks only this one clears.
				SDKUserResponse.clearData();
				FragmentRegister.getInstance().clearEditText();
				new SDKUserResponse(new JSONObject(data));
				sendBroadcast("com.sdk.login.success", data);
			}else{
				Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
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
		// setPackage limits delivery to receivers inside this app; the data extra holds the user
		// JSON on success or the full reply on failure.
		intent.setPackage(context.getPackageName());
		intent.putExtra("data", data);
		context.sendBroadcast(intent);
	}

}
