/*
 * Inflates the fragment_background_sdk layout and gives it a key listener so the hardware back key
 * hides the SDK screen. A single instance is created from the first context passed to getInstance.
 * getView inflates a fresh layout on each call, stores it in view and attaches the listener to it.
 */
package view;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.example.sdkgame.R;

import sdk.SDK;
import sdk.SDKScreen;

public class ViewBackgroundSDK extends View {
    private static ViewBackgroundSDK viewBackgroundSDK;
    private Context context;
    private View view;
    private SDKScreen sdkScreen;
    private SDK sdk;

    public static ViewBackgroundSDK getInstance(Context context) {
        // Later contexts are ignored once the instance exists.
        if (viewBackgroundSDK == null) {
            viewBackgroundSDK = new ViewBackgroundSDK(context);
        }
        return viewBackgroundSDK;
    }

    public ViewBackgroundSDK(Context context) {
        super(context);
        this.context = context;
        this.sdk = SDK.getInstance();
        this.sdkScreen = SDKScreen.getInstance();
    }

    public View getView() {
        view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.fragment_background_sdk, null, false);
        // listenKeyBoardEvent reads the view field, so it must run after inflation here; called
        // before any getView, view would still be null.
        listenKeyBoardEvent();
        return view;
    }

    protected void hideKeyboard(View view) {
        if (view != null) {
            // Nothing is hidden when view is null; the flag 0 asks for no special hiding
            // behaviour.
            InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public void listenKeyBoardEvent() {
        // Let the view receive key events
        view.setFocusableInTouchMode(true);
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Hardware back key released: hide the SDK screen
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if ((event.getAction() == KeyEvent.ACTION_UP)) {
                        sdkScreen.hideSdkScreen();
                        return true;
                    }
                    return false;
                }
                else {
                    return false;
                }
            }
        });
    }
}
