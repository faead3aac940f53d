/*
 * Sends the login parameters to the server off the main thread and handles the JSON reply on the
 * main thread. doInBackground stores the reply in a field, and onPostExecute reads it after hiding
 * the progress indicator. On success the data payload replaces the stored user response, the saved
 * login token is updated, and a success broadcast carries the payload. Otherwise the server
 * message is shown as a toast and a failure broadcast carries the whole reply.
 */
package control.login;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import api.SDKApi;
import api.SDKApiObject;

import helper.SDKBaseConfig;
import helper.SDKCommon;
import helper.SDKPreference;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import result.SDKUserResponse;

import sdk.SDKScreen;

public class SDKLoginAsynTask extends AsyncTask<ArrayList<SDKApiObject>,Void,Void> {
   
    private Context context;
    private SDKPreference sdkPreference;
    private SDKScreen sdkScreen;
    // response from server
    private JSONObject params ;
    public void log(String data){
        Log.d("X-GAME", "<<SDKLoginAsynTask>>"+data);
    }
    public SDKLoginAsynTask(Context mContext){
        this.context = mContext;
        sdkPreference = SDKPreference.getInstance(context);
        sdkScreen = SDKScreen.getInstance();
    }
    @Override
    protected Void doInBackground(ArrayList<SDKApiObject>... params) {
        // Only the first list passed to execute is used.
        this.params = SDKApi.login(context,params[0]);
        return null;
    }

    @Override
    protected void onPostExecute(Void param) {
        super.onPostExecute(param);
        try {
        	
            sdkScreen.hideProgressing();
            int status  = SDKCommon.getStatus(params);
            String msg = SDKCommon.getDataString(params);
            String message = SDKCommon.getMessage(params);
            // Success needs both a non-null data string and the configured success status. A
            // success status without data takes the failure branch.
            if(msg !=null && status == SDKBaseConfig.STATUS_SUCCESS){
            	
                sdkScreen.hideSdkScreen();
                // Clears the previous user data before the new SDKUserResponse is built from the
                // payload, so getToken below returns the token from this reply.
                SDKUserResponse.clearData();
                new SDKUserResponse(new JSONObject(msg));
                sendBroadcast("com.sdk.login.success", msg);
                // save token
                if(sdkPreference!=null)
               		 sdkPreference.saveLoginToken(SDKUserResponse.getToken());
               	 
               }else{
            	Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            	log(message);
               sendBroadcast("com.sdk.login.failure",params.toString());
             }
			
            } catch (JSONException e) {
			// Reached when the payload is not a JSON object. By then the SDK screen is already
			// hidden, but no broadcast is sent.
			e.printStackTrace();
			log("err--:"+e.getMessage());
			}
		
		}
    private void sendBroadcast(String action, String data){
        log("sendBroadcast: action: "+action+"<-> data: "+data);
        Intent intent = new Intent(action);
        // setPackage limits delivery to receivers inside this app's own package.
        intent.setPackage(context.getPackageName());
        intent.putExtra("data", data);
        context.sendBroadcast(intent);
    }
}
