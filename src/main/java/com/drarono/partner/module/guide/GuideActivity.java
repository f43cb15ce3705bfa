/*
 * Runs the full-screen launch screen: on the first start after an install or upgrade it shows a
 * swipeable feature guide that leads to login; otherwise it waits three seconds and routes to
 * login, user info or the main screen by login state and saved step. Startup also refreshes the
 * cached city list and enables push. The delayed route runnables check mDestroyed, which onDestroy
 * sets, so nothing launches once the activity is gone. While the guide shows, dispatchTouchEvent
 * feeds touches to a gesture detector whose fling handler reads the page index kept by the pager
 * listener.
 */
package com.drarono.partner.module.guide;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.drarono.partner.MainActivity;
import com.drarono.partner.R;
import com.drarono.partner.DraroNoPartnerApplication;
import com.drarono.partner.asyncontroller.CityListController;
import com.drarono.partner.asyncontroller.NewsAdsController;
import com.drarono.partner.db.dao.CityListDao;
import com.drarono.partner.db.model.HeadLineAD;
import com.drarono.partner.model.CityParse;
import com.drarono.partner.module.guide.adapter.GuideFragmentAdapter;
import com.drarono.partner.module.login.LoginFragmentActivity;
import com.drarono.partner.module.user.UserInfoActivity;
import com.drarono.partner.network.HttpCacheUtil;
import com.drarono.partner.tool.CollectionsWrapper;
import com.drarono.partner.tool.TimeUtil;
import com.drarono.partner.tool.ToolBox;
import com.drarono.partner.tool.UmengPushUtil;
import com.drarono.partner.tool.imageloader.EasyImageLoader;
import com.drarono.partner.tool.preferencetool.PreferenceTool;
import com.drarono.partner.tool.preferencetool.UserPreferenceUtils;
import com.drarono.partner.widget.PageControlView;

import java.util.ArrayList;

public class GuideActivity extends FragmentActivity {
    private static final String TAG  = "ADActivity";

    public static String dbName = "autoeasy";

    private GestureDetector gestureDetector;
    /**
     * Density factor relative to 160 dpi, passed to the ad parser; for example 480 dpi gives 3.0.
     */
    private float           scale;
    /**
     * Minimum horizontal fling distance, a third of the screen width; 1080 px gives 360.
     */
    private int             flaggingWidth;
    /**
     * True only when compareVersion found a newer version code on this launch; onFling requires
     * it.
     */
    private boolean isNewFeature;
    /**
     * Index of the selected guide page, written by the pager listener and read by onFling.
     */
    private int mCurrentItem;
    private ImageView cb_download;
    private HeadLineAD mAd;
    private ImageView adview;
    /**
     * First picture URL of the cached ad, so display() skips reloading an image that is already
     * the one cached.
     */
    String lastUrl;
    /**
     * Cache age limit of seven days in milliseconds, 604,800,000, which still fits in int
     * arithmetic.
     */
    private static long maxAge = 7 * 24 * 60 * 60 * 1000;
    private UmengPushUtil mPushUtil;
    private boolean mDestroyed;


    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        // City list refresh starts before any layout work and does not depend on the routing
        // below.
        initData();
        MobclickAgent.updateOnlineConfig(this);
        // requestWindowFeature must run before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_guide);
        // Fades from fully transparent to opaque over one second.
        myAnimation_Alpha = new AlphaAnimation(0.0F, 1.0F);
        myAnimation_Alpha.setDuration(1000);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        this.scale = dm.densityDpi / 160;
        this.flaggingWidth = dm.widthPixels / 3;

        // Logged-in users with step empty, "1" or "2" go to user info, and step "3" goes to main.
        // Any other step value schedules nothing, so the activity stays open.
        // 新版本首次启动先显示新功能引导，由开始按钮或滑过最后一页进入登录
        isNewFeature = compareVersion();
        if (isNewFeature) {
            // The detector exists only in guide mode, so dispatchTouchEvent does no gesture work
            // on the plain splash path.
            gestureDetector = new GestureDetector(this, new GuideViewTouch());
            displayNewFeature();
        } else if (ToolBox.isLogin()) {
            if (TextUtils.isEmpty(UserPreferenceUtils.getStep())) {
                new Handler().postDelayed(new UserInfoHandler(), 3000);
            } else if (TextUtils.equals(UserPreferenceUtils.getStep(), "2")) {
                new Handler().postDelayed(new UserInfoHandler(), 3000);
            } else if (TextUtils.equals(UserPreferenceUtils.getStep(), "1")) {
                new Handler().postDelayed(new UserInfoHandler(), 3000);
            } else if (TextUtils.equals(UserPreferenceUtils.getStep(), "3")) {
                new Handler().postDelayed(new MainHandler(), 3000);
            }
        } else {
            new Handler().postDelayed(new LoginHandler(), 3000);
        }

