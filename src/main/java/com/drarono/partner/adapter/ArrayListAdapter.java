/*
 * A base list adapter that keeps its items in a List, reports their count and items to the list
 * view, and leaves row creation to subclasses through the abstract getView. The setters and
 * removers change the list and then call notifyDataSetChanged so the view redraws. Each item's
 * position doubles as its id.
 */
package com.drarono.partner.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.drarono.partner.tool.CollectionsWrapper;
import com.drarono.partner.tool.imageloader.EasyImageLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class ArrayListAdapter<T> extends BaseAdapter {

    protected List<T> mList;
    protected Activity mContext;
    protected ImageLoader mImageLoader;
    protected LayoutInflater inflater;

    /**
     * Only this constructor sets mContext; the inflater is taken from the activity.
     */
    public ArrayListAdapter(Activity context) {
        this.mContext = context;
        inflater=mContext.getLayoutInflater();
    }

    public ArrayListAdapter(){}

    public ArrayListAdapter(LayoutInflater layoutInflater) {
        this.inflater=layoutInflater;
    }


    public ArrayListAdapter(List<T> list, LayoutInflater layoutInflater) {
        this.mList=list;
        this.inflater=layoutInflater;
    }
    @Override
    public int getCount() {
        return !CollectionsWrapper.isEmpty(mList) ? mList.size() : 0;
    }

    @Override
    public T getItem(int position) {
        // Returns null for an empty list; otherwise position must lie in 0..size-1 or List.get
        // throws.
        return CollectionsWrapper.isEmpty(mList) ? null : mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public abstract View getView(int position, View convertView, ViewGroup parent);

    public void setList(List<T> list) {
        this.mList = list;
        this.notifyDataSetChanged();
    }

    /**
     * Removes the first element equal to item, and redraws only when something was actually
     * removed.
     */
    public void removeListItem(T item){
        if(!CollectionsWrapper.isEmpty(mList)){
            boolean  rt=  mList.remove(item);
            if(rt){
                this.notifyDataSetChanged();
            }
        }
    }

    public void clear() {
        if(mList != null){
            mList.clear();
            this.notifyDataSetChanged();
        }
    }

    public List<T> getList() {
        return mList;
    }

    public void setList(T[] list) {
        // The array is copied into a modifiable list, so remove and clear on it work.
        this.mList = new ArrayList<T>(Arrays.asList(list));
        // Resolves to the List overload, which stores the same copied list again and notifies the
        // view.
        this.setList(mList);
    }
    protected String getString(Context context,int id){
        return context.getString(id);
    }
    /**
     * Hands the URL and target view to the shared EasyImageLoader instance.
     */
    protected void loadImage(String imageUrl, ImageView imageView) {
        EasyImageLoader.getInstance().displayImageDrarono(imageUrl, imageView);
    }
}
