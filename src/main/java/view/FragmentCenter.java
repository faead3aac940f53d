/*
 * Hosts the SDK center menu, whose buttons route to SDKScreen for back, account info and in-app
 * recharge screens. onCreateView inflates the layout and binds the listeners. It also defers
 * scaling until the root view has been measured and makes the view focusable so the hardware back
 * key maps to SDKScreen.onBackClick. A single shared instance is kept through getInstance. The
 * Context passed to init is used by the hide-SDK confirmation dialog.
 */
package view;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.example.sdkgame.R;

import helper.SDKBaseConfig;

import sdk.SDK;
import sdk.SDKScreen;

public class FragmentCenter extends Fragment{
    public static FragmentCenter fragmentCenter;

    private SDK sdk = SDK.getInstance();
    private SDKScreen sdkScreen = SDKScreen.getInstance();
    private SDKBaseConfig sdkBaseConfig = SDKBaseConfig.getInstance();

    private Context context;
    private View rootView;

    private Button center_button_info, center_button_payment,sdk_button_back;

    private AlertDialog alertDialog;
    /**
     * Lazily creates one shared instance, which later calls return along with its retained state.
     */
    public static FragmentCenter getInstance() {
        if (fragmentCenter == null) {
            fragmentCenter = new FragmentCenter();
        }
        return fragmentCenter;
    }

    public void init(Context context) {
        this.context = context;
    }

    public void onGetConfigSuccess(String responseFromServer){

    }
    public void onGetConfigFailure(String message){

    }

    private static void log(String s) {
        Log.d("X-GAME", "<<FragmentCenter>>" + s);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_center_layout, container, false);
        rootView.bringToFront();
        mapping();
        // Posting defers scaling until after layout. Before that, getMeasuredWidth and
        // getMeasuredHeight would still be 0.
        rootView.post(new Runnable() {
            @Override
            public void run() {
                sdkScreen.setScaleView(rootView, rootView.getMeasuredWidth(), rootView.getMeasuredHeight());
            }
        });
        // Keeps this instance, and its alertDialog field, across configuration changes.
        setRetainInstance(true);
        listenKeyBoardEvent(rootView);
        return rootView;
    }
    /**
     * Closes a visible confirmation dialog when the fragment pauses, so it is not left on screen
     * over other content.
     */
    @Override
    public void onPause() {
        super.onPause();
        if(alertDialog != null){
            if(alertDialog.isShowing()){
                alertDialog.dismiss();
            }
        }
    }


    /**
     * Must run after rootView is inflated, because every lookup goes through rootView.
     */
    private void mapping(){
        sdk_button_back = rootView.findViewById(R.id.sdk_button_back);
        center_button_info = rootView.findViewById(R.id.center_button_info);
        center_button_payment = rootView.findViewById(R.id.center_button_payment);
        setOnClickButtonBack();
        setOnClickButtonInfo();
        setOnClickButtonPayment();
    }

    private void setOnClickButtonBack(){
        sdk_button_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sdkScreen.onBackClick();
            }
        });
    }

    private void setOnClickButtonInfo(){
        center_button_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sdkScreen.showScreenInfo();
            }
        });
    }

    private void setOnClickButtonPayment(){
        center_button_payment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sdkScreen.showScreenRechargeIap();
            }
        });
    }

    /**
     * Asks whether to hide the SDK, using context from init. "Ẩn" (hide) calls
     * sdkScreen.hideSdkScreen and "Không" (no) just closes the dialog. The dialog is stored so
     * onPause can dismiss it.
     */
    private void showDialog(){
        alertDialog = new AlertDialog.Builder(context)
                .setTitle("SDK")
                .setMessage("Bạn có muốn ẩn SDK?")
                .setPositiveButton("Ẩn", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        sdkScreen.hideSdkScreen();
                    }
                }).setNegativeButton("Không", null).show();
    }


    /**
     * Acts only on the key release, so one back press triggers onBackClick once. The key down
     * returns false and passes on.
     */
    private void listenKeyBoardEvent(View view){
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if( keyCode == KeyEvent.KEYCODE_BACK ) {
                    if (event.getAction() ==  KeyEvent.ACTION_UP ) {
                        sdkScreen.onBackClick();
                        return true;
                    }
                }
                return false;
            }
        });
    }
}
