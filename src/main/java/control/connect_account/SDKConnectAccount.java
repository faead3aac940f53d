/*
 * Starts the requests that link the current session to an account. Each method builds a list of
 * name-value pairs, shows the progress indicator and launches a background task that hides it
 * again. The session token comes from SDKUserResponse.getToken() and the game id from
 * SDKBaseConfig, both read at call time. The normal flow has two calls: step 1 sends only the
 * username to SDKConnectAccountStep1AsynTask, and step 2 adds the password. The social variant
 * sends an access token and a caller-given type; step 2 and the social variant share
 * SDKConnectAccountStep2AsynTask. init must supply the context first.
 */
package control.connect_account;

import android.content.Context;
import android.util.Log;

import api.SDKApiObject;

import helper.SDKBaseConfig;

import java.util.ArrayList;

import result.SDKUserResponse;

import sdk.SDK;
import sdk.SDKScreen;

public class SDKConnectAccount {

	private Context context;
	private SDK sdk;
	private SDKScreen sdkScreen;
	private static SDKConnectAccount sdkConnectAccount;

	private static void log(String msg) {
		Log.d("X-GAME", "<<SDKConnectAccount>>" + msg);
	}

	/**
	 * Creates the shared instance on the first call and returns that same one afterwards.
	 */
	public static SDKConnectAccount getInstance() {
		if (sdkConnectAccount == null) {
			sdkConnectAccount = new SDKConnectAccount();
		}
		return sdkConnectAccount;
	}

	public SDKConnectAccount() {
		sdk = SDK.getInstance();
		sdkScreen = SDKScreen.getInstance();
	}

	public void init(Context context) {
		this.context = context;
	}
	
	/**
	 * Its reply only tells FragmentConnectAccount whether step 1 succeeded, and no password is
	 * sent yet.
	 */
	public void connectAccountNormalStep1(String username) {
		ArrayList<SDKApiObject> params = new ArrayList<SDKApiObject>();
		SDKApiObject usernameObject, token, type, gameId;
		usernameObject = new SDKApiObject("username", username);
		token = new SDKApiObject("token", SDKUserResponse.getToken());
		// The type is fixed to the normal register type, unlike connectAccountSocial where the
		// caller passes it in.
		type = new SDKApiObject("type", SDKBaseConfig.REGISTER_TYPE_NORMAL);
		gameId = new SDKApiObject("game_id", SDKBaseConfig.getInstance().GAME_ID);

		params.add(usernameObject);
		params.add(token);
		params.add(type);
		params.add(gameId);

		sdkScreen.showProgressing();
		new SDKConnectAccountStep1AsynTask(context).execute(params);
	}
	
	public void connectAccountNormalStep2(String username, String password) {
		ArrayList<SDKApiObject> params = new ArrayList<SDKApiObject>();
		SDKApiObject usernameObject, passwordObject, type, gameId, token;
		usernameObject = new SDKApiObject("username", username);
		passwordObject = new SDKApiObject("password", password);
		token = new SDKApiObject("token", SDKUserResponse.getToken());
		type = new SDKApiObject("type", SDKBaseConfig.REGISTER_TYPE_NORMAL);
		gameId = new SDKApiObject("game_id", SDKBaseConfig.getInstance().GAME_ID);

		params.add(usernameObject);
		params.add(passwordObject);
		params.add(token);
		params.add(type);
		params.add(gameId);
		sdkScreen.showProgressing();
		new SDKConnectAccountStep2AsynTask(context).execute(params);
	}
	
	/**
	 * Uses the step-2 task, so a social link ends in the same success path that saves the returned
	 * token.
	 */
	public void connectAccountSocial(String accessToken, String type) {
		ArrayList<SDKApiObject> params = new ArrayList<SDKApiObject>();
		SDKApiObject accessTokenObject, token, typeObject, gameId;
		accessTokenObject = new SDKApiObject("access_token", accessToken);
		typeObject = new SDKApiObject("type", type);
		token = new SDKApiObject("token", SDKUserResponse.getToken());
		gameId = new SDKApiObject("game_id", SDKBaseConfig.getInstance().GAME_ID);

		params.add(token);
		params.add(typeObject);
		params.add(accessTokenObject);
		params.add(gameId);
		sdkScreen.showProgressing();
		new SDKConnectAccountStep2AsynTask(context).execute(params);
	}
}
