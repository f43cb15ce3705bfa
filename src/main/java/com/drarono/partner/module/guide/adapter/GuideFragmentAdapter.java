/*
 * Supplies the feature-guide pager with one fragment per background drawable, two in all.
 */
package com.drarono.partner.module.guide.adapter;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.drarono.partner.R;
import com.drarono.partner.module.guide.fragment.GuideFragment;

public class GuideFragmentAdapter extends FragmentPagerAdapter {

    public static final String TAG = GuideFragmentAdapter.class.getSimpleName();

    public static final int[] bg =new int[]{R.drawable.bg_yindao_0
      		,R.drawable.bg_yindao_1
			};

    /**
     * Page count used by the adapter, the dot indicator and the last-page checks in GuideActivity.
     */
    public static final int NUM = bg.length;


    public GuideFragmentAdapter(FragmentManager fm) {
        super(fm);

    }

    @Override
    public GuideFragment getItem(int position) {
        // The pager reuses fragments it already holds, so this runs only when a position has none
        // yet.
        return GuideFragment.newInstance(position);
    }

    @Override
    public int getCount() {
        return NUM;
    }

}
