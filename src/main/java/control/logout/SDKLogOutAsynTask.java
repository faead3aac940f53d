/*
 * Performs the logout request in the background and reports the outcome on the main thread.
 * doInBackground keeps the server's JSON reply in a field. onPostExecute hides the progress
 * indicator and checks the status. On success it clears the user data, hides the SDK screen and
 * broadcasts the data string. Otherwise it logs the server message and broadcasts the whole reply.
 * The saved login token is emptied in both cases.
 */
package control.logout;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import api.SDKApi;
import api.SDKApiObject;

import helper.SDKBaseConfig;
import helper.SDKCommon;
import helper.SDKPreference;

import java.util.ArrayList;

import org.json.JSONObject;

import result.SDKUserResponse;

import sdk.SDKScreen;

public class SDKLogOutAsynTask extends AsyncTask<ArrayList<SDKApiObject>,Void,Void> {

    private Context context;
    /**
     * The server reply, set in doInBackground and read in onPostExecute. The onPostExecute
     * parameter also named params is a separate, unused Void.
     */
    private JSONObject params;
    private SDKPreference sdkPreference;
    private SDKScreen sdkScreen;
    
    public void log(String data){
        Log.d("X-GAME", "<<SDKLogOutAsynTask>>"+data);
    }

    public SDKLogOutAsynTask(Context mContext){
        this.context = mContext;
        this.sdkScreen = SDKScreen.getInstance();
        this.sdkPreference = SDKPreference.getInstance(context);
    }
    @Override
    protected Void doInBackground(ArrayList<SDKApiObject>... objs) {
        this.params = SDKApi.logout(context,objs[0]);
        return null;
    }

    @Override
    protected void onPostExecute(Void params) {
        super.onPostExecute(params);
        sdkScreen.hideProgressing();
        
            int status = SDKCommon.getStatus(this.params);
            String msg = SDKCommon.getDataString(this.params);
            String message = SDKCommon.getMessage(this.params);
            
            // Only the status is checked here, unlike login, so msg may be null in the success
            // broadcast.
            if (status == SDKBaseConfig.STATUS_SUCCESS) {
            SDKUserResponse.clearData();

            sdkScreen.hideSdkScreen();
    
            sendBroadcast("com.sdk.logout.success", msg);

        } else {
            log(message);
            sendBroadcast("com.sdk.logout.failure", this.params.toString());
        }
        // clear data of token
        if(sdkPreference!=null)
        	 sdkPreference.saveLoginToken("");

        
    }
    private void sendBroadcast(String action, String data){
        log("sendBroadcast: action: "+action+"<-> data: "+data);
        Intent intent = new Intent(action);
        // Restricts the broadcast to this app's package; the payload travels in the "data" extra.
        intent.setPackage(context.getPackageName());
        intent.putExtra("data", data);
        context.sendBroadcast(intent);
    }
}
