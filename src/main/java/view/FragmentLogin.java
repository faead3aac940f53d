/*
 * Login screen that offers username/password sign-in through SDKLogin, plus Facebook and Google
 * sign-in. For the social options, profile data is packed into JSON and passed to the SDKRegister
 * social register calls. getInstance hands out one shared instance, which needs init with a
 * Context before onCreateView, because initGoogle, the toasts and the preference lookups use it.
 * onCreateView binds views and listeners, registers the Facebook callback, builds the Google
 * client and restores field contents. Results of both social flows come back through
 * onActivityResult. The isPendingAction flag blocks a second social sign-in while one is running.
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

import control.login.SDKLogin;
import control.register.SDKRegister;

import helper.SDKBaseConfig;
import helper.SDKPreference;
import helper.SDKTextViewClickListener;
import helper.SDKViewUtil;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

import sdk.SDK;
import sdk.SDKScreen;

public class FragmentLogin extends Fragment {

    private static FragmentLogin fragmentLogin;
    /**
     * Set to true when a social button is tapped. Cleared on Facebook cancel or error, when the
     * graph request completes, after the Google result is handled, and in onPause.
     */
    private boolean isPendingAction;
    /**
     * Request code given to startActivityForResult and compared in onActivityResult to pick out
     * the Google sign-in result.
     */
    private int RC_SIGN_IN = 9001;
    private Context context;
    private View rootView;
    /**
     * Created in initFacebook. onActivityResult forwards every result to it, so initFacebook must
     * have run first.
     */
    private CallbackManager callbackManager;
    private GoogleSignInClient googleSignInClient;
    private Button sdk_button_back, login_button_login, login_button_signup, login_button_forgot_password;
    private ImageButton login_button_facebook, login_button_google;
    private EditText login_edittext_user, login_edittext_password;
    private SDKPreference sdkPreference;
    private SDK sdk = SDK.getInstance();
    private SDKScreen sdkScreen = SDKScreen.getInstance();
    private SDKBaseConfig sdkBaseConfig = SDKBaseConfig.getInstance();

    private static void log(String message) {
        final String TAG = "<<FragmentLogin>>";
        Log.d("X-GAME", TAG + message);
    }

    public static FragmentLogin getInstance() {
        if (fragmentLogin == null) {
            fragmentLogin = new FragmentLogin();
        }
        return fragmentLogin;
    }

    /**
     * Unlike FragmentInfo, each call replaces the stored Context and preference object.
     */
    public void init(Context context) {
        this.context = context;
        this.sdkPreference = SDKPreference.getInstance(context);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_login_layout, container, false);
        rootView.bringToFront();
        mapping();
        // Order matters: mapping binds the EditTexts that initSaveData writes into, and initGoogle
        // needs the Context from init.
        initFacebook();
        initGoogle();
        initSaveData(savedInstanceState);
        rootView.post(new Runnable() {
            @Override
            public void run() {
                sdkScreen.setScaleView(rootView, rootView.getMeasuredWidth(), rootView.getMeasuredHeight());
            }
        });
        setRetainInstance(true);
        listenKeyBoardEvent(rootView);
        System.out.println("FRAGMENT LOGIN SHOW");
        return rootView;
    }

    /**
     * Any pause re-enables the social buttons here, including a pause caused by a launched sign-in
     * screen.
     */
    @Override
    public void onPause() {
        super.onPause();
        hideKeyboard();
        isPendingAction = false;
    }

    /**
     * Focus is cleared when the view goes away, so a retained instance does not keep stale focus
     * on the edit fields.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearFocusEditText();
    }

    /**
     * State saved by onSaveInstanceState (the username and password keys) wins. Otherwise only the
     * stored login name is restored, and the remember flag is read and written back unchanged. If
     * sdkPreference is null and there is no saved state, the fields stay empty.
     */
    public void initSaveData(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            String username = savedInstanceState.getString("username");
            String password = savedInstanceState.getString("password");
            login_edittext_user.setText(username);
            login_edittext_password.setText(password);
        } else if (sdkPreference != null) {
            String userLogin = sdkPreference.getUserLogin();
            login_edittext_user.setText(userLogin);
            boolean isSavePass = sdkPreference.isRemember();
            setRememberAccount(isSavePass);
        }
    }

    private void mapping() {
        sdk_button_back = rootView.findViewById(R.id.sdk_button_back);
        login_button_login = rootView.findViewById(R.id.login_button_login);
        login_button_signup = rootView.findViewById(R.id.login_button_signup);
        login_button_forgot_password = rootView.findViewById(R.id.login_button_forgot_password);
        login_edittext_user = rootView.findViewById(R.id.login_edittext_user);
        login_edittext_password = rootView.findViewById(R.id.login_edittext_password);
        login_button_facebook = rootView.findViewById(R.id.login_button_facebook);
        login_button_google = rootView.findViewById(R.id.login_button_google);
        setOnClickButtonBack();
        setOnClickButtonLogin();
        setOnClickButtonForgotPassword();
        setOnClickButtonLoginFacebook();
        setOnClickButtonLoginGoogle();
        setOnClickButtonSignUp();
        listenKeyBoardEventEditText(login_edittext_user);
        listenKeyBoardEventEditText(login_edittext_password);
    }

    private void setOnClickButtonBack() {
        sdk_button_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sdkScreen.onBackClick();
                clearEditText();
            }
        });
    }

    private void setOnClickButtonSignUp() {
        login_button_signup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyboard();
                clearEditText();
                sdkScreen.showScreenRegister();
            }
        });
    }

    private void setOnClickButtonForgotPassword() {
        login_button_forgot_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyboard();
                clearEditText();
                sdkScreen.showDialogForgetPassword();
            }
        });
    }

    /**
     * Both inputs are trimmed, and login starts only when both are non-empty; for example, a
     * password of spaces alone becomes empty and only a toast appears. The username is saved
     * before the login call. The keyboard is hidden in both branches.
     */
    private void setOnClickButtonLogin() {
        login_button_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String usr = login_edittext_user.getText().toString().trim();
                String pas = login_edittext_password.getText().toString().trim();
                if (usr.length() > 0 && pas.length() > 0) {
                    if (sdkPreference != null) {
                        sdkPreference.saveUserLogin(usr);
                    }
                    SDKLogin.getInstance().login(usr, pas);
                } else {
                    Toast.makeText(context, "Vui lòng nhập đầy đủ thông tin", Toast.LENGTH_SHORT).show();
                }
                hideKeyboard();
            }
        });
    }

    /**
     * The pending flag turns repeated taps into no-ops until the current social flow ends.
     */
    private void setOnClickButtonLoginFacebook() {
        login_button_facebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isPendingAction) {
                    isPendingAction = true;
                    checkLoginFacebook();
                }
            }
        });
    }

    private void setOnClickButtonLoginGoogle() {
        login_button_google.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isPendingAction) {
                    isPendingAction = true;
                    signIn();
                }
            }
        });
    }

    private void setRememberAccount(boolean isRemember) {
        if (sdkPreference != null) {
            sdkPreference.setRemember(isRemember);
        }
    }

    /**
     * Only non-empty fields are cleared. TextKeyListener.clear empties the Editable in place.
     */
    private void clearEditText() {
        if (login_edittext_user.length() > 0) {
            TextKeyListener.clear(login_edittext_user.getText());
        }
        if (login_edittext_password.length() > 0) {
            TextKeyListener.clear(login_edittext_password.getText());
        }
    }

    // --------------------------
    // FACEBOOK
    private void initFacebook() {
        // Runs on every onCreateView. It registers a new CallbackManager with the shared
        // LoginManager, so results reach the manager created most recently.
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        // The flag is not cleared here. The graph request callback in
                        // loginFacebook clears it once the profile fetch ends.
                        loginFacebook(loginResult.getAccessToken());
                    }

                    @Override
                    public void onCancel() {
                        // A cancel also logs out of Facebook, so the next tap starts a fresh
                        // login.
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

    /**
     * A current, unexpired token is reused and the login dialog is skipped. Otherwise login asks
     * only for public_profile, and its result comes back through onActivityResult to
     * callbackManager and the registered callback.
     */
    private void checkLoginFacebook() {
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        boolean isLogin = accessToken != null && !accessToken.isExpired();
        if (isLogin) {
            loginFacebook(accessToken);
        } else {
            LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile"));
        }
    }

    private void loginFacebook(AccessToken accessToken) {
        // A null token becomes an empty string, so the access_token key is always written.
        final String access_token = accessToken.getToken() != null ? accessToken.getToken() : "";
        GraphRequest request = GraphRequest.newMeRequest(accessToken, new GraphRequest.GraphJSONObjectCallback() {
            @Override
            public void onCompleted(JSONObject object, GraphResponse response) {
                // When the graph call yields no object, nothing goes to SDKRegister, but the flag
                // is still cleared below.
                if (object != null) {
                    try {
                        object.put("access_token", access_token);
                        SDKRegister.getInstance().registerSocialFacebook(object.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                        log(e.getMessage());
                    }
                }
                isPendingAction = false;
            }
        });
        Bundle parameters = new Bundle();
        // Lists the profile fields the graph request asks for. The returned object is forwarded
        // as-is, with the token added.
        parameters.putString("fields", "id, first_name, last_name, email, gender, birthday, location");
        request.setParameters(parameters);
        request.executeAsync();
    }

    public void logOutFacebook() {
        LoginManager.getInstance().logOut();
    }

    // --------------------------
    // GOOGLE
    private void initGoogle() {
        // requestIdToken with the configured client id makes the account carry an ID token, and
        // requestEmail adds the email address.
        GoogleSignInOptions googleSignInOptions = new GoogleSignInOptions
                .Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(SDKBaseConfig.GOOGLE_CLIENT_ID)
                .requestEmail()
                .build();
        this.googleSignInClient = GoogleSignIn.getClient(context, googleSignInOptions);
    }

    private void signIn() {
        Intent signInIntent = googleSignInClient.getSignInIntent();
        startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    /**
     * getResult can throw ApiException even after isSuccessful, so it stays inside the try.
     */
    private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        if (completedTask.isSuccessful()) {
            try {
                GoogleSignInAccount account = completedTask.getResult(ApiException.class);
                if (account != null) {
                    String email = account.getEmail();
                    String id = account.getId();
                    String id_token = account.getIdToken();
                    String display_name = account.getDisplayName();
                    String authcode = account.getServerAuthCode();
                    log("handleSignInResult: email: " + email);
                    log("handleSignInResult: id: " + id);
                    log("handleSignInResult: display name: " + display_name);
                    // only whether a token is present is logged, never the token itself
                    log("handleSignInResult: getIdToken: " + (id_token != null ? "[present]" : "null"));
                    JSONObject object = new JSONObject();
                    // When the id is null or empty the JSON stays empty, and registerSocialGoogle
                    // still receives "{}".
                    if (id != null) {
                        if (id.length() > 0) {
                            try {
                                object.put("id", id);
                                if (email != null) {
                                    // An empty email falls back to the id. For example, id "123"
                                    // with email "" sends email "123".
                                    object.put("email", email.length() < 1 ? id : email);
                                }
                                if (display_name != null && display_name.length() > 0) {
                                    object.put("display_name", display_name);
                                }
                                if (id_token != null && id_token.length() > 0) {
                                    object.put("access_token", id_token);
                                    // The same ID token is stored under both access_token and
                                    // id_token.
                                    object.put("id_token", id_token);
                                }
                                if (authcode != null && authcode.length() > 0) {
                                    object.put("server_authcode", authcode);
                                }
                            } catch (JSONException e) {
                                log("err--" + e.toString());
                            }
                        }
                    }
                    SDKRegister.getInstance().registerSocialGoogle(object.toString());
                }
            } catch (ApiException e) {
                e.printStackTrace();
                log("handleSignInResult: account " + e.getMessage());
            }
        } else {
            // A failed task only shows a toast, and no register call is made.
            Toast.makeText(context, "Đăng nhập Google thất bại", Toast.LENGTH_SHORT).show();
        }
        // Runs on every path, including after an ApiException, so the social buttons unlock again.
        isPendingAction = false;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Stores the trimmed field texts under the keys that initSaveData reads back.
        outState.putString("username", login_edittext_user.getText().toString().trim());
        outState.putString("password", login_edittext_password.getText().toString().trim());
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // facebook
        callbackManager.onActivityResult(requestCode, resultCode, data);
        // google
        if (requestCode == RC_SIGN_IN) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleSignInResult(task);
        }
    }

    private void hideKeyboard() {
        // Hiding the keyboard through both fields covers whichever one currently holds input.
        SDKViewUtil.hideKeyboard(context, login_edittext_user);
        SDKViewUtil.hideKeyboard(context, login_edittext_password);
    }

    private void clearFocusEditText() {
        login_edittext_user.clearFocus();
        login_edittext_password.clearFocus();
    }

    /**
     * Back on the root view navigates back. Only ACTION_UP is consumed, so a single press triggers
     * onBackClick once.
     */
    private void listenKeyBoardEvent(View view) {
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

    private void listenKeyBoardEventEditText(final EditText editText) {
        // The root view holds only one touch listener, so the second call (for the password field)
        // replaces the one set for the username field.
        rootView.setOnTouchListener(new SDKTextViewClickListener(context, editText));
        editText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Back pressed while typing only clears focus from both fields and consumes the
                // event. It does not leave the screen.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    clearFocusEditText();
                    return true;
                }
                return false;
            }
        });
    }

}
