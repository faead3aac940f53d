/*
 * Shows tutorial text taken from the note of the first entry in a JSON array. It uses the copy
 * held by SDKTutorial or, if there is none, asks SDKGetTutorial for it. While the view exists, an
 * SDKFilterReceiver listens for the two tutorial actions; onGetTutorialSuccess shows a reply and
 * onGetTutorialFailure only logs one. The close button hides the whole SDK screen, while the back
 * button and the hardware back key step back one screen. A single instance is shared through
 * getInstance and retained across configuration changes.
 */
package view;

import android.app.Fragment;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.example.sdkgame.R;

import control.tutorial.SDKGetTutorial;

import helper.SDKCommon;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import receiver.SDKFilterReceiver;

import result.SDKTutorial;

import sdk.SDK;
import sdk.SDKScreen;

public class FragmentTutorial extends Fragment {
    /**
     * Filled lazily by getInstance and shared by every caller.
     */
    public static FragmentTutorial fragmentTutorial;
    private Context context;
    private View view;
    /**
     * mReceiver and mFilter are set and cleared together, so both being null means no receiver is
     * registered.
     */
    private SDKFilterReceiver mReceiver;
    private IntentFilter mFilter;
    private ImageButton sdk_button_close;
    private ImageButton sdk_button_back;
    private TextView tutorial_txt_content;
    private SDK sdk = SDK.getInstance();
    private SDKScreen sdkScreen = SDKScreen.getInstance();

    private static void log(String msg) {
        Log.d("X-GAME", "<<FragmentTutorial>>" + msg);
    }

    public static FragmentTutorial getInstance() {
        if (fragmentTutorial == null) {
            fragmentTutorial = new FragmentTutorial();
        }
        return fragmentTutorial;
    }

    public void init(Context context) {
        // Only the first context passed is kept; later calls change nothing.
        if (this.context == null) {
            this.context = context;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_tutorial_layout, container, false);
        view.bringToFront();
        mapping();
        // Runs before initTutorial so the receiver is already registered when a fetch is started
        // there.
        initIntentFilter();
        initTutorial();
        // Posted so scaling sees the measured size after layout rather than zero.
        view.post(new Runnable() {
            @Override
            public void run() {
                sdkScreen.setScaleView(
                        view,
                        view.getMeasuredWidth(),
                        view.getMeasuredHeight());
            }
        });
        setRetainInstance(true);
        listenKeyBoardEvent(view);
        return view;
    }

    private void mapping() {
        sdk_button_close = view.findViewById(R.id.sdk_button_close);
        sdk_button_back = view.findViewById(R.id.sdk_button_back);
        tutorial_txt_content = view.findViewById(R.id.tutorial_txt_content);
        setOnClickButtonClose();
        setOnClickButtonBack();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregister the receiver when the view is destroyed
        if (mReceiver != null && mFilter != null) {
            getActivity().unregisterReceiver(mReceiver);
            // Clearing both fields lets the next onCreateView register again through
            // initIntentFilter.
            mReceiver = null;
            mFilter = null;
        }
    }

    private void initIntentFilter() {
        // Register a receiver for the success and failure broadcasts
        if (mReceiver == null && mFilter == null) {
            mReceiver = new SDKFilterReceiver();
            mFilter = new IntentFilter();
            mFilter.addAction("com.sdk.get.tutorial.success");
            mFilter.addAction("com.sdk.get.tutorial.failure");
            getActivity().registerReceiver(mReceiver, mFilter);
        }
    }

    private void initTutorial() {
        // Uses the cached array if present. Otherwise it asks SDKGetTutorial to fetch it, and
        // onGetTutorialSuccess shows the reply.
        JSONArray jsonArray = SDKTutorial.getTutorial();
        if (jsonArray != null) {
            initContent(jsonArray);
        } else {
            SDKGetTutorial.getInstance().getTutorial();
        }
    }

    private void initContent(JSONArray jsonArray) {
        // A null or empty array leaves the current text as it is.
        if (jsonArray != null && jsonArray.length() > 0) {
            try {
                JSONObject jsonObject = (JSONObject) jsonArray.get(0);
                // Only the first element's note is shown; a missing or null note leaves the text
                // unchanged.
                if (!jsonObject.isNull("note")) {
                    tutorial_txt_content.setText(jsonObject.getString("note"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void setOnClickButtonClose() {
        sdk_button_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sdkScreen.hideSdkScreen();
            }
        });
    }

    private void setOnClickButtonBack() {
        sdk_button_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sdkScreen.onBackClick();
            }
        });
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

    /**
     * The reply is cached in SDKTutorial and its first note shown. Malformed JSON is logged and
     * otherwise ignored.
     */
    public void onGetTutorialSuccess(String json) {
        try {
            // The JSONArray is parsed before SDKTutorial is constructed, so malformed JSON never
            // reaches it.
            new SDKTutorial(new JSONArray(json));
            initContent(SDKTutorial.getTutorial());
        } catch (JSONException e) {
            e.printStackTrace();
            log(e.getMessage());
        }
    }

    public void onGetTutorialFailure(String json) {
        try {
            // The failure reply is parsed only to log its message through SDKCommon.getMessage;
            // the screen text is not changed.
            JSONObject jsonObject = new JSONObject(json);
            log(SDKCommon.getMessage(jsonObject));
        } catch (JSONException e) {
            e.printStackTrace();
            log(e.getMessage());
        }
    }
}
