/*
 * Lets the user exchange wallet money for an e-card. The caller passes the exchangeable amount,
 * the user enters an amount and a phone number, and the confirm button sends both through
 * JdECardController.exchangeJdECards. A text watcher keeps the confirm button disabled while the
 * amount field is empty, and onClick checks that the amount is a whole number divisible by 50
 * before sending. On success the inner DataBackCall returns the new total_money to the caller
 * under EXTRA_MONEY and closes the screen. The title back button returns the same extra with
 * whatever mExtra_money holds, and a progress dialog covers the request until either callback
 * dismisses it.
 */
package com.drarono.partner.module.user;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.drarono.partner.R;
import com.drarono.partner.asyncontroller.ControlBack;
import com.drarono.partner.asyncontroller.JdECardController;
import com.drarono.partner.base.BaseFragmentActivity;
import com.drarono.partner.base.view.TitleView;
import com.drarono.partner.exception.CApiException;
import com.drarono.partner.model.JdECardExchangeModel;
import com.drarono.partner.model.NetResult;
import com.drarono.partner.tool.EasyMobclickAgent;
import com.drarono.partner.tool.ToastUtil;
import com.drarono.partner.tool.ToolBox;
import com.drarono.partner.tool.preferencetool.UserPreferenceUtils;
import com.drarono.partner.widget.EasyProgressDialog;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 我的钱包 兑换
 */
public class UserExchangeActivity extends BaseFragmentActivity implements View.OnFocusChangeListener, View.OnClickListener {

    /**
     * 可以兑换的钱数
     */
    private static final String TOTALMONEY = "totalmoney";

    /**
     * Result extra key that carries the wallet balance back to the activity that called
     * openActivity.
     */
    public static final String EXTRA_MONEY = "extra_money";

    /**
     * 手机号码
     */
    private EditText mPhoneTextView;

    /**
     * 手机号码 layout
     */

    private RelativeLayout mPhoneLayout;

    /**
     * 金额 layout
     */

    private RelativeLayout mMoneyLayout;

    /**
     * 兑换 按钮
     */
    private Button mConfirmBtn;

    /**
     * 输入金额的 editext
     */
    private EditText mMoneyEdt;

    // 当前钱数
    private String mExtra_money = "";

    // 可以兑换的钱数
    private String mTotal_money = "";

