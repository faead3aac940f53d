/*
 * Runs a card recharge form: a card type spinner, an amount spinner, serial and code fields, and a
 * submit button that passes them to SDKRecharge. The card list comes from the cached SDKListCard
 * array or, when that is null, from an SDKGetListCard request, and onGetListCardSuccess builds the
 * spinners once the array arrives. Only open cards are listed, and changing the card rebuilds the
 * amount list and its adapter from that card. onCreateView must bind views in mapping before its
 * other steps, and spinner positions and field text are saved to the bundle and restored from it.
 */
package view;

import android.app.Fragment;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.method.TextKeyListener;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.example.sdkgame.R;

import control.card.SDKGetListCard;
import control.recharge.SDKRecharge;

import helper.SDKBaseConfig;
import helper.SDKCommon;
import helper.SDKTextViewClickListener;
import helper.SDKUtil;
import helper.SDKViewUtil;

import java.lang.reflect.Method;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import receiver.SDKFilterReceiver;

import result.SDKCardItem;
import result.SDKConfig;
import result.SDKConfigItem;
import result.SDKListCard;
import result.SDKMoneyItem;

import sdk.SDK;
import sdk.SDKScreen;

import view.custom.adapter.SDKCardItemAdapter;
import view.custom.adapter.SDKMoneyItemAdapter;

public class FragmentRecharge extends Fragment {
    /**
     * Lazily created singleton; setRetainInstance(true) keeps this object and fields such as
     * currentItemCard across activity recreation.
     */
    private static FragmentRecharge fragmentRecharge;

    private SDK sdk = SDK.getInstance();
    private SDKScreen sdkScreen = SDKScreen.getInstance();
    private SDKBaseConfig sdkBaseConfig = SDKBaseConfig.getInstance();
    private Context context;

    private ImageButton sdk_button_back;
    private ImageButton sdk_button_close;
    private ImageButton sdk_button_hotline;
    private ImageButton sdk_button_chat_fb;
    private Button sdk_button_txt_hotline;
    private Button recharge_button_fast_recharge;

    private EditText recharge_edittext_seri;
    private EditText recharge_edittext_code;

    private Spinner spinnerCard;
    private Spinner spinnerMoney;

    private ArrayList<SDKMoneyItem> sdkMoneyItemArrayList;
    private ArrayList<SDKCardItem> sdkCardItemArrayList;
    private SDKMoneyItemAdapter sdkMoneyItemAdapter;
    private SDKCardItemAdapter sdkCardItemAdapter;
    private SDKFilterReceiver mReceiver;
    private IntentFilter mFilter;

    private View rootView;
    private TextView sdk_txt_version;
    /**
     * Index of the card whose amounts fill the money spinner. It starts at 0 to match the first
     * card used by initListCardAndMoney, so the first selection callback at 0 does not rebuild.
     */
    private int currentItemCard = 0;

    private static void log(String message) {
        Log.d("X-GAME", "<<FragmentRecharge>>" + message);
    }

    public static FragmentRecharge getInstance() {
        if (fragmentRecharge == null) {
            fragmentRecharge = new FragmentRecharge();
        }
        return fragmentRecharge;
    }

