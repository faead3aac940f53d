/*
 * Builds form-encoded request bodies, sends them to the SDK host over HttpURLConnection and turns
 * each outcome into a JSONObject. Each endpoint wrapper joins HOST with a path constant and hands
 * off to executePOSTMethod or executeGETMethod. These check connectivity, send the request, read
 * the body through convertStreamToString and pass it to convertToJson. Network and parse failures
 * are not thrown to callers: convertToJson substitutes an object whose status is "0", so callers
 * must inspect status.
 */
package api;

import android.content.Context;
import android.util.Log;

import helper.SDKCommon;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class SDKApi {
	private static final String TAG = "SDKApi";
	/**
	 * Debug output goes under the shared X-GAME tag with a class prefix, while the error logs
	 * below use TAG.
	 */
	public static void log(String content) {
		Log.d("X-GAME", "<<SDKApi>>" + content);
	}
	/**
	 * Get Url API
	 * @param api
	 * @return
	 */
	public static String getUrlByAPI(String api){
		// HOST ends in a slash and the path constants do not start with one, so plain
		// concatenation gives a well-formed URL.
		return SDKApiConstant.HOST + api;
	}
	/**
	 * Convert Object to string with key=value&key=value format
	 * @param params
	 * @return
	 */
	public static String getStringBodyByObject(ArrayList<SDKApiObject> params){
		// Each key and value is UTF-8 URL-encoded and the pair is followed by '&'; keys user and
		// pass with values "a b" and "x&y" give user=a+b&pass=x%26y& before the last character is
		// cut. String.valueOf turns a null key or value into the text null.
		String dataBody = "";
		for (int i=0, n = params.size(); i < n; i++) {
			SDKApiObject obj = params.get(i);
			dataBody += encodeFormValue(String.valueOf(obj.getKey())) + "=" + encodeFormValue(String.valueOf(obj.getParams())) + "&";
		}
		// Drops the trailing '&'. The list must hold at least one pair: an empty list gives an
		// empty body, and substring(0, -1) throws StringIndexOutOfBoundsException, which neither
		// execute method catches because they build the body before their try.
		dataBody = dataBody.substring(0, dataBody.length() - 1);
		return dataBody;
	}

	private static String encodeFormValue(String value) {
		try {
			// UTF-8 is a charset every Java platform must support, so this exception cannot occur
			// in practice and is rethrown unchecked.
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
	/**
	 * Using POST method when call API
	 * @param url
	 * @param params
	 */
	public static JSONObject executePOSTMethod(Context context, String url, ArrayList<SDKApiObject> params) {
		HttpURLConnection connection = null;
		String response = "";
		String dataBody = "";
		dataBody = getStringBodyByObject(params);
		System.out.println("url: " + url );
		// When offline, no request is made and the result is the fallback object with the
		// connection-loss message.
		if(SDKCommon.isConnected(context)){
			try {
				URL urlValue = new URL(url);
				connection = (HttpURLConnection) urlValue.openConnection();
				connection.setRequestMethod("POST");
				connection.setRequestProperty("User-Agent", SDKApiConstant.USER_AGENT);
				connection.setRequestProperty("Accept-Language", "en-US,en;q=0.5");
				connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				// Output must be enabled before getOutputStream is called, or the connection will
				// not accept a request body.
				connection.setDoOutput(true);
				DataOutputStream wr = new DataOutputStream(connection.getOutputStream());
				// Send data POST
				wr.writeBytes(dataBody);
				wr.flush();
				wr.close();
				
				// getInputStream throws IOException for HTTP error statuses (400 and above), so a
				// server error ends in the catch blocks and yields the generic fallback, not the
				// server's body.
				InputStream in = new BufferedInputStream(connection.getInputStream());
				response = convertStreamToString(connection, in);
				
				// trim removes the newline that convertStreamToString appends after every line.
				return convertToJson(response.trim(), false);

			} catch (MalformedURLException e) {
				// MalformedURLException and ProtocolException extend IOException, so these catches
				// must come before the IOException one to be reachable; all of them only log and
				// fall through.
				Log.e(TAG, "MalformedURLException: " + e.getMessage());

			} catch (ProtocolException e) {
				Log.e(TAG, "ProtocolException: " + e.getMessage());
			} catch (IOException e) {
				Log.e(TAG, "IOException: " + e.getMessage());

			} catch (Exception e) {
				Log.e(TAG, "Exception: " + e.getMessage());

			}
			// Reached after a caught exception, when response is normally still empty, so this
			// returns the generic error object.
			return convertToJson(response.trim(), false);
		}
		else{
			response = "";
			return convertToJson(response.trim(), true);
		}
	}
	
	/**
	 * Using GET method when call API
	 * @param url
	 * @param params
	 */
	public static JSONObject executeGETMethod(Context context, String url, ArrayList<SDKApiObject> params) {
		HttpURLConnection connection = null;
		String response = "";
		String dataBody = "";
		String currentUrl = "";
		dataBody = getStringBodyByObject(params);
		// The encoded pairs become the query string, so url with key a and value b becomes
		// url?a=b.
		currentUrl = url + "?" +dataBody;
		System.out.println("GET URL: " + url);
		if(SDKCommon.isConnected(context)){
			try {
				URL urlValue = new URL(currentUrl);
				connection = (HttpURLConnection) urlValue.openConnection();
				connection.setRequestMethod("GET");
				connection.setRequestProperty("User-Agent", SDKApiConstant.USER_AGENT);
				
				// As with POST, opening the input stream sends the request, and an error status
				// ends in the generic fallback.
				InputStream in = new BufferedInputStream(connection.getInputStream());
				response = convertStreamToString(connection, in);
				return convertToJson(response.trim(), false);
			} catch (MalformedURLException e) {
				Log.e(TAG, "MalformedURLException: " + e.getMessage());

			} catch (ProtocolException e) {
				Log.e(TAG, "ProtocolException: " + e.getMessage());
			} catch (IOException e) {
				Log.e(TAG, "IOException: " + e.getMessage());

			} catch (Exception e) {
				Log.e(TAG, "Exception: " + e.getMessage());

			}
			return convertToJson(response.trim(), false);
		}else{
			response = "";
			return convertToJson(response.trim(), true);
		}
	}
	
	/**
	 * Reads the body line by line in the platform default charset and re-adds '\n' after each
	 * line. A read error is printed and the partial text is returned. The finally block closes the
	 * stream and disconnects, so the connection is finished after this call.
	 */
	private static String convertStreamToString(HttpURLConnection connection, InputStream _is){
		BufferedReader reader = new BufferedReader(new InputStreamReader(_is));
		StringBuilder sb = new StringBuilder();

		String line = null;
		try {
			while ((line = reader.readLine()) != null) {
				sb.append(line).append('\n');
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				_is.close();
				connection.disconnect();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		return sb.toString();
	}
	
	/**
	 * Convert string response from other server to json
	 * @param params
	 * @param isConnectFailure
	 * @return
	 */
	public static JSONObject convertToJson(String params, boolean isConnectFailure){
		// Parses only text that is non-null, non-empty and not the literal null. A JSONException
		// falls through to the fallback, so a non-JSON body such as an HTML page is reported as
		// the generic error.
		if((params == null || params.equals("null") || params.isEmpty()) == false){
			try {
				JSONObject json = new JSONObject(params);
				return json;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		JSONObject json = new JSONObject();
		log("params: " + params);
		log("isConnectFailure: " + isConnectFailure);

		try {
			// The flag picks between the connection-loss message and the generic retry message.
			// status is the string "0", not a number, and data is an empty string.
			if(isConnectFailure){
				json.put("message", "Mất kết nối mạng");
			}else{
				json.put("message", "Có lỗi trong quá trình thực hiện, vui lòng thử lại");
			}
			json.put("data", "");
			json.put("status", "0");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return json;
	}
	/**
	 * registration, getConfig, getListCard, getNews, getTerm, getTutorial, paymentInfo and logout
	 * use GET; the other wrappers use POST. All block the calling thread, and on Android's main
	 * thread the resulting NetworkOnMainThreadException becomes the generic fallback.
	 */
	public static JSONObject loginToken(Context context, ArrayList<SDKApiObject> params){
		String url = getUrlByAPI(SDKApiConstant.API_LOGIN_TOKEN);
		return executePOSTMethod(context, url, params);
	}
	public static JSONObject login(Context context, ArrayList<SDKApiObject> params){
		String url = getUrlByAPI(SDKApiConstant.API_LOGIN);
		return executePOSTMethod(context, url, params);
	}
	public static JSONObject register(Context context, ArrayList<SDKApiObject> params){
		String url = getUrlByAPI(SDKApiConstant.API_REGISTER);
		return executePOSTMethod(context, url, params);
	}
	public static JSONObject registerSocial(Context context, ArrayList<SDKApiObject> params){
		String url = getUrlByAPI(SDKApiConstant.API_REGISTER_SOCIAL);
		return executePOSTMethod(context, url, params);
	}

	public static JSONObject registerQuick(Context context, ArrayList<SDKApiObject> params){
		String url = getUrlByAPI(SDKApiConstant.API_REGISTER_QUICK);
		return executePOSTMethod(context, url, params);
	}

	/**
	 * The path behind API_REGISTRATION is user/resend_email.
	 */
	public static JSONObject registration(Context context, ArrayList<SDKApiObject> params){
		String url = getUrlByAPI(SDKApiConstant.API_REGISTRATION);
		return executeGETMethod(context, url, params);
	}

	public static JSONObject forgotPassword(Context context, ArrayList<SDKApiObject> params){
		String url = getUrlByAPI(SDKApiConstant.API_FORGOT_PASSWORD);
		return executePOSTMethod(context, url, params);
	}

	public static JSONObject getConfig(Context context, ArrayList<SDKApiObject> params){
		String url = getUrlByAPI(SDKApiConstant.API_CONFIG_LIST);
		return executeGETMethod(context, url, params);
	}
	
	public static JSONObject getListCard(Context context, ArrayList<SDKApiObject> params){
		String url = getUrlByAPI(SDKApiConstant.API_LIST_CARD);
		return executeGETMethod(context, url, params);
	}

	public static JSONObject getNews(Context context, ArrayList<SDKApiObject> params){
		String url = getUrlByAPI(SDKApiConstant.API_GET_NEWS);
		return executeGETMethod(context, url, params);
	}

	public static JSONObject getTerm(Context context, ArrayList<SDKApiObject> params){
		String url = getUrlByAPI(SDKApiConstant.API_CONFIG_TERM);
		return executeGETMethod(context, url, params);
	}

	public static JSONObject getTutorial(Context context, ArrayList<SDKApiObject> params){
		String url = getUrlByAPI(SDKApiConstant.API_GAME_HELP);
		return executeGETMethod(context, url, params);
	}
	
	public static JSONObject updateInfo(Context context, ArrayList<SDKApiObject> params){
		String url = getUrlByAPI(SDKApiConstant.API_UPDATE_INFO);
		return executePOSTMethod(context, url, params);
	}

	public static JSONObject changePassword(Context context, ArrayList<SDKApiObject> params){
		String url = getUrlByAPI(SDKApiConstant.API_CHANGE_PASSWORD);
		return executePOSTMethod(context, url, params);
	}

	public static JSONObject recharge(Context context, ArrayList<SDKApiObject> params){
		String url = getUrlByAPI(SDKApiConstant.API_RECHARGE_CARD);
		return executePOSTMethod(context, url, params);
	}

	public static JSONObject rechargeIap(Context context, ArrayList<SDKApiObject> params){
		String url = getUrlByAPI(SDKApiConstant.API_RECHARGE_IAP);
		return executePOSTMethod(context, url, params);
	}

	public static JSONObject paymentIapSuccess(Context context, ArrayList<SDKApiObject> params){
		String url = getUrlByAPI(SDKApiConstant.API_PAYMENT_IAP_SUCCESS);
		return executePOSTMethod(context, url, params);
	}

	public static JSONObject paymentInfo(Context context, ArrayList<SDKApiObject> params){
		String url = getUrlByAPI(SDKApiConstant.API_PAYMENT_INFO);
		return executeGETMethod(context, url, params);
	}

	public static JSONObject connectAccountCheckUser(Context context, ArrayList<SDKApiObject> params){
		String url = getUrlByAPI(SDKApiConstant.API_CONNECT_ACCOUNT_CHECK_USER);
		return executePOSTMethod(context, url, params);
	}

	public static JSONObject connectAccount(Context context, ArrayList<SDKApiObject> params){
		String url = getUrlByAPI(SDKApiConstant.API_CONNECT_ACCOUNT);
		return executePOSTMethod(context, url, params);
	}

	/**
	 * Because logout uses GET, its params travel in the URL query string.
	 */
	public static JSONObject logout(Context context, ArrayList<SDKApiObject> params){
		String url = getUrlByAPI(SDKApiConstant.API_LOGOUT);
		return executeGETMethod(context, url, params);
	}
}
