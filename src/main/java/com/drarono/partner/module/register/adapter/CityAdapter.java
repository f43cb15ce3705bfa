/*
 * Displays a flat list of CityParse.CityItem entries in which an entry with an empty city ID acts
 * as a section header and any other entry is a city row. getView picks the layout for each entry
 * and inflates a fresh view on every call. It marks the city whose name matches the "cityname"
 * preference with a visible check image. Each built view carries its CityItem as its tag, so click
 * handling can read the entry back from the view.
 */
package com.drarono.partner.module.register.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarono.partner.R;
import com.drarono.partner.model.CityParse;
import com.drarono.partner.tool.Logger;
import com.drarono.partner.tool.ToolBox;
import com.drarono.partner.tool.preferencetool.PreferenceTool;

import java.util.ArrayList;

/**
 * city listview adapter
 */
public class CityAdapter extends BaseAdapter {
    private Context mContext;

    private LayoutInflater inflater;

    private ArrayList<CityParse.CityItem> cityList;

    public CityAdapter(Activity context, ArrayList<CityParse.CityItem> cityList) {
        mContext = context;
        this.cityList = cityList;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        // The list given to the constructor must be non-null here, even though getItem checks for
        // null.
        return cityList.size();
    }

    @Override
    public CityParse.CityItem getItem(int position) {
        return cityList == null ? null : cityList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View root = convertView;
        CityParse.CityItem cityItem = cityList.get(position);
        // For a null entry nothing is built and the incoming convertView, which may itself be
        // null, is returned as is.
        if (cityItem != null) {
            // Only an empty-string ID marks a header; a null ID is not equal to "" and so takes
            // the city-row branch.
            if ("".equals(cityItem.getCityID())) {
                Logger.v("cityadapter", "header");
                //header
                root = inflater.inflate(R.layout.adapter_province_item, null);
                ((LinearLayout) root.findViewById(R.id.province_header)).setVisibility(View.GONE);
                TextView titleView = (TextView) root.findViewById(R.id.province_loc);
                titleView.setText(cityItem.getCityName());
                titleView.setTextColor(ToolBox.getColor(R.color.list_item_title));
                titleView.setBackgroundResource(R.drawable.selecycar_banner_bg);
            } else {
                Logger.v("cityadapter", "item");
                //item
                root = inflater.inflate(R.layout.adapter_city_item, null);
                TextView txtView = (TextView) root.findViewById(R.id.txtView);
                txtView.setText(cityItem.getCityName());
                ImageView iv = (ImageView) root.findViewById(R.id.city_iv);
                // The check shows only when the name equals the saved "cityname" preference;
                // INVISIBLE rather than GONE keeps the row's layout the same whether or not it is
                // checked.
                if (TextUtils.equals(cityItem.getCityName(), PreferenceTool.get("cityname"))) {
                    iv.setVisibility(View.VISIBLE);
                } else {
                    iv.setVisibility(View.INVISIBLE);
                }
                RelativeLayout layout = (RelativeLayout) root.findViewById(R.id.top);

            }
            // The entry itself, not a view holder, is stored as the tag.
            root.setTag(cityItem);
        }
        return root;
    }

}
