/*
 * Keeps the latest tutorial array in a static field; getTutorial returns null before any
 * construction.
 */
package result;

import org.json.JSONArray;

public class SDKTutorial extends SDKResult {

    private static JSONArray sdkTutorial;

    public SDKTutorial(JSONArray jsonArray){
        sdkTutorial = jsonArray;
    }

    public static JSONArray getTutorial(){
        return sdkTutorial;
    }
}
