package com.drarono.partner.module.guide.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.drarono.partner.module.guide.adapter.GuideFragmentAdapter;

/**
 * 新功能引导的一页，显示 GuideFragmentAdapter.bg 中对应的图
 */
public class GuideFragment extends Fragment {
	private static final String POSITION = "position";

	public static GuideFragment newInstance(int position) {
		GuideFragment fragment = new GuideFragment();
		Bundle args = new Bundle();
		args.putInt(POSITION, position);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ImageView view = new ImageView(getActivity());
		view.setScaleType(ImageView.ScaleType.FIT_XY);
		view.setImageResource(GuideFragmentAdapter.bg[getArguments().getInt(POSITION)]);
		return view;
	}
}
