/*
 * Edits the player's profile: phone, full name, address, gender and, for accounts of the normal
 * register type, email. onCreateView inflates the form, and mapping finds the widgets, wires the
 * buttons and adds per-field key handling. initInfo then uses SDKUserResponse to decide which
 * fields show and which gender is checked. The update button reads the form in update and passes
 * the values to SDKUpdateInfo, while the back button clears the form through reset before going
 * back. init must be called before the view is created, because its context is used by the
 * keyboard helpers and the touch listener built in mapping.
 */
package view;

import android.app.Fragment;
import android.content.Context;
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
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.example.sdkgame.R;

import control.update_info.SDKUpdateInfo;

import helper.SDKBaseConfig;
import helper.SDKPreference;
import helper.SDKTextViewClickListener;
import helper.SDKViewUtil;

import result.SDKUserResponse;

import sdk.SDK;
import sdk.SDKScreen;

public class FragmentUpdateInfo extends Fragment {
    /**
     * Filled lazily by getInstance and shared by every caller.
     */
    public static FragmentUpdateInfo fragmentUpdateInfo;
    private Context context;
    private SDKPreference sdkPreference;
    private View view;
    private Button sdk_button_back;
    private Button update_info_button_update;
    private LinearLayout update_info_layout_email;
    private EditText update_info_edittext_email;
    private EditText update_info_edittext_phone;
    private EditText update_info_edittext_full_name;
    private EditText update_info_edittext_address;
    private RadioButton update_info_radio_male;
    private RadioButton update_info_radio_female;

    private SDK sdk = SDK.getInstance();
    private SDKScreen sdkScreen = SDKScreen.getInstance();
    private SDKBaseConfig sdkBaseConfig = SDKBaseConfig.getInstance();

    private static void log(String msg) {
        Log.d("X-GAME", "<<FragmentUpdateInfo>>" + msg);
    }

    public static FragmentUpdateInfo getInstance() {
        if (fragmentUpdateInfo == null) {
            fragmentUpdateInfo = new FragmentUpdateInfo();
        }
        return fragmentUpdateInfo;
    }

    public void init(Context context) {
        // Only the first context is kept, and SDKPreference is fetched for it once; later calls
        // change nothing.
        if (this.context == null) {
            this.context = context;
            sdkPreference = SDKPreference.getInstance(context);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_update_info_layout, container, false);
        view.bringToFront();
        mapping();
        view.post(new Runnable() {
            @Override
            public void run() {
                sdkScreen.setScaleView(
                        view,
                        view.getMeasuredWidth(),
                        view.getMeasuredHeight());
            }
        });
        // Runs after mapping because it sets the email row and radio buttons that mapping looks
        // up.
        initInfo();
        listenKeyBoardEvent(view);
        setRetainInstance(true);
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the soft keyboard whenever the fragment pauses so it does not stay up over the
        // next screen.
        hideKeyboard();
    }

    public void mapping() {
        sdk_button_back = view.findViewById(R.id.sdk_button_back);
        update_info_button_update = view.findViewById(R.id.update_info_button_update_info);
        update_info_layout_email = view.findViewById(R.id.update_info_layout_email);
        update_info_edittext_email = view.findViewById(R.id.update_info_edittext_email);
        update_info_edittext_phone = view.findViewById(R.id.update_info_edittext_phone);
        update_info_edittext_full_name = view.findViewById(R.id.update_info_edittext_full_name);
        update_info_edittext_address = view.findViewById(R.id.update_info_edittext_address);
        update_info_radio_male = view.findViewById(R.id.update_info_radio_male);
        update_info_radio_female = view.findViewById(R.id.update_info_radio_female);

        setOnClickButtonBack();
        setOnClickButtonUpdate();

        // Each edit box gets its own back-key handling, so back inside a field drops focus instead
        // of leaving the screen.
        listenKeyBoardEventEditText(update_info_edittext_email);
        listenKeyBoardEventEditText(update_info_edittext_phone);
        listenKeyBoardEventEditText(update_info_edittext_full_name);
        listenKeyBoardEventEditText(update_info_edittext_address);
    }

