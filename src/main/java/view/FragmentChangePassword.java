/*
 * Implements a change-password form with three fields: old, new and repeated new password. The
 * change button checks that all three are filled and that the two new values match. It then hands
 * the old and new passwords to SDKChangePassword with the shared fragment instance, and otherwise
 * shows a Vietnamese toast. The back button and the back key both clear the fields, hide the
 * keyboard and call SDKScreen.onBackClick. Keyboard hiding and toasts depend on the Context given
 * to init, and the views exist only after onCreateView has run mapping.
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
import android.widget.Toast;

import com.example.sdkgame.R;

import control.change_password.SDKChangePassword;

import helper.SDKBaseConfig;
import helper.SDKTextViewClickListener;
import helper.SDKViewUtil;

import sdk.SDK;
import sdk.SDKScreen;

public class FragmentChangePassword extends Fragment {
    /**
     * Private singleton reference. The change handler passes this field, not this, so both match
     * only for an instance obtained through getInstance.
     */
    private static FragmentChangePassword fragmentChangePassword;

    private SDK sdk = SDK.getInstance();
    private SDKScreen sdkScreen = SDKScreen.getInstance();
    private SDKBaseConfig sdkBaseConfig = SDKBaseConfig.getInstance();

    private Context context;
    private View rootView;

    private Button change_pass_button_change_pass, sdk_button_back ;
    private EditText change_pass_edittext_old_pass, change_pass_edittext_new_password,change_pass_edittext_re_new_password;

    public static FragmentChangePassword getInstance() {
        if (fragmentChangePassword == null) {
            fragmentChangePassword = new FragmentChangePassword();
        }
        return fragmentChangePassword;
    }

    public void init(Context context) {
        this.context = context;
    }

    private static void log(String s) {
        Log.d("X-GAME", "<<FragmentChangePassword>>" + s);
    }

    /**
     * mapping has to follow the inflate, because it and listenKeyBoardEventEditText use rootView.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_change_password_layout, container, false);
        rootView.bringToFront();
        mapping();
        rootView.post(new Runnable() {
            @Override
            public void run() {
                sdkScreen.setScaleView(rootView, rootView.getMeasuredWidth(), rootView.getMeasuredHeight());
            }
        });
        listenKeyBoardEvent(rootView);
        // The retained instance also keeps any typed text across configuration changes, which is
        // why the back paths clear the fields.
        setRetainInstance(true);
        return rootView;
    }


    @Override
    public void onPause() {
        super.onPause();
        // Hides the keyboard for all three fields whenever the fragment pauses.
        hideKeyboard();
    }

    public void mapping() {
        sdk_button_back = rootView.findViewById(R.id.sdk_button_back);
        change_pass_button_change_pass = rootView.findViewById(R.id.change_pass_button_change_pass);
        change_pass_edittext_old_pass = rootView.findViewById(R.id.change_pass_edittext_old_pass);
        change_pass_edittext_new_password = rootView.findViewById(R.id.change_pass_edittext_new_password);
        change_pass_edittext_re_new_password = rootView.findViewById(R.id.change_pass_edittext_re_new_password);
        setOnClickButtonBack();
        setOnClickButtonChangePass();
        listenKeyBoardEventEditText(change_pass_edittext_old_pass);
        listenKeyBoardEventEditText(change_pass_edittext_new_password);
        listenKeyBoardEventEditText(change_pass_edittext_re_new_password);
    }

    private void setOnClickButtonBack() {
        sdk_button_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing before leaving keeps passwords from reappearing when the retained
                // fragment is shown again.
                clearEditText();
                hideKeyboard();
                sdkScreen.onBackClick();
            }
        });
    }

    private void setOnClickButtonChangePass() {
        change_pass_button_change_pass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validation runs in order: all three fields must be non-empty, then new must
                // equal the repeated value. "abc" and "abd" give the mismatch toast, and an empty
                // old field gives the "fill in all fields" toast before any match check.
                String oldPass = change_pass_edittext_old_pass.getText().toString(),
                        newPass = change_pass_edittext_new_password.getText().toString(),
                        reNewPass = change_pass_edittext_re_new_password.getText().toString();

                String[] tmp = {oldPass,newPass,reNewPass};
                //vui lòng nhập đầy đủ thông tin
                if(oldPass.length() > 0
                        &&
                        newPass.length() > 0
                        &&
                        reNewPass.length() > 0){
                    //check matchs password
                    if(newPass.equals(reNewPass)){
                        SDKChangePassword sdkChangePassword = SDKChangePassword.getInstance();
                        // Only this path reaches the server-side change, and it does not clear the
                        // fields itself.
                        sdkChangePassword.changePassword(fragmentChangePassword, oldPass, newPass);

                    }else {
                        //mật khẩu không khớp
                        Toast.makeText(context,"Mật khẩu không khớp", Toast.LENGTH_SHORT).show();
                    }
                }else {
                    Toast.makeText(context,"Vui lòng nhập đầy đủ thông tin", Toast.LENGTH_SHORT).show();
                }
                // Runs after every outcome, including either toast.
                hideKeyboard();
            }
        });
    }

    /**
     * Hides the keyboard once for each field, using the context from init.
     */
    private void hideKeyboard(){
        SDKViewUtil.hideKeyboard(context, change_pass_edittext_old_pass);
        SDKViewUtil.hideKeyboard(context, change_pass_edittext_new_password);
        SDKViewUtil.hideKeyboard(context, change_pass_edittext_re_new_password);
    }

    /**
     * TextKeyListener.clear empties each field's Editable. Fields that are already empty are
     * skipped.
     */
    public void clearEditText(){
        if(change_pass_edittext_old_pass.length() > 0){
             TextKeyListener.clear(change_pass_edittext_old_pass.getText());
        }
        if(change_pass_edittext_new_password.length() > 0){
             TextKeyListener.clear(change_pass_edittext_new_password.getText());
        }
        if(change_pass_edittext_re_new_password.length() > 0){
             TextKeyListener.clear(change_pass_edittext_re_new_password.getText());
        }
    }

    /**
     * The back key acts only on release, clearing the fields and leaving through onBackClick. The
     * key down returns false and passes on.
     */
    public void listenKeyBoardEvent(View view){
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if( keyCode == KeyEvent.KEYCODE_BACK ) {
                    if (event.getAction() ==  KeyEvent.ACTION_UP ) {
                        hideKeyboard();
                        clearEditText();
                        sdkScreen.onBackClick();
                        return true;
                    }
                }
                return false;
            }
        });
    }
    /**
     * Each call replaces rootView's touch listener, so after mapping only the one for the
     * repeated-password field stays attached. A back release inside any field clears focus from
     * all three and is consumed, so it does not leave the screen.
     */
    public void listenKeyBoardEventEditText(EditText editText){
        rootView.setOnTouchListener(new SDKTextViewClickListener(context, editText));
        editText.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if( keyCode == KeyEvent.KEYCODE_BACK ) {
                    if (event.getAction() ==  KeyEvent.ACTION_UP ) {
                        change_pass_edittext_old_pass.clearFocus();
                        change_pass_edittext_new_password.clearFocus();
                        change_pass_edittext_re_new_password.clearFocus();
                        return true;
                    }
                }
                return false;
            }
        });
    }
}
