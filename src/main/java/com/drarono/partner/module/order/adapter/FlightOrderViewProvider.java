/*
 * Builds a date header row for a list that mixes several row types. The header layout is inflated
 * only when no view is recycled, and its TextView is cached in a HeaderHolder set as the view's
 * tag. The text and style are reapplied on every call.
 */
package com.drarono.partner.module.order.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.drarono.partner.R;
import com.drarono.partner.model.FlightOrder;

public class FlightOrderViewProvider implements IViewProvider {

  @Override
  public View getItemView(Object obj, Context mContext, Activity mActivity,
      View convertView, LayoutInflater mInflater, Object item) {
    // The item must be a FlightOrder, or this cast throws ClassCastException.
    FlightOrder object = (FlightOrder) item;
    HeaderHolder holder;
    if (convertView == null) {
      holder = new HeaderHolder();
      convertView = mInflater.inflate(R.layout.pinned_header_listview_header, null);

      holder.header = (TextView) convertView.findViewById(R.id.header_text);
      convertView.setTag(holder);
    } else {
      holder = (HeaderHolder) convertView.getTag();
    }
    // object is the same item as above; its date becomes the header text.
    holder.header.setText(((FlightOrder) object).getDate());
    // The style is set on every bind, so a reused view always ends up looking the same.
    holder.header.setTextSize(TypedValue.COMPLEX_UNIT_SP,17);
    holder.header.setTextColor(Color.parseColor("#666666"));
    // A color value of 0 is fully transparent.
    holder.header.setBackgroundColor(0);
    holder.header.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
    return convertView;
  }

  class HeaderHolder {
    public TextView header;
  }
}