    public void init(Context context) {
        this.context = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_recharge_layout, container, false);
        rootView.bringToFront();
        // Order: views are bound first, then the receiver, the hotline and version texts and the
        // spinners, and finally the saved input, which needs the spinners' adapters.
        mapping();
        initIntentFilter();
        initDataVersion();
        initContent();
        initSaveData(savedInstanceState);
        // Runs after layout so the measured size passed to setScaleView is real.
        rootView.post(new Runnable() {
            @Override
            public void run() {
                sdkScreen.setScaleView(rootView, rootView.getMeasuredWidth(), rootView.getMeasuredHeight());
            }
        });
        setRetainInstance(true);
        listenKeyBoardEvent(rootView);
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the soft keyboard for both fields whenever the screen leaves the foreground.
        hideKeyboard();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulling the receiver and filter lets initIntentFilter register again when the view is
        // recreated.
        if (mReceiver != null && mFilter != null) {
            getActivity().unregisterReceiver(mReceiver);
            mReceiver = null;
            mFilter = null;
        }
        spinnerCard = null;
        spinnerMoney = null;
    }

    public void initSaveData(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            int card_type = savedInstanceState.getInt("card_type");
            int amount = savedInstanceState.getInt("amount");
            String card_serial = savedInstanceState.getString("card_serial");
            String card_code = savedInstanceState.getString("card_code");
            // Selections are restored only when both adapters exist, that is, when the card list
            // was cached at creation. Positions index the current lists, so they assume the same
            // order as when saved.
            if (sdkCardItemAdapter != null && sdkMoneyItemAdapter != null) {
                spinnerCard.setSelection(card_type);
                spinnerMoney.setSelection(amount);
            }
            if (card_serial.length() > 0) {
                recharge_edittext_seri.setText(card_serial);
            }
            if (card_code.length() > 0) {
                recharge_edittext_code.setText(card_code);
            }
        }
    }

    private void initDataVersion() {
        // The hotline config entry is looked up by its code "hotline" and its text set on the text
        // button; the icon and text buttons both get the hotline click action.
        SDKConfigItem configItemHotLine = SDKUtil.getItemConfigByCode(SDKConfig.getSdkGameConfig(), "hotline");
        SDKViewUtil.setTextVersion(sdk_txt_version);
        SDKViewUtil.setTextHotline(configItemHotLine, sdk_button_txt_hotline);
        SDKViewUtil.setOnClickHotline(context, sdk_button_hotline);
        SDKViewUtil.setOnClickHotline(context, sdk_button_txt_hotline);
        SDKViewUtil.setOnClickChatFb(context, sdk_button_chat_fb);
    }

    private void initIntentFilter() {
        // The guard keeps one registration, for the card list success and failure actions, while
        // the view lives.
        if (mReceiver == null && mFilter == null) {
            mReceiver = new SDKFilterReceiver();
            mFilter = new IntentFilter();
            mFilter.addAction("com.sdk.get.list.card.success");
            mFilter.addAction("com.sdk.get.list.card.failure");
            // From API 33 a runtime receiver takes an export flag; RECEIVER_NOT_EXPORTED keeps
            // broadcasts from other apps out.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                getActivity().registerReceiver(mReceiver, mFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                getActivity().registerReceiver(mReceiver, mFilter);
            }
        }
    }

    private void initContent() {
        // A cached array builds the spinners now; a null array only triggers a request, and the
        // spinners stay empty until onGetListCardSuccess runs.
        JSONArray sdkListCard = SDKListCard.getSdkListCard();
        if (sdkListCard != null) {
            initSpinner();
        } else {
            SDKGetListCard.getInstance().getConfigCardList();
        }
    }

    public void initSpinner() {
        // The lists must exist before initCard and initMoney hand them to new adapters.
        initListCardAndMoney();
        initCard();
        initMoney();
    }


    /********************************
     * Init list Money
     ***************************/
    public void initListMoney(int[] amount) {
        // Replaces the list on each call, leaving it empty for a null array; each amount becomes
        // one SDKMoneyItem in the same order.
        sdkMoneyItemArrayList = new ArrayList<>();
        if (amount != null) {
            for (int i = 0; i < amount.length; i++) {
                SDKMoneyItem sdkMoneyItem = new SDKMoneyItem(amount[i]);
                sdkMoneyItemArrayList.add(sdkMoneyItem);
            }
        }
    }

    /********************************
     * Init list Card
     ***************************/
    public void initListCardAndMoney() {
        // Builds the card list only once per instance; later calls, including those from
        // onGetListCardSuccess, keep the existing list.
        if (sdkCardItemArrayList == null) {
            sdkCardItemArrayList = new ArrayList<>();
            JSONArray sdkListCard = SDKListCard.getSdkListCard();
            if (sdkListCard != null) {
                // Init list card data
                try {
                    int lenList = sdkListCard.length();
                    for (int i = 0; i < lenList; i++) {
                        JSONObject jsonObject = sdkListCard.getJSONObject(i);
                        SDKCardItem sdkCardItem = new SDKCardItem(jsonObject);
                        // Closed cards are dropped. Example: cards A closed, B open and C open
                        // give the list [B, C], and the amounts come from B.
                        if (sdkCardItem.isOpen()) {
                            sdkCardItemArrayList.add(sdkCardItem);
                        }
                    }
                    if (sdkCardItemArrayList.size() > 0) {
                        initListMoney(sdkCardItemArrayList.get(0).getListAmount());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    log(e.getMessage());
                }
            }
        }
    }

    /********************************
     * SDK spinner card type
     ***************************/
    public void initCard() {
        // The root view's horizontal scale is passed to the adapter so its rows can follow the
        // scaled screen.
        sdkCardItemAdapter = new SDKCardItemAdapter(context, sdkCardItemArrayList, rootView.getScaleX());
        sdkCardItemAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerCard.setAdapter(sdkCardItemAdapter);
        // The dropdown width follows the scale; for example, a 400 px spinner at scaleX 0.75 gets
        // a 300 px dropdown.
        int width = (int) (spinnerCard.getWidth() * rootView.getScaleX());
        spinnerCard.setDropDownWidth(width);
    }

    /********************************
     * SDK spinner amount money
     ***************************/
    public void initMoney() {
        // Called again on each card change, replacing the adapter so the spinner shows the new
        // card's amounts.
        sdkMoneyItemAdapter = new SDKMoneyItemAdapter(context, sdkMoneyItemArrayList, rootView.getScaleX());
        sdkMoneyItemAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerMoney.setAdapter(sdkMoneyItemAdapter);
        int width = (int) (spinnerMoney.getWidth() * rootView.getScaleX());
        spinnerMoney.setDropDownWidth(width);
    }


    /********************************
     * On event broadcast
     ***************************/
    public void onGetListCardSuccess(String message) {
        try {
            // The created object is not kept; initSpinner reaches the array through
            // SDKListCard.getSdkListCard() inside initListCardAndMoney.
            SDKListCard sdkListCard = new SDKListCard(new JSONArray(message));
            initSpinner();
        } catch (JSONException e) {
            e.printStackTrace();
            log(e.getMessage());
        }
    }

    public void onGetListCardFailure(String message) {
        try {
            // The payload is parsed as a JSON object and SDKCommon extracts the text to show; a
            // payload that is not valid JSON is only logged.
            message = SDKCommon.getMessage(new JSONObject(message));
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            log(message);
        } catch (JSONException e) {
            e.printStackTrace();
            log(e.getMessage());
        }
    }


    /********************************
     * On event click
     ***************************/
    private void setOnItemClickListener(Spinner spinner) {
        spinner.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // On release the keyboard hides and both fields lose focus; returning false lets
                // the spinner still handle the touch and open its dropdown.
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    hideKeyboard();
                    clearFocusEditText();
                }
                return false;
            }
        });
    }

    private void setOnItemSpinnerCardSelectedListener() {
        spinnerCard.setOnItemSelectedListener(
                new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // Example: moving from card 0 to card 2 rebuilds the amounts from card 2
                        // with a new money adapter, while reselecting the same card keeps the
                        // current amounts.
                        if (currentItemCard != position) {
                            initListMoney(sdkCardItemArrayList.get(position).getListAmount());
                            initMoney();
                        }
                        currentItemCard = position;
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parentView) {

                    }
                });
    }

    private void setOnClickButtonClose() {
        sdk_button_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fields are emptied before hiding so the next open starts blank; the back
                // button clears them after navigating.
                clearEditText();
                sdkScreen.hideSdkScreen();
            }
        });
    }

    private void setOnClickButtonBack() {
        sdk_button_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sdkScreen.onBackClick();
                clearEditText();
            }
        });
    }

    private void setOnClickButtonRecharge() {
        recharge_button_fast_recharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selections are cast to the adapters' item types, and the amount is sent as
                // its decimal text, so 50000 becomes "50000".
                SDKCardItem sdkCardItem = (SDKCardItem) spinnerCard.getSelectedItem();
                SDKMoneyItem sdkMoneyItem = (SDKMoneyItem) spinnerMoney.getSelectedItem();
                String cardSeri = recharge_edittext_seri.getText().toString();
                String cardCode = recharge_edittext_code.getText().toString();
                String cardType = sdkCardItem.getType();
                String amount = String.valueOf(sdkMoneyItem.getValue());
                // A recharge is requested only when SDKUtil.checkEmpty accepts both the serial and
                // the code; otherwise a toast asks the user to fill in all the information. The
                // keyboard is hidden in either case.
                if (SDKUtil.checkEmpty(new String[]{cardSeri, cardCode})) {
                    SDKRecharge.getInstance().recharge(cardType, amount, cardSeri, cardCode);
                } else {
                    Toast.makeText(context, "Vui lòng nhập đầy đủ thông tin", Toast.LENGTH_SHORT).show();
                }
                hideKeyboard();
            }
        });
    }

    private void clearEditText() {
        if (recharge_edittext_seri.length() > 0) {
            // TextKeyListener.clear empties the Editable and resets its key meta state; fields
            // that are already empty are left alone.
            TextKeyListener.clear(recharge_edittext_seri.getText());
        }
        if (recharge_edittext_code.length() > 0) {
            TextKeyListener.clear(recharge_edittext_code.getText());
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Positions rather than items are saved, and initSaveData reapplies them by index.
        outState.putInt("card_type", spinnerCard.getSelectedItemPosition());
        outState.putInt("amount", spinnerMoney.getSelectedItemPosition());
        outState.putString("card_serial", recharge_edittext_seri.getText().toString());
        outState.putString("card_code", recharge_edittext_code.getText().toString());
        super.onSaveInstanceState(outState);
    }

    public void listenKeyBoardEvent(View mView) {
        mView.setFocusableInTouchMode(true);
        mView.requestFocus();
        mView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    sdkScreen.onBackClick();
                    return true;
                }
                return false;
            }
        });
    }

    public void listenKeyBoardEventEditText(EditText mEditText) {
        // Each call replaces the root's touch listener, so after mapping only the last field
        // passed, the code field, is bound to SDKTextViewClickListener.
        rootView.setOnTouchListener(new SDKTextViewClickListener(context, mEditText));
        mEditText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // A back release while a field has focus clears focus from both fields and is
                // consumed there.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    clearFocusEditText();
                    return true;
                }
                return false;
            }
        });
    }

    private void clearFocusEditText() {
        recharge_edittext_seri.clearFocus();
        recharge_edittext_code.clearFocus();
    }

    private void hideKeyboard() {
        SDKViewUtil.hideKeyboard(context, recharge_edittext_seri);
        SDKViewUtil.hideKeyboard(context, recharge_edittext_code);
    }

    /********************************
     * Common
     ***************************/
    public static void hideSpinnerDropDown(Spinner spinner) {
        // Invokes Spinner's non-public onDetachedFromWindow through reflection to close an open
        // dropdown; any failure, such as the method not being found, is only printed.
        try {
            Method method = Spinner.class.getDeclaredMethod("onDetachedFromWindow");
            method.setAccessible(true);
            method.invoke(spinner);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Every view is bound before any listener is wired, since each listener setup reads the bound
     * fields.
     */
    public void mapping() {
        sdk_button_back = rootView.findViewById(R.id.sdk_button_back);
        sdk_button_close = rootView.findViewById(R.id.sdk_button_close);
        sdk_button_hotline = rootView.findViewById(R.id.sdk_button_hotline);
        sdk_button_chat_fb = rootView.findViewById(R.id.sdk_button_chat_fb);
        sdk_button_txt_hotline = rootView.findViewById(R.id.sdk_button_txt_hotline);
        recharge_button_fast_recharge = rootView.findViewById(R.id.recharge_button_fast_recharge);
        recharge_edittext_seri = rootView.findViewById(R.id.recharge_edittext_seri);
        recharge_edittext_code = rootView.findViewById(R.id.recharge_edittext_code);
        spinnerCard = rootView.findViewById(R.id.spinnerCard);
        spinnerMoney = rootView.findViewById(R.id.spinnerMoney);
        sdk_txt_version = rootView.findViewById(R.id.sdk_txt_version);
        setOnClickButtonBack();
        setOnClickButtonClose();
        setOnClickButtonRecharge();
        setOnItemSpinnerCardSelectedListener();
        // Both spinners get the touch handler that hides the keyboard and clears field focus.
        setOnItemClickListener(spinnerCard);
        setOnItemClickListener(spinnerMoney);
        listenKeyBoardEventEditText(recharge_edittext_seri);
        listenKeyBoardEventEditText(recharge_edittext_code);
    }

}
