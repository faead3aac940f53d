/*
 * Shows a blocking progress overlay that hides itself after a countdown, 30 seconds by default.
 * setShowProgressing records the wanted state in isShow and applies it to the view if one exists.
 * onCreateView reapplies that state and, when shown, starts the timer with the remaining time from
 * the saved bundle. Each tick writes the remaining milliseconds into timeCountDown so
 * onSaveInstanceState can store them, and onFinish resets it and hides the overlay.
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

import com.example.sdkgame.R;

import sdk.SDK;
import sdk.SDKScreen;

public class FragmentProgressing extends Fragment {
    public static FragmentProgressing fragmentProgressing;
    private SDK sdk = SDK.getInstance();
    private SDKScreen sdkScreen = SDKScreen.getInstance();
    private Context context;
    private View rootView;
    private CountDownTimer countDownTimer;
    /**
     * Milliseconds left on the countdown; 30000 is the full run that onFinish restores.
     */
    private int timeCountDown = 30000;
    /**
     * Kept on the singleton, so a call made before the view exists takes effect later in
     * initContent.
     */
    private boolean isShow;

    private static void log(String message) {
        Log.d("X-GAME", "<<FragmentProgressing>>" + message);
    }

    public static FragmentProgressing getInstance() {
        if (fragmentProgressing == null) {
            fragmentProgressing = new FragmentProgressing();
        }
        return fragmentProgressing;
    }

    public void init(Context context) {
        this.context = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_progressing_layout, container, false);
        rootView.bringToFront();
        setRetainInstance(true);
        listenKeyBoardEvent(rootView);
        initContent(savedInstanceState);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling stops ticks and onFinish from touching a destroyed view; initContent starts a
        // new timer if isShow is still true.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    private void initContent(Bundle savedInstanceState) {
        if (isShow) {
            if (savedInstanceState != null) {
                // Example: saved with 12000 left, the new timer runs 12 seconds. A bundle without
                // the key yields 0, so the timer finishes at once and hides the overlay.
                timeCountDown = savedInstanceState.getInt("forgot_password_time_resend");
            }
            setShowProgressing(true);
            startTime(timeCountDown);
        } else {
            setShowProgressing(false);
        }
    }

    /**************************************
     * Set Show Progressing
     **************************************/
    public void setShowProgressing(boolean isView) {
        // Only initContent starts the timer, so calling this with true on a live view shows it
        // without scheduling the auto hide.
        isShow = isView;
        if (rootView != null) {
            if (isView) {
                rootView.setVisibility(View.VISIBLE);
            } else {
                rootView.setVisibility(View.GONE);
            }
        }
    }

    /**************************************
     * Count down, then hide the progressing view
     **************************************/
    private void startTime(int time) {
        // Any running timer is cancelled first so two timers never write timeCountDown at once.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = new CountDownTimer(time, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                timeCountDown = (int) millisUntilFinished;
            }

            @Override
            public void onFinish() {
                timeCountDown = 30000;
                setShowProgressing(false);
            }
        };
        countDownTimer.start();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt("forgot_password_time_resend", timeCountDown);
        super.onSaveInstanceState(outState);
    }

    public void listenKeyBoardEvent(View mView) {
        mView.setFocusableInTouchMode(true);
        mView.requestFocus();
        mView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                Log.i("KEYBOARD", "keyCode: " + keyCode);
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    // The back release is consumed and nothing else happens, so back cannot
                    // dismiss the overlay; the key press still returns false.
                    return true;
                }
                return false;
            }
        });
    }
}
