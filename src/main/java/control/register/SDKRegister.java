/*
 * Builds the request parameters for user-name registration, quick device-only registration and
 * Facebook or Google sign-in. For each request it shows the progress indicator and passes the list
 * to a background task that calls the server. One shared instance holds the Context set by init,
 * and every request hands that context to its task, so init must run before any register or login
 * call. Each flow adds the same device, game and content-provider fields from SDKBaseConfig. The
 * social flows first parse a JSON string from the sign-in provider and send nothing unless it
 * carries a non-empty id. Results come back through the tasks, never through return values.
 */
package control.register;

import android.content.Context;
import android.util.Log;

import api.SDKApiObject;

import helper.SDKBaseConfig;
import helper.SDKCommon;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import sdk.SDK;
import sdk.SDKScreen;

public class SDKRegister {
	
	/**
	 * Created on the first getInstance call and then reused, so the context stored by init stays
	 * with it.
	 */
	private static SDKRegister sdkRegister;
	private SDK sdk 		  = SDK.getInstance();
	/**
	 * Fetched once when the instance is built; every request uses it to show the progress
	 * indicator before starting its task.
	 */
	private SDKScreen sdkScreen = SDKScreen.getInstance();;
	
	public void log(String message){
		// Uses the same tag as the task classes; the bracketed prefix tells which class wrote the
		// line.
		Log.d("X-GAME", "<<SDKRegister>>"+message);
	}
	
	/*
	 * Singleton
	 */
	
	public static SDKRegister getInstance(){
		
		// Only the first call constructs; later calls return the same object.
		if(sdkRegister == null){
			sdkRegister = new SDKRegister();
		}
		return sdkRegister;
	}
	
	/**
	 * Set only by init and null until then; each request passes it to its task, which uses it for
	 * the API call, toasts and broadcasts.
	 */
	private Context context;
	
	/*
	 * Init
	 */
	
	public void init(Context context){
		
		this.context = context;
	}
	
	/*
	 * Register
	 */
	
	public void register(String userName,String passWord){
		
		// Email is always sent empty and gender is always the configured female value, because
		// this method receives only a user name and a password.
		ArrayList<SDKApiObject> arrParams = new ArrayList<SDKApiObject>();
		
		SDKApiObject usernameObject = new SDKApiObject("username",userName);
		SDKApiObject emailObject = new SDKApiObject("email","");
		SDKApiObject passwordObject = new SDKApiObject("password",passWord);
		
		String genderFemale = SDKBaseConfig.getInstance().getGenderFemale();
		SDKApiObject genderObject = new SDKApiObject("gender",genderFemale);
		
		String deviceID = SDKBaseConfig.getInstance().getDeviceID();
		SDKApiObject deviceIdObject = new SDKApiObject("device_id",deviceID);
		
		String deviceToken = SDKBaseConfig.getInstance().getDeviceToken();
		SDKApiObject deviceTokenObject = new SDKApiObject("device_token",deviceToken);
		
		String gameId = SDKBaseConfig.getInstance().GAME_ID;
		SDKApiObject gameIdObject = new SDKApiObject("game_id",gameId);
		
		SDKApiObject deviceTypeObject = new SDKApiObject("device_type",SDKBaseConfig.DEVICE_TYPE);
		
		String content_provider = SDKBaseConfig.getInstance().CONTENT_PROVIDER;
		SDKApiObject contentProviderObject = new SDKApiObject("content_provider",content_provider);
		
		arrParams.add(usernameObject);
		arrParams.add(emailObject);
		arrParams.add(passwordObject);
		arrParams.add(genderObject);
		arrParams.add(gameIdObject);
		arrParams.add(deviceIdObject);
		arrParams.add(deviceTypeObject);
		arrParams.add(deviceTokenObject);
		arrParams.add(contentProviderObject);
		
		// The indicator shown here is hidden again as the first step of the task's onPostExecute,
		// before the reply is read.
		sdkScreen.showProgressing();
		// execute runs SDKApi.register off the main thread; the list becomes the single vararg
		// element the task reads as arrParams[0].
		new SDKRegisterAsynTask(context).execute(arrParams);
	}
	
