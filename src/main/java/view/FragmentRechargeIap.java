/*
 * Shows a list of in-app purchase products and starts a purchase for the row the user taps.
 * onCreateView inflates the layout and wires the list and back button. It then creates the
 * purchase helper and fills the list from the payment info that SDKPaymentInfo holds statically.
 * When that list is empty it asks SDKGetPaymentInfo to fetch it and registers a receiver for the
 * success and failure broadcast actions; onGetPaymentInfoSuccess rebuilds the list once data
 * arrives. onDestroyView disconnects the purchase helper and unregisters the receiver. The one
 * instance comes from getInstance, and init must supply a Context before the view is created.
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
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.example.sdkgame.R;

import control.payment_info.SDKGetPaymentInfo;

import helper.SDKBaseConfig;
import helper.SDKCommon;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import receiver.SDKFilterReceiver;

import result.SDKPaymentInfo;
import result.SDKPaymentInfoItem;

import sdk.SDK;
import sdk.SDKScreen;

import view.custom.adapter.SDKRechargeIapAdapter;
import view.custom.iap.SDKPurchaseIAP;

public class FragmentRechargeIap extends Fragment {

    private View view;
    /**
     * Lazily created by getInstance and never reset in this class, so the same fragment object is
     * reused each time the screen is shown.
     */
    private static FragmentRechargeIap fragmentRechargeIap = null;

    private Button sdk_button_back;
    private ListView listViewIap;

    private ArrayList<View> listItemViewGold;
    private ArrayList<View> listItemViewMoney;
    private ArrayList<View> listButtonItemView;

    /**
     * Holds the rows the click handler indexes by position, so it must be the same list the
     * adapter was built from; initContent replaces it with the static payment list.
     */
    private ArrayList<SDKPaymentInfoItem> listDataItem;

    private Context context;

    private SDKRechargeIapAdapter sdkRechargeIapAdapter;

    private SDK sdk = SDK.getInstance();
    private SDKScreen sdkScreen = SDKScreen.getInstance();
    private SDKBaseConfig sdkBaseConfig = SDKBaseConfig.getInstance();

    /**
     * mReceiver and mFilter being both null means nothing is registered; initIntentFilter and
     * onDestroyView use this pair as the registration flag.
     */
    private SDKFilterReceiver mReceiver;
    private IntentFilter mFilter;
    SDKPurchaseIAP sdkPurchaseIAP;

    private static void log(String message) {
        Log.d("X-GAME",
                "<<FragmentRechargeIap>>" +
                        message);
    }

    public static FragmentRechargeIap getInstance() {
        if (fragmentRechargeIap == null) {
            fragmentRechargeIap = new FragmentRechargeIap();
        }

        return fragmentRechargeIap;
    }

    /**
     * Must run before onCreateView, because this context is handed to SDKPurchaseIAP, the adapter
     * and hideKeyboard.
     */
    public void init(Context context) {
        this.context = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_recharge_iap_layout, container, false);
        view.bringToFront();

        mapping();

        // Posted so the scaling runs after the view has been measured; read here directly, both
        // sizes would still be 0.
        view.post(new Runnable() {
            @Override
            public void run() {
                sdkScreen.setScaleView(view,
                        view.getMeasuredWidth(),
                        view.getMeasuredHeight());
            }
        });

        // A new purchase helper is made for every created view, and onDestroyView disconnects it.
        sdkPurchaseIAP = new SDKPurchaseIAP(context);

        initContent();

        initIntentFilter();

        // Keeps this fragment object across activity recreation instead of building a new one.
        setRetainInstance(true);

        listenKeyBoardEvent(view);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        sdkPurchaseIAP.disconnectPurchase();

        // Unregisters only when initIntentFilter registered; nulling both fields lets the next
        // onCreateView register again.
        if (mReceiver != null && mFilter != null) {
            getActivity().unregisterReceiver(mReceiver);
            mReceiver = null;
            mFilter = null;
        }
    }

    /**
     * Must run before initContent, because initContent sets the adapter on listViewIap.
     */
    public void mapping() {
        listDataItem = new ArrayList<>();

        sdk_button_back = view.findViewById(R.id.sdk_button_back);

        listViewIap = view.findViewById(R.id.recharge_iap_listview);

        initEventListView();

        setOnClickButtonBack();
    }

    private void initIntentFilter() {
        // Skips registration when a receiver is already active, so one receiver is never
        // registered twice.
        if (mReceiver == null && mFilter == null) {
            mReceiver = new SDKFilterReceiver();
            mFilter = new IntentFilter();

            mFilter.addAction("com.sdk.get.payment.info.success");
            mFilter.addAction("com.sdk.get.payment.info.failure");

            getActivity().registerReceiver(mReceiver, mFilter);
        }
    }

    private void initContent() {
        listDataItem = SDKPaymentInfo.getListPaymentInfo();

        // With, say, three cached items the adapter shows three rows; a null or empty list instead
        // triggers a fetch and leaves the list without an adapter until onGetPaymentInfoSuccess
        // calls back in.
        if (listDataItem != null && listDataItem.size() > 0) {

            sdkRechargeIapAdapter = new SDKRechargeIapAdapter(context, listDataItem);
            sdkRechargeIapAdapter.setDropDownViewResource(android.R.layout.simple_list_item_1);
            listViewIap.setAdapter(sdkRechargeIapAdapter);
        } else {
            SDKGetPaymentInfo.getInstance().getPaymentInfo();
        }
    }

    private void initEventListView() {
        listViewIap.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes straight into listDataItem, the same list the adapter
                // shows, so tapping row 0 buys the first product.
                SDKPaymentInfoItem sdkPaymentInfoItem = listDataItem.get(position);
                log("purchase productId: " + sdkPaymentInfoItem.getProductId());

                sdkPurchaseIAP.purchaseIAPByProductId(sdkPaymentInfoItem.getProductId());
            }
        });
    }

    /**
     * The result must be a JSON array. The new SDKPaymentInfo instance is discarded, and
     * initContent reads the list back through the static getter. Malformed input is only logged,
     * and the list is left as it was. An empty list is not shown, since initContent would only
     * request it again.
     */
    public void onGetPaymentInfoSuccess(String result) {
        try {
            JSONArray jsonArray = new JSONArray(result);
            new SDKPaymentInfo(jsonArray);

            if (SDKPaymentInfo.getListPaymentInfo().size() > 0) {
                initContent();
            }

        } catch (JSONException e) {
            e.printStackTrace();
            log(e.getMessage());
        }
    }

    /**
     * The failure message must be JSON; the parsed object goes to SDKCommon.getMessage, and text
     * that is not JSON is only logged.
     */
    public void onGetPaymentInfoFailure(String message) {
        try {
            JSONObject jsonObject = new JSONObject(message);

            SDKCommon.getMessage(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
            log(e.getMessage());
        }
    }

    private void setOnClickButtonBack() {
        sdk_button_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sdkScreen.onBackClick();
            }
        });
    }

    /**
     * The root view takes focus so it receives key events; back acts only on key up, and the
     * matching key down returns false.
     */
    public void listenKeyBoardEvent(View view) {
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

    /**
     * Does nothing for a null view; relies on the context set by init.
     */
    protected void hideKeyboard(View view) {
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
