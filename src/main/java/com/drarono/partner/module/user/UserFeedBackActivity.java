/*
 * Collects free-text feedback and sends it through the Umeng feedback SDK. onCreate binds the text
 * field and title bar, then opens the default Conversation of a FeedbackAgent. A text watcher
 * enables the title's right button only while the field has text. Pressing it appends the text as
 * a user reply, starts a sync and closes the screen at once, without waiting on the sync listener.
 * The back button hides the keyboard and clears the field before finishing.
 */
package com.drarono.partner.module.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.SyncListener;
import com.umeng.fb.model.Conversation;
import com.umeng.fb.model.Reply;
import com.drarono.partner.R;
import com.drarono.partner.base.WipedisableBaseActivity;
import com.drarono.partner.base.view.TitleView;
import com.drarono.partner.tool.EasyMobclickAgent;
import com.drarono.partner.tool.NetUtil;
import com.drarono.partner.tool.ToastUtil;
import com.drarono.partner.tool.ToolBox;

import java.util.List;

/**
 * 描述:用户反馈的界面类
 */
public class UserFeedBackActivity extends WipedisableBaseActivity {

    /**
     * 发送 的内容view
     */
    private EditText mFeedbackView;

    /**
     * Default conversation from mAgent. It is created at the end of onCreate and used by the
     * submit button and by sync.
     */
    private Conversation mComversation;

    private FeedbackAgent mAgent;

    /**
     * 打开该界面
     */
    public static void openActivity(Activity context) {
        Intent intent = new Intent(context, UserFeedBackActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_feedback);
        initView();
        initTitleView();
        mAgent = new FeedbackAgent(this);
        mComversation = mAgent.getDefaultConversation();
    }

    private void initTitleView() {
        mTitleView = (TitleView) findViewById(R.id.title_view);
        mTitleView.setLayoutFlag(TitleView.TITLE_STYLE3);
        // Submit starts disabled because the field is empty; setEnableTitleBt turns it on once
        // text is typed.
        mTitleView.setRightTxtBtnEnable(false);
        mTitleView.setCenterTitieText(ToolBox.getString(R.string.feedback));
        mTitleView.setRightTxtBtnText(ToolBox.getString(R.string.finish));
        mTitleView.setLeftImgBtnClickEvent(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes without sending: the keyboard is hidden and the field emptied first.
                ToolBox.hideSoftKeyBoardNew(UserFeedBackActivity.this);
                clearEditTextViews();
                finish();
            }
        });
        mTitleView.setRightTxtBtnClickEvent(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                EasyMobclickAgent.onEvent(UserFeedBackActivity.this,"my-feedback-submit");
                // Without a connection nothing is added and the screen stays open. With one, the
                // reply is added and sync starts, and success is reported before the sync has any
                // result.
                if (NetUtil.isCheckNet(UserFeedBackActivity.this)) {
                    mComversation.addUserReply(mFeedbackView.getText().toString());
                    sync();
                    ToastUtil.showMessageShort(UserFeedBackActivity.this, ToolBox.getString(R.string.tijiao_success));
                    finish();
                } else {
                    ToastUtil.showMessageShort(UserFeedBackActivity.this, ToolBox.getString(R.string.dataexception));
                }
            }
        });
    }

    private void sync() {
        // Both listener callbacks are empty, so neither sent nor received replies change this
        // screen.
        mComversation.sync(new SyncListener() {

            @Override
            public void onSendUserReply(List<Reply> replyList) {}

            @Override
            public void onReceiveDevReply(List<Reply> replyList) {
            }
        });
    }

    private void clearEditTextViews() {
        mFeedbackView.setText("");
    }

    private void initView() {
        mFeedbackView = (EditText) findViewById(R.id.et_feedback);
        // The watcher reads mTitleView, which initTitleView sets right after this; it fires only
        // on later edits.
        mFeedbackView.addTextChangedListener(myTitleTextWatcher);
    }

    TextWatcher myTitleTextWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            setEnableTitleBt();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    private void setEnableTitleBt() {
        // Any non-empty text, even only spaces, enables submit with white text. Empty text
        // disables it and uses the white_99ffffff color.
        if (!TextUtils.isEmpty(mFeedbackView.getText().toString())) {
            mTitleView.setRightTxtBtnTextColor(ToolBox.getColor(R.color.white));
            mTitleView.setRightTxtBtnEnable(true);
        } else {
            mTitleView.setRightTxtBtnTextColor(ToolBox.getColor(R.color.white_99ffffff));
            mTitleView.setRightTxtBtnEnable(false);
        }
    }

}
