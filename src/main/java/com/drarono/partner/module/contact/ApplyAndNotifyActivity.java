/*
 * Shows the signed-in user's friend requests and notifications as a list, loaded through
 * ApplyAndNotifyController on creation and again from the error-state retry. The adapter is given
 * mHandler: a Message carrying a row position shows a progress dialog and sends
 * FriendController.addFriend, with action_type "add" or "accept" chosen by the row's status. When
 * that succeeds, the row becomes "isfriend" and the matching chat SDK call runs on a background
 * thread. Tapping a row opens PeerDetailActivity, and an OK result carrying the row position marks
 * an "add" or "isinvited" row as "isfriend". Creation also clears the new-friends unread count and
 * posts a sticky event of type 1.
 */
package com.drarono.partner.module.contact;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactManager;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.drarono.partner.R;
import com.drarono.partner.DraroNoPartnerApplication;
import com.drarono.partner.asyncontroller.ApplyAndNotifyController;
import com.drarono.partner.asyncontroller.ControlBack;
import com.drarono.partner.asyncontroller.FriendController;
import com.drarono.partner.base.BaseFragmentActivity;
import com.drarono.partner.base.view.TitleView;
import com.drarono.partner.event.MessageEvent;
import com.drarono.partner.exception.CApiException;
import com.drarono.partner.model.ApplyAndNotifyListModel;
import com.drarono.partner.model.ApplyAndNotifyModel;
import com.drarono.partner.model.NetResult;
import com.drarono.partner.model.chat.ChatUser;
import com.drarono.partner.module.contact.adapter.ApplyAndNotifyAdapter;
import com.drarono.partner.module.contact.fragment.ContactlistFragment;
import com.drarono.partner.tool.CollectionsWrapper;
import com.drarono.partner.tool.NetUtil;
import com.drarono.partner.tool.ToastUtil;
import com.drarono.partner.tool.ToolBox;
import com.drarono.partner.tool.preferencetool.ContactPerference;
import com.drarono.partner.tool.preferencetool.UserPreferenceUtils;
import com.drarono.partner.widget.EasyProgressDialog;
import com.drarono.partner.widget.pull.EndLoadListView;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;

/**
 * 申请和消息
 */
public class ApplyAndNotifyActivity extends BaseFragmentActivity implements PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener {

    /**
     * Request code used by openActivityForResult, so the caller can recognise this screen's result
     * in its own onActivityResult.
     */
    public static final int REQUEST_CODE = 321;

    /**
     * When true, the list request sends a fixed uid instead of the stored one.
     */
    private boolean isTest = false;
    /**
     * Null until a fetch succeeds, and null again if a response carries no data; the adapter is
     * first built while it is still null.
     */
    private List<ApplyAndNotifyModel> mList;
    private EndLoadListView mPTRListView;
    private ListView mListView;
    private ApplyAndNotifyAdapter mListAdapter;
    /**
     * The row most recently handled by DataCallBackAddFriend.onSuccess.
     */
    private ApplyAndNotifyModel mApplyAndNotifyModel;

    /**
     * Only msg.obj is read, and it must be an Integer position into the adapter; msg.what is
     * ignored.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            EasyProgressDialog.showProgress(ApplyAndNotifyActivity.this, ToolBox.getString(R.string.zheng_zai_chu_li_zhong));
            Integer position = (Integer) msg.obj;
            ApplyAndNotifyModel item = (ApplyAndNotifyModel) mListAdapter.getItem(position);
            HashMap<String, String> params = new HashMap();
            // Both branches send the same fields and differ only in action_type: "add" for a
            // request this user made, "accept" for an invitation received; an empty isfrommobile
            // is sent as "0".
            if (TextUtils.equals(item.getStatus(), "add")) {
                params.put("sessionid", UserPreferenceUtils.getSessionId());
                params.put("saler_id", UserPreferenceUtils.getUid());
                params.put("owner_hxid", UserPreferenceUtils.getHxUserId());
                params.put("friend_id", item.getSaler_id());
                params.put("friend_hxid", item.getHx_userid());
                params.put("action_type", "add");
                params.put("isfrommobile", TextUtils.isEmpty(item.getIsfrommobile()) ? "0" : item.getIsfrommobile());
            } else if (TextUtils.equals(item.getStatus(), "isinvited")) {
                params.put("sessionid", UserPreferenceUtils.getSessionId());
                params.put("saler_id", UserPreferenceUtils.getUid());
                params.put("owner_hxid", UserPreferenceUtils.getHxUserId());
                params.put("friend_id", item.getSaler_id());
                params.put("friend_hxid", item.getHx_userid());
                params.put("action_type", "accept");
                params.put("isfrommobile", TextUtils.isEmpty(item.getIsfrommobile()) ? "0" : item.getIsfrommobile());
            }

            // The position goes to the callback so the success path can re-read and update the
            // same adapter row.
            FriendController.addFriend(new DataCallBackAddFriend(position), params);
        }
    };


    /**
     * do entry activity
     *
     * @param context
     */
    public static void openActivity(Context context) {

        // Starts the screen without expecting a result; compare openActivityForResult below.
        Intent intent = new Intent(context, ApplyAndNotifyActivity.class);
        context.startActivity(intent);

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Reads the item through the parent, the same way onActivityResult later reads it through
        // mListView, so the position means the same thing in both places.
        Object object = parent.getItemAtPosition(position);
        if (object != null && object instanceof ApplyAndNotifyModel) {
            ApplyAndNotifyModel model = (ApplyAndNotifyModel) object;
            if (model != null) {
                // Request code 11111 and the position are what onActivityResult matches on; it
                // finds the row again through a "position" extra in the result.
                PeerDetailActivity.openActivityForResult(this, model.getSaler_id(), 11111, position);
            }
        }

    }


