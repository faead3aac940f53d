/*
 * Requests the card list. init stores the Context, then getConfigCardList builds the game and
 * content-provider parameters, shows the progress screen and starts SDKGetListCardAsynTask, which
 * hides the screen again.
 */
package control.card;

import android.content.Context;

import api.SDKApiObject;

import helper.SDKBaseConfig;

import java.util.ArrayList;

import sdk.SDK;
import sdk.SDKScreen;

public class SDKGetListCard {
	private SDK sdk = SDK.getInstance();

	private SDKScreen sdkScreen = SDKScreen.getInstance();

	private Context context;
	private static SDKGetListCard sdkGetListCard;
	/**
	 * Lazy shared instance; init must be called on it before getConfigCardList so the task
	 * receives a Context.
	 */
	public static SDKGetListCard getInstance(){
		if(null == sdkGetListCard){
			sdkGetListCard = new SDKGetListCard();
		}
		return sdkGetListCard;
	}
	
	public void init(Context context){
		this.context = context;
	}
	
	public void getConfigCardList(){
		ArrayList<SDKApiObject> arrayList = new ArrayList<SDKApiObject>();
		
		// GAME_ID
		String gameID = SDKBaseConfig.getInstance().GAME_ID;
		SDKApiObject apiGameID = new SDKApiObject("game_id", gameID);

		// CONTENT_PROVIDER
		String contentProvider = SDKBaseConfig.getInstance().CONTENT_PROVIDER;
		SDKApiObject apiContentProvider = new SDKApiObject("content_provider", contentProvider);
		
		arrayList.add(apiGameID);
		arrayList.add(apiContentProvider);
		// LOADING SCREEN
		sdkScreen.showProgressing();
		
		// The result arrives later by broadcast, not as a return value.
		new SDKGetListCardAsynTask(context).execute(arrayList);
	}
	
	
}
