/*
 * A ListView adapter whose rows are IItemBean objects, each naming the IViewProvider class that
 * draws it. The registered provider classes in mProviders define the view types: a row's type is
 * its class's index in that list, and getViewTypeCount is the list's size. reflash reads the
 * orders from OrderListDao and sorts them by shop date. createData then puts a header bean before
 * the first order of each day group and replaces the rows shown.
 */
package com.drarono.partner.module.order.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.drarono.partner.db.dao.OrderListDao;
import com.drarono.partner.model.OrderList;
import com.drarono.partner.model.TodayOrder;
import com.drarono.partner.tool.CollectionsWrapper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class MiltilViewListAdapter extends BaseAdapter {

    /* 传递进来的fragment或者activity. */
    private Object obj;

    private Activity mActivity;

    private Context mContext;

    private LayoutInflater mInflater;

    /* 只接受框架中的ViewProvider类型. */
    private List<Class<? extends IViewProvider>> mProviders = new ArrayList<Class<? extends IViewProvider>>();

    /**
     * Looked up by provider class name in getView before a new provider is created.
     */
    private HashMap<String, Object> mProvidersMap = new HashMap<String, Object>();

    /**
     * The provider used by the latest getView call. It is shared across calls, not kept per row.
     */
    private IViewProvider viewProvider;

    /**
     * 这里接口传递list
     *
     * @param context
     * @param obj
     * @param mActivity
     * @param mItemBeanList
     * @param mProviders
     */
    public MiltilViewListAdapter(Context context, Object obj, Activity mActivity,
            List<? extends IItemBean> mItemBeanList,
            List<Class<? extends IViewProvider>> mProviders) {
        // The providers list is replaced only when the passed one is non-empty; otherwise the
        // empty default list stays.
        this.mContext = context;
        this.obj = obj;
        this.mActivity = mActivity;
        this.mInflater = LayoutInflater.from(context);
        this.mItemBeanList = mItemBeanList;
        if (!CollectionsWrapper.isEmpty(mProviders) && mProviders.size() >= 1) {
            this.mProviders = mProviders;
        }

    }

    /**
     * Sets only the inflater, so providers receive a null context, activity and obj until setDate
     * is called.
     */
    public MiltilViewListAdapter(Context context) {
        super();
        mInflater = LayoutInflater.from(context);
    }

    public void setList(List<? extends IItemBean> list) {
        // When a different list is passed in, the previous list object is emptied in place, so a
        // caller still holding it sees it cleared.
        if (mItemBeanList != list && !CollectionsWrapper.isEmpty(mItemBeanList)) {
            mItemBeanList.clear();
        }

        this.mItemBeanList = list;
        notifyDataSetChanged();
    }

    public void setLists(List<? extends IItemBean> list,
            List<Class<? extends IViewProvider>> providers) {
        // The call is ignored, with no refresh, if either list is empty.
        if (!CollectionsWrapper.isEmpty(list) && !CollectionsWrapper.isEmpty(providers)) {
            this.mItemBeanList = list;
            this.mProviders = providers;
            notifyDataSetChanged();
        }
    }

    /**
     * 数据初始化，可更新.
     * 
     * @param context
     * @param obj
     * @param mActivity
     * @param mItemBeanList
     *            通用的itembean 子类集合
     * @param mProviders
     *            注册支持的Provider集合,警告, 调用者必须保证注册的provider和外部传递进来的itembean一一对应
     */
    public void setDate(Context context, Object obj, Activity mActivity,
            List<? extends IItemBean> mItemBeanList, List<Class<? extends IViewProvider>> mProviders) {
        this.mContext = context;
        this.obj = obj;
        this.mActivity = mActivity;
        this.mInflater = LayoutInflater.from(context);
        this.mItemBeanList = mItemBeanList;
        // A refresh is triggered only when providers are given; otherwise the new items show at
        // the next redraw.
        if (!CollectionsWrapper.isEmpty(mProviders) && mProviders.size() >= 1) {
            this.mProviders = mProviders;
            notifyDataSetChanged();
        }

    }

    /**
     * 传递进来的itembean
     */
    private List<? extends IItemBean> mItemBeanList;

    @Override
    public int getCount() {
        // A null item list counts as zero rows.
        return mItemBeanList != null ? mItemBeanList.size() : 0;
    }

    @Override
    public Object getItem(int position) {

        // Returns null for a null list or a position out of range, instead of throwing.
        return mItemBeanList != null && position < mItemBeanList.size() && position >= 0 ? mItemBeanList
                .get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressWarnings({ "static-access" })
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // The provider class of each bean is required; a null class throws
        // IllegalArgumentException.
        IItemBean item = mItemBeanList.get(position);
        if (item.getViewProviderClass() == null) {
            throw new IllegalArgumentException(item + " getViewProviderClass() return not null");
        }
        String providerName = item.getViewProviderClass().getName();

        // If no cached instance exists, the class must appear in mProviders or
        // IllegalArgumentException is thrown. A new instance is then made through its no-argument
        // constructor.
        viewProvider = (IViewProvider) mProvidersMap.get(providerName);
        if (viewProvider == null) {
            // 最坏情况, 从数据集合中查找
            int size = mProviders.size();
            boolean have = false;
            for (int i = 0; i < size; i++) {
                if (providerName.equals(mProviders.get(i).getName())) {
                    have = true;
                }
            }
            if (!have) {
                throw new IllegalArgumentException(providerName + "not add this provider");
            }
            try {
                viewProvider = item.getViewProviderClass().newInstance();
            } catch (Exception e) {

            }

        }
        // convertView is passed on so the provider can reuse it or inflate a new one when it is
        // null.
        convertView = viewProvider.getItemView(obj, mContext, mActivity, convertView, mInflater, item);

        return convertView;
    }

    @SuppressWarnings("static-access")
    @Override
    public int getItemViewType(int position) {

        // 没有ItembeanList时position无法匹配
        if(mItemBeanList==null){
            return 0;
        }

        int position1 = 0;

        // A null list, a position out of range, and a class that is not registered all map to type
        // 0.
        if (position < 0 || position >= mItemBeanList.size()) {
            return position1;
        }
        IItemBean itemBean = mItemBeanList.get(position);
        if (itemBean.getViewProviderClass() == null) {
            throw new IllegalArgumentException(
                    "ItemBin implimention method getViewProvider() return not null");
        }

        Class<? extends IViewProvider> clz = itemBean.getViewProviderClass();
        int size = mProviders.size();
        // The type is the class's index in mProviders, which always stays below getViewTypeCount.
        for (int i = 0; i < size; i++) {
            if (clz.getName().equals(mProviders.get(i).getName())) {
                return i;
            }
        }
        return position1;
    }

    @Override
    public int getViewTypeCount() {
        int providerCount = mProviders.size();

        // Returns at least 1, because ListView needs one or more view types even with no providers
        // registered.
        return providerCount > 0 ? providerCount : 1;
    }

    private ArrayList<OrderList> mList;
    /**
     * Scratch list for createData; it is emptied after each build.
     */
    private List<IItemBean> mIIList = new ArrayList<IItemBean>();

    /**
     * 刷新数据
     */
    public void reflash() {
        // 从数据库读取订单
        mList = OrderListDao.getInstance().queryAll();
        // If the database has no orders, the current rows are left unchanged.
        if (!CollectionsWrapper.isEmpty(mList)) {

            // Clears the current list object in place before the rows are rebuilt.
            if (!CollectionsWrapper.isEmpty(mItemBeanList)) {
                mItemBeanList.clear();
            }

            // Compares rhs to lhs, so later dates come first. For example, lhs "B" against rhs "A"
            // gives -1, placing "B" ahead. A null or empty date compares as equal.
            Collections.sort(mList, new Comparator<OrderList>() {
                @Override
                public int compare(OrderList lhs, OrderList rhs) {
                    if (lhs == null || rhs == null) {
                        return 0;
                    }
                    String str = rhs.getShop_date();
                    if (str == null) {
                        return 0;
                    }

                    String str2 = lhs.getShop_date();
                    if (str2 == null) {
                        return 0;
                    }

                    if (TextUtils.isEmpty(str) || TextUtils.isEmpty(str2)) {
                        return 0;
                    }
                    int compareTo = str.compareTo(str2);

                    if (compareTo > 0) {
                        return 1;
                    }

                    if (compareTo == 0) {
                        return 0;
                    }
                    return compareTo < 0 ? -1 : 0;
                }
            });

            // The sorted orders are rebuilt into header and order rows before the list redraws.
            createData(mList);
            notifyDataSetChanged();
        }
    }

    /**
     * Each order is tested with isTeday. The first order in each group is preceded by a TodayOrder
     * header bean, so at most two headers are added, and every order follows its header in sorted
     * order.
     */
    public void createData(List<OrderList> mensList) {
        boolean tdayNull = true;
        boolean mdayNull = true;

        for (OrderList men : mensList) {
            TodayOrder fr = new TodayOrder();

            if(isTeday(men.getShop_date())) {
                // 是今天
                if (tdayNull) {
                    fr.setDate("今天");
                    mIIList.add(fr);
                    tdayNull = false;
                }
            }else {
                if (mdayNull) {
                    fr.setDate("明天及以后");
                    mIIList.add(fr);
                    mdayNull = false;
                }
            }
            mIIList.add(men);
        }

        // Shows a copy of the built list, so clearing mIIList afterwards does not empty the rows
        // shown.
        mItemBeanList = new ArrayList<IItemBean>(mIIList);
        if (!CollectionsWrapper.isEmpty(mIIList)) {
            mIIList.clear();
        }
    }

    public boolean isTeday(String str) {
        final int ONE_SECOND = 1000;
        final int ONE_MINUTE = ONE_SECOND * 60;
        final int ONE_HOUR = ONE_MINUTE * 60;
        final int ONE_DAY = ONE_HOUR * 24;

        SimpleDateFormat formatFull = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat formatYMD = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat formatD = new SimpleDateFormat("MM-dd");
        SimpleDateFormat formatHM = new SimpleDateFormat("HH:mm");
        try {
            try {
                // A null or differently formatted date throws here, and the exception is printed.
                Date mdate = formatFull.parse(str);
                Date mnow = new Date();
                /**
                 * 格式化得到当天零点
                 */
                Date mdate1 = new Date(formatYMD.parse(formatYMD.format(mnow)).getTime());
                Date mdate2 = new Date(formatYMD.parse(formatYMD.format(mdate)).getTime());
                int m = (int) (mdate2.getTime() - mdate1.getTime());
            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (Throwable e) {

        }
        return false;
    }
}
