/*
 * Submits a card recharge request. The singleton, once given a Context by init, packs the four
 * card fields with the user id, character name and server id from SDKUserResponse and the game id
 * and content provider from SDKBaseConfig into a list of name/value pairs. It then shows the
 * progress screen and hands the list to SDKRechargeAsynTask, which sends it off the main thread
 * and hides the progress screen when done. init must run before recharge, because the task uses
 * the stored Context.
 */
package control.recharge;

import android.content.Context;

import api.SDKApiObject;

import helper.SDKBaseConfig;

import java.util.ArrayList;

import result.SDKUserResponse;

import sdk.SDK;
import sdk.SDKScreen;

public class SDKRecharge {
	
	private Context context;
	private SDK sdk = SDK.getInstance();
	private SDKScreen sdkScreen = SDKScreen.getInstance();

	/**
	 * Created lazily on the first getInstance call; every later call returns the same object, so
	 * the Context set by init is shared by all callers.
	 */
	private static SDKRecharge sdkRecharge;
	public static SDKRecharge getInstance() {
		if (sdkRecharge == null) {
			sdkRecharge = new SDKRecharge();
		}
		return sdkRecharge;
	}
	
	public void init(Context context) {
		this.context = context;
	}
	
	public void recharge(String card_type, String amount, String card_serial, String card_code) {
		ArrayList<SDKApiObject> data = new ArrayList<SDKApiObject>();
		SDKApiObject apiCardType = new SDKApiObject("card_type", card_type);
		SDKApiObject apiAmount = new SDKApiObject("amount", amount);
		SDKApiObject apiCardSerial = new SDKApiObject("card_serial", card_serial);
		SDKApiObject apiCardCode = new SDKApiObject("card_code", card_code);
		// The character name is sent under the key target.
		String target = SDKUserResponse.getCharacterName();
		SDKApiObject apiTarget = new SDKApiObject("target", target);
		String user_id = SDKUserResponse.getUserId();
		SDKApiObject apiUserId = new SDKApiObject("user_id", user_id);
		String game_id = SDKBaseConfig.getInstance().GAME_ID;
		SDKApiObject apiGameId = new SDKApiObject("game_id", game_id);
		String content_provider = SDKBaseConfig.getInstance().CONTENT_PROVIDER;
		SDKApiObject apiContentProvider = new SDKApiObject("content_provider", content_provider);
		String server_id = SDKUserResponse.getServerId();
		SDKApiObject apiServerId = new SDKApiObject("server_id", server_id);
		
		data.add(apiCardType);
		data.add(apiAmount);
		data.add(apiCardSerial);
		data.add(apiCardCode);
		data.add(apiUserId);
		data.add(apiGameId);
		data.add(apiContentProvider);
		data.add(apiTarget);
		data.add(apiServerId);
		
		sdkScreen.showProgressing();
		new SDKRechargeAsynTask(context).execute(data);
	}
}
