/*
 * Builds the parameter list for a login request and hands it to a background task, showing the SDK
 * progress indicator first. Callers get the shared instance from getInstance. They must call init
 * with a Context before login, because that stored context goes to the task that makes the network
 * call and broadcasts the result.
 */
package control.login;

import android.content.Context;

import api.SDKApiObject;

import helper.SDKBaseConfig;

import java.util.ArrayList;

import sdk.SDK;
import sdk.SDKScreen;

public class SDKLogin {
    /**
     * Created on the first getInstance call and reused on every later call.
     */
    private static SDKLogin sdkLogin;

    
    private SDK sdk;
    private SDKScreen sdkScreen;
    /**
     * Set only by init and null until then; each login passes it unchanged to a new task.
     */
    private Context context;

    
    
    public static SDKLogin getInstance(){
        if(sdkLogin ==null)
            sdkLogin = new SDKLogin();

        return sdkLogin;
    }
    
    
    public SDKLogin(){
    	sdk = SDK.getInstance();
        sdkScreen = SDKScreen.getInstance();
    }

    public void init(Context context){
        this.context=context;
    }
    
    public void login(String username,String password){
        // Holds seven name/value pairs: the credentials, the configured game and content provider
        // identifiers, and the device type, id and token. device_id is added before device_type,
        // so the list order differs from the order of creation.
        ArrayList<SDKApiObject> apiObjects = new ArrayList<SDKApiObject>();
        SDKApiObject username_o = new SDKApiObject("username",username);
        SDKApiObject password_o = new SDKApiObject("password",password);
        SDKApiObject game_id_o = new SDKApiObject("game_id",SDKBaseConfig.getInstance().GAME_ID);
        SDKApiObject device_type =new SDKApiObject("device_type",SDKBaseConfig.DEVICE_TYPE);
        SDKApiObject device_id = new SDKApiObject("device_id",SDKBaseConfig.getInstance().getDeviceID());
        SDKApiObject device_token = new SDKApiObject("device_token",SDKBaseConfig.getInstance().getDeviceToken());
        SDKApiObject content_provider = new SDKApiObject("content_provider",SDKBaseConfig.getInstance().CONTENT_PROVIDER);
        
        apiObjects.add(username_o);
        apiObjects.add(password_o);
        apiObjects.add(game_id_o);
        apiObjects.add(device_id);
        apiObjects.add(device_type);
        apiObjects.add(device_token);
        apiObjects.add(content_provider);
        
        
        
		// The progress indicator is shown before the task starts; the task's onPostExecute hides
		// it again.
		sdkScreen.showProgressing();
		
		// A fresh task is made on every call, because an AsyncTask instance can be executed only
		// once.
		SDKLoginAsynTask sdkLoginAsynTask= new SDKLoginAsynTask(context);
		sdkLoginAsynTask.execute(apiObjects);
        
        
    }
    
   
}
