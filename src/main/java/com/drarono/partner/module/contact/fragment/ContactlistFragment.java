/*
 * Shows the user's contacts as a pull-to-refresh list with pinned section headers, a header row
 * with search, apply-and-notify and nearby-peer entries, and an alphabet side bar. Pulling down,
 * resuming or receiving a ContactEvent asks ContactListController for the friend list.
 * DataCallBack stores that list in mFriendModels, sorts it by pinyin with MyComparator and hands
 * it to SectionContactAdapter, whose sections feed the letter bar. Long-pressing a friend confirms
 * and sends a delete request, after which DataCallBackDeteleContact removes the chat contact and
 * the list entry. The apply-and-notify badge count is fetched separately by refresh() and cached
 * in ContactPerference, so each list load can redraw the badge.
 */
package com.drarono.partner.module.contact.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chat.EMContactManager;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.drarono.partner.R;
import com.drarono.partner.DraroNoPartnerApplication;
import com.drarono.partner.asyncontroller.ApplyAndNotifyController;
import com.drarono.partner.asyncontroller.ContactListController;
import com.drarono.partner.asyncontroller.ControlBack;
import com.drarono.partner.base.BaseFragment;
import com.drarono.partner.base.view.TitleView;
import com.drarono.partner.db.dao.FriendModelDao;
import com.drarono.partner.db.model.FriendModel;
import com.drarono.partner.event.ContactEvent;
import com.drarono.partner.event.MessageEvent;
import com.drarono.partner.model.ApplyAndNotifyListModel;
import com.drarono.partner.model.FriendListModel;
import com.drarono.partner.model.NetResult;
import com.drarono.partner.model.chat.ChatUser;
import com.drarono.partner.module.contact.AddFriendActivity;
import com.drarono.partner.module.contact.ApplyAndNotifyActivity;
import com.drarono.partner.module.contact.NearByPeerActivity;
import com.drarono.partner.module.contact.PeerDetailActivity;
import com.drarono.partner.module.contact.SearchFriendActivity;
import com.drarono.partner.module.contact.adapter.SectionContactAdapter;
import com.drarono.partner.tool.CollectionsWrapper;
import com.drarono.partner.tool.CustomerDialog;
import com.drarono.partner.tool.EasyDialogUtil;
import com.drarono.partner.tool.EasyMobclickAgent;
import com.drarono.partner.tool.ToastUtil;
import com.drarono.partner.tool.ToolBox;
import com.drarono.partner.tool.preferencetool.ContactPerference;
import com.drarono.partner.tool.preferencetool.UserPreferenceUtils;
import com.drarono.partner.widget.EasyProgressDialog;
import com.drarono.partner.widget.LetterListView;
import com.drarono.partner.widget.PinnedHeaderListView2;
import com.drarono.partner.widget.pull.EndPullToRefreshPinnedHeaderListView;
import com.drarono.partner.widget.pull.PullToRefreshPinnedHeaderListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Acts as its own listener for pull-to-refresh, item clicks and long clicks, header-row clicks and
 * letter-bar touches, so every UI callback of this screen arrives on this instance.
 */
