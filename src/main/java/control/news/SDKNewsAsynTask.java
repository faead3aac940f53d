/*
 * Fetches news from the server in the background and dispatches the reply on the main thread. The
 * JSON reply is kept in a field between doInBackground and onPostExecute. On success the data
 * string is parsed as a JSON array into an SDKNews object and broadcast. Otherwise the server
 * message is logged and the full reply is broadcast; unlike the login and payment info tasks, no
 * toast is shown.
 */
package control.news;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import api.SDKApi;
import api.SDKApiObject;

import helper.SDKBaseConfig;
import helper.SDKCommon;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import result.SDKNews;

import sdk.SDKScreen;

public class SDKNewsAsynTask extends AsyncTask<ArrayList<SDKApiObject>,Void,Void> {

    private Context context;
    private JSONObject params;
    private SDKScreen sdkScreen;
    
    
    public void log(String data){
        Log.d("X-GAME", "<<SDKNewsAsynTask>>"+data);
    }
    public SDKNewsAsynTask(Context mContext){
        this.context = mContext;
        sdkScreen = SDKScreen.getInstance();
    }
    
    /**
     * Replaces the Context given to the constructor. It has effect only if called before execute,
     * since doInBackground and sendBroadcast read the field.
     */
    public void init(final Context mContext){
        this.context = mContext;

        
    }
    
    @Override
    protected Void doInBackground(ArrayList<SDKApiObject>... params) {
        this.params=SDKApi.getNews(context,  params[0]);
        return null;
    }

    @Override
    protected void onPostExecute(Void params) {
        super.onPostExecute(params);
        
        sdkScreen.hideProgressing();
        int status = SDKCommon.getStatus(this.params);
        String msg = SDKCommon.getDataString(this.params);
        

        // Requires both a non-null data string and the success status.
        if(msg != null && status == SDKBaseConfig.STATUS_SUCCESS){
            // Parsing runs before the broadcast. If the payload is not a JSON array, the error is
            // only logged and the success broadcast is still sent.
            onGetNewsSuccess(msg);
            sendBroadcast("com.sdk.get.news.success", msg);
        } else {
            // The reply is turned into a string here and parsed back into a JSONObject in
            // onGetNewsFailure just to read its message.
            onGetNewsFailure(this.params.toString());
            sendBroadcast("com.sdk.get.news.failure", this.params.toString());
        }
    }
    private void sendBroadcast(String action, String data){
        log("sendBroadcast: action: "+action+"<-> data: "+data);
        Intent intent = new Intent(action);
        intent.setPackage(context.getPackageName());
        intent.putExtra("data", data);
        context.sendBroadcast(intent);
    }
    
    public void onGetNewsSuccess(String data){
    	try{
    		JSONArray array=new JSONArray(data);
    		// The new object is not kept here, so any effect comes from the SDKNews constructor
    		// itself.
    		new SDKNews(array);
    	}catch(JSONException e){
    		e.printStackTrace();
    		log(e.getMessage());
    	}
    	
    }
    public void onGetNewsFailure(String msg){
    	try{
    		JSONObject object=new JSONObject(msg);
    		log(SDKCommon.getMessage(object));
    	}catch(JSONException e){
    		e.printStackTrace();
    		log(e.getMessage());
    	}
    	
    }

}
