/*
 * Registration screen that creates an account from a username and password, or signs up through
 * Facebook or Google login. The sign-up button requires all three fields filled, matching
 * passwords and the terms box ticked before passing the trimmed values to SDKRegister. The social
 * buttons fetch profile data from the provider and forward it to SDKRegister as a JSON string. A
 * shared isPendingAction flag stops a second social login from starting while one runs; it is
 * cleared on each completion path and in onPause. Facebook and Google results both return through
 * onActivityResult, and init must supply a Context before the view is created.
 */
package view;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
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
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.example.sdkgame.R;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

import control.register.SDKRegister;

import helper.SDKBaseConfig;
import helper.SDKMessage;
import helper.SDKTextViewClickListener;
import helper.SDKViewUtil;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

import sdk.SDK;
import sdk.SDKScreen;

public class FragmentRegister extends Fragment {

    /**
     * Lazily created by getInstance and never reset here, so the same fragment, with whatever its
     * fields still hold, is reused each time registration is shown.
     */
    public static FragmentRegister fragmentRegister = null;

    private GoogleSignInClient googleSignInClient;
    private CallbackManager callbackManager;

    private View view;
    private Button sdk_button_back;
    private Button register_button_sign_up;
    private Button register_button_login;
    private ImageButton register_button_facebook;
    private ImageButton register_button_google;

    private EditText register_edittext_username;
    private EditText register_edittext_password;
    private EditText register_edittext_re_password;

    private CheckBox register_checkbox_term;
    private Button register_button_term;

    private Context context;
    /**
     * Request code for the Google sign-in intent; onActivityResult compares against it to pick out
     * that result.
     */
    private int RC_SIGN_IN = 0;

    /**
     * True while a Facebook or Google login is running; both social click handlers test and set
     * it, so a double tap starts only one flow.
     */
    private boolean isPendingAction;

    private SDK sdk = SDK.getInstance();
    private SDKScreen sdkScreen = SDKScreen.getInstance();
    private SDKBaseConfig sdkBaseConfig = SDKBaseConfig.getInstance();

    private static void log(String message) {
        Log.d("X-GAME",
                "<<FragmentRegister>>" +
                        message);
    }

    public static FragmentRegister getInstance() {
        if (fragmentRegister == null) {
            fragmentRegister = new FragmentRegister();
        }

        return fragmentRegister;
    }

    /**
     * Must run before onCreateView: initGoogle builds the sign-in client from this context, and
     * every toast uses it.
     */
    public void init(Context context) {
        this.context = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_register_layout, container, false);
        view.bringToFront();

        // mapping has to come first, since initSaveData ticks the checkbox it looks up, and the
        // Facebook callback is registered before any click can start a login.
        mapping();

        initFacebook();

        initGoogle();

        initSaveData(savedInstanceState);

        view.post(new Runnable() {
            @Override
            public void run() {
                sdkScreen.setScaleView(view,
                        view.getMeasuredWidth(),
                        view.getMeasuredHeight());
            }
        });

        // Keeps this fragment object across activity recreation instead of building a new one.
        setRetainInstance(true);

        listenKeyBoardEvent(view);

