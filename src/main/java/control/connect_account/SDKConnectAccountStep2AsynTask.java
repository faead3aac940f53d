/*
 * Completes an account link on a background thread and, on success, stores the new session.
 * doInBackground keeps the reply from SDKApi.connectAccount. onPostExecute hides the progress
 * indicator and branches on status. Success tells FragmentConnectAccount, builds SDKUserResponse
 * from the data object and saves its token to preferences. Failure passes the server message to
 * the fragment.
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

import org.json.JSONException;
import org.json.JSONObject;

import result.SDKUserResponse;

import sdk.SDKScreen;

import view.FragmentConnectAccount;

public class SDKConnectAccountStep2AsynTask extends AsyncTask<ArrayList<SDKApiObject>, Void, Void> {

	private Context context;
	private SDKScreen sdkScreen;
	private SDKPreference sdkPreference;
	private JSONObject params;

	public void log(String msg) {
		Log.d("X-GAME", "<<SDKConnectAccountStep2AsynTask>>" + msg);
	}

	public SDKConnectAccountStep2AsynTask(Context context) {
		this.context = context;
		sdkPreference = SDKPreference.getInstance(context);
		sdkScreen = SDKScreen.getInstance();
	}

	@Override
	protected Void doInBackground(ArrayList<SDKApiObject>... params) {
		this.params = SDKApi.connectAccount(context, params[0]);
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
			if (status == SDKBaseConfig.STATUS_SUCCESS) {
				// The fragment hears of success before the data is parsed, so a JSON error in the
				// data still leaves it in the success state and only prints a stack trace.
				FragmentConnectAccount.getInstance().onStep2Success(message);
				// The token saved below is read through the static SDKUserResponse.getToken()
				// after this object is built from the data.
				SDKUserResponse sdkUserResponse = new SDKUserResponse(new JSONObject(data));
				// The save is skipped when no preference store was obtained in the constructor.
				if (sdkPreference != null) {
					sdkPreference.saveLoginToken(SDKUserResponse.getToken());
				}
			} else {
				FragmentConnectAccount.getInstance().onStep2Failure(message);
				log(message);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
