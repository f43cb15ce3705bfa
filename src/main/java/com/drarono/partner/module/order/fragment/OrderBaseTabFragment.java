/*
 * Hosts two child fragments in one container and switches between them from a pair of tabs in the
 * title bar. initView sets this class as the tabs' listener and checks the left tab. Each
 * onCheckedChanged call finds or creates the child for that tab by its tag, shows or hides it,
 * restyles the tab text, toggles the right title button and posts a TabEvent on the default
 * EventBus. The two refresh methods let other code ask the first child of a given type to reload
 * its list, using a child fragment manager cached on their first call.
 */
package com.drarono.partner.module.order.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.drarono.partner.R;
import com.drarono.partner.base.BaseFragment;
import com.drarono.partner.base.view.TitleView;
import com.drarono.partner.model.TabEvent;
import com.drarono.partner.module.order.HistroyOrderListActivity;
import com.drarono.partner.tool.CollectionsWrapper;
import com.drarono.partner.tool.EasyMobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 订单的的Tab切换的
 *
 */
public class OrderBaseTabFragment extends BaseFragment implements
        CompoundButton.OnCheckedChangeListener {

    private static final String TAG = OrderBaseTabFragment.class.getSimpleName();
    /**
     * Tags under which the children are added; the lookup by tag on every tab change reuses a
     * child that is already attached instead of adding a second copy.
     */
    public static final String TAB_SELECT_BY_ORDER = "tab_select_by_order";
    public static final String TAB_SELECT_BY_ENQUIRY = "tab_select_by_enquiry";

    private TitleView mTitleView;
    /**
     * Child shown for the right tab (OrderTabFragment), refetched by TAB_SELECT_BY_ORDER on each
     * change of that tab.
     */
    private Fragment mLatest;
    /**
     * Child shown for the left tab (OrderEnquiryFragment), refetched by TAB_SELECT_BY_ENQUIRY on
     * each change of that tab.
     */
    private Fragment mRecommend;
    /**
     * Set only by the refresh methods; onCheckedChanged calls getChildFragmentManager directly.
     */
    private FragmentManager fragmentManager;
    private OrderTabFragment orderTabFragment;
    private OrderEnquiryFragment orderEnquiryFragment;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the layout is not attached here and is returned for the
        // framework to attach.
        return inflater.inflate(R.layout.fragment_order_tab, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView uses getView(), so it can only run after onCreateView has returned the layout.
        initView();
    }

    private void initView() {
        mTitleView = (TitleView) getView().findViewById(R.id.title_view);
        mTitleView.setLayoutFlag(TitleView.CENTER_TABS | TitleView.RIGHT_IMG_BTN1);
        mTitleView.setTabsText(R.string.order_enquiry, R.string.order_visted).
                setOnTabChangeListener(this);
        // Runs after the listener is set, so if checking the tab notifies the listener,
        // onCheckedChanged adds and shows the enquiry child and the screen opens on the left tab.
        mTitleView.checkLeftTab();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // One transaction per call, so adding a newly created child and showing or hiding it are
        // committed together at the end of the method.
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        switch (buttonView.getId()) {
            case R.id.title_tab_left: // 询单
                EasyMobclickAgent.onEvent(mActivity, "order-enquiry");
                // The right image button is usable and visible only while the left tab is
                // unchecked, the reverse of the right-tab branch.
                mTitleView.setRightImgBtn1Clickable(!isChecked);
                mTitleView.setRightImgBtn1Visable(!isChecked);
                mRecommend = getChildFragmentManager().findFragmentByTag(TAB_SELECT_BY_ENQUIRY);
                if (mRecommend == null) {
                    mRecommend = OrderEnquiryFragment.newInstance();
                    transaction.add(R.id.fragment_container, mRecommend, TAB_SELECT_BY_ENQUIRY);
                }
                if (isChecked) {
                    // Unit 2 is TypedValue.COMPLEX_UNIT_SP: a checked tab gets 18sp opaque white
                    // text, an unchecked one 15sp semi-transparent white.
                    buttonView.setTextSize(2, 18);
                    buttonView.setTextColor(Color.parseColor("#FFFFFF"));
                    transaction.show(mRecommend);
                } else {
                    buttonView.setTextSize(2, 15);
                    buttonView.setTextColor(Color.parseColor("#60FFFFFF"));
                    transaction.hide(mRecommend);
                }
                // Posted on both check and uncheck of the left tab; OrderEnquiryFragment.onEvent
                // ignores type 1, so this does not refresh the enquiry list.
                TabEvent event = new TabEvent();
                event.type = 1;
                EventBus.getDefault().post(event);
                break;

            case R.id.title_tab_right: // 订单
                EasyMobclickAgent.onEvent(mActivity, "order-subscribe");
                // The right image button follows this tab's checked state, so the history button
                // appears only while the order list is shown.
                mTitleView.setRightImgBtn1Clickable(isChecked);
                mTitleView.setRightImgBtn1Visable(isChecked);
                // The history button gets its look and its click action here, and is shown only
                // while this tab is checked.
                mTitleView.setRightImgBtn1Background(R.drawable.btn_order_history_selector).
                        setRightImgBtn1ClickEvent(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                EasyMobclickAgent.onEvent(mActivity, "order-subscribe-history");
                                HistroyOrderListActivity.openActivity(mActivity);
                            }
                        });
                mLatest = getChildFragmentManager().findFragmentByTag(TAB_SELECT_BY_ORDER);
                if (mLatest == null) {
                    mLatest = OrderTabFragment.newInstance();
                    transaction.add(R.id.fragment_container, mLatest, TAB_SELECT_BY_ORDER);
                }
                if (isChecked) {
                    buttonView.setTextSize(2, 18);
                    buttonView.setTextColor(Color.parseColor("#FFFFFF"));
                    transaction.show(mLatest);
                } else {
                    buttonView.setTextSize(2, 15);
                    buttonView.setTextColor(Color.parseColor("#60FFFFFF"));
                    transaction.hide(mLatest);
                }
                // Posted on both check and uncheck of the right tab; OrderEnquiryFragment.onEvent
                // refreshes on type 2, so every switch between tabs reloads the enquiry list.
                TabEvent eventO = new TabEvent();
                eventO.type = 2;
                EventBus.getDefault().post(eventO);
                break;

        }
        // commitAllowingStateLoss lets the switch go through even after the activity has saved its
        // state, at the cost that this change may not be restored.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Searches this fragment's child fragment manager, which is cached on the first call, and
     * refreshes only the first OrderTabFragment found. Any exception is printed and swallowed.
     */
    public void getOrderTabRefsh(){
        if (fragmentManager==null){
            fragmentManager=getChildFragmentManager();
        }
        try{
            // Hidden children remain in this list, so a match is refreshed whether or not its tab
            // is the one showing.
            List<Fragment> fragmentListIsActive = fragmentManager.getFragments();
            if (!CollectionsWrapper.isEmpty(fragmentListIsActive)) {
                int count = fragmentListIsActive.size();
                for (int i = 0; i < count; i++) {
                    // instanceof is false for null entries, so empty slots in the list are skipped
                    // without a separate check.
                    if (fragmentListIsActive.get(i) instanceof OrderTabFragment) {
                        orderTabFragment = (OrderTabFragment) fragmentListIsActive.get(i);
                        orderTabFragment.reFreshList();
                        break;
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Same search as getOrderTabRefsh, but for the first OrderEnquiryFragment, which is kept in
     * orderEnquiryFragment and asked to reload through reFreshList.
     */
    public void getOrderEnquiryRefsh(){
        if (fragmentManager==null){
            fragmentManager=getChildFragmentManager();
        }
        try{
            List<Fragment> fragmentListIsActive = fragmentManager.getFragments();
            if (!CollectionsWrapper.isEmpty(fragmentListIsActive)) {
                int count = fragmentListIsActive.size();
                for (int i = 0; i < count; i++) {
                    if (fragmentListIsActive.get(i) instanceof OrderEnquiryFragment) {
                        orderEnquiryFragment = (OrderEnquiryFragment) fragmentListIsActive.get(i);
                        orderEnquiryFragment.reFreshList();
                        break;
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
