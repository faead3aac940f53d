/*
 * Keeps the latest news array in a static field; getNews returns null before any construction.
 */
package result;

import org.json.JSONArray;

public class SDKNews extends SDKResult {

    private static JSONArray sdkNews;

    public SDKNews(JSONArray jsonArray){
        sdkNews = jsonArray;
    }

    public static JSONArray getNews() {
        return sdkNews;
    }
}
