/*
 * Reads a whole asset file into a String. It returns an empty string when the context is null or
 * the asset cannot be read, and closes any stream it opened.
 */
package helper;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

public class SDKFileUtil {

    private static void log(String message) {
        Log.d("X-GAME", "<<SDKFileUtil>>" + message);
    }

    public static String getFileDataInAssets(Context context, String fileName) {
        log("read file config");
        // Stays empty on a null context or an IOException; SDKBaseConfig's JSON parse then rejects
        // it.
        String contentFile = "";
        if (context != null) {
            log("read file config: start");
            InputStream inputStream = null;
            try {
                inputStream = context.getAssets().open(fileName);
                // The buffer is sized from available() and filled with a single read. The bytes
                // are decoded with the platform default charset.
                byte[] data = new byte[inputStream.available()];
                inputStream.read(data);
                contentFile = new String(data);
            } catch (IOException e) {
                e.printStackTrace();
                log("err--readFileConfig: " + e.toString());
            } finally {
                // The stream is null when open failed, so there is nothing to close.
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                        log("err--close inputStream: " + e.toString());
                    }
                }
            }
        }

        return contentFile;
    }

}
