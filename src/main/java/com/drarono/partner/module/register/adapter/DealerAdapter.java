/*
 * Lists DealerModel entries with a name and an optional address, and accumulates pages of dealers
 * while dropping repeats by dealer ID. upadateMoredata is the entry point for new data:
 * distianceData removes from the incoming list any dealer whose ID is already in mDealerIds, then
 * the rest are appended to the inherited mList and pushed through setList. clear resets both the
 * list and the ID set, so IDs seen before clearing can be added again.
 */
package com.drarono.partner.module.register.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drarono.partner.R;
import com.drarono.partner.adapter.ArrayListAdapter;
import com.drarono.partner.db.model.DealerModel;
import com.drarono.partner.tool.CollectionsWrapper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class DealerAdapter extends ArrayListAdapter<DealerModel>{

    private Activity mContext;
    private List<DealerModel> mDealerModel;
    private HashSet<String>mDealerIds ;

    public DealerAdapter(Activity context, List<DealerModel>list) {
        super(context);
        mContext = context;
        mDealerModel = list;
        mDealerIds = new HashSet<>();
        // The first page goes through the same de-duplication path, so its IDs are recorded before
        // any later page arrives.
        upadateMoredata(list);
    }

    public DealerAdapter(Activity context) {
        super(context);
        this.mContext = context;
        mDealerIds = new HashSet<>();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DealerHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_shop_choice, null);
            holder = new DealerHolder();
            holder.dealerAdress = (TextView) convertView.findViewById(R.id.dealer_adress);
            holder.dealerNameTxt = (TextView) convertView.findViewById(R.id.dealer_name);
            convertView.setTag(holder);
        } else {
            holder = (DealerHolder) convertView.getTag();
        }
        DealerModel dealer = getItem(position);
        if (dealer == null) {
            convertView = null;
        } else {
            // Only a null address hides the field; an empty string still leaves a visible, empty
            // address line.
            if(dealer.getDealer_address()!=null){
                holder.dealerAdress.setVisibility(View.VISIBLE);
                holder.dealerAdress.setText(dealer.getDealer_address());
            }else{
                holder.dealerAdress.setVisibility(View.GONE);
            }
            holder.dealerNameTxt.setText(dealer.getDealer_name());
        }
        return convertView;
    }

    @Override
    public void clear() {
        super.clear();
        // The ID set must be cleared with the list, otherwise reloaded dealers would all be
        // dropped as repeats.
        mDealerIds.clear();
    }

    private void distianceData(List<DealerModel>nextList){
        Iterator<DealerModel>iterator = nextList.iterator();
         while (iterator.hasNext()){
             // IDs are compared as strings and HashSet.add returns false for one already present;
             // for IDs 7, 9, 7 the second 7 is dropped, and a later page containing 9 loses it
             // too. The caller's list is changed in place, so it must support Iterator.remove.
             boolean isAdd = mDealerIds.add(""+iterator.next().getDealer_id());
             if(!isAdd){
                 iterator.remove();
             }
         }
    }

    public void upadateMoredata(List<DealerModel> list) {
        if (!CollectionsWrapper.isEmpty(list)) {
            // When the inherited list is reported empty, a new ArrayList is created before
            // appending.
            if (CollectionsWrapper.isEmpty(mList)) {
                mList = new ArrayList<DealerModel>();
            }
            distianceData(list);
            mList.addAll(list);
            // setList is handed the same accumulated list so the base adapter shows the merged
            // result.
            setList(mList);
        }
    }

    public static class DealerHolder {
        public TextView dealerAdress;
        public TextView dealerNameTxt;
    }
}
