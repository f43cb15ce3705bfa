package com.drarono.partner.module.order.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

/**
 * 用于提供具体子条目的View.
 * 
 */
public interface IViewProvider {

    /**
     * 返回当前子条目的View.
     * 
     * @param obj
     *            传入的obj, 可能为fragment或者activity,主要是为了调用相关的
     *            参数和方法. 如想调用activity的startActivity等,首先强转为activity.
     *            如果想调用Fragment, 首先强转为Fragment.
     * @param mInflater
     *            传入的inflate
     * @param itemBean
     *            从调用者传递的单个item条目. 具体类型, 由外部单独传入.
     * @param itemView
     *            当前子条目的contentView. 如果为null. 则, 需要调用mInflate.inflate. 否则,
     *            使用当前的 view并且更新相关数据(模拟listview adapter.getview()).
     * @return 返回当前子条目的view.
     */
    public View getItemView(Object obj, Context mContext,Activity mActivity,View itemView, LayoutInflater mInflater,
            Object itemBean);

}
