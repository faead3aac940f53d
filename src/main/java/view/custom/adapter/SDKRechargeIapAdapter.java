/*
 * Binds SDKPaymentInfoItem entries to rows inflated from custom_item_iap, writing two values of
 * each item into two text views whose references are cached in a ViewHolder on the row's tag.
 */
package view.custom.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.example.sdkgame.R;

import java.util.ArrayList;

import result.SDKPaymentInfoItem;

public class SDKRechargeIapAdapter extends ArrayAdapter<SDKPaymentInfoItem> {

    private static void log(String msg) {
        Log.d("X-GAME", "<<SDKRechargeIapAdapter>>"+msg);
    }


    /**
     * Layout resource 0 is never used, since getView inflates custom_item_iap itself.
     */
    public SDKRechargeIapAdapter(Context context, ArrayList<SDKPaymentInfoItem> listPaymentInfo ) {
        super(context, 0, listPaymentInfo);

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Get the data item for this position
        ViewHolder viewHolder;
        // Inflates the row and caches the two text views only when there is no row to recycle;
        // recycled rows reuse the holder found through getTag.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.custom_item_iap, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.recharge_iap_txt_money = convertView.findViewById(R.id.recharge_iap_txt_money);
            viewHolder.recharge_iap_txt_amout_game = convertView.findViewById(R.id.recharge_iap_txt_amout_game);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        SDKPaymentInfoItem paymentInfoItem = getItem(position);

        // A null item skips the binding, so a recycled row keeps the text from its earlier
        // position.
        if(paymentInfoItem!=null){
            viewHolder.recharge_iap_txt_money.setText(paymentInfoItem.getAmountGame());
            viewHolder.recharge_iap_txt_amout_game.setText(paymentInfoItem.getAmount());
        }

        return convertView;
    }

    public class ViewHolder {
        TextView recharge_iap_txt_money;
        TextView recharge_iap_txt_amout_game;
    }
}
