/*
 * Collects the current user id, token and game id, shows the progress indicator and starts a
 * background logout task. Callers get the shared instance from getInstance. They must call init
 * with the Context the task uses for its request and result broadcasts.
 */
package control.logout;

import android.content.Context;

import api.SDKApiObject;

import helper.SDKBaseConfig;

import java.util.ArrayList;

import result.SDKUserResponse;

import sdk.SDK;
import sdk.SDKScreen;

public class SDKLogOut {
    private static SDKLogOut sdkLogOut;

    
    private SDK sdk;
    private SDKScreen sdkScreen;
    private Context context;

    
    
    public static SDKLogOut getInstance(){
        if(sdkLogOut ==null)
            sdkLogOut = new SDKLogOut();

        return sdkLogOut;
    }

    
    
    public SDKLogOut(){
        sdk = SDK.getInstance();
        sdkScreen = SDKScreen.getInstance();
    }

    public void init(final Context context){
        this.context=context;
    }

    public void logOut(){
        ArrayList<SDKApiObject> apiObjects = new ArrayList<SDKApiObject>();
        
        // User id and token are read from SDKUserResponse, which a successful login fills.
        SDKApiObject user_id = new SDKApiObject("user_id",SDKUserResponse.getUserId());
        SDKApiObject token = new SDKApiObject("token",SDKUserResponse.getToken());
        SDKApiObject game_id_o = new SDKApiObject("game_id",SDKBaseConfig.getInstance().GAME_ID);
        apiObjects.add(user_id);
        apiObjects.add(token);
        apiObjects.add(game_id_o);

        // The logout task hides this again in its onPostExecute.
        sdkScreen.showProgressing();
        
        SDKLogOutAsynTask sdkLogOutAsynTask = new SDKLogOutAsynTask(context);
        sdkLogOutAsynTask.execute(apiObjects);
    }
}
