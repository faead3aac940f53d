/*
 * Fetches payment information in the background and handles the reply on the main thread.
 * doInBackground stores the server's JSON reply, and onPostExecute hides the progress indicator.
 * On success it parses the data string as a JSON array into an SDKPaymentInfo object and
 * broadcasts it. Otherwise it shows and logs the server message and broadcasts the whole reply.
 * Receivers tell the two outcomes apart by the intent action.
 */
package control.payment_info;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import api.SDKApi;
import api.SDKApiObject;

import helper.SDKBaseConfig;
import helper.SDKCommon;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import result.SDKPaymentInfo;

import sdk.SDKScreen;

public class SDKPaymentInfoAsynTask extends AsyncTask<ArrayList<SDKApiObject>,Void,Void> {

    private Context context;
    /**
     * Set on the background thread and read in onPostExecute, which runs after doInBackground
     * finishes.
     */
    private JSONObject params;
    private SDKScreen sdkScreen;
    
    public void log(String data){
        Log.d("X-GAME", "<<SDKPaymentInfoAsynTask>>"+data);
    }
   
    public SDKPaymentInfoAsynTask(Context mContext){
        this.context = mContext;
        sdkScreen = SDKScreen.getInstance();
    }
    
    
    @Override
    protected Void doInBackground(ArrayList<SDKApiObject>... params) {
        this.params =SDKApi.paymentInfo(context, params[0]);
        return null;
    }

    @Override
    protected void onPostExecute(Void params) {
        super.onPostExecute(params);
        
        sdkScreen.hideProgressing();
        
        int status = SDKCommon.getStatus(this.params);
        String msg = SDKCommon.getDataString(this.params);
        

        // Success needs both a non-null data string and the success status; otherwise the failure
        // path runs.
        if(msg !=null && status == SDKBaseConfig.STATUS_SUCCESS){
            // If the payload is not a JSON array, the error is only logged and the success
            // broadcast below still follows.
            onGetPaymentInfoSuccess(msg);
            sendBroadcast("com.sdk.get.payment.info.success",msg);
        } else {
            onGetPaymentInfoFailure(this.params.toString());
            sendBroadcast("com.sdk.get.payment.info.failure", this.params.toString());
        }
    }

    private void sendBroadcast(String action, String data){
        log("sendBroadcast: action: "+action+"<-> data: "+data);
        Intent intent = new Intent(action);
        // Delivery is limited to this app's package, with the payload in the "data" extra.
        intent.setPackage(context.getPackageName());
        intent.putExtra("data", data);
        context.sendBroadcast(intent);
    }
    
    public void onGetPaymentInfoSuccess(String data){
    	
    	try{
    		JSONArray array=new JSONArray(data);
    		
    		// The object is not kept; any effect comes from the SDKPaymentInfo constructor.
    		new SDKPaymentInfo(array);
    		
    		
    	}catch(JSONException e){
    		e.printStackTrace();
    		log(e.getMessage());
    	}
    	
    }

    public void onGetPaymentInfoFailure(String msg){
    	try{
    		// msg is the whole reply serialized in onPostExecute. It is parsed back only to pull
    		// out its message for the short toast and the log.
    		JSONObject object=new JSONObject(msg);
    		String err=SDKCommon.getMessage(object);
    		Toast.makeText(context, err, Toast.LENGTH_SHORT).show();
    		log(err);
    		
    	}catch(JSONException e){
    		e.printStackTrace();
    		log(e.getMessage());
    	}
    }

}
