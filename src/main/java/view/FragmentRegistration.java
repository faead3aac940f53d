/*
 * Shows the screen reached after a registration attempt. It has a resend button held back by a
 * countdown, plus buttons to go home or back. onCreateView inflates the layout, wires the buttons
 * in mapping, then starts the countdown through initContent. The remaining milliseconds live in
 * timeCountDown: the tick callback updates it, onSaveInstanceState stores it and initContent
 * restores it. Leaving by the back or home button cancels the timer and resets timeCountDown to a
 * full minute, so the next visit starts fresh.
 */
package view;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.example.sdkgame.R;

import control.registration.SDKRegistration;

import result.SDKUserResponse;

import sdk.SDK;
import sdk.SDKScreen;

public class FragmentRegistration extends Fragment {
    /**
     * Filled lazily by getInstance; callers share this one instance rather than constructing their
     * own.
     */
    public static FragmentRegistration fragmentRegistration;
    private Button failure_button_back;
    private View view;
    private Context context;
    /**
     * Milliseconds left before resending is allowed; 60 * 1000 is one minute, and each tick of the
     * timer lowers it.
     */
    private int timeCountDown = 60 * 1000;
    private SDK sdk = SDK.getInstance();
    private SDKScreen sdkScreen = SDKScreen.getInstance();
    private CountDownTimer countDownTimer;

    private static void log(String msg) {
        Log.d("X-GAME", "<<FragmentRegistration>>" + msg);
    }

    public static FragmentRegistration getInstance() {
        if (fragmentRegistration == null) {
            fragmentRegistration = new FragmentRegistration();
        }
        return fragmentRegistration;
    }

    public void init(Context context) {
        this.context = context;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_registration_email, container, false);
        view.bringToFront();
        // mapping must run before initContent, since the countdown started there writes to the
        // resend button that mapping looks up.
        mapping();
        // Posted so scaling runs after the first layout pass, when the measured width and height
        // are filled in rather than still zero.
        view.post(new Runnable() {
            @Override
            public void run() {
                sdkScreen.setScaleView(
                        view,
                        view.getMeasuredWidth(),
                        view.getMeasuredHeight());
            }
        });
        listenKeyBoardEvent(view);
        initContent(savedInstanceState);
        setRetainInstance(true);
        return view;
    }

    private void initContent(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Resumes from the saved remaining time: 42500 stored by onSaveInstanceState restarts
            // a 42.5 second countdown instead of a full minute.
            timeCountDown = savedInstanceState.getInt("forgot_password_time_resend");
        }
        startTimeResend(timeCountDown);
    }

    private Button registration_button_failure_re_send;
    private Button registration_button_go_home;
    private Button registration_button_contact;

    private void mapping() {
        failure_button_back = view.findViewById(R.id.sdk_button_back);
        registration_button_failure_re_send = view.findViewById(R.id.registration_button_re_send);
        registration_button_go_home = view.findViewById(R.id.registration_button_go_home);
        registration_button_contact = view.findViewById(R.id.registration_button_contact);

        setOnClickButtonBack();
        setOnClickButtonGoHome();
        setOnClickButtonReSendFailure();
        setOnClickButtonContact();
    }

    private void setOnClickButtonBack() {
        failure_button_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // countDownTimer is created in onCreateView, so it exists by the time a click
                // arrives; cancelling stops further ticks writing to the button after leaving.
                countDownTimer.cancel();
                timeCountDown = 60 * 1000;
                sdkScreen.showScreenHome();
            }
        });
    }

    private void setOnClickButtonReSendFailure() {
        registration_button_failure_re_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the registration request again for the username held in SDKUserResponse,
                // then locks the button behind a new countdown.
                SDKRegistration.getInstance().registration(SDKUserResponse.getUsername());
                // The button only becomes clickable after onFinish has reset timeCountDown to 60 *
                // 1000, so a resend normally waits a full minute.
                startTimeResend(timeCountDown);
            }
        });
    }

    private void setOnClickButtonGoHome() {
        registration_button_go_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                countDownTimer.cancel();
                timeCountDown = 60 * 1000;
                sdkScreen.showScreenHome();
            }
        });
    }

    private void setOnClickButtonContact() {
        registration_button_contact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("Contact");
            }
        });
    }

    private void startTimeResend(int timeCountDown) {
        // Disabled first so the request cannot be sent again until onFinish re-enables it.
        registration_button_failure_re_send.setClickable(false);
        // Cancels any running timer so two timers never tick into the same label and field at
        // once.
        if (countDownTimer != null) countDownTimer.cancel();
        countDownTimer = new CountDownTimer(timeCountDown, 1000) {
            public void onTick(long millisUntilFinished) {
                // Tracked on each one second tick so onSaveInstanceState always has the current
                // remaining time.
                FragmentRegistration.this.timeCountDown = (int) millisUntilFinished;
                // Integer division drops the fraction: 42500 ms left shows "Resend (42)".
                registration_button_failure_re_send.setText("Resend" + " (" + (millisUntilFinished / 1000) + ")");
            }

            public void onFinish() {
                // Reset here so the next countdown starts from a full minute rather than the last
                // tick value.
                FragmentRegistration.this.timeCountDown = 60 * 1000;
                registration_button_failure_re_send.setClickable(true);
                registration_button_failure_re_send.setText("Resend");
            }
        };
        countDownTimer.start();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Stored under the same key that initContent reads back.
        savedInstanceState.putInt("forgot_password_time_resend", timeCountDown);
        super.onSaveInstanceState(savedInstanceState);
    }

    public void listenKeyBoardEvent(View viewObject) {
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
}
