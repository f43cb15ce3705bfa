/*
 * Renders SerialModel rows from the inherited ArrayListAdapter list, where the row at position 0
 * shows a header with the master name above the brand name and every later row shows only the
 * brand name. getItemViewType splits positions into these two types, getViewTypeCount declares
 * both, and getView binds the chosen type into one shared layout. The row's views are cached in a
 * BrandHeaderHolder stored as the view's tag. Because both types use the same layout, a recycled
 * view may come from either type, so each bind sets the header's visibility explicitly.
 */
package com.drarono.partner.module.register.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarono.partner.R;
import com.drarono.partner.adapter.ArrayListAdapter;
import com.drarono.partner.db.model.SerialModel;

public class BrandListAdapter extends ArrayListAdapter<SerialModel> {
    public static final String TAG_HISTORYEMPTY = "history";
    public static final String TAG_FAVEMPTY = "fav";
    /** 对应listView的TYPE_1 */
    final int TYPE_1 = 0;
    /** 对应listView的TYPE_2 */
    final int TYPE_2 = 1;
    ImageView imageView;
    String TAG = "BrandListAdapter";

    public BrandListAdapter(LayoutInflater inflater) {
        super(inflater);

    }

    @Override
    public int getItemViewType(int position) {

        // Only position 0 gets TYPE_1; with 5 items, position 0 is TYPE_1 and positions 1 to 4 are
        // TYPE_2.
        if (position == 0) {
            return TYPE_1;
        }
        return TYPE_2;
    }

    @Override
    public boolean isEnabled(int position) {
        // Any position passed in is zero or greater, so every row reports itself as enabled and
        // clickable.
        return 0 <= position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Return at least 2
     */
    @Override
    public int getViewTypeCount() {
        // Must match the number of distinct values getItemViewType can return, here TYPE_1 and
        // TYPE_2.
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        BrandHeaderHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_series_list, null);
            holder = new BrandHeaderHolder();
            holder.header_parent = (LinearLayout) convertView.findViewById(R.id.header_parent);
            holder.header_text = (TextView) convertView.findViewById(R.id.header_text);
            holder.serialname = (TextView) convertView.findViewById(R.id.serialname);
            convertView.setTag(holder);
        } else {
            holder = (BrandHeaderHolder) convertView.getTag();
        }
        SerialModel brand = getItem(position);
        String head_txt = brand.getMaster_name();
        String serial_name = brand.getBrand_name();

        switch (type) {
            case TYPE_1:
                holder.header_parent.setVisibility(View.VISIBLE);
                // Null or empty names are shown as empty text rather than being passed to setText.
                holder.header_text.setText(TextUtils.isEmpty(head_txt) ? "" : head_txt);
                holder.serialname.setText(TextUtils.isEmpty(serial_name) ? "" : serial_name);
                break;
            case TYPE_2:
                // Hiding the header is required because a recycled view may have been the
                // position-0 row with its header still visible; header_text is left as it was
                // since it is hidden.
                holder.header_parent.setVisibility(View.GONE);
                holder.serialname.setText(TextUtils.isEmpty(serial_name) ? "" : serial_name);
                break;
            default:
                break;
        }
        return convertView;
    }

    public static class BrandHeaderHolder {
        public LinearLayout header_parent;
        public TextView header_text;
        public TextView serialname;
    }

}
