/*
 * Adapts pushed messages for the list, keeping its own row list and a set of push_id strings so
 * that appended pages don't repeat a message already shown. setList replaces the rows and rebuilds
 * the id set. upadateMoredata drops known ids from the incoming page, appends the rest and then
 * goes through setList. getView binds date and content from the held list.
 */
package com.drarono.partner.module.push.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drarono.partner.R;
import com.drarono.partner.adapter.ArrayListAdapter;
import com.drarono.partner.db.model.MessageModel;
import com.drarono.partner.tool.CollectionsWrapper;
import com.drarono.partner.tool.ToolBox;
import com.drarono.partner.widget.CircleImageView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * @describe 信息推送item
 */
public class PushInformationAdapter extends ArrayListAdapter<MessageModel> {
	private Context mContext;
	/**
	 * push_id values, as strings, of the rows held; rebuilt by setList.
	 */
	private HashSet<String> mInformationIds;
	private List<MessageModel> mList;
	
	public PushInformationAdapter(Context context, List<MessageModel> list){
		mContext = context;
		mInformationIds = new HashSet<String>();
		// A null or empty list is swapped for a fresh one so that later appends and lookups have a
		// list to work on.
		mList = CollectionsWrapper.isEmpty(list) ? new ArrayList<MessageModel>() : list;
		for (MessageModel model : mList) {
			mInformationIds.add(model.getPush_id() + "");
		}
	}
	
	/**
	 *  去重
	 */
	private void distianceData(List<MessageModel> list){
		// Removes in place from the caller's list each row whose id is already known and records
		// the new ids; e.g. known {1,2} and page [2,3,3] leaves [3] and known {1,2,3}.
		Iterator<MessageModel> iterator = list.iterator();
		while(iterator.hasNext()){
			MessageModel model = iterator.next();
			if(!mInformationIds.add(model.getPush_id() + "")){
				iterator.remove();
			}
		}
	}
	
	@Override
	public void setList(List<MessageModel> list) {
		super.setList(list);
		mList = CollectionsWrapper.isEmpty(list) ? new ArrayList<MessageModel>() : list;
		// Rebuilt from the new rows only, so after a replace just those rows block later appends.
		mInformationIds.clear();
		if(!CollectionsWrapper.isEmpty(list)){
			for(MessageModel model: list){
				mInformationIds.add(model.getPush_id() + "");
			}
		}
		notifyDataSetChanged();
	}
	
	/**
	 * 添加更多
	 */
	public void upadateMoredata(List<MessageModel> nextList) {
		// A null or empty page changes nothing and triggers no redraw.
		if (!CollectionsWrapper.isEmpty(nextList)) {
			if (CollectionsWrapper.isEmpty(mList)) {
				mList = new ArrayList<MessageModel>();
			}
			distianceData(nextList);
			mList.addAll(nextList);
			// Passes the grown list back through setList so that the base adapter and the id set
			// cover the whole list.
			setList(mList);
		}
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		// A row is inflated and its views looked up once; recycled rows reuse the holder stored as
		// the tag.
		if(convertView == null){
			vh = new ViewHolder();
			convertView = ToolBox.getLayoutInflater().inflate(R.layout.adapter_push_information_item, null);
			vh.iv_image = (CircleImageView) convertView.findViewById(R.id.iv_image);
			vh.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
			vh.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
			vh.tv_information = (TextView) convertView.findViewById(R.id.tv_information);
			convertView.setTag(vh);
		}else{
			vh = (ViewHolder) convertView.getTag();
		}
		
		// Rows come from mList, the list last given to setList or the constructor.
		MessageModel model = mList.get(position);
		// An empty date or content clears a recycled row's previous text.
		if(!TextUtils.isEmpty(model.getCreate_date())){
			vh.tv_date.setText(model.getCreate_date());
		}else{
			vh.tv_date.setText("");
		}
		if(!TextUtils.isEmpty(model.getPush_content())){
			vh.tv_information.setText(model.getPush_content());
		}else{
			vh.tv_information.setText("");
		}
		return convertView;
	}

	class ViewHolder{
		CircleImageView iv_image;
		TextView tv_type;
		TextView tv_date;
		TextView tv_information;
	}
}
