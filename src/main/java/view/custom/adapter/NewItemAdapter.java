/*
 * Binds a list of SDKNewItem entries to rows inflated from custom_new_item. For each non-null item
 * it shows the title, the hour formatted from its creation timestamp, and an icon that is visible
 * only when the item is flagged new. Child views are cached in a ViewHolder stored on the row's
 * tag, so the findViewById lookups run only when a row is first inflated.
 */
package view.custom.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.sdkgame.R;

import helper.SDKFormatUtil;

import java.util.ArrayList;

import result.SDKNewItem;

public class NewItemAdapter extends ArrayAdapter<SDKNewItem> {

    /**
     * 0 is passed as the layout resource because getView always inflates custom_new_item itself.
     */
    public NewItemAdapter(Context context, ArrayList<SDKNewItem> listNewItem ) {
        super(context, 0, listNewItem);

    }

    private static void log(String msg) {
        Log.d("X-GAME", "<<NewItemAdapter>>" +msg);
    }



    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Get the data item for this position


        NewItemAdapter.ViewHolder viewHolder;

        // A holder is built and attached with setTag only when a row is first inflated; recycled
        // rows fetch it back in the else branch.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.custom_new_item, parent, false);
            viewHolder = new NewItemAdapter.ViewHolder();

            viewHolder.new_item_icon = convertView.findViewById(R.id.new_item_icon);
            viewHolder.new_item_time = convertView.findViewById(R.id.new_item_time);
            viewHolder.new_item_title = convertView.findViewById(R.id.new_item_title);
            viewHolder.news_item_bg_on = convertView.findViewById(R.id.news_item_bg_on);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (NewItemAdapter.ViewHolder) convertView.getTag();
        }

        SDKNewItem newItem = getItem(position);

        if(newItem!=null){
            if(newItem.isNew()){
                viewHolder.new_item_icon.setVisibility(View.VISIBLE);
            }else{
                // INVISIBLE keeps the icon's space, so titles line up whether or not an item is
                // new.
                viewHolder.new_item_icon.setVisibility(View.INVISIBLE);
            }
            viewHolder.new_item_time.setText(SDKFormatUtil.getStringHourByTimeStamp(newItem.getCreatedAt()));
            viewHolder.new_item_title.setText(newItem.getTitle());
        }

        // Return the completed view to render on screen
        return convertView;
    }
    public class ViewHolder {

        ImageView new_item_icon;
        TextView new_item_time;
        TextView new_item_title;

        ImageView news_item_bg_on;
    }
}
