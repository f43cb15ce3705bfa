/*
 * Customer consultation screen: onCreate inflates the layout, then initView styles the title bar
 * and finds the car name, car type, name, phone and time text views. The static openActivity
 * starts it with no extras.
 */
package com.drarono.partner.module.chat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.drarono.partner.R;
import com.drarono.partner.base.view.TitleView;
import com.drarono.partner.tool.ToolBox;

public class CustomerConsultActivity  extends BaseActivity  {
    private TitleView mTitleView;
    private TextView mCarName,mCarType,mName,mConsultPhone,mConsultTime;

    public static void openActivity(Context mContext) {
        Intent intent = new Intent(mContext,CustomerConsultActivity.class);
        mContext.startActivity(intent);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_consult);
        // initView must run first so that the text views exist before initData touches them.
        initView();
        initData();
    }



    private void initData() {

    }
    private void initView() {
        mTitleView = (TitleView) findViewById(R.id.title_view);
        // Uses the same title style as the message-list path of the invite screen, with only a
        // centre title set.
        mTitleView.setLayoutFlag(TitleView.TITLE_STYLE4);
        mTitleView.setCenterTitieText(ToolBox.getString(R.string.title_customer_consult));
        mCarName = (TextView) findViewById(R.id.consult_carname);
        mCarType = (TextView) findViewById(R.id.consult_cartype);
        mName = (TextView) findViewById(R.id.consult_name);
        mConsultPhone = (TextView) findViewById(R.id.cuonsult_phone);
        mConsultTime = (TextView) findViewById(R.id.consult_time);
    }
}
