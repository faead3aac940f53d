/*
 * Runs the registration request off the main thread and reports its outcome. doInBackground keeps
 * the JSON reply from SDKApi.registration in a field. onPostExecute then runs on the main thread,
 * hides the progress indicator that SDKRegistration showed, and toasts the reply's message, also
 * logging it when the status is not success.
 */
package control.registration;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import api.SDKApi;
import api.SDKApiObject;

import helper.SDKBaseConfig;
import helper.SDKCommon;

import java.util.ArrayList;

import org.json.JSONObject;

import sdk.SDKScreen;

public class SDKRegistrationAsynTask extends AsyncTask<ArrayList<SDKApiObject>, Void, Void> {
	public void log(String text){
		Log.d("X-GAME", "<<SDKRegistrationAsynTask>>"+text);
	}
	private JSONObject params;
	private Context context;
	private SDKScreen sdkScreen;
	
	public SDKRegistrationAsynTask(Context context){
		this.context = context;
		this.sdkScreen = SDKScreen.getInstance();
	}
	
	@Override
	protected Void doInBackground(ArrayList<SDKApiObject>... params) {
		// Only the first list passed to execute is sent, and SDKRegistration passes exactly one.
		this.params = SDKApi.registration(context, params[0]);
		return null;
	}
	
	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		sdkScreen.hideProgressing();

		int status = SDKCommon.getStatus(params);
		String message = SDKCommon.getMessage(params);
		if (status == SDKBaseConfig.STATUS_SUCCESS) {
			Toast.makeText(this.context, message,Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(this.context, message,Toast.LENGTH_SHORT).show();
			log(message);
		}
	}

}
