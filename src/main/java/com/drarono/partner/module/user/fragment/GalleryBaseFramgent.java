package com.drarono.partner.module.user.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.drarono.partner.R;
import com.drarono.partner.base.BaseFragment;

/**
 * 相册照片网格：子类提供适配器，点击照片和底部按钮交给子类处理
 */
public abstract class GalleryBaseFramgent extends BaseFragment {
    protected GridView mGvGallery;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_gallery_base, container, false);
        mGvGallery = (GridView) view.findViewById(R.id.gv_gallery);
        mGvGallery.setAdapter(getAdapter());
        mGvGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                getOnItemClickEvent(parent, v, position, id);
            }
        });
        View bottom = view.findViewById(R.id.btn_gallery_bottom);
        bottom.setVisibility(getBottomVisible());
        bottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getOnBtnClickEvent(v);
            }
        });
        return view;
    }

    public abstract ListAdapter getAdapter();

    public abstract void getOnItemClickEvent(AdapterView<?> parent, View view, int position, long id);

    public abstract void getOnBtnClickEvent(View v);

    /**
     * 底部按钮的可见性（View.VISIBLE / View.GONE）
     */
    public abstract int getBottomVisible();
}
