/*
 * Starts a password reset by sending the email and the configured game id to
 * SDKForgotPasswordAsyntask after showing the progress indicator. init must set the context before
 * forgotPassword is called.
 */
package control.forgot_password;

import android.content.Context;

import api.SDKApiObject;

import helper.SDKBaseConfig;

import java.util.ArrayList;

import sdk.SDK;
import sdk.SDKScreen;

public class SDKForgotPassword {

	private Context context;
	private SDK sdk;
	private SDKScreen sdkScreen;
	private static SDKForgotPassword sdkForgotPassword;

	/**
	 * Creates the shared instance on the first call and returns that same one afterwards.
	 */
	public static SDKForgotPassword getInstance() {
		if (sdkForgotPassword == null) {
			sdkForgotPassword = new SDKForgotPassword();
		}
		return sdkForgotPassword;
	}

	public SDKForgotPassword() {
		sdk = SDK.getInstance();
		sdkScreen = SDKScreen.getInstance();
	}

	public void init(Context context) {
		this.context = context;
	}

	public void forgotPassword(String email) {
		ArrayList<SDKApiObject> params = new ArrayList<SDKApiObject>();
		SDKApiObject username, gameId;
		// The local is called username, but its value goes out under the key email.
		username = new SDKApiObject("email", email);
		gameId = new SDKApiObject("game_id", SDKBaseConfig.getInstance().GAME_ID);
		
		params.add(username);
		params.add(gameId);
		
		sdkScreen.showProgressing();
		new SDKForgotPasswordAsyntask(context).execute(params);
	}
}
