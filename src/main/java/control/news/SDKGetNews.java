/*
 * Starts a news request for the configured game and content provider, showing the progress
 * indicator before a background task runs it. Callers get the shared instance from getInstance and
 * call init with a Context first; that Context is handed to each task.
 */
package control.news;

import android.content.Context;

import api.SDKApiObject;

import helper.SDKBaseConfig;

import java.util.ArrayList;

import sdk.SDK;
import sdk.SDKScreen;

public class SDKGetNews {
    private static SDKGetNews sdkGetNews;

    
    private SDK sdk;
    private SDKScreen sdkScreen;
    private Context context;

    
    
    public static SDKGetNews getInstance(){
        if(sdkGetNews ==null)
            sdkGetNews = new SDKGetNews();

        return sdkGetNews;
    }

    
    
    public SDKGetNews(){
        sdk = SDK.getInstance();
        sdkScreen = SDKScreen.getInstance();
    }

    public void init(final Context context){
        this.context=context;
    }

    public void getNews(){
        ArrayList<SDKApiObject> apiObjects = new ArrayList<SDKApiObject>();
        // Only these two identifiers are sent; no user id or token goes with a news request.
        SDKApiObject game_id = new SDKApiObject("game_id",SDKBaseConfig.getInstance().GAME_ID);
        SDKApiObject content_provider = new SDKApiObject("content_provider",SDKBaseConfig.getInstance().CONTENT_PROVIDER);
        apiObjects.add(game_id);
        apiObjects.add(content_provider);

        sdkScreen.showProgressing();
        
        // A new task is created on every call, since an AsyncTask can run only once.
        SDKNewsAsynTask sdkNewsAsynTask = new SDKNewsAsynTask(context);
        sdkNewsAsynTask.execute(apiObjects);
    }
}
