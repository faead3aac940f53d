/*
 * Shows a news list beside a WebView. onCreateView binds the views and registers a broadcast
 * receiver for the news fetch result. It then fills the list from the cached SDKNews array, or
 * asks SDKGetNews to fetch the news when that array is null. onGetNewsSuccess parses a JSON array
 * and reruns the same fill path, while onGetNewsFailure shows the parsed message in a toast.
 * Tapping a row loads its link in the WebView and highlights that row; one instance is shared
 * through getInstance, and init must supply the Context before the view is created.
 */
package view;

import android.app.Fragment;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import com.example.sdkgame.R;

import control.news.SDKGetNews;

import helper.SDKBaseConfig;
import helper.SDKCommon;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import receiver.SDKFilterReceiver;

import result.SDKNewItem;
import result.SDKNews;

import sdk.SDK;
import sdk.SDKScreen;

import view.custom.adapter.NewItemAdapter;

public class FragmentNews extends Fragment {
    /**
     * Lazily created singleton returned by getInstance; with setRetainInstance(true) the same
     * object and its fields, such as itemPosition, are kept across activity recreation.
     */
    private static FragmentNews fragmentNews;

    private SDK sdk = SDK.getInstance();
    private SDKScreen sdkScreen = SDKScreen.getInstance();
    private SDKBaseConfig sdkBaseConfig = SDKBaseConfig.getInstance();
    private Context context;

    private ImageButton sdk_button_back;
    private ImageButton sdk_button_close;
    private ListView new_listView;
    private WebView new_webView;

    private NewItemAdapter newItemAdapter;
    private ArrayList<SDKNewItem> sdkNewItemArrayList;
    private SDKFilterReceiver mReceiver;
    private IntentFilter mFilter;

    private View rootView;
    /**
     * Last tapped row, written by the item click listener and saved under "ITEM_POSITION".
     */
    private int itemPosition;

    private static void log(String message) {
        Log.d("X-GAME", "<<FragmentNews>>" + message);
    }

    public static FragmentNews getInstance() {
        if (fragmentNews == null) {
            fragmentNews = new FragmentNews();
        }
        return fragmentNews;
    }

