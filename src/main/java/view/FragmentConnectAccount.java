/*
 * Drives a three-step screen for linking the current game account, either to a username and
 * password or to a Facebook or Google sign-in. Step 1 sends a username, step 2 sends a matching
 * password pair, and step 3 is shown once the account is linked; isStep2 remembers which step was
 * open so a recreated view returns to it. Social sign-ins start from button taps, come back
 * through onActivityResult, and end in SDKConnectAccount.connectAccountSocial with the provider's
 * token. One static instance is reused, and init must supply a Context before onCreateView,
 * because Google setup, toasts and the keyboard helpers all read it. isPendingAction is shared by
 * both social buttons so that only one sign-in runs at a time.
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
import android.widget.RelativeLayout;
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

import control.connect_account.SDKConnectAccount;

import helper.SDKBaseConfig;
import helper.SDKTextViewClickListener;
import helper.SDKViewUtil;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

import result.SDKUserResponse;

import sdk.SDK;
import sdk.SDKScreen;

public class FragmentConnectAccount extends Fragment {

    /**
     * Single shared instance. It is created lazily by getInstance and kept across view recreation
     * by setRetainInstance, so field state such as isStep2 survives.
     */
    public static FragmentConnectAccount fragmentConnectAccount;
    private Context context;
    private View view;

    private SDK sdk = SDK.getInstance();
    private SDKScreen sdkScreen = SDKScreen.getInstance();

    private Button sdk_button_back;
    private Button sdk_button_back_2;
    private Button sdk_button_back_3;

    private RelativeLayout connect_account_layout_1;
    private RelativeLayout connect_account_layout_2;
    private RelativeLayout connect_account_layout_3;

    private Button connect_account_button_connect_1;
    private Button connect_account_button_connect_2;
    private ImageButton connect_account_button_facebook;
    private ImageButton connect_account_button_google;

    private EditText connect_account_edittext_user;
    private EditText connect_account_edittext_password;
    private EditText connect_account_edittext_re_password;

    public static FragmentConnectAccount getInstance() {
        if (fragmentConnectAccount == null) {
            fragmentConnectAccount = new FragmentConnectAccount();
        }
        return fragmentConnectAccount;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated before mapping(), because every findViewById call there reads
        // from this view.
        view = inflater.inflate(R.layout.fragment_connect_account, container, false);
        view.bringToFront();
        mapping();
        // The measured size is only known after the first layout pass, so the scaling is posted to
        // run after it rather than being called here.
        view.post(new Runnable() {
            @Override
            public void run() {
                sdkScreen.setScaleView(view, view.getMeasuredWidth(), view.getMeasuredHeight());
            }
        });

        // Both providers are set up on every view creation. initGoogle needs context already set
        // through init.
        initFacebook();
        initGoogle();

        listenKeyBoardEvent(view);
        setRetainInstance(true);
        initContent();

        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        isPendingAction = false;
        hideKeyboard();
    }

    public void init(Context context) { this.context   = context; }

    /**
     * Chooses the step to show. A linked account always goes to step 3, whatever isStep2 says.
     * Otherwise the remembered step 2 or the default step 1 is shown.
     */
    private void initContent() {
        if (SDKUserResponse.isUserConnectStatus()) {
            showStep3();
        } else if (isStep2) {
            showStep2();
        } else {
            showStep1();
        }
    }

    /**
     * Binds the views and attaches every listener. It must run after inflation and before
     * initContent, which changes the visibility of the bound layouts.
     */
    private void mapping() {
        this.sdk_button_back = view.findViewById(R.id.sdk_button_back);
        this.sdk_button_back_2 = view.findViewById(R.id.sdk_button_back_2);
        this.sdk_button_back_3 = view.findViewById(R.id.sdk_button_back_3);

        this.connect_account_layout_1 = view.findViewById(R.id.connect_account_layout_1);
        this.connect_account_layout_2 = view.findViewById(R.id.connect_account_layout_2);
        this.connect_account_layout_3 = view.findViewById(R.id.connect_account_layout_3);

        this.connect_account_button_connect_1 = view.findViewById(R.id.connect_account_button_connect_1);
        this.connect_account_button_connect_2 = view.findViewById(R.id.connect_account_button_connect_2);
        this.connect_account_button_facebook = view.findViewById(R.id.connect_account_button_facebook);
        this.connect_account_button_google = view.findViewById(R.id.connect_account_button_google);

        this.connect_account_edittext_user = view.findViewById(R.id.connect_account_edittext_user);
        this.connect_account_edittext_password = view.findViewById(R.id.connect_account_edittext_password);
        this.connect_account_edittext_re_password = view.findViewById(R.id.connect_account_edittext_re_password);

        setOnClickButtonBackClick();
        setOnClickButtonBack2Click();
        setOnClickButtonBack3Click();

        onButtonConnectAccountClick1();
        onButtonConnectAccountClick2();

        setOnClickButtonFacebook();
        setOnClickButtonGoogle();

        listenKeyBoardEventEditText(connect_account_edittext_user);
        listenKeyBoardEventEditText(connect_account_edittext_password);
        listenKeyBoardEventEditText(connect_account_edittext_re_password);
    }

    private void setOnClickButtonBackClick() {
        sdk_button_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyboard();
                clearEditText();
                sdkScreen.onBackClick();
            }
        });
    }

    /**
     * Back on the password step. If the account is already linked, it leaves the screen like the
     * other back buttons. Otherwise it empties only the two password fields and returns to step 1,
     * keeping the typed username.
     */
    private void setOnClickButtonBack2Click() {
        sdk_button_back_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SDKUserResponse.isUserConnectStatus()) {
                    hideKeyboard();
                    clearEditText();
                    sdkScreen.onBackClick();
                } else {
                    if (connect_account_edittext_password.length() > 0) {
                        TextKeyListener.clear(connect_account_edittext_password.getText());
                    }
                    if (connect_account_edittext_re_password.length() > 0) {
                        TextKeyListener.clear(connect_account_edittext_re_password.getText());
                    }
                    showStep1();
                }
            }
        });
    }

    private void setOnClickButtonBack3Click() {
        sdk_button_back_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyboard();
                clearEditText();
                sdkScreen.onBackClick();
            }
        });
    }

    /**
     * Step 1 sends only the trimmed username. A name of spaces only becomes empty and gets the
     * missing-input toast instead. The keyboard is hidden in both cases.
     */
    private void onButtonConnectAccountClick1() {
        connect_account_button_connect_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String userName = connect_account_edittext_user.getText().toString().trim();
                if (userName.length() > 0) {
                    SDKConnectAccount.getInstance().connectAccountNormalStep1(userName);
                } else {
                    Toast.makeText(context, "Vui lòng nhập đầy đủ thông tin", Toast.LENGTH_SHORT).show();
                }
                hideKeyboard();
            }
        });
    }

    /**
     * Both passwords are trimmed before they are compared, so "abc " and "abc" count as a match.
     * The username is read again from the step-1 field and is not checked here, because step 1 has
     * already required it to be non-empty.
     */
    private void onButtonConnectAccountClick2() {
        connect_account_button_connect_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String userName = connect_account_edittext_user.getText().toString().trim();
                String password = connect_account_edittext_password.getText().toString().trim();
                String rePassword = connect_account_edittext_re_password.getText().toString().trim();
                if (password.length() > 0 && rePassword.length() > 0) {
                    if (password.equals(rePassword)) {
                        SDKConnectAccount.getInstance().connectAccountNormalStep2(userName, password);
                    } else {
                        Toast.makeText(context, "Mật khẩu không khớp", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(context, "Vui lòng nhập đầy đủ thông tin", Toast.LENGTH_SHORT).show();
                }
                hideKeyboard();
            }
        });
    }

    /**
     * Shared by the Facebook and Google buttons. It is set on a tap and cleared when the sign-in
     * ends (success, cancel, error or result handled) or in onPause, so repeated taps do not start
     * overlapping sign-ins.
     */
    private boolean isPendingAction;
    private void setOnClickButtonFacebook() {
        connect_account_button_facebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isPendingAction) {
                    isPendingAction = true;
                    checkLoginFacebook();
                }
            }
        });
    }

    private void setOnClickButtonGoogle() {
        connect_account_button_google.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isPendingAction) {
                    isPendingAction = true;
                    signIn();
                }
            }
        });
    }

    private CallbackManager callbackManager;
    /**
     * The callback registered here receives the result of logInWithReadPermissions, once
     * onActivityResult forwards it through callbackManager. On success it goes on to
     * loginFacebook, which clears the pending flag itself.
     */
    private void initFacebook() {
        callbackManager = CallbackManager.Factory.create();

        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                loginFacebook(loginResult.getAccessToken());
            }

            @Override
            public void onCancel() {
                // A cancelled login also logs out of Facebook, so the next tap starts a fresh
                // login rather than reusing a session.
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
     * An existing access token that has not expired is reused directly. Otherwise the Facebook
     * login screen is launched for public_profile only, and its result reaches the callback
     * registered in initFacebook.
     */
    private void checkLoginFacebook() {
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        boolean isLoggedIn = accessToken != null && !accessToken.isExpired();
        if (isLoggedIn) {
            loginFacebook(accessToken);
        } else {
            LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile"));
        }
    }

    private void loginFacebook(final AccessToken accessToken) {
        // A null token string becomes an empty string, so the callback below never sends null to
        // connectAccountSocial.
        final String token = accessToken.getToken() != null ? accessToken.getToken() : "";
        // The profile request runs asynchronously. The account is linked only when a profile
        // object comes back, but the pending flag is cleared in every case once the request
        // completes.
        GraphRequest request = GraphRequest.newMeRequest(accessToken, new GraphRequest.GraphJSONObjectCallback() {
            @Override
            public void onCompleted(JSONObject object, GraphResponse response) {
                if (object != null) {
                    try {
                        // put can throw JSONException, and the catch below then skips the connect
                        // call for this attempt.
                        object.put("access_token", token);
                        SDKConnectAccount.getInstance().connectAccountSocial(token, SDKBaseConfig.REGISTER_TYPE_FACEBOOK);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        log(e.getMessage());
                    }
                }
                isPendingAction = false;
            }
        });

        Bundle parameters = new Bundle();
        parameters.putString("fields", "id, first_name, last_name, email, gender, birthday, location"); // Parámetros que pedimos a facebook
        request.setParameters(parameters);
        request.executeAsync();
    }

    public void logOutFacebook() {
        LoginManager.getInstance().logOut();
    }

    /**
     * Request code for the Google sign-in activity. onActivityResult compares against it to tell
     * that result apart from Facebook's.
     */
    private int RC_SIGN_IN = 9001;
    private GoogleSignInClient googleSignInClient;
    private void initGoogle() {
        // Requesting the ID token with the configured client ID is what makes getIdToken return a
        // token later. The email is requested for the log lines.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(SDKBaseConfig.GOOGLE_CLIENT_ID)
                .requestEmail()
                .build();

        googleSignInClient = GoogleSignIn.getClient(context, gso);
    }

    private void signIn() {
        Intent signInIntent = googleSignInClient.getSignInIntent();
        startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    /**
     * The ID token, not the email or id, is what is sent to link the account. The log records only
     * whether a token is present. A null account, or an ApiException, skips linking without a
     * toast, while a failed task shows the failure toast.
     */
    private void handleSignInResult(Task<GoogleSignInAccount> task) {
        if (task.isSuccessful()) {
            try {
                GoogleSignInAccount account = task.getResult(ApiException.class);
                if (account != null) {
                    String account_email = account.getEmail();
                    String account_id = account.getId();
                    String account_token = account.getIdToken();
                    String account_name = account.getDisplayName();
                    log("handleSignInResult: email: " + account_email);
                    log("handleSignInResult: id: " + account_id);
                    log("handleSignInResult: display name: " + account_name);
                    log("handleSignInResult: getIdToken: " + (account_token != null ? "<present>" : "null"));

                    SDKConnectAccount.getInstance().connectAccountSocial(account_token, SDKBaseConfig.REGISTER_TYPE_GOOGLE);
                }
            } catch (ApiException e) {
                e.printStackTrace();
                log("handleSignInResult: account " + e.getMessage());
            }
        } else {
            Toast.makeText(context, "Đăng nhập Google thất bại", Toast.LENGTH_SHORT).show();
        }

        // Runs on every path, including the exception path, so the social buttons are usable again
        // after any Google result.
        isPendingAction = false;
    }

    private boolean isStep2;
    /**
     * Leaving for step 1 always empties both password fields, so a return to step 2 starts with
     * blank passwords.
     */
    private void showStep1() {
        isStep2 = false;
        hideAllContent();

        if (connect_account_edittext_password.length() > 0) {
            TextKeyListener.clear(connect_account_edittext_password.getText());
        }
        if (connect_account_edittext_re_password.length() > 0) {
            TextKeyListener.clear(connect_account_edittext_re_password.getText());
        }

        connect_account_layout_1.setVisibility(View.VISIBLE);
    }

    private void showStep2() {
        isStep2 = true;

        hideAllContent();

        connect_account_layout_2.setVisibility(View.VISIBLE);
    }

    /**
     * isStep2 is reset so that, if the account later counts as unlinked, initContent shows step 1
     * rather than step 2.
     */
    private void showStep3() {
        isStep2 = false;

        hideAllContent();

        connect_account_layout_3.setVisibility(View.VISIBLE);
    }

    /**
     * Every showStep method calls this first, so exactly one of the three layouts is visible at a
     * time.
     */
    private void hideAllContent() {
        connect_account_layout_1.setVisibility(View.GONE);
        connect_account_layout_2.setVisibility(View.GONE);
        connect_account_layout_3.setVisibility(View.GONE);
    }

    /**
     * Called once the username step succeeds. The password fields are emptied before step 2
     * appears, so stale input from an earlier attempt is not shown.
     */
    public void onStep1Success() {
        if (connect_account_edittext_password.length() > 0) {
            TextKeyListener.clear(connect_account_edittext_password.getText());
        }
        if (connect_account_edittext_re_password.length() > 0) {
            TextKeyListener.clear(connect_account_edittext_re_password.getText());
        }
        showStep2();
    }

    public void onStep1Failure(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Focus is cleared before the switch so that no password field keeps the cursor while step 3
     * is shown.
     */
    public void onStep2Success(String msg) {
        clearFocusEditText();
        showStep3();
    }

    public void onStep2Failure(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Every result is handed to Facebook's callbackManager first. That manager only exists after
     * initFacebook has run in onCreateView. The Google result is then read only for RC_SIGN_IN.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        callbackManager.onActivityResult(requestCode, resultCode, data);

        if (requestCode == RC_SIGN_IN)  {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleSignInResult(task);
        }
    }

    private void hideKeyboard() {
        SDKViewUtil.hideKeyboard(context, connect_account_edittext_user);
        SDKViewUtil.hideKeyboard(context, connect_account_edittext_password);
        SDKViewUtil.hideKeyboard(context, connect_account_edittext_re_password);
    }

    public void clearFocusEditText() {
        connect_account_edittext_user.clearFocus();
        connect_account_edittext_password.clearFocus();
        connect_account_edittext_re_password.clearFocus();
    }

    /**
     * TextKeyListener.clear empties the field's text. The length checks skip fields that are
     * already empty.
     */
    private void clearEditText() {
        if (connect_account_edittext_user.length() > 0) {
            TextKeyListener.clear(connect_account_edittext_user.getText());
        }
        if (connect_account_edittext_password.length() > 0) {
            TextKeyListener.clear(connect_account_edittext_password.getText());
        }
        if (connect_account_edittext_re_password.length() > 0) {
            TextKeyListener.clear(connect_account_edittext_re_password.getText());
        }
    }

    /**
     * The root view is made focusable and takes focus so that it receives key events. A released
     * Back key clears the inputs, hides the keyboard and leaves the screen, and returning true
     * stops the event from being handled again.
     */
    public void listenKeyBoardEvent(View view) {
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    clearEditText();
                    hideKeyboard();
                    sdkScreen.onBackClick();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Each call replaces the root view's touch listener, so after mapping() only the one built for
     * the last field passed (the re-password field) stays attached. The key listener is set per
     * field. Back pressed inside a field only closes the keyboard and drops focus, and is consumed
     * so the screen stays open.
     */
    private void listenKeyBoardEventEditText(View view) {
        // The touch listener goes on the fragment's root view
        this.view.setOnTouchListener(new SDKTextViewClickListener(context, view));
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    hideKeyboard();
                    clearFocusEditText();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Debug logs use a single tag, with a class-name prefix so these lines can be filtered.
     */
    private static void log(String s) {
        Log.d("X-GAME", "<<FragmentConnectAccount>>" + s);
    }
}
