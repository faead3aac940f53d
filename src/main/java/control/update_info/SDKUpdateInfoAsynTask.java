/*
 * Sends the profile update in the background and applies the reply. doInBackground keeps the
 * SDKApi.updateInfo reply in a field. On success onPostExecute hides the progress indicator,
 * constructs a new SDKUserResponse from the returned data, shows the info screen, broadcasts and
 * toasts. Otherwise it broadcasts the whole reply as a failure and toasts its message.
 */
package control.update_info;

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

public class SDKUpdateInfoAsynTask extends
		AsyncTask<ArrayList<SDKApiObject>, Void, Void> {
	public void log(String text) {
		Log.d("X-GAME", "<<SDKUpdateInfoAsynTask>>" + text);
	}

	private JSONObject params;
	private Context context;
	private SDKScreen sdkScreen;

	public SDKUpdateInfoAsynTask(Context context) {
		this.context = context;
		this.sdkScreen = SDKScreen.getInstance();
	}

	@Override
	protected Void doInBackground(ArrayList<SDKApiObject>... params) {
		this.params = SDKApi.updateInfo(context, params[0]);
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		sdkScreen.hideProgressing();

		int status = SDKCommon.getStatus(params);
		String data = SDKCommon.getDataString(params);
		String message = SDKCommon.getMessage(params);
		try {
			if (data != null && status == SDKBaseConfig.STATUS_SUCCESS) {

				// The new object is not kept here. If the data is not a JSON object, the
				// JSONException skips the screen, broadcast and toast that follow.
				new SDKUserResponse(new JSONObject(data));
				sdkScreen.showScreenInfo();
				sendBroadcast("com.sdk.update.info.success", data);
				Toast.makeText(this.context, message,Toast.LENGTH_SHORT).show();
			} else {
				sendBroadcast("com.sdk.update.info.failure", params.toString());
				Toast.makeText(this.context, message,Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	private void sendBroadcast(String action, String data) {
		log("sendBroadcast: action: " + action + "<-> data: " + data);
		Intent intent = new Intent(action);
		// Limiting the intent to this app's package means only receivers in the same application
		// get the broadcast.
		intent.setPackage(context.getPackageName());
		intent.putExtra("data", data);
		context.sendBroadcast(intent);
	}

}
