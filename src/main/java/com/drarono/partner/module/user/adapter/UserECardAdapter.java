/*
 * Shows JdECardModel cards as rows that list the send date, the validity date, the card number,
 * the code and the amount. It keeps its own mList and mJdECardIds, the card ids stored as strings,
 * and setList rebuilds that set from scratch. upadateMoredata appends a further page.
 * distianceData first strips out the cards whose id is already known, the remaining cards are
 * added to mList, and setList hands the merged list to the superclass and redraws.
 */
package com.drarono.partner.module.user.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drarono.partner.R;
import com.drarono.partner.adapter.ArrayListAdapter;
import com.drarono.partner.db.model.JdECardModel;
import com.drarono.partner.tool.CollectionsWrapper;
import com.drarono.partner.tool.ToolBox;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class UserECardAdapter extends ArrayListAdapter<JdECardModel> {

	private Context mContext;
	private List<JdECardModel> mList;
	private HashSet<String> mJdECardIds;

	public UserECardAdapter(Context context, List<JdECardModel> list) {
		this.mContext = context;
		mJdECardIds = new HashSet<String>();
		// A null or empty argument is replaced by a new list, so mList is not null and later
		// appends have a list to grow.
		mList = CollectionsWrapper.isEmpty(list) ? new ArrayList<JdECardModel>(): list;
		for (JdECardModel selectedcheYouModle : mList) {
			mJdECardIds.add("" + selectedcheYouModle.getCard_id());
		}
	}

	/**
	 * Removes from the given list, in place, each card whose id is already in the set, and records
	 * each new id as it goes, so duplicates inside the same batch are dropped as well. Example:
	 * known ids {1} and incoming [1, 2, 2] leave [2].
	 */
	private void distianceData(List<JdECardModel> ralationCheyouList) {
		Iterator<JdECardModel> iterator = ralationCheyouList.iterator();
		while (iterator.hasNext()) {
			JdECardModel selectedcheYouModle = iterator.next();
			if (!mJdECardIds.add("" + selectedcheYouModle.getCard_id())) {
				iterator.remove();
			}
		}
	}

	@Override
	public void setList(List<JdECardModel> list) {
		super.setList(list);
		mList = CollectionsWrapper.isEmpty(list) ? new ArrayList<JdECardModel>(): list;
		mJdECardIds.clear();
		if (!CollectionsWrapper.isEmpty(list)) {
			for (JdECardModel selectedcheYouModle : list) {
				mJdECardIds.add("" + selectedcheYouModle.getCard_id());
			}
		}
		notifyDataSetChanged();
	}

	/**
	 * Empty input changes nothing. The caller's list itself loses its duplicate cards, because
	 * distianceData edits it in place.
	 */
	public void upadateMoredata(List<JdECardModel> list) {
		if (!CollectionsWrapper.isEmpty(list)) {
			if (CollectionsWrapper.isEmpty(mList)) {
				mList = new ArrayList<JdECardModel>();
			}
			distianceData(list);
			mList.addAll(list);
			// Passing mList back through setList hands the merged list to the superclass and
			// rebuilds the id set from it.
			setList(mList);
		}
	}

	class ViewHolder {
		TextView tv_card_number;
		TextView tv_card_code;
		TextView tv_card_money;
		TextView tv_vailde_date;
		TextView tv_send_date;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh = null;
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = ToolBox.getLayoutInflater().inflate(
					R.layout.adapter_mine_jd, null);

			vh.tv_card_number = (TextView) convertView
					.findViewById(R.id.tv_card_number);
			vh.tv_card_code = (TextView) convertView
					.findViewById(R.id.tv_card_code);
			vh.tv_card_money = (TextView) convertView
					.findViewById(R.id.tv_card_money);
			vh.tv_vailde_date = (TextView) convertView
					.findViewById(R.id.tv_vailde_date);
			vh.tv_send_date = (TextView) convertView
					.findViewById(R.id.tv_send_date);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		// Rows are read from this class's mList, which setList keeps pointing at the same list it
		// gives the superclass.
		JdECardModel card = mList.get(position);
		// Every field is cleared first, because a recycled row would otherwise keep the previous
		// card's text wherever the current card has an empty value.
		vh.tv_send_date.setText("");
		vh.tv_vailde_date.setText("");
		vh.tv_card_number.setText("");
		vh.tv_card_code.setText("");
		vh.tv_card_money.setText("");

		if (!TextUtils.isEmpty(card.getCreate_date())) {
			vh.tv_send_date.setText("派发日期:" + card.getCreate_date());
		}

		if (!TextUtils.isEmpty(card.getEnd_date())) {
			vh.tv_vailde_date.setText("有效期:" + card.getEnd_date());
		}

		if (!TextUtils.isEmpty(card.getCard_num())) {
			vh.tv_card_number.setText("卡号:" + card.getCard_num());
		}

		if (!TextUtils.isEmpty(card.getCard_password())) {
			vh.tv_card_code.setText("卡密:" + card.getCard_password());
		}

		// The amount is shown as given, without the label prefix the other fields get.
		if (!TextUtils.isEmpty(card.getCard_money())) {
			vh.tv_card_money.setText(card.getCard_money());
		}

		return convertView;
	}

}
