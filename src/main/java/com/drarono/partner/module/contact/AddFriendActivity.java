package com.drarono.partner.module.contact;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.drarono.partner.R;
import com.drarono.partner.asyncontroller.ControlBack;
import com.drarono.partner.asyncontroller.InviteFriendController;
import com.drarono.partner.base.BaseFragmentActivity;
import com.drarono.partner.base.view.TitleView;
import com.drarono.partner.model.AddFriendListModel;
import com.drarono.partner.model.AddFriendModel;
import com.drarono.partner.model.NetResult;
import com.drarono.partner.module.contact.adapter.AddFriendAdapter;
import com.drarono.partner.tool.CollectionsWrapper;
import com.drarono.partner.tool.ToastUtil;
import com.drarono.partner.tool.ToolBox;
import com.drarono.partner.tool.preferencetool.UserPreferenceUtils;
import com.drarono.partner.widget.EasyProgressDialog;
import com.drarono.partner.widget.pull.EndLoadListView;

import java.util.HashMap;
import java.util.List;

/**
 * 添加好友：查找同行入口与手机联系人邀请列表
 */
public class AddFriendActivity extends BaseFragmentActivity implements PullToRefreshBase.OnRefreshListener2<ListView>, View.OnClickListener {

    private final int PAGESIZE = 20;
    private int mPageIndex = 1;
    private EndLoadListView mPTRListView;
    private AddFriendAdapter mListAdapter;

    // 邀请按钮：msg.obj 为行号
    private Handler mInviteHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int position = (Integer) msg.obj;
            AddFriendModel model = mListAdapter.getItem(position);
            EasyProgressDialog.showProgress(AddFriendActivity.this, ToolBox.getString(R.string.zheng_zai_chu_li_zhong));
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("sessionid", UserPreferenceUtils.getSessionId());
            params.put("uid", UserPreferenceUtils.getUid());
            params.put("contact_username", model.getContact_username());
            params.put("contact_phone", model.getContact_phone());
            InviteFriendController.inviteFriend(new DataCallBackInvite(model), params);
        }
    };

    public static void openActivity(Activity act) {
        act.startActivity(new Intent(act, AddFriendActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_friend);
        mTitleView = (TitleView) findViewById(R.id.title_view);
        mTitleView.setLayoutFlag(TitleView.TITLE_STYLE4);
        mTitleView.setCenterTitieText(ToolBox.getString(R.string.tian_jia_hao_you));
        findViewById(R.id.rl_find_friend).setOnClickListener(this);
        mPTRListView = (EndLoadListView) findViewById(R.id.lv_invite_friend_list);
        mPTRListView.setMode(PullToRefreshBase.Mode.DISABLED);
        mPTRListView.setOnRefreshListener(this);
        mListAdapter = new AddFriendAdapter(this, null, mInviteHandler);
        mPTRListView.setAdapter(mListAdapter);
        setDataLoadState(this, LOADING, null, null);
        getDataFromNet();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_find_friend) {
            FindFriendActivity.openActivity(this);
        }
    }

    private void getDataFromNet() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("sessionid", UserPreferenceUtils.getSessionId());
        params.put("uid", UserPreferenceUtils.getUid());
        params.put("current", mPageIndex + "");
        params.put("pagesize", PAGESIZE + "");
        InviteFriendController.getInviteFriendList(new DataCallBackList(), params);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        getDataFromNet();
    }

    private class DataCallBackList extends ControlBack<AddFriendListModel> {
        @Override
        public void onSuccess(NetResult<AddFriendListModel> t) {
            List<AddFriendModel> list = t.data.list;
            mPTRListView.onRefreshComplete();
            mPTRListView.setEndLoadEnable(ToolBox.hasNextPage(list, PAGESIZE));
            mListAdapter.upadateMoredata(list);
            if (CollectionsWrapper.isEmpty(list) && mPageIndex == 1) {
                setDataLoadState(AddFriendActivity.this, LOAD_SUCESS_NO_DATA, null, ToolBox.getString(R.string.zan_wu_lian_xi_ren));
            } else {
                setDataLoadState(AddFriendActivity.this, LOAD_SUCESS, null, null);
                mPageIndex++;
            }
        }

        @Override
        public void onFailure(Throwable error) {
            mPTRListView.onRefreshComplete();
            if (mListAdapter.getCount() == 0) {
                setDataLoadState(AddFriendActivity.this, LOAD_FAILED, new RefreshDataForNetError() {
                    @Override
                    public void refresh() {
                        setDataLoadState(AddFriendActivity.this, LOADING, null, null);
                        getDataFromNet();
                    }
                }, null);
            }
        }
    }

    private class DataCallBackInvite extends ControlBack<NetResult> {
        private AddFriendModel mModel;

        DataCallBackInvite(AddFriendModel model) {
            mModel = model;
        }

        @Override
        public void onSuccess(NetResult t) {
            EasyProgressDialog.dismiss();
            ToastUtil.showMessageShort(AddFriendActivity.this, t.msg);
            mModel.setIsinvated("1");
            mListAdapter.notifyDataSetChanged();
        }

        @Override
        public void onFailure(Throwable error) {
            EasyProgressDialog.dismiss();
            onHandOtherException(error, -2320, ToolBox.getString(R.string.cao_zuo_shi_bai_qing_chong_shi));
        }
    }
}
