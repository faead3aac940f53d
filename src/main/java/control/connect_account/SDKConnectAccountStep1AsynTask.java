/*
 * Runs the first account-link request on a background thread and reports the outcome to the shared
 * FragmentConnectAccount. doInBackground keeps the reply from SDKApi.connectAccountCheckUser in
 * the params field. onPostExecute then hides the progress indicator and, by status alone, calls
 * onStep1Success or onStep1Failure with the server message.
 */
package control.connect_account;

import android.content.Context;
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

import view.FragmentConnectAccount;

public class SDKConnectAccountStep1AsynTask extends AsyncTask<ArrayList<SDKApiObject>, Void, Void> {

	private Context context;
	private SDKScreen sdkScreen;
	private SDKPreference sdkPreference;
	/**
	 * Written on the worker thread in doInBackground and read on the UI thread in onPostExecute.
	 */
	private JSONObject params;

	public void log(String msg) {
		Log.d("X-GAME", "<<SDKConnectAccountStep1AsynTask>>" + msg);
	}

	public SDKConnectAccountStep1AsynTask(Context context) {
		this.context = context;
		sdkPreference = SDKPreference.getInstance(context);
		sdkScreen = SDKScreen.getInstance();
	}

	@Override
	protected Void doInBackground(ArrayList<SDKApiObject>... params) {
		this.params = SDKApi.connectAccountCheckUser(context, params[0]);
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		sdkScreen.hideProgressing();
		int status = SDKCommon.getStatus(params);
		// The message is read before branching but used only on failure, where it is logged and
		// handed to the fragment.
		String message = SDKCommon.getMessage(params);
		if (status == SDKBaseConfig.STATUS_SUCCESS) {
			FragmentConnectAccount.getInstance().onStep1Success();
		} else {
			log(message);
			FragmentConnectAccount.getInstance().onStep1Failure(message);
		}
	}
}