	/*
	 * Register Quick
	 */
	
	public void registerQuick(){
		
		// No user name, email or password is sent, only gender, device, game and provider fields.
		ArrayList<SDKApiObject> arrParams = new ArrayList<SDKApiObject>();
		
		String genderFemale = SDKBaseConfig.getInstance().getGenderFemale();
		SDKApiObject genderObject = new SDKApiObject("gender",genderFemale);
		
		String deviceID = SDKBaseConfig.getInstance().getDeviceID();
		SDKApiObject deviceIdObject = new SDKApiObject("device_id",deviceID);
		
		String deviceToken = SDKBaseConfig.getInstance().getDeviceToken();
		SDKApiObject deviceTokenObject = new SDKApiObject("device_token",deviceToken);
		
		String gameId = SDKBaseConfig.getInstance().GAME_ID;
		SDKApiObject gameIdObject = new SDKApiObject("game_id",gameId);
		
		SDKApiObject deviceTypeObject = new SDKApiObject("device_type",SDKBaseConfig.DEVICE_TYPE);
		
		String content_provider = SDKBaseConfig.getInstance().CONTENT_PROVIDER;
		SDKApiObject contentProviderObject = new SDKApiObject("content_provider",content_provider);
		
		arrParams.add(genderObject);
		arrParams.add(deviceIdObject);
		arrParams.add(deviceTypeObject);
		arrParams.add(deviceTokenObject);
		arrParams.add(gameIdObject);
		arrParams.add(contentProviderObject);
		
		sdkScreen.showProgressing();
		new SDKRegisterQuickAccountAsynTask(context).execute(arrParams);
		
	}
	
	/*
	 * Login Facebook
	 */
	
	public void registerSocialFacebook(String jsonObjFacebook){
		
		// The raw provider payload is written to the debug log before it is parsed.
		log(SDKCommon.dump(jsonObjFacebook));
		
		// Every field starts as an empty string, so a key that is missing or JSON null leaves it
		// empty rather than null.
		String accessToken = "", email = "", id="", firstName = "", lastName = "", gender = "", name = "";
		
		// A null or empty payload sends no request and writes no log line.
		if (null != jsonObjFacebook && jsonObjFacebook.length() > 0) {
			
			JSONObject object;
			
			try {
				
				// On a parse error the catch below only logs; values read before the failure are
				// kept and the id check still runs.
				object = new JSONObject(jsonObjFacebook);
				
				if (!object.isNull("access_token")) {
					accessToken = object.getString("access_token");
				}
				if (!object.isNull("email")) {
					email = object.getString("email");
				} 
				if (!object.isNull("id")) {
					id = object.getString("id");
				}
				if (!object.isNull("first_name")) {
					firstName = object.getString("first_name");
				}
				if (!object.isNull("last_name")) {
					lastName = object.getString("last_name");
				}
				if (!object.isNull("gender")) {
					gender = object.getString("gender");
				}
				if (!object.isNull("display_name")) {
					name = object.getString("display_name");
				}
				
				// With no display_name, the name is first and last name joined with no space, e.g.
				// "First" and "Last" give "FirstLast".
				if(name == null || name.length() < 1){
					name = firstName+lastName;
				}
				
			} catch (JSONException e) {
				log("err--"+e.toString());
			}
			
			// The id alone decides whether a request is sent; without it the sign-in ends with
			// just a log line.
			if(id != null && id.length() > 0){
				
				// Fall back to the social id when no email is given
				if(email != null && email.length() < 1){
					email = id;
				}
				// Example: {"id":"42","access_token":"t"} with no email arrives here with email
				// "42", so "42" is sent as the username.
				onLoginFacebook(accessToken,email,id,name,gender);
				
			}else {
				log("onSignIn: empty email and id");
			}
		}
	}
	
