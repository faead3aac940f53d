/*
 * Static helpers that wire support shortcuts and labels onto views. Click handlers look up an
 * entry by code in the SDK game config through SDKUtil.getItemConfigByCode when the click happens,
 * so config loaded after wiring is still used, and each handler does nothing when the entry is
 * missing. The entry's note carries the phone number, Messenger target or page path that is turned
 * into an Intent.
 */
package helper;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import result.SDKConfig;
import result.SDKConfigItem;

public class SDKViewUtil {

    public static void setOnClickHotline(final Context context, View view){
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                SDKConfigItem item = SDKUtil.getItemConfigByCode(SDKConfig.getSdkGameConfig(), "hotline");
                if(item != null){
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    // ACTION_DIAL only opens the dialer with the number filled in; the user must
                    // still place the call.
                    intent.setData(Uri.parse("tel:" + item.getNote()));
                    context.startActivity(intent);

                }
            }


        });
    }

    public static void setOnClickChatFb(final Context context, View view){

        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SDKConfigItem fanpage = SDKUtil.getItemConfigByCode(SDKConfig.getSdkGameConfig(), "group");
                if (fanpage != null && fanpage.getNote().length() > 0) {
                    Intent faceBookIntent = null;
                    if (context.getPackageManager().getLaunchIntentForPackage("com.facebook.orca") != null){
                        faceBookIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://messaging/"+ fanpage.getNote()));
                    }else {

                        faceBookIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://m.me/" + fanpage.getNote()));
                    }

                    context.startActivity(faceBookIntent);

                }
            }

        });
    }

    public static void setOnClickFanpage(final Context context, View view){
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SDKConfigItem fanpage = SDKUtil.getItemConfigByCode(SDKConfig.getSdkGameConfig(), "fanpage");
                if (fanpage == null) {
                    return;
                }

                // Built before the version check because both the newer-app scheme and the
                // fallback reuse this full page URL.
                String facebookUrl = "https://www.facebook.com/" + fanpage.getNote();
                String facebookUrlScheme;
                String notes =  fanpage.getNote();

                PackageManager packageManager = context.getPackageManager();
                try {
                    int versionCode = packageManager.getPackageInfo("com.facebook.katana", 0).versionCode;
                    if (versionCode >= 3002850) { //newer versions of fb app
                        facebookUrlScheme = "fb://facewebmodal/f?href=";
                        facebookUrlScheme = facebookUrlScheme + facebookUrl;

                    }else{ //older versions of fb app
                        facebookUrlScheme = "fb://page/" +notes;
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    facebookUrlScheme = facebookUrl;
                }
                Intent facebookIntent = new Intent(Intent.ACTION_VIEW);
                facebookIntent.setData(Uri.parse(facebookUrlScheme));
                context.startActivity(facebookIntent);
            }
        });
    }

    public static void setTextVersion(TextView textVersion){
        // Produces "Version: " followed by SDKBaseConfig.VERSION.
        textVersion.setText(SDKMessage.SDK_VERSION + SDKBaseConfig.VERSION);
    }


    /**
     * A null config item still shows the bare prefix so the button never keeps text from an
     * earlier call.
     */
    public static void setTextHotline(SDKConfigItem item,Button textHotline){
        if(item != null){
            textHotline.setText(SDKMessage.SDK_HOTLINE +  item.getNote());
        }else{
            textHotline.setText(SDKMessage.SDK_HOTLINE);
        }
    }

    public  static  void hideKeyboard(Context context,View view){
        // A null view is skipped because the keyboard is hidden through that view's window token.
        if(view != null) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
