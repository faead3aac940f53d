/*
 * Generic callback reporting an asynchronous result or a failure message.
 */
package callback;

public interface SDKCallBack<RESULT> {
	void onSuccess(RESULT result);
	
	void onFailure(String e);
}
