/*
 * Callback specialised to deliver an SDKUserResponse on a successful login.
 */
package callback;

import result.SDKUserResponse;

public abstract class SDKLoginCallBack implements SDKCallBack<SDKUserResponse>{
}
