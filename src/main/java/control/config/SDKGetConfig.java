/*
 * Starts the configuration fetch by sending the game_id and content_provider values from
 * SDKBaseConfig to SDKConfigListAsynTask, which hides the progress indicator shown here once the
 * reply arrives.
 */
package control.config;

import android.content.Context;
import android.util.Log;

import api.SDKApiObject;

import helper.SDKBaseConfig;

import java.util.ArrayList;

import sdk.SDK;
import sdk.SDKScreen;

public class SDKGetConfig {

	private Context context;
	private SDK sdk;
	private SDKScreen sdkScreen;
	private static SDKGetConfig sdkGetConfig;
	
	private static void log(String msg) {
		Log.d("X-GAME", "<<SDKGetConfig>>" + msg);
	}

	/**
	 * Creates the shared instance on the first call and returns that same one afterwards.
	 */
	public static SDKGetConfig getInstance() {
		if (sdkGetConfig == null) {
			sdkGetConfig = new SDKGetConfig();
		}
		return sdkGetConfig;
	}
	
	public SDKGetConfig() {
		sdk = SDK.getInstance();
		sdkScreen = SDKScreen.getInstance();
	}
	
	/**
	 * Must run before getConfigList, whose task uses this context for the request and its
	 * broadcasts.
	 */
	public void init(Context context) {
		this.context = context;
	}
	
	public void getConfigList() {
		ArrayList<SDKApiObject> params = new ArrayList<SDKApiObject>();
		SDKApiObject gameId = new SDKApiObject("game_id", SDKBaseConfig.getInstance().GAME_ID);
		SDKApiObject contentProvider = new SDKApiObject("content_provider", SDKBaseConfig.getInstance().CONTENT_PROVIDER);
		
		params.add(gameId);
		params.add(contentProvider);
		
		sdkScreen.showProgressing();
		new SDKConfigListAsynTask(context).execute(params);
	}
}
