/*
 * Callback contract that reports a request outcome as content text or as an error message.
 */
package api;

public interface SDKResponseHandler {
	public void onSuccess(String content);
	public void onError(String error);
}
