/*
 * Shows a password reset screen made of two panels in one fragment. The start panel takes an email
 * and sends it; the success panel offers back, home and login buttons. getInstance hands out one
 * shared instance, and init must give it a Context before its view is built. onCreateView wires
 * every view in mapping, registers the broadcast filter, restores the saved panel, and scales the
 * layout once it has been measured. A valid, trimmed email goes to SDKForgotPassword;
 * onForgotPasswordSuccess switches to the success panel, while the failure path leaves the start
 * panel visible. stateShowContent records the visible panel so it can be saved and restored.
 */
package view;

import android.app.Fragment;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.method.TextKeyListener;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.example.sdkgame.R;

import control.forgot_password.SDKForgotPassword;

import helper.SDKCommon;
import helper.SDKTextViewClickListener;
import helper.SDKUtil;
import helper.SDKViewUtil;

import org.json.JSONException;
import org.json.JSONObject;

import receiver.SDKFilterReceiver;

import sdk.SDK;
import sdk.SDKScreen;

public class FragmentForgotPassword extends Fragment {
    /**
     * Static holder behind getInstance, so every caller of getInstance gets this same fragment
     * object.
     */
    public static FragmentForgotPassword fragmentForgotPassword;

    /**
     * Set only by init; hideKeyboard and the touch listener on the root view both pass it on, so
     * init has to run before onCreateView.
     */
    private Context context;

    private SDK sdk = SDK.getInstance();
    private SDKScreen sdkScreen = SDKScreen.getInstance();

    /**
     * The filter and the receiver form a pair: both are null when nothing is registered, and
     * initIntentFilter and onDestroyView test both so that registration and unregistration each
     * happen at most once per view.
     */
    private IntentFilter mFilter;
    private SDKFilterReceiver mReceiver;

    private View view;

    private Button start_button_back;
    private Button start_button_send;

    private Button success_button_back;
    private Button success_button_login;
    private Button success_button_go_home;

    private EditText start_edittext_email;

    private RelativeLayout forget_password_content_start;
    private RelativeLayout forget_password_content_success;

    // 0 = start content, 1 = success content
    private int stateShowContent = 0;

    private static void log(String mes) {
        Log.d("X-GAME", "<<FragmentForgotPassword>>" + mes);
    }


    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static FragmentForgotPassword getInstance() {
        if (fragmentForgotPassword == null) {
            fragmentForgotPassword = new FragmentForgotPassword();
        }

        return fragmentForgotPassword;
    }


    public void init(Context context) {
        this.context = context;
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the framework attaches the returned view to the container
        // itself.
        view = inflater.inflate(R.layout.fragment_forgot_password, container, false);
        view.bringToFront();
        mapping();
        initIntentFilter();
        // The scaling step is posted so it runs after a layout pass has set the measured width and
        // height; called directly here, both would still be zero.
        view.post(new Runnable() {
            @Override
            public void run() {
                sdkScreen.setScaleView(view, view.getMeasuredWidth(), view.getMeasuredHeight());
            }
        });
        listenKeyBoardEvent(view);
        // This runs after mapping because initContent switches the visibility of panels that
        // mapping has just looked up.
        initContent(savedInstanceState);
        // Retaining the instance keeps this object and its fields across configuration changes,
        // while the view is still rebuilt through onCreateView.
        setRetainInstance(true);

        return view;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The receiver is unregistered only if it was registered, and both fields are then nulled
        // so the next onCreateView registers it again.
        if ((mReceiver != null) && (mFilter != null)) {
            getActivity().unregisterReceiver(mReceiver);
            mReceiver = null;
            mFilter = null;
        }
    }


    @Override
    public void onPause() {
        super.onPause();

        hideKeyboard();
    }


    /*set intent filter*/
    private void initIntentFilter() {
        // Skips registration when a receiver already exists, so a repeated call never registers it
        // twice.
        if ((mReceiver == null) && (mFilter == null)) {
            mReceiver = new SDKFilterReceiver();
            mFilter = new IntentFilter();
            mFilter.addAction("com.sdk.forgot.password.success");
            mFilter.addAction("com.sdk.forgot.password.failure");
            getActivity().registerReceiver(mReceiver, mFilter);
        }
    }


