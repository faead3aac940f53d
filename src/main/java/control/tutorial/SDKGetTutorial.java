/*
 * Requests tutorial content for the configured game id and content provider. getTutorial builds
 * the parameter list, shows the progress indicator and starts an SDKTutorialAsynTask, which later
 * hides it. init must be called first to supply the Context passed to that task.
 */
package control.tutorial;

import android.content.Context;

import api.SDKApiObject;

import helper.SDKBaseConfig;

import java.util.ArrayList;

import sdk.SDK;
import sdk.SDKScreen;

public class SDKGetTutorial {

	private static SDKGetTutorial sdkGetTutorial = null;
	private SDK sdk = SDK.getInstance();
	private SDKScreen sdkScreen = SDKScreen.getInstance();
	private Context context = null;
	
	/**
	 * Lazily creates the shared instance on first use.
	 */
	public static SDKGetTutorial getInstance() {
		if (sdkGetTutorial == null) {
			sdkGetTutorial = new SDKGetTutorial();
		}
		return sdkGetTutorial;
	}

	public void init(Context context) {
		this.context = context; 
	}
	
	public void getTutorial() {
		ArrayList<SDKApiObject> params = new ArrayList<SDKApiObject>();
		String gameid = SDKBaseConfig.getInstance().GAME_ID;
		SDKApiObject sdkObj1 = new SDKApiObject("game_id", gameid);
		String contentPro= SDKBaseConfig.getInstance().CONTENT_PROVIDER;
		SDKApiObject sdkObj2 = new SDKApiObject("content_provider", contentPro);


		params.add(sdkObj1);
		params.add(sdkObj2);
		
		sdkScreen.showProgressing();
		new SDKTutorialAsynTask(context).execute(params);

	}
	
}