        // Push is enabled on every route, since the navigation above is delayed and has not
        // finished the activity yet.
        mPushUtil = new UmengPushUtil(this);
        mPushUtil.enableUmengPush();
    }

    class UserInfoHandler implements Runnable {
        public void run() {
            // The runnable can fire after the activity is destroyed because the handler still
            // holds it for three seconds.
            if (mDestroyed) return;
            // Request code 101 is passed with the launch, and this activity finishes immediately
            // afterwards.
            UserInfoActivity.openActivity(GuideActivity.this, 101);
            GuideActivity.this.finish();
        }
    }

    private void initData() {
        loadCityList();
    }

    /**
     * 获取城市列表数据，超过24小时重新请求
     */
    private void loadCityList() {
        // Empty or missing cached list triggers getCityList(true); a non-empty list is only
        // refetched with false once TimeUtil judges it older than one day.
        ArrayList<CityParse.CityItem> cityItems = CityListDao.getInstance().query("1");
        if (cityItems == null || cityItems.isEmpty()) {
            CityListController.getCityList(true);
        } else {
            boolean isDeprecated = TimeUtil.isListDeprecated(cityItems, DateUtils.DAY_IN_MILLIS);
            if (isDeprecated) {
                CityListController.getCityList(false);
            }
        }
    }

    class MainHandler implements Runnable {
        public void run() {
            if (mDestroyed) return;
            Intent in = new Intent(GuideActivity.this, MainActivity.class);
            GuideActivity.this.startActivity(in);
            GuideActivity.this.finish();

        }
    }

    class LoginHandler implements Runnable {
        public void run() {
            if (mDestroyed) return;
            Intent in = new Intent(GuideActivity.this, LoginFragmentActivity.class);
            GuideActivity.this.startActivity(in);
            GuideActivity.this.finish();
        }
    }

    public static void openActivity(Context context) {
        Intent intent = new Intent(context, GuideActivity.class);
        context.startActivity(intent);
    }

    private void getLocalAD(String url) {
        // Returns cached content only if it is no older than maxAge; an empty result leaves mAd
        // unchanged.
        String content = HttpCacheUtil.getAgeCache(getApplicationContext(), url, maxAge);
        if (!TextUtils.isEmpty(content)) {
            this.mAd = getHeadLineAd(content);
        }
        Handler mHandler = new Handler();
        // Login is scheduled whether or not a cached ad was found.
        mHandler.postDelayed(new LoginHandler(), 3000);
        if (mAd != null) {
            lastUrl = mAd.getFirstPicUrl();
        }
    }

    private void display(String content) {
        NewsAdsController newsAdsParser = new NewsAdsController(scale);
        try {
            ArrayList<HeadLineAD> mLineADs = newsAdsParser.parseJsonToResult(content);
            // Only the first parsed ad is used; parse errors are printed and leave mAd and the
            // image untouched.
            if (!CollectionsWrapper.isEmpty(mLineADs)) {
                this.mAd = mLineADs.get(0);
                String imageUrl = mAd.getFirstPicUrl();
                if (!TextUtils.isEmpty(imageUrl)) {
                    if (!imageUrl.equals(lastUrl)) {
                        setImageUrl(imageUrl);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private HeadLineAD getHeadLineAd(String content) {
        NewsAdsController newsAdsParser = new NewsAdsController(scale);
        try {
            ArrayList<HeadLineAD> mLineADs = newsAdsParser.parseJsonToResult(content);
            if (!CollectionsWrapper.isEmpty(mLineADs)) {
                return mLineADs.get(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private void setImageUrl(String imageUrl) {
        // The bitmap is applied in fitImageview rather than by the loader, so the view is sized
        // before the image appears.
        EasyImageLoader.getInstance().displayImageNoBg(imageUrl, adview, new EasyImageLoader.EasySimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, android.view.View view, Bitmap loadedImage) {
                fitImageview(adview, loadedImage);
            }
        });
    }

    private void fitImageview(ImageView im, Bitmap bitmap) {
        if (im != null) {
            if (bitmap != null) {
                // A zero width would make the scale factor zero and the height division invalid,
                // so such bitmaps are skipped.
                if (bitmap.getWidth() != 0 && bitmap.getHeight() != 0) {
                    int srcWidth = getScreenWidth();
                    int width = bitmap.getWidth();
                    int height = bitmap.getHeight();
                    // Scales to screen width keeping aspect ratio: a 720x1280 bitmap on a 1080 px
                    // screen gives 0.667, so height becomes 1920.
                    float sacle = (float) width / (float) srcWidth;
                    width = srcWidth;
                    height = (int) ((float) height / sacle);
                    ViewGroup.LayoutParams params = im.getLayoutParams();
                    if (params != null) {
                        params.height = height;
                        params.width = width;
                    }
                    im.setImageBitmap(bitmap);
                    im.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * 比较版本号
     */
    private boolean compareVersion() {
        boolean updata = false;
        // Stored code defaults to 0, so the very first launch always counts as newer.
        int versionPre = PreferenceTool.get("version", 0);
        try {
            int versionCode = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionCode;
            if (versionCode > versionPre) {
                updata = true;
                // The new code is saved at once, so the guide shows only on the first launch of
                // each version; a lookup failure returns false.
                PreferenceTool.put("version", versionCode);
                PreferenceTool.commit();
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return updata;
    }

    private void displayNewFeature() {
        RelativeLayout rel_new_feature = (RelativeLayout) findViewById(R.id.rel_new_feature);
        rel_new_feature.setVisibility(View.VISIBLE);
        final PageControlView mPageControlView = (PageControlView) findViewById(R.id.pagecontrol);
        // Dot count follows the adapter's page count, with the first dot selected.
        mPageControlView.setCount(GuideFragmentAdapter.NUM);
        mPageControlView.generatePageControl(0);
        ViewPager viewpager = (ViewPager) findViewById(R.id.viewpager);
        // A limit of 4 exceeds the page count, so every guide page stays created while swiping.
        viewpager.setOffscreenPageLimit(4);
        final TextView txt_start = (TextView) findViewById(R.id.txt_start);

        txt_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goLoginFragmentActivity();
            }
        });

        GuideFragmentAdapter pagerAdapter = new GuideFragmentAdapter(getSupportFragmentManager());
        viewpager.setAdapter(pagerAdapter);
        viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {
            }

            @Override
            public void onPageSelected(int position) {
                mCurrentItem = position;
                mPageControlView.generatePageControl(position);
                // The start button is visible only on the last page, the same page where a left
                // fling leads to login.
                if (mCurrentItem == GuideFragmentAdapter.NUM - 1) {
                    txt_start.setVisibility(View.VISIBLE);
                } else {
                    txt_start.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }

    //拦截ViewPager的Touch事件
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        if (gestureDetector != null) {
            // When the detector handles a fling, the event is turned into a cancel before the
            // pager sees it, so the pager drops the drag instead of settling a page.
            if (gestureDetector.onTouchEvent(ev)) {
                ev.setAction(MotionEvent.ACTION_CANCEL);
            }
        }

        return super.dispatchTouchEvent(ev);
    }

    private class GuideViewTouch extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            if (mCurrentItem == GuideFragmentAdapter.NUM - 1) {
                // The gesture must be mostly horizontal and cover at least flaggingWidth in either
                // direction, checked on the last page only.
                if (isNewFeature == true && e1 != null && e2 != null && Math.abs(e1.getX() - e2.getX()) > Math.abs(e1.getY() - e2.getY()) &&
                        (e1.getX() - e2.getX() <= -flaggingWidth || e1.getX() - e2.getX() >= flaggingWidth)) {
                    // Only a leftward swipe proceeds: with flaggingWidth 360, a start x of 900 and
                    // an end x of 400 give 500, which leads to login; a rightward swipe returns
                    // false.
                    if (e1.getX() - e2.getX() >= flaggingWidth) {
                        goLoginFragmentActivity();
                        return true;
                    }
                }

            }

            return false;
        }
    }

    private AlphaAnimation myAnimation_Alpha;

    public void goLoginFragmentActivity() {
        //缓存新版本用户标记

        PreferenceTool.put("had_see_new_feature", true);
        // Committed before the login screen starts so the flag is stored even if the process ends
        // right after.
        PreferenceTool.commit();
        Intent in = new Intent(this, LoginFragmentActivity.class);
        startActivity(in);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //友盟计数
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        //友盟计数
        MobclickAgent.onPause(this);
    }


    protected int getScreenWidth() {
        return DraroNoPartnerApplication.getDisplayParams().widthPixels;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is swallowed on key down so the splash cannot be left before routing; every other
        // key gets default handling.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                return true;
            } else {
                return super.onKeyDown(keyCode, event);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Set before super so any runnable that fires later sees the activity as gone.
        mDestroyed = true;
        super.onDestroy();
    }
}
