/*
 * Requests payment information for the configured game and content provider: it builds the
 * parameter list, shows the progress indicator and starts a background task. The shared instance
 * comes from getInstance. init must be called with a Context before getPaymentInfo, because the
 * task uses it for the request and its broadcasts.
 */
package control.payment_info;

import android.content.Context;
import android.util.Log;

import api.SDKApiObject;

import helper.SDKBaseConfig;

import java.util.ArrayList;

import sdk.SDK;
import sdk.SDKScreen;

public class SDKGetPaymentInfo {
    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static SDKGetPaymentInfo sdkPaymentInfo;

   
    private SDK sdk;
    private SDKScreen sdkScreen;
    private Context context;

    /**
     * Uses the same X-GAME tag as the task classes, so one logcat filter shows them all.
     */
    private static void log(String data){
        Log.d("X-GAME", "<<SDKGetPaymentInfo>>"+data);
    }
    
    public static SDKGetPaymentInfo getInstance(){
        if(sdkPaymentInfo ==null)
            sdkPaymentInfo = new SDKGetPaymentInfo();

        return sdkPaymentInfo;
    }

    
    
    public SDKGetPaymentInfo(){
        sdk = SDK.getInstance();
        sdkScreen = SDKScreen.getInstance();
    }

    public void init(Context context){
        this.context=context;
    }

    public void getPaymentInfo(){
        ArrayList<SDKApiObject> apiObjects = new ArrayList<SDKApiObject>();
        
        SDKApiObject game_id = new SDKApiObject("game_id",SDKBaseConfig.getInstance().GAME_ID);
        SDKApiObject content_provider = new SDKApiObject("content_provider",SDKBaseConfig.getInstance().CONTENT_PROVIDER);

        apiObjects.add(game_id);
        apiObjects.add(content_provider);

       // The task hides the indicator in onPostExecute, whichever outcome the server reports.
       sdkScreen.showProgressing();
       SDKPaymentInfoAsynTask sdkPaymentInfoAsynTask = new SDKPaymentInfoAsynTask(context);
       sdkPaymentInfoAsynTask.execute(apiObjects);
    }
}
