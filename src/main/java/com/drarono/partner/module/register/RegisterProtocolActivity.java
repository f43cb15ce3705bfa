/*
 * Shows text fetched through UserController.userRegisterProtocal inside a WebView page. onCreate
 * sets up the title and a horizontal progress bar driven by the WebView's load callbacks, then
 * requests the content. A failed request or missing network sets a load state whose retry callback
 * runs the request again. On success the returned content is wrapped by getHtml in a fixed HTML
 * head and body, then loaded with an empty base URL.
 */
package com.drarono.partner.module.register;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.drarono.partner.R;
import com.drarono.partner.asyncontroller.ControlBack;
import com.drarono.partner.asyncontroller.UserController;
import com.drarono.partner.base.BaseFragmentActivity;
import com.drarono.partner.base.view.TitleView;
import com.drarono.partner.model.NetResult;
import com.drarono.partner.model.RegisterProtocalModel;
import com.drarono.partner.module.webview.DraroNoPartnerWebView;
import com.drarono.partner.tool.NetUtil;
import com.drarono.partner.tool.ToolBox;

import java.util.HashMap;

public class RegisterProtocolActivity extends BaseFragmentActivity {
    private DraroNoPartnerWebView wv_content;
    /**
     * Holds the model's content, which getHtml places inside the page body and which is loaded as
     * text/html markup.
     */
    private String mCurrentUrl;

    private ProgressBar progress_horizontal_left;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_protocol);
        initView();
        getDataFromNet();
    }

    private void initView() {
        initTitleView();
        wv_content = (DraroNoPartnerWebView) findViewById(R.id.wv_content);
        progress_horizontal_left = (ProgressBar) findViewById(R.id.progress_horizontal_left);
        // The range 0–100 matches the progress values the WebChromeClient reports.
        progress_horizontal_left.setMax(100);
        progress_horizontal_left.setProgress(0);
        progress_horizontal_left.setIndeterminate(false);
        wv_content.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                progress_horizontal_left.setVisibility(View.GONE);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                progress_horizontal_left.setVisibility(View.VISIBLE);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                progress_horizontal_left.setVisibility(View.GONE);
            }

            // Returning true keeps link taps from loading in this WebView, and nothing else
            // handles them, so links inside the text do nothing.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return true;
            }
        });
        wv_content.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progress_horizontal_left.setProgress(newProgress);
                // The bar is hidden at full progress as well as on page finish or error, whichever
                // arrives first.
                if (newProgress >= 100) {
                    progress_horizontal_left.setVisibility(View.GONE);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
    }

    private void initTitleView() {
        mTitleView = (TitleView) findViewById(R.id.title_view);
        mTitleView.setLayoutFlag(TitleView.TITLE_STYLE4);
        mTitleView.setCenterTitieText(ToolBox.getString(R.string.qi_che_jing_li_ren_shi_yong_xie_yi));
    }

    private void getDataFromNet() {
        // Each request first sets load state 10. Success moves it to 20, and both the no-network
        // path and onFailure use 40 with a retry callback.
        setDataLoadState(this, 10, null, null);
        if(NetUtil.isCheckNet(this))
        {
            // The request sends an empty parameter map.
            HashMap<String, String> hashMap=new HashMap<String, String>();
            UserController.userRegisterProtocal(this, new DataCallBack(), hashMap);
        }else {
            handleNetError();
        }
        
    }
    private void handleNetError()
    {
        setDataLoadState(this, 40, new RefreshDataForNetError() {
            
            @Override
            public void refresh() {
                getDataFromNet();
            }
        }, null);
    }

    private class DataCallBack extends ControlBack<RegisterProtocalModel> {

        @Override
        public void onSuccess(NetResult<RegisterProtocalModel> t) {
            RegisterProtocalModel model = t.data;
            mCurrentUrl = model.getContent();

            setDataLoadState(RegisterProtocolActivity.this, 20, null, null);

            // A null content leaves the WebView blank, even though the load state has already
            // moved to 20.
            if (mCurrentUrl != null) {
                String url = getHtml();
                wv_content.loadDataWithBaseURL("", url, "text/html", "UTF-8", "");
            }
        }

        @Override
        public void onFailure(Throwable throwable) {
            setDataLoadState(RegisterProtocolActivity.this, 40, new RefreshDataForNetError() {

                @Override
                public void refresh() {
                    getDataFromNet();
                }
            }, null);
        }

    }

    /**
     * Starts the activity with no extras; all content comes from the network request.
     */
    public static void openActivity(Context context) {
        Intent intent = new Intent(context, RegisterProtocolActivity.class);
        context.startActivity(intent);
    }

    /**
     * The viewport meta fixes the page to the device width and disables zoom, and telephone=no
     * stops mobile browsers from turning number runs into call links. A null mCurrentUrl would
     * insert the text "null", which onSuccess avoids by checking before calling.
     */
    public String getHtml() {
        String start_str = "<!DOCTYPE HTML>\n" +
                "<html>\n" +
                "<head>\n" +
                "    <meta charset=\"utf-8\">\n" +
                "    <meta name=\"viewport\" content=\"width=device-width,minimum-scale=1.0,maximum-scale=1.0,user-scalable=no\" />\n" +
                "    <title>新房首付贷</title>\n" +
                "    <meta name=\"format-detection\" content=\"telephone=no\">\n\n\n\n\n" +
                "</head>\n" +
                "<body>\n";

        String end_str = "</body>\n" +
                "</html>\n";

        String result = start_str + mCurrentUrl + end_str;
        return result;

    }

}
