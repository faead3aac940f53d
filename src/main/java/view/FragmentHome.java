/*
 * Shows the SDK's entry screen with buttons for back, login, sign-up, guest login, and Facebook
 * and Google sign-in. getInstance hands out one shared instance; it needs init(Context) before
 * onCreateView, because initGoogle builds the Google client from that context. The plain buttons
 * hand off to SDKScreen or SDKRegister. The two social buttons share isPendingAction, so a second
 * social sign-in cannot start while one is running. Facebook results come back through the
 * CallbackManager and a Graph "me" request; Google results come back through onActivityResult with
 * RC_SIGN_IN. Both paths build a JSON string for SDKRegister and clear isPendingAction in their
 * result handlers.
 */
package view;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

import sdk.SDK;
import sdk.SDKScreen;

public class FragmentHome extends Fragment {
    /**
     * Static holder behind getInstance, so every caller of getInstance gets this same fragment
     * object.
     */
    public static FragmentHome fragmentHome;
    /**
     * Set only by init; initGoogle and the failure toast use it, so init has to be called before
     * onCreateView.
     */
    private Context context;

    private View view;

    private SDK sdk = SDK.getInstance();
    private SDKScreen sdkScreen = SDKScreen.getInstance();
    private SDKBaseConfig sdkBaseConfig = SDKBaseConfig.getInstance();

    private Button sdk_button_back;
    private Button home_button_login;
    private Button home_button_sign_up;
    private Button home_button_login_as_guest;

    private ImageButton home_button_facebook;
    private ImageButton home_button_google;

    private boolean isInitSocial;
    // guards against starting a second social login while one is running
    private boolean isPendingAction;
    /**
     * Created in initFacebook; onActivityResult forwards every activity result to it, so that
     * Facebook login results reach the registered callback.
     */
    private CallbackManager callbackManager;
    private GoogleSignInClient googleSignInClient;
    /**
     * Request code passed to startActivityForResult in signIn and compared in onActivityResult to
     * pick out the Google sign-in result.
     */
    private int RC_SIGN_IN = 9001;

    private static void log(String mes) {
        Log.d("X-GAME", "<<FragmentHome>>" + mes);
    }


    public static FragmentHome getInstance() {
        if (fragmentHome == null) {
            fragmentHome = new FragmentHome();
        }
        return fragmentHome;
    }


    public void init(Context context) {
        this.context = context;
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_home_layout, container, false);
        view.bringToFront();
        mapping();
        // Both social setups run on every onCreateView, so the Facebook callback and the Google
        // client are rebuilt each time the view is created.
        initFacebook();
        initGoogle();
        // The scaling step is posted so it runs after a layout pass has set the measured width and
        // height.
        view.post(new Runnable() {
            @Override
            public void run() {
                sdkScreen.setScaleView(view, view.getMeasuredWidth(), view.getMeasuredHeight());
            }
        });
        listenKeyBoardEvent(view);
        setRetainInstance(true);

        System.out.println("FRAGMENT HOME SHOW");