public class ContactlistFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2<PinnedHeaderListView2>,
        EndPullToRefreshPinnedHeaderListView.OnPullUpToRefreshListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, View.OnClickListener
        , LetterListView.OnTouchingLetterChangedListener {
    /**
     * 是否是测试帐号
     */
    private boolean isTest = false;
    /**
     * Static, so every instance of this fragment shares the flag; refresh() reads it and clears
     * it, which skips exactly one badge fetch.
     */
    public static boolean isFromApplyAndNotifyActivity = false;
    private PullToRefreshPinnedHeaderListView mPTRFatherSerialListView;
    private PinnedHeaderListView2 mPTRListView;
    private View mContactView;
    private TitleView mTitleView;
    private SectionContactAdapter mFatherContactAdapter;
    /**
     * Shared list: DataCallBack replaces it, DataCallBackDeteleContact removes entries from it in
     * place, and the search screen receives the current list.
     */
    private List<FriendModel> mFriendModels;
    /**
     * 搜索界面
     */
    private RelativeLayout mSearchView;
    /**
     * 申请与通知界面
     */
    private RelativeLayout mApplyNotifyView;
    /**
     * 附近的同行界面
     */
    private RelativeLayout mNearByPeerView;
    /**
     * 申请与通知textview
     */
    private TextView mApplyNotifyTextView;
    /**
     * 附近的同行textview
     */
    private TextView mNearByPeerTextView;
    private LetterListView mLetterListView;
    /**
     * Overlay text shown inside mTs; it stays null until the first letter touch, and that null
     * check is what triggers building both the toast and this view.
     */
    private TextView mLetter;
    /**
     * 滑动字母列表时的悬浮提示
     */
    private Toast mTs = null;

    private int mCount = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_contact_list, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
        initTitleViews();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.search_bar_view:
                EasyMobclickAgent.onEvent(mActivity, "contacts-Search");
                SearchFriendActivity.openActivity(mActivity, mFriendModels);
                break;
            case R.id.rl_apply_notify:
                EasyMobclickAgent.onEvent(mActivity, "contacts-inform");
                ApplyAndNotifyActivity.openActivityForResult(mActivity);
                break;
            case R.id.rl_nearby_peer:
                EasyMobclickAgent.onEvent(mActivity, "contacts-nearby");
                NearByPeerActivity.openActivity(mActivity);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void onEvent(ContactEvent event) {
        // Scrolls to the top before refreshing, so the pull-to-refresh header is at the top of the
        // list while the reload runs.
        mPTRListView.setSelection(0);
        mPTRFatherSerialListView.autoRefresh();
    }

    private void initViews() {
        mPTRFatherSerialListView = (PullToRefreshPinnedHeaderListView) findViewById(R.id.lv_contact_list);
        mPTRFatherSerialListView.setOnRefreshListener(this);
        mPTRFatherSerialListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mPTRListView = mPTRFatherSerialListView.getRefreshableView();
        mPTRListView.setOnItemClickListener(this);
        mPTRListView.setOnItemLongClickListener(this);
        mPTRListView.setFastScrollEnabled(false);
        mLetterListView = (LetterListView) findViewById(R.id.letter_list);
        mLetterListView.setVisibility(View.GONE);
        mPTRFatherSerialListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });

        // The header is added before setAdapter, because on older Android versions ListView does
        // not accept header views once an adapter is set.
        mContactView = ToolBox.getLayoutInflater().inflate(R.layout.view_contact_list, null);
        mPTRListView.addHeaderView(mContactView);
        mFatherContactAdapter = new SectionContactAdapter(mActivity);
        mPTRListView.setAdapter(mFatherContactAdapter);

        mApplyNotifyView = (RelativeLayout) mContactView.findViewById(R.id.rl_apply_notify);
        mNearByPeerView = (RelativeLayout) mContactView.findViewById(R.id.rl_nearby_peer);
        mNearByPeerTextView = (TextView) mContactView.findViewById(R.id.tv_fu_jin_de_tong_hang_count);
        mApplyNotifyTextView = (TextView) mContactView.findViewById(R.id.tv_shen_qing_yu_tong_count);
        mSearchView = (RelativeLayout) mContactView.findViewById(R.id.search_bar_view);
        // The badge stays hidden until a count arrives from DataCallBack or DataCallBackCount.
        mApplyNotifyTextView.setVisibility(View.GONE);
        mApplyNotifyView.setOnClickListener(this);
        mNearByPeerView.setOnClickListener(this);
        mSearchView.setOnClickListener(this);
        initTitleViews();
    }

    private void refreshView() {
        // Sorting happens before setList so the adapter builds its sections from pinyin-ordered
        // data; an empty or null list is passed through unsorted.
        if (!CollectionsWrapper.isEmpty(mFriendModels)) {
            MyComparator comp = new MyComparator();
            Collections.sort(mFriendModels, comp);
        }


        // getSections is read only after setList, because the adapter derives its sections from
        // the list it was given.
        mFatherContactAdapter.setList(mFriendModels);
        String[] str = mFatherContactAdapter.getSections();
        if (str != null && str.length > 0) {
            // A single empty section means the adapter found no usable index letters, so the
            // letter bar is hidden.
            if (str.length == 1 && TextUtils.isEmpty(str[0])) {
                mLetterListView.setVisibility(View.GONE);
                mFatherContactAdapter.notifyDataSetChanged();
            } else {
                // Prepends "#" as a jump-to-top entry: sections ["A","B"] become ["#","A","B"] on
                // the letter bar.
                String[] str_copy = new String[str.length + 1];
                str_copy[0] = "#";
                for (int i = 0; i < str.length; i++) {
                    str_copy[i + 1] = str[i];
                }
                mLetterListView.fillPrefixes(str_copy);
                mLetterListView.setVisibility(View.VISIBLE);
                mLetterListView.setOnTouchingLetterChangedListener(this);
                mFatherContactAdapter.notifyDataSetChanged();
            }
        } else {
            mLetterListView.setVisibility(View.GONE);
            mFatherContactAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onTouchingLetterChanged(String index) {
        // The toast and its overlay view are built lazily on the first touch, and only while the
        // fragment is attached to an activity.
        if (mLetter == null && mActivity != null) {
            mTs = new Toast(mActivity);
            mLetter = (TextView) ToolBox.inflate(R.layout.component_overlay);
            mTs.setView(mLetter);
            mTs.setDuration(1000);
            mTs.setGravity(Gravity.CENTER, 0, 0);
        }
        mLetter.setText(index);
        mTs.show();

        // "#" is the entry added in refreshView; it scrolls to position 0, which is the search and
        // shortcut header row.
        if (TextUtils.equals("#", index)) {
            mPTRListView.setSelection(0);
        } else {
            // The adapter position is shifted by the header view count, because ListView positions
            // include mContactView ahead of the adapter rows.
            int position = mFatherContactAdapter.getPositionForIndex(index) + mPTRListView.getHeaderViewsCount();
            if (position != -1) {
                mPTRListView.setSelection(position);
            }
        }
    }

    @Override
    public boolean onItemLongClick(final AdapterView<?> parent, View view, final int position, long id) {
        // Only friend rows open the delete dialog; long presses on the header row or on section
        // headers do nothing.
        if (parent.getAdapter().getItem(position) instanceof FriendModel) {
            final FriendModel model = (FriendModel) parent.getAdapter().getItem(position);
            EasyDialogUtil.showTXDaiDlg(mActivity, null, ToolBox.getString(R.string.nin_que_ding_yao_shan_chan_hao_you),
                    "\u5220\u9664", "\u53d6\u6d88", new CustomerDialog.ClickCallBack() {
                        @Override
                        public void onOk(CustomerDialog dlg) {
                            dlg.dismissDlg();
                            EasyProgressDialog.showProgress(mActivity, ToolBox.getString(R.string.zheng_zai_chu_li_zhong));
                            // The request names the owner by session, uid and chat id, and the
                            // friend by saler_id and chat id; the callback keeps the model so it
                            // can later find the row to remove.
                            HashMap<String, String> hashmap = new HashMap<>();
                            hashmap.put("sessionid", UserPreferenceUtils.getSessionId());
                            hashmap.put("saler_id", UserPreferenceUtils.getUid());
                            hashmap.put("owner_hxid", UserPreferenceUtils.getHxUserId());
                            hashmap.put("friend_id", model.getSaler_id());
                            hashmap.put("friend_hxid", model.getHx_userid());
                            ContactListController.deleteContact(new DataCallBackDeteleContact(model), hashmap);
                        }

                        @Override
                        public void onCancel(CustomerDialog dlg) {
                            dlg.dismissDlg();
                        }
                    }, 10);
        }

        // Always returns true, so a long press never also fires onItemClick.
        return true;

    }

    public void refresh() {
        // When the flag is set, the badge is hidden and the flag is reset without a network call;
        // otherwise the count is fetched through DataCallBackCount.
        if (!isFromApplyAndNotifyActivity) {
            getUnreadAddressCountTotalFromNet();
        } else {
            mApplyNotifyTextView.setVisibility(View.INVISIBLE);
            isFromApplyAndNotifyActivity = false;
        }
    }

    /**
     * 从网络获取申请与通知的未读数量
     */
    private void getUnreadAddressCountTotalFromNet() {
        // The session id is concatenated with "" so the map holds the string "null" rather than
        // null when no session is stored.
        HashMap<String, String> hashmap = new HashMap<>();
        hashmap.put("sessionid", "" + UserPreferenceUtils.getSessionId());
        hashmap.put("uid", UserPreferenceUtils.getUid());
        ApplyAndNotifyController.getApplyAndNotifyList(mActivity, new DataCallBackCount(), hashmap);
    }

    public int getUnreadAddressCountTotal() {
        int unreadAddressCountTotal = 0;
        // Reads the unread count from the chat helper's contact entry keyed "item_new_friends",
        // and returns 0 when that entry is absent.
        if (DraroNoPartnerApplication.getInstance().hxSDKHelper.getContactList().get("item_new_friends") != null) {
            unreadAddressCountTotal = ((ChatUser) DraroNoPartnerApplication.getInstance().hxSDKHelper.getContactList().get("item_new_friends")).getUnreadMsgCount();
        }
        return unreadAddressCountTotal;
    }

    private void initTitleViews() {
        mTitleView = (TitleView) findViewById(R.id.title_view);
        // Sets the title style, the address-book title and the add button, which logs an analytics
        // event and opens AddFriendActivity.
        mTitleView.setLayoutFlag(TitleView.TITLE_STYLE16);
        mTitleView.setCenterTitieText(ToolBox.getString(R.string.address_book));
        mTitleView.setRightImgBtn1Background(R.drawable.btn_add_selector);
        mTitleView.setRightImgBtn1ClickEvent(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EasyMobclickAgent.onEvent(mActivity, "contacts-add");
                AddFriendActivity.openActivity(mActivity);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each time the fragment resumes it jumps to the top and reloads, so the list reflects
        // changes made on other screens such as a friend's detail page.
        mPTRListView.setSelection(0);
        mPTRFatherSerialListView.autoRefresh();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (parent.getAdapter() != null && parent.getAdapter().getItem(position) instanceof FriendModel) {
            EasyMobclickAgent.onEvent(mActivity, "contacts-friendlist-click");
            FriendModel model = (FriendModel) parent.getAdapter().getItem(position);
            // The clicked list position is passed on along with the friend's saler_id and the
            // request code.
            PeerDetailActivity.openActivityForResult(mActivity, model.getSaler_id(), 11111, position);
        }
    }

    @Override
    public void onEndPullUpToRefresh() {

    }

    @Override
    public void onPullDownToRefresh(final PullToRefreshBase<PinnedHeaderListView2> refreshView) {
        // Pull-down is the single refresh path; onResume and onEvent reach it through autoRefresh
        // on the same view.
        getData();
    }

    private void getData() {

        getDataFromNet();
    }

    private void getDataFromLocal() {
        // Replaces mFriendModels with every stored FriendModel row, but redraws only when rows
        // exist, so an empty table leaves the current view unchanged.
        mFriendModels = FriendModelDao.getInstance().queryAll();
        if (!CollectionsWrapper.isEmpty(mFriendModels)) {
            refreshView();
        }
    }

    private void getDataFromNet() {
        HashMap<String, String> hashmap = new HashMap<>();
        hashmap.put("sessionid", UserPreferenceUtils.getSessionId());
        hashmap.put("uid", UserPreferenceUtils.getUid());
        // When isTest is set, the uid placed above is overwritten with a fixed test uid.
        if (isTest) {
            hashmap.put("uid", "3");
        }
        ContactListController.getContactList(new DataCallBack(), hashmap);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<PinnedHeaderListView2> refreshView) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate and unregistered in onDestroy, so onEvent(ContactEvent) is
        // delivered for the whole lifetime of the fragment.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private class DataCallBack extends ControlBack<FriendListModel> {

        public DataCallBack() {
            super();
        }

        @Override
        public void onSuccess(NetResult<FriendListModel> t) {

            // Stops the pull-to-refresh spinner first, so it ends even if the steps below return
            // early.
            mPTRFatherSerialListView.onRefreshComplete();

            // A missing data or list becomes an empty list, so refreshView and the search screen
            // never receive null.
            if (t.data != null && t.data.list != null) {
                mFriendModels = t.data.list;
            } else {
                mFriendModels = new ArrayList<>();
            }
            // refreshView is skipped once the fragment has no activity.
            if (mActivity != null) {
                refreshView();
            }
            // Redraws the badge from the count that DataCallBackCount cached; 0 hides it, 150
            // shows "99+" and 7 shows "7".
            int count = ContactPerference.getCount();
            if (count <= 0) {
                mApplyNotifyTextView.setVisibility(View.INVISIBLE);
            } else {
                mApplyNotifyTextView.setVisibility(View.VISIBLE);
                mApplyNotifyTextView.setText(count > 99 ? "99+" : "" + count);
            }
        }

        @Override
        public void onFailure(Throwable error) {
            mPTRFatherSerialListView.onRefreshComplete();
        }
    } // END OF CONTROL BACK CLASS


    /**
     * Orders friends case-insensitively by getPy(); both models need a non-null pinyin, since
     * compareToIgnoreCase is called on it directly.
     */
    public class MyComparator implements Comparator<FriendModel> {
        @Override
        public int compare(FriendModel o1, FriendModel o2) {
            // Folds the compareToIgnoreCase result to -1, 0 or 1, so "abc" against "ABD" gives -1.
            return (o1.getPy().compareToIgnoreCase(o2.getPy()) > 0 ? 1 : (o1.getPy().compareToIgnoreCase(o2.getPy()) < 0 ? -1 : 0));
        }

    }

    private class DataCallBackDeteleContact extends ControlBack<NetResult> {

        private FriendModel mModel;

        public DataCallBackDeteleContact(FriendModel model) {
            super();
            mModel = model;
        }

        @Override
        public void onSuccess(final NetResult<NetResult> t) {
            EasyProgressDialog.dismiss();
            String msg = t.msg;
            if (mActivity != null) {
                // The chat-server delete runs on its own thread, and any exception there is only
                // printed, so the list row below is removed even if that call fails.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // 删除此联系人
                        try {
                            EMContactManager.getInstance().deleteContact(mModel.getHx_userid());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
                ToastUtil.showMessageShort(mActivity, msg);
                // Removes only the first entry whose saler_id matches, so a duplicate entry would
                // stay in the list; the list stays sorted because removal keeps the order of the
                // rest.
                Iterator it = mFriendModels.iterator();
                for (; it.hasNext(); ) {
                    FriendModel str = (FriendModel) it.next();
                    if (TextUtils.equals(mModel.getSaler_id(), str.getSaler_id())) {
                        it.remove();
                        break;
                    }
                }
                // The list is handed to the adapter again, which makes it rebuild from the
                // shortened list before notifyDataSetChanged redraws it.
                mFatherContactAdapter.setList(mFriendModels);
                mFatherContactAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onFailure(Throwable error) {
            EasyProgressDialog.dismiss();
            // Shows a generic "operation failed" message through the base fragment's error handler
            // with this screen's code.
            onHandOtherException(error, -2320, ToolBox.getString(R.string.cao_zuo_shi_bai_qing_chong_shi));
        }
    } // END OF CONTROL BACK CLASS

    private class DataCallBackCount extends ControlBack<ApplyAndNotifyListModel> {

        public DataCallBackCount() {
            super();
        }

        @Override
        public void onSuccess(NetResult<ApplyAndNotifyListModel> t) {
            if (t.data != null && t.data.list != null) {
                // The badge count is the number of entries returned, capped on screen at "99+".
                int count = t.data.list.size();
                if (count > 0) {
                    mApplyNotifyTextView.setVisibility(View.VISIBLE);
                    if (count > 99) {
                        mApplyNotifyTextView.setText("99+");
                    } else {
                        mApplyNotifyTextView.setText("" + count);
                    }
                } else {
                    mApplyNotifyTextView.setVisibility(View.INVISIBLE);
                }
                // Caches the count so DataCallBack can redraw the badge after each list load
                // without a second request.
                ContactPerference.putCount(count);
                // Posts a MessageEvent of type 1 so other subscribers can update after the count
                // changes.
                MessageEvent event = new MessageEvent();
                event.type = 1;
                EventBus.getDefault().post(event);
            }
        }

        /**
         * A failed count request is ignored, and the badge keeps whatever it last showed.
         */
        @Override
        public void onFailure(Throwable error) {
        }
    } // END OF CONTROL BACK CLASS
}
