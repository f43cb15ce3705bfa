package com.drarono.partner.module.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * 应用内的WebView
 */
public class DraroNoPartnerWebView extends WebView {

	public DraroNoPartnerWebView(Context context) {
		super(context);
	}

	public DraroNoPartnerWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
