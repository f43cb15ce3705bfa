/*
 * Shows a customer's car enquiry and lets the partner submit a price quote for it. onCreate reads
 * the enquiry id from the intent and binds the views, then asks OrderEnquiryController for the
 * price detail. DataCallBack either fills the views or switches to the empty layout. The submit
 * button stays disabled until the price field has text, and it is locked when the enquiry was
 * already quoted. A click sends the price and remark with the stored uid and session id, and
 * QuoteDataCallBack updates EnquiryListDao and closes the screen on success.
 */
package com.drarono.partner.module.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.drarono.partner.R;
import com.drarono.partner.asyncontroller.ControlBack;
import com.drarono.partner.asyncontroller.OrderEnquiryController;
import com.drarono.partner.base.BaseFragmentActivity;
import com.drarono.partner.base.view.TitleView;
import com.drarono.partner.db.dao.CityListDao;
import com.drarono.partner.db.dao.EnquiryListDao;
import com.drarono.partner.model.CityParse;
import com.drarono.partner.model.NetResult;
import com.drarono.partner.model.PriceDetail;
import com.drarono.partner.tool.EasyMobclickAgent;
import com.drarono.partner.tool.ToastUtil;
import com.drarono.partner.tool.ToolBox;
import com.drarono.partner.tool.imageloader.EasyImageLoader;
import com.drarono.partner.tool.preferencetool.UserPreferenceUtils;
import com.drarono.partner.widget.EasyProgressDialog;

import java.util.HashMap;

