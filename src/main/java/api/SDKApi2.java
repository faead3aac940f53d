/*
 * Fires a GET request through the AsyncHttpClient library and only logs the outcome; nothing is
 * returned to the caller or called back on it.
 */
package api;

import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

public class SDKApi2 {

	private static void log(String content) {
		Log.d("X-GAME", "<<SDKApi2>>" + content);
	}
	public static void doGet(String url) {
		// A new client is created on each call, so no client settings carry over between requests.
		AsyncHttpClient client = new AsyncHttpClient();
		client.get(url, new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();
				SDKApi2.log("send url: "+url);
			}
			@Override
			public void onRetry(int retryNo) {
				super.onRetry(retryNo);
			}
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				// The body is decoded with the default charset and logged; a null body logs
				// nothing.
				if(responseBody != null)
					SDKApi2.log(new String(responseBody));
			}
			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				if(responseBody != null)
					SDKApi2.log("on failure: "+new String(responseBody));
			}
		});
	}
}