    /**
     * Must run before onCreateView: the adapter, the toasts and the WebView cache path all read
     * this field rather than getActivity().
     */
    public void init(Context context) {
        this.context = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_new_layout, container, false);
        rootView.bringToFront();
        // mapping runs first because initContent and the listeners need the bound ListView and
        // WebView.
        mapping();
        initIntentFilter();
        initContent();
        // Posted so it runs after the first layout pass, when getMeasuredWidth and
        // getMeasuredHeight hold real sizes instead of 0.
        rootView.post(new Runnable() {
            @Override
            public void run() {
                sdkScreen.setScaleView(rootView, rootView.getMeasuredWidth(), rootView.getMeasuredHeight());
            }
        });
        listenKeyBoardEvent(rootView);
        setRetainInstance(true);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Both fields are nulled after unregistering so initIntentFilter registers a fresh
        // receiver when the view is created again; otherwise its null guard would skip
        // registration.
        if (mReceiver != null && mFilter != null) {
            getActivity().unregisterReceiver(mReceiver);
            mReceiver = null;
            mFilter = null;
        }
    }

    private void initIntentFilter() {
        // The guard keeps a single registration while the view lives, listening for the news
        // success and failure actions.
        if (mReceiver == null && mFilter == null) {
            mReceiver = new SDKFilterReceiver();
            mFilter = new IntentFilter();
            mFilter.addAction("com.sdk.get.news.success");
            mFilter.addAction("com.sdk.get.news.failure");
            // From API 33 a runtime receiver takes an export flag; RECEIVER_NOT_EXPORTED keeps
            // broadcasts from other apps out.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                getActivity().registerReceiver(mReceiver, mFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                getActivity().registerReceiver(mReceiver, mFilter);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        new_webView.saveState(outState);
        outState.putInt("ITEM_POSITION", itemPosition);
        super.onSaveInstanceState(outState);
    }

    private void initContent() {
        // Uses the already fetched array when there is one; a null result only triggers a request,
        // and the list stays unfilled until initContent runs again.
        JSONArray sdkNews = SDKNews.getNews();
        if (sdkNews != null) {
            initNewsData(sdkNews);
            initListItem();
        } else {
            SDKGetNews.getInstance().getNews();
        }
    }

    /**
     * Rebuilds the item list from scratch. A JSONException ends the loop but keeps the items
     * already added; for example, if index 2 is not an object, the list holds items 0 and 1.
     */
    private void initNewsData(JSONArray jsonArray) {
        sdkNewItemArrayList = new ArrayList<>();
        try {
            int len = jsonArray.length();
            for (int i = 0; i < len; i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                SDKNewItem sdkNewItem = new SDKNewItem(jsonObject);
                sdkNewItemArrayList.add(sdkNewItem);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void initListItem() {
        // The adapter wraps the same list the click listener indexes, so a clicked position maps
        // straight to its item.
        newItemAdapter = new NewItemAdapter(context, sdkNewItemArrayList);
        newItemAdapter.setDropDownViewResource(android.R.layout.simple_list_item_1);
        new_listView.setAdapter(newItemAdapter);
    }

    private void mapping() {
        sdk_button_back = rootView.findViewById(R.id.sdk_button_back);
        sdk_button_close = rootView.findViewById(R.id.sdk_button_close);
        new_listView = rootView.findViewById(R.id.new_listView);
        new_webView = rootView.findViewById(R.id.new_webView);
        setOnClickButtonBack();
        setOnClickButtonClose();
        setOnItemListViewClickListener();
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

    private void setOnItemListViewClickListener() {
        new_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                goUrl(sdkNewItemArrayList.get(position).getLink());
                showHideViewItemSelect(position);
                itemPosition = position;
            }
        });
    }

    /**********************
     * * Show / hide item of ListView
     **********************/
    private void showHideViewItemSelect(int selectedItemPosition) {
        // getChildAt returns null for rows that are not attached, and those are skipped. Child i
        // shows the row at the first visible position plus i.
        int lenItem = new_listView.getCount();
        for (int i = 0; i < lenItem; i++) {
            View view = new_listView.getChildAt(i);
            if (view != null) {
                // Example: with first visible position 3, child 2 is row 5, so selecting 5 shows
                // news_item_bg_on on that child and hides it on every other attached child.
                if (new_listView.getFirstVisiblePosition() + i == selectedItemPosition) {
                    view.findViewById(R.id.news_item_bg_on).setVisibility(View.VISIBLE);
                } else {
                    view.findViewById(R.id.news_item_bg_on).setVisibility(View.INVISIBLE);
                }
            }
        }
    }


    /**
     * An empty link only shows a toast. For any other link the WebView takes focus and gets
     * JavaScript and a cache path under the app files directory again on each call before loading.
     */
    private void goUrl(String url) {
        if (url.isEmpty()) {
            Toast.makeText(context, "Please enter url", Toast.LENGTH_SHORT).show();
            return;
        }
        new_webView.requestFocus();
        new_webView.getSettings().setJavaScriptEnabled(true);
        new_webView.getSettings().setAppCachePath(context.getFilesDir().getAbsolutePath() + "/cache");
        new_webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        new_webView.loadUrl(url);
    }

    public void onGetNewsSuccess(String message) {
        try {
            // The constructed object is not kept; initContent re-reads SDKNews.getNews(), and if
            // that still returns null it requests the news once more.
            SDKNews sdkNews = new SDKNews(new JSONArray(message));
            initContent();
        } catch (JSONException e) {
            e.printStackTrace();
            log(e.getMessage());
        }
    }

    /**
     * The payload is parsed as a JSON object and SDKCommon extracts the text to show; a payload
     * that is not valid JSON is only logged.
     */
    public void onGetNewsFailure(String message) {
        try {
            message = SDKCommon.getMessage(new JSONObject(message));
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            log(message);
        } catch (JSONException e) {
            e.printStackTrace();
            log(e.getMessage());
        }
    }

    public void listenKeyBoardEvent(View mView) {
        // The root must be focusable in touch mode and focused, or its key listener receives no
        // key events.
        mView.setFocusableInTouchMode(true);
        mView.requestFocus();
        mView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key release acts, and it is consumed so the activity does not also
                // handle back; the key press returns false.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    log("KeyEvent.KEYCODE_BACK");
                    sdkScreen.onBackClick();
                    return true;
                }
                return false;
            }
        });
    }
}