    public static void openActivityForResult(Activity act) {

        Intent intent = new Intent(act, ApplyAndNotifyActivity.class);
        act.startActivityForResult(intent, REQUEST_CODE);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_apply_and_notify_list);

        // Views must exist before the fetch, because the callbacks touch mPTRListView and
        // mListAdapter; the load state is set first so it shows while the request is pending.
        initViews();
        setDataLoadState(this, 10, null, null);
        getDataFromNet();
        // The argument is not used.
        eventBusHandle("");
        // Any failure here, such as a missing entry or a failed cast, is swallowed so the screen
        // still opens.
        try {
            //把申请与通知条目未读数清空
            ChatUser chatUser = (ChatUser) DraroNoPartnerApplication.getInstance().getContactList().get("item_new_friends");
            chatUser.setUnreadMsgCount(0);
        } catch (Exception ignored) {
        }
        ContactPerference.putCount(0);//联系人Icontab和申请与通知记录的条数
    }


    /**
     * 通知联系人界面，申请与通知数量变化
     *
     * @param msg
     */
    private void eventBusHandle(String msg) {
        // Posted as sticky so a subscriber that registers later still receives the type 1 event.
        ContactPerference.putCount(0);
        MessageEvent messageEvent = new MessageEvent();
        messageEvent.type = 1;
        EventBus.getDefault().postSticky(messageEvent);
    }

    private void initViews() {


        initTitleViews();

        mPTRListView = (EndLoadListView) findViewById(R.id.lv_push_information_list);
        mListView = mPTRListView.getRefreshableView();
        mPTRListView.setOnRefreshListener(this);
        // With the mode disabled, the empty pull handlers below are never expected to do anything.
        mPTRListView.setMode(PullToRefreshBase.Mode.DISABLED);
        // mList is still null here; later data reaches the adapter through upadateMoredata.
        mListAdapter = new ApplyAndNotifyAdapter(this, mList, mHandler);
        mPTRListView.setAdapter(mListAdapter);
        mPTRListView.setEndLoadEnable(false);
        mPTRListView.setOnItemClickListener(this);

    }

    private void getDataFromNet() {
        // When offline, no request is made and the error path runs at once.
        if (!NetUtil.isCheckNet(this)) {
            ToastUtil.showMessageShort(this, ToolBox.getString(R.string.dataexception));
            handleNetError();
        } else {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("sessionid", "" + UserPreferenceUtils.getSessionId());

            if (isTest) {
                params.put("uid", "3");
            } else {
                params.put("uid", UserPreferenceUtils.getUid());
            }

            ApplyAndNotifyController.getApplyAndNotifyList(this, new DataCallBack(), params);

        }
    }

    /**
     * The error state with its retry action is shown only when no rows exist; if rows are already
     * listed, only the refresh indicator stops.
     */
    private void handleNetError() {

        mPTRListView.onRefreshComplete();
        if (CollectionsWrapper.isEmpty(mList)) {
            if (mListAdapter == null) {
                mListAdapter = new ApplyAndNotifyAdapter(this, mList, mHandler);
                mPTRListView.setAdapter(mListAdapter);
            } else {
                mListAdapter.upadateMoredata(mList);
            }
            setDataLoadState(this, 40, new RefreshDataForNetError() {

                @Override
                public void refresh() {
                    // Retry resets the screen to the same load state onCreate uses, then fetches
                    // again.
                    setDataLoadState(ApplyAndNotifyActivity.this, 10, null, null);
                    getDataFromNet();
                }
            }, null);
        }

    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

    }

    private void initTitleViews() {
        mTitleView = (TitleView) findViewById(R.id.title_view);
        mTitleView.setLayoutFlag(TitleView.TITLE_STYLE4);
        mTitleView.setCenterTitieText(ToolBox.getString(R.string.Application_and_notify));
        mTitleView.setLeftImgBtnClickEvent(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Raises a static flag for ContactlistFragment before returning RESULT_OK to a
                // caller that used openActivityForResult.
                ContactlistFragment.isFromApplyAndNotifyActivity = true;
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    private class DataCallBack extends ControlBack<ApplyAndNotifyListModel> {

        public DataCallBack() {

        }

        @Override
        public void onSuccess(NetResult<ApplyAndNotifyListModel> t) {
            // A response without data is treated as an empty list and leads to the empty-state
            // message below.
            mList = t.data == null ? null : t.data.list;
            mPTRListView.onRefreshComplete();
            if (mListAdapter == null) {
                mListAdapter = new ApplyAndNotifyAdapter(ApplyAndNotifyActivity.this, mList, mHandler);
                mPTRListView.setAdapter(mListAdapter);
            } else {
                mListAdapter.upadateMoredata(mList);
            }
            if (CollectionsWrapper.isEmpty(mList)) {
                setDataLoadState(ApplyAndNotifyActivity.this, 30, null, ToolBox.getString(R.string.zan_wu_shen_qing_yu_tong_zhi));
            } else {
                setDataLoadState(ApplyAndNotifyActivity.this, 20, null, null);
            }
        }

        @Override
        public void onFailure(Throwable error) {
            handleNetError();

        }

    }

    private class DataCallBackAddFriend extends ControlBack<NetResult> {


        private int mPosition;

        public DataCallBackAddFriend(int position) {
            mPosition = position;
        }

        @Override
        public void onSuccess(NetResult t) {
            {
                EasyProgressDialog.dismiss();
                // The row is re-read by the saved position when the response arrives, not when the
                // button was pressed.
                mApplyAndNotifyModel = (ApplyAndNotifyModel) mListAdapter.getItem(mPosition);
                final String hxUserId = mApplyAndNotifyModel.getHx_userid();
                if (TextUtils.equals(mApplyAndNotifyModel.getStatus(), "add")) {
                    // The SDK call runs off the main thread; the status changes at once without
                    // waiting for it, and an SDK exception is only printed.
                    new Thread() {
                        public void run() {

                            try {
                                EMContactManager.getInstance().addContact(hxUserId, "sl");
                            } catch (Exception e) {

                                e.printStackTrace();
                            }
                        }
                    }.start();
                    mApplyAndNotifyModel.setStatus("isfriend");
                } else if (TextUtils.equals(mApplyAndNotifyModel.getStatus(), "isinvited")) {
                    {
                        //更新界面
                        mApplyAndNotifyModel.setStatus("isfriend");
                        // The same pattern as the "add" branch, with acceptInvitation in place of
                        // addContact.
                        new Thread() {
                            public void run() {

                                try {
                                    EMChatManager.getInstance().acceptInvitation(hxUserId);
                                } catch (Exception e) {

                                    e.printStackTrace();
                                }
                            }
                        }.start();
                    }
                }
                // Redraws the list so the row shows its new "isfriend" status.
                mListAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onFailure(Throwable error) {
            EasyProgressDialog.dismiss();
            if (error instanceof CApiException) {
                // A CApiException shows the server's own message; any other error shows a generic
                // retry text, with the same code -2320 in both cases.
                onHandOtherException(error, -2320, ((CApiException) error).getNetResult().msg);
            } else {
                onHandOtherException(error, -2320, ToolBox.getString(R.string.cao_zuo_shi_bai_qing_chong_shi));
            }


        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        // Only RESULT_OK with request code 11111 is handled, and data is read without a null
        // check. For example, position 2 on an "isinvited" row sets it to "isfriend" and redraws;
        // "wait" and "isfriend" rows stay as they are; a missing extra gives -1 and changes
        // nothing.
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    case 11111:
                        int position = data.getIntExtra("position", -1);
                        if (position != -1) {
                            Object object = mListView.getItemAtPosition(position);
                            if (object instanceof ApplyAndNotifyModel) {
                                ApplyAndNotifyModel model = (ApplyAndNotifyModel) object;
                                if (model != null) {
                                    if (TextUtils.equals("wait", model.getStatus())) {
                                        //do nothing
                                    } else if (TextUtils.equals("add", model.getStatus())) {//我方加对方，状态由add变为isfriend
                                        model.setStatus("isfriend");
                                    } else if (TextUtils.equals("isinvited", model.getStatus())) {//对方加我方，状态由isinvited变为isfriend
                                        model.setStatus("isfriend");
                                    } else if (TextUtils.equals("isfriend", model.getStatus())) {//多余的操作，状态本来就是isfriend
                                        //do nothing
                                    }
                                    mListAdapter.notifyDataSetChanged();
                                }
                            }

                        }
                        break;
                }
                break;


        }

    }

}