	/**
	 * Public, so a caller that already holds the values can skip the JSON step; each optional
	 * value is added only when non-empty, and the email travels under the username key.
	 */
	public void onLoginFacebook(String accessToken,String email,String id,String name,String gender){
		
		ArrayList<SDKApiObject> arrParams = new ArrayList<SDKApiObject>();
		
		if (email != null && email.length() > 0) {
			SDKApiObject usernameObject = new SDKApiObject("username",email);
			arrParams.add(usernameObject);
		}else {
			log("onSignIn: empty email");
		}
		
		if (id != null && id.length() > 0) {
			SDKApiObject socialIdObject = new SDKApiObject("social_id",id);
			arrParams.add(socialIdObject);
		}else {
			log("onSignIn: empty id");
		}
		
		if (accessToken != null && accessToken.length() > 0) {
			SDKApiObject accessTokenObject = new SDKApiObject("access_token",accessToken);
			arrParams.add(accessTokenObject);
		}else {
			log("onSignIn: empty access token");
		}
		
		if (name != null && name.length() > 0) {
			SDKApiObject displayNameObj = new SDKApiObject("display_name",name);
			arrParams.add(displayNameObj);
		}
		
		if (gender != null && gender.length() > 0) {
			SDKApiObject genderObject = new SDKApiObject("gender",gender);
			arrParams.add(genderObject);
		}
		
		// Marks the request as Facebook; onLoginGoogle sends SOCIAL_GOOGLE, and both tasks call
		// the same SDKApi.registerSocial.
		SDKApiObject socialTypeObject = new SDKApiObject("social_type",SDKBaseConfig.SOCIAL_FACEBOOK);
		arrParams.add(socialTypeObject);
		
		String deviceID = SDKBaseConfig.getInstance().getDeviceID();
		SDKApiObject deviceIdObject = new SDKApiObject("device_id",deviceID);
		arrParams.add(deviceIdObject);
		
		String deviceToken = SDKBaseConfig.getInstance().getDeviceToken();
		SDKApiObject deviceTokenObject = new SDKApiObject("device_token",deviceToken);
		arrParams.add(deviceTokenObject);
		
		SDKApiObject deviceTypeObject = new SDKApiObject("device_type",SDKBaseConfig.DEVICE_TYPE);
		arrParams.add(deviceTypeObject);
		
		String content_provider = SDKBaseConfig.getInstance().CONTENT_PROVIDER;
		SDKApiObject contentProviderObject = new SDKApiObject("content_provider",content_provider);
		arrParams.add(contentProviderObject);
		
		String gameId = SDKBaseConfig.getInstance().GAME_ID;
		SDKApiObject gameIdObject = new SDKApiObject("game_id",gameId);
		arrParams.add(gameIdObject);
		
		sdkScreen.showProgressing();
		new SDKRegisterSocialFacebookAsynTask(context).execute(arrParams);
	}
	
	/*
	 * Login Google
	 */
	public void registerSocialGoogle(String jsonObjFacebook){
		
		String accessToken = "", email = "", id="", firstName = "", lastName = "", gender = "", name = "", idToken = "", serverAuthCode = "";
		
		if (null != jsonObjFacebook && jsonObjFacebook.length() > 0) {
			
			JSONObject object;
			
			try {
				
				object = new JSONObject(jsonObjFacebook);
				
				if (!object.isNull("access_token")) {
					accessToken = object.getString("access_token");
				}
				if (!object.isNull("email")) {
					email = object.getString("email");
				} 
				if (!object.isNull("id")) {
					id = object.getString("id");
				}
				if (!object.isNull("first_name")) {
					firstName = object.getString("first_name");
				}
				if (!object.isNull("last_name")) {
					lastName = object.getString("last_name");
				}
				if (!object.isNull("gender")) {
					gender = object.getString("gender");
				}
				if (!object.isNull("id_token")) {
					idToken = object.getString("id_token");
				}
				if (!object.isNull("server_authcode")) {
					serverAuthCode = object.getString("server_authcode");
				}
				
				// No key is read into name above, so it is still empty here and the name always
				// becomes first_name plus last_name; a display_name key in the payload is not
				// read.
				if(name != null && name.length() >= 1){
					
				}else{
					name = firstName+lastName;
				}
				
			} catch (JSONException e) {
				log("err--"+e.toString());
			}
			
			if(id != null && id.length() > 0){
				
				// Fall back to the social id when no email is given
				if(email != null && email.length() < 1){
					email = id;
				}
				
				// Unlike the Facebook flow, onLoginGoogle sends the email under the email key, not
				// as username.
				onLoginGoogle(accessToken,serverAuthCode,idToken,email,id,name,gender);
				
			}else {
				log("onSignIn: empty email and id");
			}
		}
	}
	