public class OrderQuoteActivity extends BaseFragmentActivity implements View.OnClickListener {
    private final String TAG = OrderDetailActivity.class.getSimpleName();
    /**
     * Intent extra keys: openActivity writes ASK_ID and STATUS, and initData reads ASK_ID and
     * FROM.
     */
    public final static String ASK_ID = "ask_id";
    public final static String STATUS = "status";
    public final static String FROM = "from";
    /**
     * Last detail returned by the price request; it is set only in DataCallBack.onSuccess.
     */
    private PriceDetail mPD;
    private TextView mQuoteCarName;
    private TextView mQuoteCarType;
    private TextView mQuoteCarMoney;
    private TextView mSubmit;
    private TextView mCutomerName;
    private TextView mCutomerPhone;
    private TextView mBuyCarTime;
    private TextView mBuyOutColor;
    private TextView mBuyInColor;
    private TextView mCutomerCity;
    private TextView mBuyCarType;
    private TextView mAskTime;
    private TextView mQuoteCity;
    private LinearLayout mEmpty;
    private EditText mGivePrice;
    private EditText mGiveRemark;
    private ImageView mCarImg;
    private ScrollView mScrollview;
    /**
     * Holds -1 when the starting intent carries no FROM extra.
     */
    private int mFrom;
    private String mAskId;
    private String mStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.actvity_order_quote);
        // initData must run first, because initView ends by calling getDataForNet, which sends
        // mAskId.
        initData();
        initView();
    }

    private void initData() {
        mFrom = getIntent().getIntExtra(FROM, -1);
        mAskId = getIntent().getStringExtra(ASK_ID);
    }

    private void initView() {
        mCarImg = (ImageView) findViewById(R.id.loan_car_img);
        mQuoteCarName = (TextView) findViewById(R.id.quote_car_name);
        mQuoteCarType = (TextView) findViewById(R.id.quote_car_type);
        mQuoteCarMoney = (TextView) findViewById(R.id.quote_car_money);
        mSubmit = (TextView) findViewById(R.id.tv_call_customer);
        mSubmit.setOnClickListener(this);
        mCutomerName = (TextView) findViewById(R.id.loan_name);
        mCutomerPhone = (TextView) findViewById(R.id.quote_info_phone);
        mBuyCarTime = (TextView) findViewById(R.id.loan_info_time);
        mBuyOutColor = (TextView) findViewById(R.id.quote_info_out_color);
        mBuyInColor = (TextView) findViewById(R.id.quote_info_in_color);
        mCutomerCity = (TextView) findViewById(R.id.quote_info_city);
        mBuyCarType = (TextView) findViewById(R.id.quote_info_type);
        mAskTime = (TextView) findViewById(R.id.quote_ask_time);
        mQuoteCity = (TextView) findViewById(R.id.quote_info_ask_city);
        mGivePrice = (EditText) findViewById(R.id.quote_give_price);
        mGiveRemark = (EditText) findViewById(R.id.quote_give_remark);
        mEmpty = (LinearLayout) findViewById(R.id.empty_data);
        mScrollview = (ScrollView) findViewById(R.id.scrollview_all_view);
        // The form starts visible; only a failed or empty load swaps it for the empty layout.
        setEmptyView(false);
        // Both touch listeners only record an analytics event and return false, so the touch still
        // reaches the EditText for focus and typing.
        mGiveRemark.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                EasyMobclickAgent.onEvent(OrderQuoteActivity.this, "order-enquiry-Information");
                return false;
            }
        });
        mGivePrice.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                EasyMobclickAgent.onEvent(OrderQuoteActivity.this, "order-enquiry-Price");
                return false;
            }
        });
        mGivePrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any non-empty text enables submit, even spaces only; the value is trimmed only
                // when it is sent.
                if(!TextUtils.isEmpty(mGivePrice.getText())){
                    setEnableBtn(true);
                }else{
                    setEnableBtn(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        initTitleView();
        // The button starts disabled until a price is typed or loaded.
        setEnableBtn(false);
        // Called last, since the callback writes into every view bound above.
        getDataForNet();
    }

    private void initTitleView() {
        mTitleView = (TitleView) findViewById(R.id.title_view);
        mTitleView.setLayoutFlag(TitleView.TITLE_STYLE4);
        mTitleView.setCenterTitieText(ToolBox.getString(R.string.quote));
    }

    /**
     * Starts the screen for one enquiry; the ask_id becomes the key for both the load and the
     * submit requests.
     */
    public static void openActivity(Context from, String ask_id, String status) {
        Intent intent = new Intent(from, OrderQuoteActivity.class);
        intent.putExtra(ASK_ID, ask_id);
        intent.putExtra(STATUS, status);
        from.startActivity(intent);
    }

    //网络获取数据
    public void getDataForNet() {
        // The dialog is closed by DataCallBack in both its success and failure paths.
        EasyProgressDialog.showProgress(this, ToolBox.getString(R.string.zheng_zai_jia_zai_zhong));
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("uid", UserPreferenceUtils.getUid());
        map.put("sessionid", UserPreferenceUtils.getSessionId());
        map.put("ask_id", mAskId);
        OrderEnquiryController.getOrderPrice(new DataCallBack(), map);
    }

    /**
     * Shows exactly one of the two layouts: the scrolling form or the empty-data view.
     */
    private void setEmptyView(boolean isEmpty) {
        if (isEmpty) {
            mScrollview.setVisibility(View.GONE);
            mEmpty.setVisibility(View.VISIBLE);
        } else {
            mScrollview.setVisibility(View.VISIBLE);
            mEmpty.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        EasyMobclickAgent.onEvent(this, "order-enquiry-submit");
        EasyProgressDialog.showProgress(getApplication(), ToolBox.getString(R.string.tijiao_zhong));
        // The button is turned off while the request map is built and turned on again once the
        // call has been handed to the controller.
        setEnableBtn(false);
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("uid", UserPreferenceUtils.getUid());
        map.put("sessionid", UserPreferenceUtils.getSessionId());
        map.put("ask_id", mAskId);
        // Price and remark are trimmed, so surrounding whitespace is never sent.
        map.put("price", mGivePrice.getText().toString().trim());
        map.put("remark", mGiveRemark.getText().toString().trim());
        OrderEnquiryController.putOrderPrice(new QuoteDataCallBack(), map);
        setEnableBtn(true);
    }

    /**
     * Fills the views from one PriceDetail. It expects non-null phone and create date values long
     * enough for the substrings below.
     */
    private void setDataToView(PriceDetail mDetail) {
        if (!TextUtils.isEmpty(mDetail.getCar_img()))
            EasyImageLoader.getInstance().displayImageBrand(mDetail.getCar_img(), mCarImg);
        // An enquiry whose is_ask is "2" has been quoted already, so the stored price and remark
        // are shown read-only.
        if (TextUtils.equals(mDetail.getIs_ask(), "2")) {
            mGivePrice.setText(mDetail.getPrice());
            mGivePrice.setEnabled(false);
            mGiveRemark.setText(mDetail.getRemark());
            mGiveRemark.setEnabled(false);
            mSubmit.setText("已报价");
            // This must follow setText, because setting the price fires the text watcher, which
            // would enable the button again.
            setEnableBtn(false);
        }
        mQuoteCarType.setText(mDetail.getStyle_name());
        mQuoteCarName.setText(mDetail.getModel_name());
        // Cuts the guide price to at most two decimals. For example, "12.3456" becomes "12.34",
        // "12.3" stays as it is, and "12" has no dot and is kept whole.
        if (!TextUtils.isEmpty(mDetail.getGuide_price())) {
            try {
                StringBuffer sb = new StringBuffer(mDetail.getGuide_price());
                String sbb;
                if (sb.indexOf(".") < 0) {
                    sbb = sb.toString();
                } else if (sb.length() - sb.indexOf(".") - 1 >= 3) {
                    sbb = sb.substring(0, (sb.indexOf(".") + 3)) + "";
                } else if ((sb.length() - sb.indexOf(".") - 1) == 2) {
                    sbb = sb.substring(0, (sb.indexOf(".") + 3)) + "";
                } else if ((sb.length() - sb.indexOf(".") - 1) == 1) {
                    sbb = sb.substring(0, (sb.indexOf(".") + 2)) + "";
                } else {
                    sbb = sb.toString();
                }
                mQuoteCarMoney.setText("厂商指导价：" + sbb + "万");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        mCutomerName.setText(mDetail.getUsername());
        String phone = mDetail.getPhone();
        // Masks the middle of the phone number. For example, "12345678901" becomes "123" + "*****"
        // + "901". This needs at least 8 characters.
        mCutomerPhone.setText(phone.substring(0, 3) + "*****" + phone.substring(8));
        mBuyCarTime.setText(mDetail.getBuy_time());
        mBuyOutColor.setText(mDetail.getOuter_color());
        mBuyInColor.setText(mDetail.getInner_color());
        // The id "201" is shown as the fixed city name with no database lookup. Other ids are
        // looked up in CityListDao, and an unknown id falls back to the same name. An empty id
        // leaves the view as it is.
        if (TextUtils.equals("201", mDetail.getPlate_city())) {
            mCutomerCity.setText("北京");
        } else if (!TextUtils.isEmpty(mDetail.getPlate_city())) {
            CityListDao cld = CityListDao.getInstance();
            CityParse.CityItem city = cld.getCityByCityId(mDetail.getPlate_city());
            if (city != null) {
                String cityName = city.getCityName();
                mCutomerCity.setText(cityName);
            } else {
                mCutomerCity.setText("北京");
            }
        }
        mBuyCarType.setText(mDetail.getBuy_way());
        // Keeps the first 16 characters, so a value in yyyy-MM-dd HH:mm:ss form is shown down to
        // the minute.
        mAskTime.setText(mDetail.getCreate_date().substring(0, 16));
    }

    /**
     * Switches the background drawable together with the enabled state, so the look always matches
     * whether the button can be clicked.
     */
    private void setEnableBtn(boolean isShow) {
        if (isShow) {
            mSubmit.setBackgroundResource(R.drawable.rectangle_corners_2467d5_c3d0f0_selector);
            mSubmit.setEnabled(true);
        } else {
            mSubmit.setBackgroundResource(R.drawable.rectangle_corners_c6cace_c6cace);
            mSubmit.setEnabled(false);
        }
    }

    /**
     * Handles the reply to the quote submission made in onClick.
     */
    private class QuoteDataCallBack extends ControlBack<NetResult> {

        @Override
        public void onSuccess(NetResult<NetResult> netResult) {
            EasyProgressDialog.dismiss();
            ToastUtil.showMessageLong(getApplication(), "报价提交成功！");
            // Records the new status of this enquiry locally before the screen closes.
            EnquiryListDao.getInstance().insertOrUpdateStatus(mAskId);
            finish();
        }

        @Override
        public void onFailure(Throwable throwable) {
            EasyProgressDialog.dismiss();
            ToastUtil.showMessageLong(getApplication(), "数据提交失败！");
        }
    }

    /**
     * Handles the reply to getDataForNet. A null result, or a result with no data, shows the empty
     * layout; a result with no data also shows the server's message.
     */
    private class DataCallBack extends ControlBack<PriceDetail> {
        @Override
        public void onSuccess(NetResult<PriceDetail> netResult) {
            EasyProgressDialog.dismiss();
            if (netResult != null) {
                if (netResult.data != null) {
                    mPD = netResult.data;
                    setDataToView(mPD);
                } else {
                    ToastUtil.showMessageShort(netResult.msg);
                    setEmptyView(true);
                }
            } else {
                setEmptyView(true);
            }
        }

        @Override
        public void onFailure(Throwable throwable) {
            EasyProgressDialog.dismiss();
            ToastUtil.showMessageLong(getApplication(), "获取订单数据失败！");
            setEmptyView(true);

        }

    }
}
