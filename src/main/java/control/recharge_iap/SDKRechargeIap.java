/*
 * Builds the server requests for in-app purchases. A shared singleton holds the Context given by
 * init. rechargeIap and paymentIapSuccess each collect their arguments, plus stored user, game and
 * configuration values, into a list of name/value pairs. Each then shows the progress screen and
 * starts a fresh async task, SDKRechargeIapAsynTask or SDKPaymentIapSuccess, which hides the
 * screen again once the reply arrives. init has to be called first, since both tasks use the
 * stored Context to call the API and broadcast results.
 */
package control.recharge_iap;

import android.content.Context;

import api.SDKApiObject;

import helper.SDKBaseConfig;

import java.util.ArrayList;

import result.SDKUserResponse;

import sdk.SDK;
import sdk.SDKScreen;

public class SDKRechargeIap {

	private Context context;
	private SDK sdk = SDK.getInstance();
	private SDKScreen sdkScreen = SDKScreen.getInstance();

	/**
	 * Lazily created on the first getInstance call and reused afterwards.
	 */
	private static SDKRechargeIap sdkRechargeIap;
	public static SDKRechargeIap getInstance() {
		if (sdkRechargeIap == null) {
			sdkRechargeIap = new SDKRechargeIap();
		}
		return sdkRechargeIap;
	}

	public void init(Context context) {
		this.context = context;
	}


	/**
	 * Parameters are renamed on the wire: transactionId becomes order_id, item_id becomes
	 * product_id and signature becomes receipt, while mxToken and mxSignature go out as token and
	 * signature. type is always SDKBaseConfig.IAP_TYPE.
	 */
	public void rechargeIap(String package_name, String transactionId, String item_id, String signature, String mxToken, String mxSignature) {
		ArrayList<SDKApiObject> data = new ArrayList<SDKApiObject>();
		SDKApiObject apiPackageName = new SDKApiObject("package_name", package_name);
		SDKApiObject apiOrderId = new SDKApiObject("order_id", transactionId);
		SDKApiObject apiProductId = new SDKApiObject("product_id", item_id);
		SDKApiObject apiReceipt = new SDKApiObject("receipt", signature);
		SDKApiObject apiToken = new SDKApiObject("token", mxToken);
		SDKApiObject apiSignature = new SDKApiObject("signature", mxSignature);
		SDKApiObject apiType = new SDKApiObject("type", SDKBaseConfig.IAP_TYPE);
		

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
		// Unlike the card recharge request, this one also sends character_id.
		String character_id = SDKUserResponse.getCharacterId();
		SDKApiObject apiCharacterId = new SDKApiObject("character_id", character_id);

		data.add(apiPackageName);
		data.add(apiOrderId);
		data.add(apiProductId);
		data.add(apiReceipt);
		data.add(apiType);

		data.add(apiServerId);
		data.add(apiTarget);
		
		data.add(apiToken);
		data.add(apiSignature);
		
		data.add(apiUserId);
		data.add(apiGameId);
		data.add(apiContentProvider);
		data.add(apiCharacterId);

		sdkScreen.showProgressing();
		new SDKRechargeIapAsynTask(context).execute(data);
	}

	/**
	 * Here server_id and target come from the caller instead of SDKUserResponse, and the token is
	 * read from SDKUserResponse.getToken. No package_name or separate signature field is sent.
	 */
	public void paymentIapSuccess(String transactionId, String item_id, String amount, String signature, String server_id, String target) {

		ArrayList<SDKApiObject> data = new ArrayList<SDKApiObject>();
		SDKApiObject apiOrderId = new SDKApiObject("order_id", transactionId);
		SDKApiObject apiProductId = new SDKApiObject("product_id", item_id);
		SDKApiObject apiReceipt = new SDKApiObject("receipt", signature);
		SDKApiObject apiAmount = new SDKApiObject("amount", amount);
		SDKApiObject apiType = new SDKApiObject("type", SDKBaseConfig.IAP_TYPE);

		String user_id = SDKUserResponse.getUserId();
		SDKApiObject apiUserId = new SDKApiObject("user_id", user_id);
		String game_id = SDKBaseConfig.getInstance().GAME_ID;
		SDKApiObject apiGameId = new SDKApiObject("game_id", game_id);
		SDKApiObject apiTarget = new SDKApiObject("target", target);

		String content_provider = SDKBaseConfig.getInstance().CONTENT_PROVIDER;
		SDKApiObject apiContentProvider = new SDKApiObject("content_provider", content_provider);
		SDKApiObject apiServerId = new SDKApiObject("server_id", server_id);

		String mxToken = SDKUserResponse.getToken();
		SDKApiObject apiToken = new SDKApiObject("token", mxToken);
		String character_id = SDKUserResponse.getCharacterId();
		SDKApiObject apiCharacterId = new SDKApiObject("character_id", character_id);

		data.add(apiOrderId);
		data.add(apiProductId);
		data.add(apiReceipt);
		data.add(apiAmount);
		data.add(apiType);

		data.add(apiUserId);
		data.add(apiGameId);
		data.add(apiTarget);
		data.add(apiContentProvider);
		data.add(apiServerId);
		data.add(apiToken);
		data.add(apiCharacterId);

		// A new task is created on each call because an AsyncTask instance can be executed only
		// once.
		sdkScreen.showProgressing();
		new SDKPaymentIapSuccess(context).execute(data);
	}
}