	/**
	 * Each token and profile value is added only when non-empty, so an empty server_authcode or
	 * id_token leaves that key out of the request entirely.
	 */
	public void onLoginGoogle(String accessToken,String serverAuthCode,String idToken,String email,String id,String name,String gender){
		
		ArrayList<SDKApiObject> arrParams = new ArrayList<SDKApiObject>();
		
		if (email != null && email.length() > 0) {
			SDKApiObject emailObject = new SDKApiObject("email",email);
			arrParams.add(emailObject);
		}else {
			log("onSignIn: empty email");
		}
		
		if (id != null && id.length() > 0) {
			SDKApiObject socialIdObject = new SDKApiObject("social_id",id);
			arrParams.add(socialIdObject);
		}else {
			log("onSignIn: empty id");
		}
		
		if (accessToken != null && accessToken.length() > 0) {
			SDKApiObject accessTokenObject = new SDKApiObject("access_token",accessToken);
			arrParams.add(accessTokenObject);
		}else {
			log("onSignIn: empty access token");
		}
		
		if (serverAuthCode != null && serverAuthCode.length() > 0) {
			SDKApiObject serverAuthCodeObject = new SDKApiObject("server_authcode",serverAuthCode);
			arrParams.add(serverAuthCodeObject);
		}else {
			log("onSignIn: empty access token");
		}
		
		if (idToken != null && idToken.length() > 0) {
			SDKApiObject idTokenObject = new SDKApiObject("id_token",idToken);
			arrParams.add(idTokenObject);
		}else {
			log("onSignIn: empty access token");
		}
		
		if (name != null && name.length() > 0) {
			SDKApiObject displayNameObj = new SDKApiObject("display_name",name);
			arrParams.add(displayNameObj);
		}
		
		if (gender != null && gender.length() > 0) {
			SDKApiObject genderObject = new SDKApiObject("gender",gender);
			arrParams.add(genderObject);
		}
		
		String deviceID = SDKBaseConfig.getInstance().getDeviceID();
		SDKApiObject deviceIdObject = new SDKApiObject("device_id",deviceID);
		arrParams.add(deviceIdObject);
		
		String deviceToken = SDKBaseConfig.getInstance().getDeviceToken();
		SDKApiObject deviceTokenObject = new SDKApiObject("device_token",deviceToken);
		arrParams.add(deviceTokenObject);
		
		SDKApiObject socialTypeObject = new SDKApiObject("social_type",SDKBaseConfig.SOCIAL_GOOGLE);
		arrParams.add(socialTypeObject);
		
		SDKApiObject deviceTypeObject = new SDKApiObject("device_type",SDKBaseConfig.DEVICE_TYPE);
		arrParams.add(deviceTypeObject);
		
		String content_provider = SDKBaseConfig.getInstance().CONTENT_PROVIDER;
		SDKApiObject contentProviderObject = new SDKApiObject("content_provider",content_provider);
		arrParams.add(contentProviderObject);
		
		String gameId = SDKBaseConfig.getInstance().GAME_ID;
		SDKApiObject gameIdObject = new SDKApiObject("game_id",gameId);
		arrParams.add(gameIdObject);
		
		sdkScreen.showProgressing();
		new SDKRegisterSocialGoogleAsynTask(context).execute(arrParams);
	}
	
}
