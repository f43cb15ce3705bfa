/*
 * Drives a sectioned, pinned-header list of Province entries: section 0 is headed as the current
 * located city, section 1 as municipalities, and later sections use the labels from getSections().
 * Rows in section 1 use a layout with four clickable titles and every other section uses a
 * single-title row, with getItemViewType deciding which holder type a view carries. Clicks on the
 * section-1 row and its titles all reach onClick, which forwards the clicked View to an optional
 * OnItemClickListener. The city ID from the "cityid" preference is read once when the adapter is
 * created and decides which row shows a tick.
 */
package com.drarono.partner.module.register.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarono.partner.R;
import com.drarono.partner.adapter.SectionedGroupableBaseAdapter;
import com.drarono.partner.model.Province;
import com.drarono.partner.tool.preferencetool.PreferenceTool;

import java.util.List;

/**
 * desp: city listview adapter
 */
public class ProvinceAdapter extends SectionedGroupableBaseAdapter<Province> implements View.OnClickListener
{
    private static final String TAG = ProvinceAdapter.class.getSimpleName();
    private final static int Type1 = 0;//行政区
    private final static int Type2 = 1;//直辖市

	private OnItemClickListener mOnItemClickListener;
	/**
	 * Read once at construction, so a later change to the preference is not seen by an existing
	 * adapter instance.
	 */
	private String cityId = PreferenceTool.get("cityid");

	public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
		this.mOnItemClickListener = mOnItemClickListener;
	}

	public interface OnItemClickListener {
		void onItemClick(View view);
	}

    public ProvinceAdapter(final Context context, final List<Province> list)
    {
    	
        super(context, list);
        
    }

	@Override
	public void setList(List<Province> list) {
		// Only forwards to the base class; kept as an override point.
		super.setList(list);
	}

    @Override
    public View getItemView(final int section, final int position, View convertView,
            final ViewGroup parent)
    {
        ItemHolder holder = null;
		ItemHolder1 holder1 = null;

        int type = getItemViewType(section, position);
        // A view lacking the item tag, such as one built as a section header, is never reused as a
        // row and a new layout is inflated instead.
        if (convertView == null || convertView.getTag(R.id.pinned_listview_item_tag) == null)
        {
            switch (type)
            {
                case Type1:
					holder = new ItemHolder();
					convertView = mInflater.inflate(R.layout.adapter_province_item, null);
					holder.header = convertView.findViewById(R.id.province_header);
					holder.title =  (TextView) convertView.findViewById(R.id.province_loc);
					holder.tick = (ImageView) convertView.findViewById(R.id.province_iv);
                    convertView.setTag(R.id.pinned_listview_item_tag, holder);
					break;
                case Type2:
					holder1 = new ItemHolder1();
					convertView = mInflater.inflate(R.layout.adapter_province_item_zhi, null);
					holder1.header = convertView.findViewById(R.id.province_header);
					holder1.title =  (TextView) convertView.findViewById(R.id.province_loc);
					holder1.title1 =  (TextView) convertView.findViewById(R.id.province_loc1);
					holder1.title2 =  (TextView) convertView.findViewById(R.id.province_loc2);
					holder1.title3 =  (TextView) convertView.findViewById(R.id.province_loc3);

					// All four titles and the row itself send clicks to this adapter's onClick, so
					// the listener receives whichever view was tapped and has to tell them apart
					// by that view.
					holder1.title1.setOnClickListener(this);
					holder1.title2.setOnClickListener(this);
					holder1.title3.setOnClickListener(this);
					holder1.title.setOnClickListener(this);
					convertView.setOnClickListener(this);

					holder1.tick = (ImageView) convertView.findViewById(R.id.province_iv);
					convertView.setTag(R.id.pinned_listview_item_tag, holder1);
					break;
                default:break;
            }
        } else
        {
            switch (type)
            {
                case Type1:
                    holder = (ItemHolder) convertView.getTag(R.id.pinned_listview_item_tag);
                    break;
                case Type2:
					holder1 = (ItemHolder1) convertView.getTag(R.id.pinned_listview_item_tag);
					break;
                default:break;
            }
        }

        final Province item = getItem(section, position);
        if (item != null)
        {
            switch (type)
            {
                case Type1:
	        		holder.header.setVisibility(View.GONE);
	                holder.title.setText(item.getProvinceName());
	        		// The tick appears only when the saved city ID equals the province ID and the
	        		// row lies outside sections 0 and 1; a section 3 row with a matching ID is
	        		// ticked, but the same ID in section 0 is not.
	        		if (cityId.equals(item.getProvinceId()) && section!=0 && section!=1) {
	        			holder.tick.setVisibility(View.VISIBLE);
	        		} else {
	        			holder.tick.setVisibility(View.INVISIBLE);
	        		}
                    break;
                case Type2:
					// Each fixed title is marked selected when cityId equals its own fixed ID;
					// since the four IDs differ, at most one of them is selected at a time.
					holder1.title1.setSelected(TextUtils.equals(cityId,"2601"));
					holder1.title.setSelected(TextUtils.equals(cityId,"201"));
					holder1.title2.setSelected(TextUtils.equals(cityId,"2401"));
					holder1.title3.setSelected(TextUtils.equals(cityId,"3101"));

					holder1.header.setVisibility(View.GONE);
					// Only the main title receives the province name; title1 to title3 are not
					// given text here.
					holder1.title.setText(item.getProvinceName());
					if (cityId.equals(item.getProvinceId()) && section!=0 && section!=1) {
						holder1.tick.setVisibility(View.VISIBLE);
					} else {
						holder1.tick.setVisibility(View.INVISIBLE);
					}

					break;
					default:break;
            }
        }

        return convertView;
    }
    
    @Override
    public int getItemViewTypeCount()
    {
        return 2;
    }

    @Override
    public int getItemViewType(final int section, final int position)
    {
        // Only section 1 uses Type2; sections 0 and 2 both give Type1.
        if(section == 1)
            return Type2;
        else
            return Type1;
    }

    @Override
    public View getSectionHeaderView(final int section, View convertView,
            final ViewGroup parent)
    {
        HeaderHolder holder;

        if (convertView == null || convertView.getTag(R.id.pinned_listview_header_tag) == null)
        {
            holder = new HeaderHolder();
            convertView = mInflater.inflate(R.layout.pinned_header_listview_header, null);
            holder.header = (TextView) convertView.findViewById(R.id.header_text);
			convertView.setTag(R.id.pinned_listview_header_tag, holder);
        } else
        {
            holder = (HeaderHolder) convertView
                    .getTag(R.id.pinned_listview_header_tag);
        }

        // Sections 0 and 1 get fixed labels; from section 2 on, the label comes from getSections()
        // at the same index.
        if(section == 0){//加上当前定位城市
			holder.header.setText("当前定位城市");
		}else if(section == 1){
			holder.header.setText("直辖市");
		}
		else{
			holder.header.setText(getSections()[section]);
		}
		return convertView;
    }

	@Override
	public void onClick(View v) {
		// Clicks are ignored until a listener has been set.
		if(mOnItemClickListener!=null)
		mOnItemClickListener.onItemClick(v);
	}

	private static class HeaderHolder
    {
        public TextView header;
    }
    private static class ItemHolder
    {
        public View header;
        public TextView title;
        public ImageView tick;//当前选中时显示的图片
    }
	private static class ItemHolder1
	{
		public View header;
		public TextView title;
		public TextView title1;
		public TextView title2;
		public TextView title3;
		public ImageView tick;//当前选中时显示的图片
	}
}
