package view.custom.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.example.sdkgame.R;

import java.util.ArrayList;

import result.SDKMoneyItem;

/**
 * Uses the same layout and text view as the card adapter, showing each SDKMoneyItem's value
 * through String.valueOf.
 */
public class SDKMoneyItemAdapter extends ArrayAdapter<SDKMoneyItem> {

    private float scaleView;
    /**
     * scaleView scales only drop-down rows, in both axes; 0.8, for example, draws them at 80% of
     * layout size.
     */
    public SDKMoneyItemAdapter(Context context, ArrayList<SDKMoneyItem> moneyItems, float scaleView) {
        super(context, 0, moneyItems);
        this.scaleView = scaleView;
    }

    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        return initView(position, convertView, parent);
    }

    @Override
    public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        return initViewDropDown(position, convertView, parent);
    }

    /**
     * Closed-state view, left unscaled.
     */
    private View initView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            v = inflater.inflate(R.layout.custom_item_cardname, parent, false);
        }
        // Lookup view for data population
        TextView tvName = v.findViewById(R.id.custom_card_name);

        // Populate the data into the template view using the data object
        SDKMoneyItem money = getItem(position);
        // A null item leaves the recycled view's previous value in place.
        if (money != null) {
            tvName.setText(String.valueOf(money.getValue()));
        }
        // Return the completed view to render on screen
        return v;
    }

    private View initViewDropDown(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            v = inflater.inflate(R.layout.custom_item_cardname, parent, false);
        }
        // Lookup view for data population
        TextView tvName = v.findViewById(R.id.custom_card_name);

        // Populate the data into the template view using the data object
        SDKMoneyItem money = getItem(position);
        if (money != null) {
            tvName.setText(String.valueOf(money.getValue()));
        }
        // Return the completed view to render on screen
        v.setScaleY(scaleView);
        // Set on every call, including reused views, so all drop-down rows share one scale.
        v.setScaleX(scaleView);
        return v;
    }
}