    public void initInfo() {
        // Email is editable only for normal registrations; other types hide the row, and update
        // then sends an empty email.
        if (SDKUserResponse.getType().equals(SDKBaseConfig.REGISTER_TYPE_NORMAL)) {
            update_info_layout_email.setVisibility(View.VISIBLE);
        } else {
            update_info_layout_email.setVisibility(View.GONE);
        }

        // A null gender counts as male; any other non-null value that is not GENDER_MALE checks
        // female.
        if (SDKUserResponse.getGender() != null
                && !SDKUserResponse.getGender().equals(SDKBaseConfig.GENDER_MALE)) {
            update_info_radio_female.setChecked(true);
        } else {
            update_info_radio_male.setChecked(true);
        }
    }

    private void setOnClickButtonBack() {
        sdk_button_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The form is cleared and the keyboard hidden before leaving, so the next visit
                // starts with empty fields; the hardware back key on the root view skips this and
                // only goes back.
                reset();
                sdkScreen.onBackClick();
            }
        });
    }

    private void setOnClickButtonUpdate() {
        update_info_button_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                update();
                hideKeyboard();
            }
        });
    }

    private void update() {
        // Phone, name and address are trimmed, so "  12345 " is sent as "12345"; the email read
        // below is sent untrimmed.
        String phone = update_info_edittext_phone.getText().toString().trim();
        String fullName = update_info_edittext_full_name.getText().toString().trim();
        String address = update_info_edittext_address.getText().toString().trim();
        String gender;
        // Gender follows the radio pair: male when its button is checked, female in every other
        // case.
        if (update_info_radio_male.isChecked()) {
            gender = SDKBaseConfig.GENDER_MALE;
        } else {
            gender = SDKBaseConfig.GENDER_FEMALE;
        }

        String email = "";
        // The visibility set in initInfo decides whether the email field is read at all.
        if (update_info_layout_email.getVisibility() == View.VISIBLE) {
            email = update_info_edittext_email.getText().toString();
        }

        SDKUpdateInfo.getInstance().updateInfo(email, phone, fullName, gender, address);
    }

    public void listenKeyBoardEvent(View viewObject) {
        // Made focusable in touch mode and focused so the root view receives hardware key events.
        viewObject.setFocusableInTouchMode(true);
        viewObject.requestFocus();
        viewObject.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Hardware back key released: go back one screen
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        sdkScreen.onBackClick();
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

    private void clearFocusEditbox() {
        update_info_edittext_email.clearFocus();
        update_info_edittext_phone.clearFocus();
        update_info_edittext_full_name.clearFocus();
        update_info_edittext_address.clearFocus();
    }

    private void clearEditText() {
        // Empty fields are skipped; TextKeyListener.clear empties the field's editable text in
        // place.
        if (update_info_edittext_email.length() > 0) {
            TextKeyListener.clear(update_info_edittext_email.getText());
        }
        if (update_info_edittext_phone.length() > 0) {
            TextKeyListener.clear(update_info_edittext_phone.getText());
        }
        if (update_info_edittext_full_name.length() > 0) {
            TextKeyListener.clear(update_info_edittext_full_name.getText());
        }
        if (update_info_edittext_address.length() > 0) {
            TextKeyListener.clear(update_info_edittext_address.getText());
        }
    }

    private void hideKeyboard() {
        SDKViewUtil.hideKeyboard(context, update_info_edittext_phone);
        SDKViewUtil.hideKeyboard(context, update_info_edittext_full_name);
    }

    private void reset() {
        clearFocusEditbox();
        clearEditText();
        hideKeyboard();
    }

    public void listenKeyBoardEventEditText(EditText edittext) {
        // Hide keyboard
        view.setOnTouchListener(new SDKTextViewClickListener(context, edittext));
        edittext.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Back key released inside an edit box: drop the focus from all edit boxes
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        // Only focus is cleared; the screen stays open and the typed text is kept.
                        clearFocusEditbox();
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
