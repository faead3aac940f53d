/*
 * Shows the signed-in user's profile, read from the static getters of SDKUserResponse, and sends
 * the back, change-password, update-info and connect-account buttons to SDKScreen navigation.
 * getInstance hands out one shared instance, which needs a Context through init before
 * hideKeyboard can work. onCreateView inflates the layout, binds views and listeners in mapping,
 * fills the text fields, and then decides which action sections are visible. Scaling of the view
 * waits, through post, until the view has been measured. Both the hardware back key on the root
 * view and the on-screen back button go to SDKScreen.onBackClick.
 */
package view;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.sdkgame.R;

import helper.SDKBaseConfig;
import helper.SDKPreference;

import result.SDKUserResponse;

import sdk.SDK;
import sdk.SDKScreen;

public class FragmentInfo extends Fragment {

    /**
     * Filled lazily by getInstance. Because it is public and static, other code can also read or
     * replace the shared instance.
     */
    public static FragmentInfo fragmentInfo;
    private Context context;
    private View rootView;
    private LinearLayout info_layout_connect_account, info_layout_update_info, info_layout_change_password;
    private Button sdk_button_back, info_button_change_password, info_button_update_info, info_button_connect_account;
    private TextView info_txt_email, info_txt_full_name, info_txt_phone, info_txt_address, info_txt_gender, info_txt_content_provider, info_txt_create_at;
    private SDKPreference sdkPreference;
    private SDK sdk = SDK.getInstance();
    private SDKScreen sdkScreen = SDKScreen.getInstance();
    private SDKBaseConfig sdkBaseConfig = SDKBaseConfig.getInstance();

    private static void log(String message) {
        final String TAG = "<<FragmentInfo>>";
        Log.d("X-GAME", TAG + message);
    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static FragmentInfo getInstance() {
        if (fragmentInfo == null) {
            fragmentInfo = new FragmentInfo();
        }
        return fragmentInfo;
    }

    /**
     * Once a Context is stored, later calls change nothing. The fragment keeps the first Context
     * and the SDKPreference obtained from it.
     */
    public void init(Context context) {
        if (this.context == null) {
            this.context = context;
            this.sdkPreference = SDKPreference.getInstance(context);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Passing false keeps the inflated view out of container. The fragment framework attaches
        // the returned view itself.
        rootView = inflater.inflate(R.layout.fragment_info_layout, container, false);
        rootView.bringToFront();
        mapping();
        // Before layout, getMeasuredWidth and getMeasuredHeight are still 0. Posting defers the
        // scaling until the view has been measured.
        rootView.post(new Runnable() {
            @Override
            public void run() {
                sdkScreen.setScaleView(rootView, rootView.getMeasuredWidth(), rootView.getMeasuredHeight());
            }
        });
        // With retain-instance set, this same fragment object survives when the host Activity is
        // recreated, which matches the singleton handed out by getInstance.
        setRetainInstance(true);
        // initInfo and checkShowHideConnectAccount use the views bound in mapping. They must run
        // after it, or the fields would still be null.
        initInfo();
        checkShowHideConnectAccount();
        listenKeyBoardEvent(rootView);
        System.out.println("FRAGMENT INFO SHOW");
        return rootView;
    }

    public void mapping() {
        sdk_button_back = rootView.findViewById(R.id.sdk_button_back);
        info_button_change_password = rootView.findViewById(R.id.info_button_change_password);
        info_button_update_info = rootView.findViewById(R.id.info_button_update_info);
        info_button_connect_account = rootView.findViewById(R.id.info_button_connect_account);
        info_layout_connect_account = rootView.findViewById(R.id.info_layout_connect_account);
        info_layout_update_info = rootView.findViewById(R.id.info_layout_update_info);
        info_layout_change_password = rootView.findViewById(R.id.info_layout_change_password);
        info_txt_email = rootView.findViewById(R.id.info_txt_email);
        info_txt_full_name = rootView.findViewById(R.id.info_txt_full_name);
        info_txt_phone = rootView.findViewById(R.id.info_txt_phone);
        info_txt_address = rootView.findViewById(R.id.info_txt_address);
        info_txt_gender = rootView.findViewById(R.id.info_txt_gender);
        info_txt_content_provider = rootView.findViewById(R.id.info_txt_content_provider);
        info_txt_create_at = rootView.findViewById(R.id.info_txt_create_at);
        setOnClickButtonBack();
        setOnClickButtonChangePassword();
        setOnClickButtonUpdateInfo();
        setOnClickButtonConnectAccount();
    }

    /**
     * The text fields are filled only when a username is present; otherwise they keep their layout
     * defaults. Any gender value other than GENDER_MALE gets the second label.
     */
    public void initInfo() {
        String user = SDKUserResponse.getUsername();
        if (user != null) {
            info_txt_email.setText(SDKUserResponse.getEmail());
            info_txt_full_name.setText(SDKUserResponse.getFullName());
            info_txt_phone.setText(SDKUserResponse.getPhone());
            info_txt_address.setText(SDKUserResponse.getAddress());
            String gender = SDKUserResponse.getGender().equals(SDKBaseConfig.GENDER_MALE) ? "Nam" : "Nữ";
            info_txt_gender.setText(gender);
            info_txt_content_provider.setText(SDKUserResponse.getContentProvider());
            info_txt_create_at.setText(SDKUserResponse.getCreateAt());
        }
    }

    /**
     * Starts from a fixed baseline on every call: change-password visible, update-info and
     * connect-account hidden. Any type other than REGISTER_TYPE_NORMAL hides change-password. The
     * connect section shows only when the user is not connected. For example, a normal account
     * that is not connected shows change-password and connect-account.
     */
    private void checkShowHideConnectAccount() {
        String type = SDKUserResponse.getType();
        boolean userConnectStatus = SDKUserResponse.isUserConnectStatus();
        info_layout_change_password.setVisibility(View.VISIBLE);
        // Nothing below changes this, so update-info stays hidden whatever the user state.
        info_layout_update_info.setVisibility(View.GONE);
        info_layout_connect_account.setVisibility(View.GONE);
        if (!type.equals(SDKBaseConfig.REGISTER_TYPE_NORMAL)) {
            info_layout_change_password.setVisibility(View.GONE);
        }
        if (userConnectStatus) {
            info_layout_connect_account.setVisibility(View.GONE);
        } else {
            info_layout_connect_account.setVisibility(View.VISIBLE);
        }

    }

    private void setOnClickButtonBack() {
        sdk_button_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sdkScreen.onBackClick();
            }
        });
    }

    private void setOnClickButtonChangePassword() {
        info_button_change_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sdkScreen.showScreenChangePassword();
            }
        });
    }

    private void setOnClickButtonUpdateInfo() {
        info_button_update_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sdkScreen.showScreenUpdateInfo();
            }
        });
    }

    private void setOnClickButtonConnectAccount() {
        info_button_connect_account.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sdkScreen.showScreenConnectAccount();
            }
        });
    }

    /**
     * The view must be focusable and hold focus to receive key events. Only the ACTION_UP of the
     * back key is consumed, with true; the matching down event returns false and passes on.
     */
    public void listenKeyBoardEvent(View view) {
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                if (i == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_UP) {
                    sdkScreen.onBackClick();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Does nothing for a null view. Relies on the Context stored by init.
     */
    protected void hideKeyboard(View view) {
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