    /**
     * 打开兑换界面
     */
    public static void openActivity(Activity context, String totalmoney) {
        // Started for a result so the caller can read EXTRA_MONEY when this screen finishes. The
        // amount travels under the private TOTALMONEY key and is read back in initData.
        Intent intent = new Intent(context, UserExchangeActivity.class);
        intent.putExtra(TOTALMONEY, totalmoney);
        context.startActivityForResult(intent, 0x0A);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_exchange);
        initView();
        initData();
    }

    private void initView() {
        initTitleViews();
        mPhoneLayout = (RelativeLayout) findViewById(R.id.rl_phone);
        mMoneyLayout = (RelativeLayout) findViewById(R.id.rl_money);
        mConfirmBtn = (Button) findViewById(R.id.btn_confirm);
        mPhoneTextView = (EditText) findViewById(R.id.tv_phone);
        mMoneyEdt = (EditText) findViewById(R.id.et_money);
        // The phone field starts read-only and is unlocked below only when the stored user name
        // does not match isPhone.
        mPhoneTextView.setEnabled(false);
        // 金额输入变化时更新按钮状态

        mMoneyEdt.addTextChangedListener(mBtnWatcher);
        // The button starts greyed out and disabled until the amount field gets text.
        mConfirmBtn.setBackgroundResource(R.drawable.rectangle_corners_c6cace_c6cace);
        mConfirmBtn.setEnabled(false);

        mConfirmBtn.setOnClickListener(this);
        mMoneyEdt.setOnFocusChangeListener(this);
        // If the stored user name is a phone number, it is prefilled and the field stays
        // read-only. Otherwise the field is editable and shows a grey hint.
        if(isPhone(UserPreferenceUtils.getUname())){
            mPhoneTextView.setText(UserPreferenceUtils.getUname());
        }else {
            mPhoneTextView.setEnabled(true);
            mPhoneTextView.setHint("请输入手机号");
            mPhoneTextView.setHintTextColor(Color.parseColor("#A9A9A9"));
        }
    }

    /**
     * 判断是否为手机号码
     */
    private boolean  isPhone(String inputText){
        // Accepts exactly 11 digits whose first three are 13x, 17x, 15x with x any digit but 4, or
        // 180 and 185 to 189. For example, 13812345678 matches, while 15412345678 and 18112345678
        // do not.
        Pattern p = Pattern.compile("^((13[0-9])|(17[0-9])|(15[^4,\\D])|(18[0,5-9]))\\d{8}$");
        Matcher m = p.matcher(inputText);
        return m.matches();
    }


    private void initTitleViews() {
        mTitleView = (TitleView) findViewById(R.id.title_view);
        mTitleView.setLayoutFlag(TitleView.TITLE_STYLE4);
        mTitleView.setCenterTitieText(ToolBox.getString(R.string.mine_exchange_ecard));
        mTitleView.setLeftImgBtnClickEvent(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // Leaving through the title back button reports RESULT_OK with mExtra_money, which
                // initData set to the empty string; it changes only when an exchange succeeds.
                intent.putExtra(EXTRA_MONEY, mExtra_money);
                setResult(RESULT_OK, intent);
                finish();
            }
        });

    }

    /**
     * Runs on every edit of the amount field so the confirm button tracks whether any text is
     * present.
     */
    TextWatcher mBtnWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            setEnableBtn();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    private void initData() {
        mExtra_money = "";
        // mExtra_money starts empty here, and mTotal_money is read from the launching intent.
        mTotal_money = getIntent().getStringExtra(TOTALMONEY);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Only the amount field is handled: its layout gets a highlighted frame while focused and
        // a transparent background otherwise.
        switch (v.getId()) {
            case R.id.et_money:
                if (hasFocus) {
                    mMoneyLayout.setBackgroundResource(R.drawable.rectangle_no_corners_fffff_2467d5);
                } else {
                    mMoneyLayout.setBackgroundResource(R.drawable.bg_transparent);
                }
                break;
        }
    }

    private void setEnableBtn() {

        // This checks only that text is present; whether it is a whole multiple of 50 is decided
        // in onClick.
        if (!TextUtils.isEmpty(mMoneyEdt.getText())) {
            mConfirmBtn.setBackgroundResource(R.drawable.rectangle_corners_2467d5_c3d0f0_selector);
            mConfirmBtn.setEnabled(true);
        } else {
            mConfirmBtn.setBackgroundResource(R.drawable.rectangle_corners_c6cace_c6cace);
            mConfirmBtn.setEnabled(false);
        }
    }

    @Override
    public void onClick(View v) {
        String txt_money = mMoneyEdt.getText().toString();
        switch (v.getId()) {
            case R.id.btn_confirm:
                EasyMobclickAgent.onEvent(this, "my-wallet-exchange-affirm");
                try {
                    // Text that is not an integer, such as "12.5" or "abc", throws
                    // NumberFormatException, which is caught below to show the whole-number
                    // message.
                    int money = Integer.parseInt(txt_money);
                    // Amounts divisible by 50 are sent: 150 goes through, while 120 shows the
                    // multiple-of-50 message and sends nothing.
                    if (money % 50 == 0) {
                        EasyProgressDialog.showProgress(UserExchangeActivity.this, ToolBox.getString(R.string.zheng_zai_dui_huan_zhong));
                        HashMap<String,String> hashmap = new HashMap<>();
                        hashmap.put("uid", UserPreferenceUtils.getUid());
                        hashmap.put("sessionid",UserPreferenceUtils.getSessionId());
                        // The phone is trimmed, while the money value is sent as the raw field
                        // text that was parsed above.
                        hashmap.put("phone", mPhoneTextView.getText().toString().trim());
                        hashmap.put("money", mMoneyEdt.getText().toString());
                        JdECardController.exchangeJdECards(this, new DataBackCall(), hashmap);
                    } else {
                        ToastUtil.showMessageShort(UserExchangeActivity.this, ToolBox.getString(R.string.qing_shu_ru_fifty_de_bei_shu));
                    }
                } catch (Exception e) {
                    ToastUtil.showMessageShort(UserExchangeActivity.this, ToolBox.getString(R.string.qing_shu_ru_zheng_shu));
                }
                break;
            default:
                break;
        }

    }

    /**
     * 兑换的 结果
     */
    private class DataBackCall extends ControlBack<JdECardExchangeModel> {

        @Override
        public void onSuccess(NetResult<JdECardExchangeModel> t) {
            EasyProgressDialog.dismiss();
            String msg = t.msg;
            // The response's total_money becomes the balance returned under EXTRA_MONEY, and the
            // server message is shown as a toast before finishing.
            mExtra_money = t.data.total_money;
            ToastUtil.showMessageShort(UserExchangeActivity.this, msg);
            Intent intent = new Intent();
            intent.putExtra(EXTRA_MONEY, mExtra_money);
            setResult(RESULT_OK, intent);
            finish();
        }

        @Override
        public void onFailure(Throwable throwable) {
            EasyProgressDialog.dismiss();
            // API errors show the server's own message, and any other failure shows a generic
            // retry message; both go to onHandOtherException with code -2320.
            if (throwable instanceof CApiException) {
                onHandOtherException(throwable, -2320, ((CApiException) throwable).getNetResult().msg);
            } else {
                onHandOtherException(throwable, -2320, ToolBox.getString(R.string.cao_zuo_shi_bai_qing_chong_shi));
            }
        }

    }
}