    /**
     * Nothing changes on a first creation with a null bundle, so the layout's own visibility
     * settings apply. After recreation, a saved value of 1 brings back the success panel, and 0
     * brings back the start panel.
     */
    private void initContent(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            stateShowContent = savedInstanceState.getInt("forgot_password_state_show_conent");
            if (stateShowContent == 0) {
                showContentStart();
            }
            if (stateShowContent == 1) {
                showContentSuccess();
            }
        }
    }


    /**
     * Views must be looked up before the listener setters run, because each setter dereferences
     * its button.
     */
    private void mapping() {
        forget_password_content_start = view.findViewById(R.id.forget_password_content_start);
        forget_password_content_success = view.findViewById(R.id.forget_password_content_success);
        start_button_back = view.findViewById(R.id.forgot_password_button_back_content_start);
        start_edittext_email = view.findViewById(R.id.forget_password_content_start_edittext_email);
        start_button_send = view.findViewById(R.id.forgot_password_content_start_button_send);
        success_button_back = view.findViewById(R.id.forgot_password_button_back_content_success);
        success_button_login = view.findViewById(R.id.forgot_password_content_success_button_login);
        success_button_go_home = view.findViewById(R.id.forgot_password_content_success_button_go_home);
        setOnClickButtonBackStart();
        setOnClickButtonBackSuccess();
        setOnClickButtonSendStart();
        setOnClickButtonGoHome();
        setOnClickButtonLogin();
        listenKeyBoardEventEditText(start_edittext_email);
    }


    /**
     * The json argument is not read; any call switches to the success panel.
     */
    public void onForgotPasswordSuccess(String json) {
        showContentSuccess();
    }


    /**
     * Only the message lookup runs on failure, and the start panel stays visible. A body that is
     * not valid JSON is logged.
     */
    public void onForgotPasswordFailure(String json) {
        try {

            SDKCommon.getMessage(new JSONObject(json));

        } catch (JSONException e) {
            log(e.getMessage());

        }
    }

    private void setOnClickButtonBackStart() {
        start_button_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                reset();

                sdkScreen.onBackClick();
            }
        });
    }


    private void setOnClickButtonSendStart() {
        start_button_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String email = start_edittext_email.getText().toString().trim();
                if (SDKUtil.checkEmailValidate(email)) {
                    hideKeyboard();
                    SDKForgotPassword.getInstance().forgotPassword(email);
                }
            }
        });
    }

    /**
     * Back on the success panel goes to the home screen rather than through onBackClick, which is
     * what the start panel's back button uses.
     */
    private void setOnClickButtonBackSuccess() {
        success_button_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                reset();

                sdkScreen.showScreenHome();
            }
        });
    }


    private void setOnClickButtonGoHome() {
        success_button_go_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                reset();

                sdkScreen.showScreenHome();
            }
        });
    }


    private void setOnClickButtonLogin() {
        success_button_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                reset();

                sdkScreen.showScreenLogin();
            }
        });
    }

    /**
     * hideAllContent runs first so only one panel is visible afterwards, and stateShowContent is
     * updated alongside it so onSaveInstanceState saves the panel actually shown.
     */
    private void showContentStart() {
        hideAllContent();
        stateShowContent = 0;
        forget_password_content_start.setVisibility(View.VISIBLE);
    }


    private void showContentSuccess() {
        hideAllContent();
        stateShowContent = 1;
        forget_password_content_success.setVisibility(View.VISIBLE);
    }


    private void hideAllContent() {
        forget_password_content_start.setVisibility(View.GONE);
        forget_password_content_success.setVisibility(View.GONE);
    }

    /**
     * Clears the keyboard, the email text and the saved state, but leaves panel visibility
     * unchanged; the screen change that follows in each caller handles what is shown.
     */
    private void reset() {
        hideKeyboard();
        clearEditText();
        stateShowContent = 0;
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The key written here is the same key that initContent reads back.
        outState.putInt("forgot_password_state_show_conent", stateShowContent);
        super.onSaveInstanceState(outState);
    }

    private void hideKeyboard() {
        SDKViewUtil.hideKeyboard(context, start_edittext_email);
    }


    public void clearFocusEditText() {
        start_edittext_email.clearFocus();
    }


    private void clearEditText() {
        // An empty field is left alone; only text that exists is cleared.
        if (start_edittext_email.length() > 0) {
            TextKeyListener.clear(start_edittext_email.getText());
        }
    }

    /**
     * Only ACTION_UP is acted on, so one back press, which sends both a down and an up event,
     * triggers onBackClick once. Returning true consumes the event.
     */
    public void listenKeyBoardEvent(View mView) {
        mView.setFocusableInTouchMode(true);
        mView.requestFocus();
        mView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if ((keyCode == KeyEvent.KEYCODE_BACK)
                        && (event.getAction() == KeyEvent.ACTION_UP)) {
                    sdkScreen.onBackClick();
                    return true;
                } else return false;
            }
        });
    }

    /**
     * The root view (this.view) gets the touch listener, while the view passed in gets the key
     * listener. A back press inside the field only clears its focus and is consumed, so it does
     * not leave the screen.
     */
    private void listenKeyBoardEventEditText(View view) {
        this.view.setOnTouchListener(new SDKTextViewClickListener(context, view));
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if ((keyCode == KeyEvent.KEYCODE_BACK)
                        && (event.getAction() == KeyEvent.ACTION_UP)) {
                    clearFocusEditText();
                    return true;
                } else return false;
            }
        });
    }
}