        return view;
    }

    private void initSaveData(Bundle savedInstanceState) {
        // With no saved state the checkbox keeps its layout default; a saved bundle missing the
        // key restores it as ticked.
        if (savedInstanceState != null) {
            boolean isTerm = savedInstanceState.getBoolean("term", true);
            setTerm(isTerm);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        hideKeyboard();

        // Clearing the flag here lets the social buttons work again when the screen returns, even
        // if a login callback never arrived.
        isPendingAction = false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        clearFocusEditText();
    }

    private void mapping() {
        sdk_button_back = view.findViewById(R.id.sdk_button_back);
        register_button_sign_up = view.findViewById(R.id.register_button_sign_up);
        register_button_term = view.findViewById(R.id.register_button_term);
        register_button_login = view.findViewById(R.id.register_button_login);
        register_button_facebook = view.findViewById(R.id.register_button_facebook);
        register_button_google = view.findViewById(R.id.register_button_google);

        register_edittext_username = view.findViewById(R.id.register_edittext_username);
        register_edittext_password = view.findViewById(R.id.register_edittext_password);
        register_edittext_re_password = view.findViewById(R.id.register_edittext_re_password);

        register_checkbox_term = view.findViewById(R.id.register_checkbox_term);

        setOnClickButtonBack();

        setOnClickButtonLogin();

        setOnClickButtonSignUp();

        setOnClickButtonLoginFacebook();

        setOnClickButtonLoginGoogle();

        setOnClickCheckBoxTerm();

        setOnClickButtonTerm();

        listenKeyBoardEventEditText(register_edittext_username);

        listenKeyBoardEventEditText(register_edittext_password);

        listenKeyBoardEventEditText(register_edittext_re_password);
    }

    private void setOnClickButtonBack() {
        sdk_button_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fields are emptied before leaving because this single instance is reused, and
                // its text would otherwise reappear next time.
                clearEditText();

                hideKeyboard();

                sdkScreen.onBackClick();
            }
        });
    }

    private void setOnClickButtonLogin() {
        register_button_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                clearEditText();

                sdkScreen.showScreenLogin();
            }
        });
    }

    private void setOnClickButtonLoginFacebook() {
        register_button_facebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores the tap while another social login is pending; the flag is cleared by
                // the Facebook callbacks or the graph request.
                if (!isPendingAction) {
                    isPendingAction = true;

                    checkLoginFacebook();
                }
            }
        });
    }

    private void setOnClickButtonLoginGoogle() {
        register_button_google.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isPendingAction) {
                    isPendingAction = true;

                    signIn();
                }
            }
        });
    }

    private void setOnClickButtonSignUp() {
        register_button_sign_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();

                // Values are trimmed, so " abc " and "abc" are the same name, and a field holding
                // only spaces counts as empty.
                String username = register_edittext_username.getText().toString().trim();
                String password = register_edittext_password.getText().toString().trim();
                String re_password = register_edittext_re_password.getText().toString().trim();

                // Checks run in order: any empty field, then password mismatch, then unticked
                // terms. For example, passwords "a1" and "a2" give the mismatch toast even with
                // the terms box unticked.
                if (username.length() > 0 && password.length() > 0 && re_password.length() > 0) {
                    if (password.equals(re_password)) {
                        if (isTerm()) {
                            SDKRegister.getInstance().register(username, password);
                        } else {
                            Toast.makeText(context, SDKMessage.MESSAGE_TERM, Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(context, "Mật khẩu không khớp", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(context,
                            "Vui lòng nhập đầy đủ thông tin",
                            Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    private void setOnClickCheckBoxTerm() {
        register_checkbox_term.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                setTerm(register_checkbox_term.isChecked());
            }
        });
    }

    private void setOnClickButtonTerm() {
        register_button_term.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only shows a short toast; no terms text is opened.
                Toast.makeText(context, "Terms and Conditions", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void initFacebook() {
        callbackManager = CallbackManager.Factory.create();
        // onSuccess does not clear isPendingAction itself; loginFacebook's graph callback clears
        // it when the profile request completes.
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                loginFacebook(loginResult.getAccessToken());
            }

            @Override
            public void onCancel() {
                // Cancel and error both clear the flag so the buttons work again; cancel also logs
                // out of the Facebook session.
                isPendingAction = false;

                logOutFacebook();

                log("login facebook onCancel");
            }

            @Override
            public void onError(FacebookException exception) {
                log("login facebook onError: " + exception.getMessage());

                isPendingAction = false;
            }
        });
    }

    private void checkLoginFacebook() {
        boolean isFacebookLogged = false;

        // A current, unexpired token skips the login dialog and goes straight to the profile
        // request; otherwise Facebook login asks for public_profile and reports back through
        // callbackManager.
        AccessToken accessToken = AccessToken.getCurrentAccessToken();

        if (accessToken != null && !accessToken.isExpired()) {
            isFacebookLogged = true;
        }

        if (isFacebookLogged) {
            loginFacebook(accessToken);
        } else {
            LoginManager.getInstance().logInWithReadPermissions(this,
                    Arrays.asList("public_profile"));
        }
    }

    private void loginFacebook(final AccessToken accessToken) {
        // Falls back to an empty string when the token has no text, so the JSON always has an
        // access_token key.
        final String access_token = accessToken.getToken() != null ? accessToken.getToken() : "";

        GraphRequest request = GraphRequest.newMeRequest(accessToken,
                new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(JSONObject object, GraphResponse response) {
                        try {
                            // A null profile object registers nothing, but the flag below is still
                            // cleared.
                            if (object != null) {
                                object.put("access_token", access_token);

                                SDKRegister.getInstance().registerSocialFacebook(object.toString());
                            }
                        }
                        catch (JSONException e) {
                            e.printStackTrace();
                            log(e.getMessage());
                        }

                        isPendingAction = false;
                    }
                });

        Bundle parameters = new Bundle();
        // The returned profile JSON holds these fields, and the token is added before the whole
        // object is sent to registerSocialFacebook.
        parameters.putString("fields", "id, first_name, last_name, email, gender, birthday, location");
        request.setParameters(parameters);
        request.executeAsync();
    }

    public void logOutFacebook() {
        LoginManager.getInstance().logOut();
    }

    private void initGoogle() {
        // requestIdToken with the configured client id makes getIdToken return a token, and
        // requestEmail makes getEmail available.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(SDKBaseConfig.GOOGLE_CLIENT_ID)
                .requestEmail()
                .build();

        googleSignInClient = GoogleSignIn.getClient(context, gso);
    }

    private void signIn() {
        Intent signInIntent = googleSignInClient.getSignInIntent();
        // The result returns through onActivityResult with RC_SIGN_IN as its request code.
        startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        if (completedTask.isSuccessful()) {
            try {
                GoogleSignInAccount account = completedTask.getResult(ApiException.class);

                if (account != null) {
                    String email = account.getEmail();
                    String id = account.getId();
                    String idToken = account.getIdToken();
                    String displayName = account.getDisplayName();
                    String serverAuthCode = account.getServerAuthCode();

                    log("handleSignInResult: email: " + email);
                    log("handleSignInResult: id: " + id);
                    log("handleSignInResult: display name: " + displayName);

                    JSONObject params = new JSONObject();

                    try {
                        // Every field is added only under a non-empty id; without one, params
                        // stays an empty object and that is still passed to registerSocialGoogle.
                        if (id != null && id.length() > 0) {
                            params.put("id", id);

                            if (email != null) {
                                // An empty email is replaced by the id, while a null email leaves
                                // the key out.
                                params.put("email", email.length() < 1 ? id : email);
                            }

                            if (displayName != null && displayName.length() > 0) {
                                params.put("display_name", displayName);
                            }

                            if (idToken != null && idToken.length() > 0) {
                                // The same id token is sent under two keys.
                                params.put("access_token", idToken);
                                params.put("id_token", idToken);
                            }

                            if (serverAuthCode != null && serverAuthCode.length() > 0) {
                                params.put("server_authcode", serverAuthCode);
                            }
                        }
                    } catch (JSONException e) {
                        // Keys added before the failure stay in params, and params is still sent.
                        log("err--" + e.toString());
                    }

                    SDKRegister.getInstance().registerSocialGoogle(params.toString());
                }
            } catch (ApiException e) {
                e.printStackTrace();

                log("handleSignInResult: account " + e.getMessage());
            }
        } else {
            Toast.makeText(context, "Đăng nhập Google thất bại", Toast.LENGTH_SHORT).show();
        }

        // Reached on success, failure and ApiException alike, so the flag never stays set after a
        // Google result.
        isPendingAction = false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every result goes to the Facebook callback manager first, which acts only on its own
        // request codes; Google is then matched by RC_SIGN_IN.
        callbackManager.onActivityResult(requestCode, resultCode, data);

        if (requestCode == RC_SIGN_IN) {
            // A cancelled or failed sign-in yields an unsuccessful task here, which leads to the
            // failure toast in handleSignInResult.
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleSignInResult(task);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the terms state under "term" so initSaveData can restore it after recreation.
        outState.putBoolean("term", isTerm());

        super.onSaveInstanceState(outState);
    }

    private void setTerm(boolean isChecked) {
        register_checkbox_term.setChecked(isChecked);
    }

    private boolean isTerm() {
        return register_checkbox_term.isChecked();
    }

    public void clearEditText() {
        // Clears only non-empty fields; TextKeyListener.clear empties the text and resets the key
        // meta state.
        if (register_edittext_username.length() > 0) {
            TextKeyListener.clear(register_edittext_username.getText());
        }

        if (register_edittext_password.length() > 0) {
            TextKeyListener.clear(register_edittext_password.getText());
        }

        if (register_edittext_re_password.length() > 0) {
            TextKeyListener.clear(register_edittext_re_password.getText());
        }
    }

    /**
     * Hides the keyboard for each field, since any one of them may hold focus.
     */
    private void hideKeyboard() {
        SDKViewUtil.hideKeyboard(context, register_edittext_username);
        SDKViewUtil.hideKeyboard(context, register_edittext_password);
        SDKViewUtil.hideKeyboard(context, register_edittext_re_password);
    }

    public void clearFocusEditText() {
        register_edittext_username.clearFocus();

        register_edittext_password.clearFocus();

        register_edittext_re_password.clearFocus();
    }

    /**
     * The root view takes focus so it receives the back key; back acts only on key up, and the
     * matching key down returns false.
     */
    private void listenKeyBoardEvent(View view) {
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        sdkScreen.onBackClick();
                        return true;
                    }
                }
                return false;
            }
        });
    }

    private void listenKeyBoardEventEditText(View view) {
        // Touches on the root layout are routed to the edit text's click listener
        this.view.setOnTouchListener(new SDKTextViewClickListener(context, view));

        // Back inside a field only drops focus from all three fields instead of leaving the
        // screen; only key up is consumed.
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        clearFocusEditText();
                        return true;
                    }
                }
                return false;
            }
        });
    }
}