        return view;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }


    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    /*get component from xml file layout*/
    private void mapping() {
        sdk_button_back = view.findViewById(R.id.sdk_button_back);
        home_button_login = view.findViewById(R.id.home_button_login);
        home_button_sign_up = view.findViewById(R.id.home_button_sign_up);
        home_button_login_as_guest = view.findViewById(R.id.home_button_login_as_guest);
        home_button_facebook = view.findViewById(R.id.home_button_facebook);
        home_button_google = view.findViewById(R.id.home_button_google);
        setOnClickButtonBack();
        setOnClickButtonLogin();
        setOnClickButtonSignUp();
        setOnClickButtonLoginAsGuest();
        setOnClickButtonLoginFacebook();
        setOnClickButtonLoginGoogle();
    }

    private void setOnClickButtonBack() {
        sdk_button_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sdkScreen.onBackClick();
            }
        });
    }


    private void setOnClickButtonLogin() {
        home_button_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sdkScreen.showScreenLogin();
            }
        });
    }


    private void setOnClickButtonSignUp() {
        home_button_sign_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sdkScreen.showScreenRegister();
            }
        });
    }


    private void setOnClickButtonLoginAsGuest() {
        home_button_login_as_guest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guest login goes straight to SDKRegister without opening another screen.
                SDKRegister.getInstance().registerQuick();
            }
        });
    }


    private void setOnClickButtonLoginFacebook() {
        home_button_facebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is set before the login starts and cleared only in the result handlers,
                // so taps made while a login is running do nothing.
                if (!isPendingAction) {
                    isPendingAction = true;
                    checkLoginFacebook();
                }
            }
        });
    }


    private void setOnClickButtonLoginGoogle() {
        home_button_google.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isPendingAction) {
                    isPendingAction = true;
                    signIn();
                }
            }
        });
    }

    //=================================================
    // Init Facebook
    //=================================================

    private void initFacebook() {
        // A fresh CallbackManager is created and registered with the LoginManager singleton;
        // results reach these methods only through onActivityResult.
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        loginFacebook(loginResult.getAccessToken());
                    }

                    @Override
                    public void onCancel() {
                        // Clears the flag so another attempt can start, and logs out so no current
                        // Facebook access token is kept.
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
     * A cached, unexpired token is reused, which skips the login dialog. Otherwise the dialog is
     * started with this fragment, and its result returns through onActivityResult, then
     * callbackManager, then onSuccess.
     */
    private void checkLoginFacebook() {

        AccessToken accessToken = AccessToken.getCurrentAccessToken();

        boolean isLoggedIn = ((accessToken != null) && !accessToken.isExpired());

        if (isLoggedIn) {
            loginFacebook(accessToken);
        } else {
            LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile"));
        }
    }


    private void loginFacebook(final AccessToken accessToken) {
        // A null token becomes an empty string; the value is held in a final local so the callback
        // can read it.
        final String access_token;
        if (accessToken.getToken() != null) {
            access_token = accessToken.getToken();
        } else access_token = "";
        GraphRequest request = GraphRequest.newMeRequest(
                accessToken,
                new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(JSONObject object, GraphResponse response) {

                        // A null object means no profile came back; nothing is sent to
                        // SDKRegister, but the flag below is still cleared.
                        if (object != null) {

                            try {
                                // The token is added into the returned profile JSON, so
                                // SDKRegister receives the profile fields and the token in one
                                // string.
                                object.put("access_token", access_token);
                                String jsonStr = object.toString();
                                SDKRegister.getInstance().registerSocialFacebook(jsonStr);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                log(e.getMessage());
                            }
                        }

                        // Cleared for every Graph response, whether it succeeded or threw a JSON
                        // error.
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

    //=================================================
    // Init Google
    //=================================================

    private void initGoogle() {
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(SDKBaseConfig.GOOGLE_CLIENT_ID)
                .requestEmail()
                .build();
        googleSignInClient = GoogleSignIn.getClient(context, gso);
    }


    /**
     * The activity is started from the fragment, so the result is delivered to this fragment's
     * onActivityResult, where RC_SIGN_IN routes it.
     */
    private void signIn() {
        Intent signInIntent = googleSignInClient.getSignInIntent();
        startActivityForResult(signInIntent, RC_SIGN_IN);
    }


    /**
     * Turns a Google sign-in task into a JSON string for SDKRegister. A successful task with an
     * account always calls registerSocialGoogle; when the id is null or empty, the object stays
     * empty and "{}" is sent. An unsuccessful task shows a short toast instead.
     */
    private void handleSignInResult(Task<GoogleSignInAccount> task) {
        System.out.println(task);
        System.out.println(task.isSuccessful());
        if (task.isSuccessful()) {
            try {
                GoogleSignInAccount account = task.getResult(ApiException.class);
                if (account != null) {
                    String email = account.getEmail();
                    String id = account.getId();
                    String id_token = account.getIdToken();
                    String displayName = account.getDisplayName();
                    String serverAuthCode = account.getServerAuthCode();

                    log("handleSignInResult: email: " + email);
                    log("handleSignInResult: id: " + id);
                    log("handleSignInResult: display name: " + displayName);

                    JSONObject jsonObject = new JSONObject();

                    // For example, an id of "123" with an empty email gives
                    // {"id":"123","email":"123"}; a null email leaves out the email key entirely,
                    // and the id token is written under two keys.
                    if (id != null && (id.length() > 0)) {
                        try {
                            jsonObject.put("id", id);
                            // fall back to the account id when the email is empty
                            if (email != null) {
                                jsonObject.put("email", (
                                        (email.length() < 1) ? id : email
                                ));
                            }
                            if ((displayName != null) && (displayName.length() > 0)) {
                                jsonObject.put("display_name", displayName);
                            }
                            if ((id_token != null) && (id_token.length() > 0)) {
                                jsonObject.put("access_token", id_token);
                                jsonObject.put("id_token", id_token);
                            }
                            if ((serverAuthCode != null) && (serverAuthCode.length() > 0)) {
                                jsonObject.put("server_authcode", serverAuthCode);
                            }
                        } catch (JSONException e) {
                            log("err--" + e.toString());
                        }
                    }

                    SDKRegister.getInstance().registerSocialGoogle(jsonObject.toString());
                }

            } catch (ApiException e) {
                e.printStackTrace();
                log("handleSignInResult: account " + e.getMessage());
            }
        } else {
            Toast.makeText(context, "Đăng nhập Google thất bại", Toast.LENGTH_SHORT).show();
        }

        // Runs for success, failure and a caught ApiException alike, so the social buttons become
        // usable again after any Google result.
        isPendingAction = false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the Facebook CallbackManager first. The Google handling below runs
        // only when the request code is RC_SIGN_IN.
        callbackManager.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RC_SIGN_IN) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleSignInResult(task);
        }
    }

    /**
     * Back is handled only on ACTION_UP and the event is then consumed, so one back press calls
     * onBackClick once.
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


}
