/*
 * Static front for the NC singleton: each call forwards to NC.getInstance(), and the overloads
 * without a Context pass null. init must run first so the shared client has its persistent cookie
 * store. syncCookies copies those cookies into the WebView cookie manager.
 */
package com.drarono.partner.network;

import android.content.Context;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;

import com.hans.net.PersistentCookieStore;
import com.drarono.partner.model.SyncNetResult;
import com.drarono.partner.network.inteface.NetResponse;

import java.util.List;

import org.apache.http.cookie.Cookie;
import org.apache.http.protocol.HttpContext;

/**
 * 网络请求代理类<br>
 * 网络请求通过此类转交给 NC 执行
 */
public class NET {

	public static void init(Context appContext) {
		NC.getInstance().init(appContext);
	}

	public static HttpContext getHttpContext() {
		return NC.getInstance().getHttpContext();
	}

	/**
	 * Relies on getCookieStore returning a store, which init sets up. With an empty store nothing
	 * changes, and existing session cookies are kept. Otherwise session cookies are removed first,
	 * then each cookie is set for url as name=value; domain=d.
	 */
	public void syncCookies(String url, WebView webView) {
		List<Cookie> cookies = getCookieStore().getCookies();
		if (!cookies.isEmpty()) {
			CookieSyncManager.createInstance(webView.getContext());
			CookieManager cookieManager = CookieManager.getInstance();
			cookieManager.removeSessionCookie();
			cookieManager.setAcceptCookie(true);
			for (Cookie cookie : cookies) {
				String cookieString = cookie.getName() + "=" + cookie.getValue()
						+ "; domain=" + cookie.getDomain();
				cookieManager.setCookie(url, cookieString);
				// Flushes after every cookie, not once after the loop.
				CookieSyncManager.getInstance().sync();
			}
		}
	}

	public static void postAsync(String url, NetParams prams,
			NetResponse response) {
		NC.getInstance().postAsync(null,url, prams, response);
	}

	public static void postAsync(Context context,String url, NetParams prams,
			NetResponse response) {
		NC.getInstance().postAsync(context,url, prams, response);
	}

	public static void getAsync(String url, NetParams prams, NetResponse response) {
		NC.getInstance().getAsync(null,url, prams, response);
	}

	public static void getAsync(Context context,String url, NetParams prams, NetResponse response) {
		NC.getInstance().getAsync(context,url, prams, response);
	}

	public static void clearCookie() {
		NC.getInstance().clearCookie();
	}

	/**
	 * Returns null when init has not installed a PersistentCookieStore.
	 */
	public static PersistentCookieStore getCookieStore() {
		PersistentCookieStore store = NC.getInstance().getCookieStore();
		return store;
	}

	public static SyncNetResult postSync(String url, NetParams prams) {
		SyncNetResult sr = NC.getInstance().postSync(url, prams);
		return sr;
	}

	public static SyncNetResult getSync(String url, NetParams prams) {
		SyncNetResult sr = NC.getInstance().getSync(url, prams);
		return sr;
	}
}
