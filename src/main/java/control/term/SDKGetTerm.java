/*
 * Requests the terms for the configured game id and content provider. getTerm builds a two-entry
 * parameter list, shows the progress indicator and starts an SDKTermAsynTask, which hides the
 * indicator again. init must supply the Context first, because it is handed to that task.
 */
package control.term;

import android.content.Context;

import api.SDKApiObject;

import helper.SDKBaseConfig;

import java.util.ArrayList;

import sdk.SDK;
import sdk.SDKScreen;

public class SDKGetTerm {

	private static SDKGetTerm sdkGetTerm = null;
	private SDK sdk = SDK.getInstance();
	private SDKScreen sdkScreen = SDKScreen.getInstance();
	private Context context = null;

	/**
	 * Lazily creates the one shared instance on the first call.
	 */
	public static SDKGetTerm getInstance() {
		if (sdkGetTerm == null) {
			sdkGetTerm = new SDKGetTerm();
		}
		return sdkGetTerm;
	}

	public void init(Context context) {
		this.context = context;
	}

	public void getTerm() {
		ArrayList<SDKApiObject> params = new ArrayList<SDKApiObject>();

		String gameid = SDKBaseConfig.getInstance().GAME_ID;
		SDKApiObject gameidObj = new SDKApiObject("game_id", gameid);

		String content_provider = SDKBaseConfig.getInstance().CONTENT_PROVIDER;
		SDKApiObject contentProviderObj = new SDKApiObject("content_provider",content_provider);

		params.add(gameidObj);
		params.add(contentProviderObj);
		
		sdkScreen.showProgressing();
		new SDKTermAsynTask(context).execute(params);

	}

}
