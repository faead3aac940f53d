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

import result.SDKCardItem;

/**
 * Shows each SDKCardItem's name in custom_item_cardname; only drop-down rows are scaled by
 * scaleView.
 */
public class SDKCardItemAdapter extends ArrayAdapter<SDKCardItem> {
    private float scaleView;
    /**
     * scaleView is applied as both X and Y scale; 1.0 leaves drop-down rows at layout size, 0.8
     * draws them at 80%.
     */
    public SDKCardItemAdapter(Context context, ArrayList<SDKCardItem> cardItems, float scaleView) {
        super(context, 0, cardItems);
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
     * Closed-state view, left unscaled so it keeps its layout size.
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
        SDKCardItem cardItem = getItem(position);
        // A null item keeps the text from the recycled view.
        if (cardItem != null) {
            tvName.setText(cardItem.getName());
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
        SDKCardItem cardItem = getItem(position);
        if (cardItem != null) {
            tvName.setText(cardItem.getName());
        }
        // Scale is set on every call, not only after inflating, so new and reused drop-down rows
        // match.
        v.setScaleY(scaleView);
        v.setScaleX(scaleView);
        // Return the completed view to render on screen
        return v;
    }
}
