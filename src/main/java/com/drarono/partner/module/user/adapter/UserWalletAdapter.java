/*
 * Lists WalletModel records as rows showing a source, a date and a signed amount. It keeps its own
 * mList and mWalletsRecordIds, the wallet ids stored as strings, and setList rebuilds that set
 * from each new list. upadateMoredata replaces what mList holds with the given records and
 * republishes them through setList, which passes the list to the superclass and redraws.
 */
package com.drarono.partner.module.user.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drarono.partner.R;
import com.drarono.partner.adapter.ArrayListAdapter;
import com.drarono.partner.db.model.WalletModel;
import com.drarono.partner.tool.CollectionsWrapper;
import com.drarono.partner.tool.ToolBox;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class UserWalletAdapter extends ArrayListAdapter<WalletModel> {

	private Context mContext;
	private List<WalletModel> mList;
	private HashSet<String> mWalletsRecordIds;

	public UserWalletAdapter(Context context, List<WalletModel> list) {
		this.mContext = context;
		mWalletsRecordIds = new HashSet<String>();
		// The id set starts empty even when a list is given here; it is first filled by setList.
		mList = CollectionsWrapper.isEmpty(list) ? new ArrayList<WalletModel>(): list;
	}

	/**
	 * Removes in place each record whose id is already in the set, and adds each new id as it
	 * goes. Example: known ids {7} and input [7, 8] leave [8].
	 */
	private void distianceData(List<WalletModel> ralationCheyouList) {
		Iterator<WalletModel> iterator = ralationCheyouList.iterator();
		while (iterator.hasNext()) {
			WalletModel selectedcheYouModle = iterator.next();
			if (!mWalletsRecordIds.add("" + selectedcheYouModle.getWallet_id())) {
				iterator.remove();
			}
		}
	}

	@Override
	public void setList(List<WalletModel> list) {
		super.setList(list);
		mList = CollectionsWrapper.isEmpty(list) ? new ArrayList<WalletModel>() : list;
		mWalletsRecordIds.clear();
		if (!CollectionsWrapper.isEmpty(list)) {
			for (WalletModel selectedcheYouModle : list) {
				mWalletsRecordIds.add("" + selectedcheYouModle.getWallet_id());
			}
		}
		notifyDataSetChanged();
	}

	/**
	 * Empty input leaves the current rows as they are. Otherwise mList is cleared and refilled, so
	 * the rows become exactly the given records rather than the old ones plus the new.
	 */
	public void upadateMoredata(List<WalletModel> list) {
		if (!CollectionsWrapper.isEmpty(list)) {
			if (CollectionsWrapper.isEmpty(mList)) {
				mList = new ArrayList<WalletModel>();
			}
			mList.clear();
			mList.addAll(list);

			setList(mList);
		}
	}

	class ViewHolder {
      private TextView tv_wallet_state;  //收入来自于什么途径
      private TextView tv_wallet_datetime;//流水的日期
      private TextView tv_wallet_money;//收入/支出的钱

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh = null;
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = ToolBox.getLayoutInflater().inflate(
					R.layout.adapter_mine_wallet, null);

			vh.tv_wallet_state = (TextView) convertView
					.findViewById(R.id.tv_wallet_state);
			vh.tv_wallet_datetime = (TextView) convertView
					.findViewById(R.id.tv_wallet_datetime);
			vh.tv_wallet_money = (TextView) convertView
					.findViewById(R.id.tv_wallet_money);

			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		// Rows are read from this class's mList, which setList keeps pointing at the same list it
		// gives the superclass.
		WalletModel card = mList.get(position);

		// Each text view is set in both branches, so a recycled row does not keep the previous
		// record's text.
		if (!TextUtils.isEmpty(card.getCreate_date())) {
			vh.tv_wallet_datetime.setText(card.getCreate_date());
		} else {
			vh.tv_wallet_datetime.setText("");
		}

		if (!TextUtils.isEmpty(card.getFrom_invite())) {
			vh.tv_wallet_state.setText(card.getFrom_invite());
		} else {
			vh.tv_wallet_state.setText("");
		}

		// Cleared before the type check because an empty or unrecognised type sets no amount text.
		vh.tv_wallet_money.setText("");
		if (!TextUtils.isEmpty(card.getType())) {
			// Types "1" and "3" show as red "+amount元", and "2" as green "-amount元". Type "2" with
			// money 5 shows "-5元". Any other type leaves the amount empty.
			if(TextUtils.equals(card.getType(),"1")){
			    vh.tv_wallet_money.setTextColor(ToolBox.getColor(R.color.red_ff4f4f));
				vh.tv_wallet_money.setText("+"+card.getMoney()+"元");
			}else if(TextUtils.equals(card.getType(),"2")){
				vh.tv_wallet_money.setTextColor(ToolBox.getColor(R.color.green_77b230));
				vh.tv_wallet_money.setText("-"+card.getMoney()+"元");

			}else if(TextUtils.equals(card.getType(),"3")){
				vh.tv_wallet_money.setTextColor(ToolBox.getColor(R.color.red_ff4f4f));
				vh.tv_wallet_money.setText("+"+card.getMoney()+"元");

			}
		}

		return convertView;
	}

}
