/*
 * Builds a configurable title bar: the constructors inflate one shared layout holding every
 * possible left, center and right element, and setLayoutFlag decodes a bitmask to reveal the
 * chosen elements and keep references to them. Each flag joins a region bit in the top byte with
 * an element bit in a lower byte, so every named style is a plain OR of the element constants.
 * Many setters are chainable and quietly skip an element whose field is still null, so they only
 * take effect after setLayoutFlag has looked that element up; a few visibility setters find their
 * view on demand instead. This view is also the default click handler for the left back controls
 * and the search clear button, finishing the hosting Activity or clearing the search text.
 */
package com.drarono.partner.base.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarono.partner.R;

/**
 * 公用Title的封装
 */
public class TitleView extends LinearLayout implements View.OnClickListener {

    /**
     * Region bit for the left side; left element constants OR it with a bit in the lowest byte.
     * Because every left constant carries this bit, the decoder clears it with XOR before testing
     * an element: with LEFT_TXT_BTN = 0x01000002 and a flag of 0x01000001, a plain AND would give
     * 0x01000000 and wrongly match.
     */
    public static int LEFT_VIEW = 0x01000000;
    public static int LEFT_IMG_BTN = LEFT_VIEW | 0x00000001 ;
    public static int LEFT_TXT_BTN = LEFT_VIEW | 0x00000002;
    /**
     * Shown next to LEFT_TXT_BTN in the combined styles; onClick has no case for its id, so
     * without a listener from setLeftTxtBtn2ClickEvent a tap does nothing.
     */
    public static int LEFT_TXT_BTN_2 = LEFT_VIEW | 0x00000004;

    /**
     * Region bit for the center; center elements use the second byte (0x100, 0x200, 0x400). Worked
     * example: TITLE_STYLE1 = 0x01000001 | 0x02000200 | 0x04020000 = 0x07020201, which reveals the
     * back image, the text title and the first right icon.
     */
    public static int CENTER_VIEW = 0x02000000;
    public static int CENTER_SEARCH = CENTER_VIEW | 0x00000100;
    public static int CENTER_TITLE = CENTER_VIEW | 0x00000200;
    /**
     * Tabs are set up only through this bit, and the tab methods use the tab fields without a null
     * check, so they need a flag that includes it.
     */
    public static int CENTER_TABS = CENTER_VIEW | 0x00000400;

    /**
     * Region bit for the right side; right elements sit in the third byte, from 0x010000 to
     * 0x200000. Some named styles hold the same value: TITLE_STYLE6 and TITLE_STYLE10 set
     * identical bits, as do TITLE_STYLE8 and SEARCH_VIEW0.
     */
    public static int RIGHT_VIEW = 0x04000000;
    public static int RIGHT_TXT_BTN = RIGHT_VIEW | 0x00010000;
    public static int RIGHT_IMG_BTN1 = RIGHT_VIEW | 0x00020000;
    public static int RIGHT_IMG_BTN2 = RIGHT_VIEW | 0x00040000;
    public static int RIGHT_TXT_VIEW = RIGHT_VIEW | 0x00080000;
    public static int RIGHT_PROGRESS = RIGHT_VIEW | 0x00100000;
    /**
     * Reveals a container holding two separate text views rather than a single button.
     */
    public static int RIGHT_TXT_TXT = RIGHT_VIEW | 0x00200000;

    /**
     * 平常默认使用的组合
     */
    public static int TITLE_VIEW = CENTER_TITLE;
    /**
     * 左侧：返回图标，中间：标题，右侧1：图标
     */
    public static int TITLE_STYLE1 = LEFT_IMG_BTN | CENTER_TITLE | RIGHT_IMG_BTN1;
    /**
     * 左侧：返回图标，中间：标题，右侧1：图标，右侧2：图标
     */
    public static int TITLE_STYLE2 = LEFT_IMG_BTN | CENTER_TITLE | RIGHT_IMG_BTN1 | RIGHT_IMG_BTN2;
    /**
     * 左侧：返回图标，中间：标题，右侧1：文字按钮
     */
    public static int TITLE_STYLE3 = LEFT_IMG_BTN | CENTER_TITLE | RIGHT_TXT_BTN;
    /**
     * 左侧：返回图标，中间：标题
     */
    public static int TITLE_STYLE4 = LEFT_IMG_BTN | CENTER_TITLE;

    /**
     * 左侧：返回文字，中间：标题
     */
    public static int TITLE_STYLE5 = LEFT_TXT_BTN | CENTER_TITLE;

    /**
     * 左侧：返回图标，中间：标题，右侧1：图标，右侧2：图标，右侧3文字
     */
    public static int TITLE_STYLE6 = LEFT_IMG_BTN | CENTER_TITLE | RIGHT_IMG_BTN1 | RIGHT_IMG_BTN2 | RIGHT_TXT_VIEW;

    /**
     * 左侧：返回文字，中间：标题，右侧1：文字按钮
     */
    public static int TITLE_STYLE7 = LEFT_TXT_BTN | CENTER_TITLE | RIGHT_TXT_BTN;

    /**
     * 左侧：返回图标，中间：搜索框，右侧1：文字按钮
     */
    public static int TITLE_STYLE8 = LEFT_IMG_BTN | CENTER_SEARCH | RIGHT_TXT_BTN;

    /**
     * 中间：标题，右侧1：文字按钮
     */
    public static int TITLE_STYLE9 = CENTER_TITLE | RIGHT_TXT_BTN;

    /**
     * 搜索框形态0：左侧返回键 右侧搜索键
     */
    public static int SEARCH_VIEW0 = LEFT_IMG_BTN | CENTER_SEARCH | RIGHT_TXT_BTN;

    /**
     * 搜索框形态1：右侧搜索键
     */
    public static int SEARCH_VIEW1 = CENTER_SEARCH | RIGHT_TXT_BTN;

    /**
     * 搜索框形态2：纯搜索框
     */
    public static int SEARCH_VIEW2 = CENTER_SEARCH;

    /**
     * 搜索框形态3：左侧返回键 纯搜索框
     */
    public static int SEARCH_VIEW3 = LEFT_TXT_BTN | CENTER_SEARCH;

    /**
     * 左侧：返回图标，中间：标题，右侧1：图标，右侧2：图标，右侧3文字布局按钮
     */
    public static int TITLE_STYLE10 = LEFT_IMG_BTN | CENTER_TITLE | RIGHT_IMG_BTN1 | RIGHT_IMG_BTN2 | RIGHT_TXT_VIEW;

    /**
     * 左侧：返回图标，中间：标题，右侧2：图标，右侧3文字布局按钮
     */
    public static int TITLE_STYLE11 = LEFT_IMG_BTN | CENTER_TITLE | RIGHT_IMG_BTN2 | RIGHT_TXT_VIEW;

    /**
     * 左侧：返回图标，中间：标题，右侧：两个文字
     */
    public static int TITLE_STYLE12 = LEFT_IMG_BTN | CENTER_TITLE | RIGHT_TXT_TXT;

    /**
     * 左侧：返回 + 文字，中间：文字，右侧1：图标。
     */
    public static int TITLE_STYLE13 = LEFT_TXT_BTN | LEFT_TXT_BTN_2 | CENTER_TITLE | RIGHT_IMG_BTN1;

    /**
     * 左侧：返回 + 文字，中间：文字，右侧1：文字。
     */
    public static int TITLE_STYLE14 = LEFT_TXT_BTN | LEFT_TXT_BTN_2 | CENTER_TITLE | RIGHT_TXT_BTN;

    /**
     * 左侧：返回 + 文字，中间：文字，右侧：文字、图标。
     */
    public static int TITLE_STYLE15 = LEFT_TXT_BTN | LEFT_TXT_BTN_2 | CENTER_TITLE | RIGHT_IMG_BTN1 | RIGHT_TXT_BTN;

    /**
     * 中间：标题，右侧1：图标
     */
    public static int TITLE_STYLE16 = CENTER_TITLE | RIGHT_IMG_BTN1;

    /**
     * Bitmask last passed to setLayoutFlag. Its starting CENTER_TITLE value is only what
     * getLayoutFlag reports; no element is looked up or shown until setLayoutFlag runs.
     */
    private int mLayoutFlag = TITLE_VIEW;

    /**
     * Container and its two text views for RIGHT_TXT_TXT; all three stay null unless that bit has
     * been applied.
     */
    private LinearLayout lin_txt_txt;
    private TextView right_txt_1;
    private TextView right_txt_2;
    private ProgressBar mRightProgressBar;
    /**
     * Root of the inflated title layout; the init methods search under it for each element.
     */
    private View mMyView;

    /**
     * Element fields start null and are assigned only when setLayoutFlag applies their bit, and
     * the setters' null checks test exactly that.
     */
    private ImageView mLeftImgBtn;
    private Button mLeftTxtBtn1;
    private Button mLeftTxtBtn2;

    private TextView mCenterTitleTxt;
    private TextView mRightTxtView;
    private ImageView mRightImgBtn1;
    private ImageView mRightImgBtn2;
    private Button mRightTxtBtn;

    private View mCenterSearchView;
    private EditText mCenterSearchEditTxt;
    private ImageButton mCenterSearchImageButton;

    private View mViewLine;
    /**
     * While true, a click on a left back control routed to onClick finishes the Activity. The
     * image and first-text-button listener setters clear it, and nothing sets it back to true.
     */
    private boolean mIsDefaultBack = true;
    /**
     * The left and right containers; several click setters also put their listener on the
     * container, so a tap on its empty area acts like a tap on the element.
     */
    private View mLeftView;
    private View mRightView;
    private View mCenterTitleView;

    private RadioGroup mTabGroup;
    private RadioButton mLeftTab;
    private RadioButton mRightTab;
    private ImageButton mDelKeywordImgBtn;
    /**
     * Optional callback that onClick runs after the search text is cleared; may be null.
     */
    private View.OnClickListener mDelKeywordImgBtnExtraListener;

    /**
     * Context passed to the constructor; onClick casts it to Activity in order to finish it.
     */
    private Context mContext;

    /**
     * This constructor inflates the title layout in the same way as the two-argument one.
     */
    public TitleView(Context context) {
        super(context);
        mContext = context;
        // initView builds the child tree that every later lookup searches; initData has an empty
        // body.
        initView();
        initData();
    }

    /**
     * The attributes go only to the superclass and none are read here to pick a layout, so
     * setLayoutFlag still has to be called from code.
     */
    public TitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
        initData();
    }

    /**
     * 加载布局
     */
    private void initView() {
        // Inflated without a parent, so the root's own layout_ attributes are not applied; the
        // params built below set its size instead, full width and wrap-content height.
        mMyView = LayoutInflater.from(mContext).inflate(R.layout.view_comm_title, null);
        // Kept so that setViewLine can toggle the bottom divider without a lookup each time.
        mViewLine = mMyView.findViewById(R.id.title_bottom_line);
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(mMyView, param);
    }

    private void initData() {

    }

    /**
     * 设置整条的背景
     *
     * @return
     */
    public TitleView setBackground(int resid) {
        // Takes a resource id and colors the inner title_layout element, not this view or the
        // inflated root; setTitleViewBackground targets the root.
        findViewById(R.id.title_layout).setBackgroundResource(resid);
        return this;
    }

    /**
     * 设置整条的背景并隐藏底部线条
     *
     * @return
     */
    public TitleView setBackgroundWithoutLine(int resid) {
        findViewById(R.id.title_layout).setBackgroundResource(resid);
        // Hides the divider in the same call; setViewLine(true) can show it again.
        findViewById(R.id.title_bottom_line).setVisibility(GONE);
        return this;
    }

    /**
     * 设置最底层的View背景
     *
     * @return
     */
    public TitleView setTitleViewBackground(int resid) {
        // Applies to the inflated root that wraps every title element, as opposed to the inner
        // title_layout that setBackground changes.
        mMyView.setBackgroundResource(resid);
        return this;
    }

    /**
     * 设置最底层的View背景颜色
     *
     * @return
     */
    public TitleView setTitleViewBackgroundColor(int color) {
        mMyView.setBackgroundColor(color);
        return this;
    }

    /**
     * 左侧按钮图片
     *
     * @return
     */
    public TitleView setLeftImgBtnBackground(int resid) {
        // Does nothing unless the applied flag included LEFT_IMG_BTN.
        if (mLeftImgBtn != null) {
            mLeftImgBtn.setImageResource(resid);
        }
        return this;
    }

    /**
     * 控制左侧按钮图片是否显示
     *
     * @return
     */
    public TitleView setLeftImgBtnVisable(boolean isShow) {
        if (mLeftImgBtn != null) {
            mLeftImgBtn.setVisibility(isShow ? VISIBLE : GONE);
        }
        return this;
    }

    /**
     * 左按钮文字
     *
     * @return
     */
    public TitleView setLeftTxtBtnText(int resid) {
        // The int form resolves its argument as a string resource id, so a number meant as literal
        // text must be passed through the String overload.
        if (mLeftTxtBtn1 != null) {
            mLeftTxtBtn1.setText(resid);
        }
        return this;
    }

    /**
     * 左按钮文字颜色
     *
     * @return
     */
    public TitleView setLeftTxtBtnTextColor(int color) {
        if (mLeftTxtBtn1 != null) {
            mLeftTxtBtn1.setTextColor(color);
        }
        return this;
    }

    /**
     * 左按钮文字
     *
     * @return
     */
    public TitleView setLeftTxtBtnText(String resString) {
        if (mLeftTxtBtn1 != null) {
            mLeftTxtBtn1.setText(resString);
        }
        return this;
    }

    /**
     * 左按钮文字背景
     *
     * @return
     */
    public TitleView setLeftTxtBtnBackground(int resid) {
        if (mLeftTxtBtn1 != null) {
            mLeftTxtBtn1.setBackgroundResource(resid);
        }
        return this;
    }

    /**
     * 控制左按钮文字是否显示
     *
     * @return
     */
    public TitleView setLeftTxtBtnVisable(boolean isShow) {
        if (mLeftTxtBtn1 != null) {
            // GONE rather than INVISIBLE, so the button gives up its space in the left container.
            mLeftTxtBtn1.setVisibility(isShow ? VISIBLE : GONE);
        }
        return this;
    }

    /**
     * 左按钮文字2
     *
     * @return
     */
    public TitleView setLeftTxtBtn2Text(int resid) {
        // Like the first left button, this needs LEFT_TXT_BTN_2 in the applied flag; otherwise the
        // call is ignored.
        if (mLeftTxtBtn2 != null) {
            mLeftTxtBtn2.setText(resid);
        }
        return this;
    }

    /**
     * 左按钮文字2颜色
     *
     * @return
     */
    public TitleView setLeftTxtBtn2TextColor(int color) {
        if (mLeftTxtBtn2 != null) {
            mLeftTxtBtn2.setTextColor(color);
        }
        return this;
    }

    /**
     * 左按钮文字2
     *
     * @return
     */
    public TitleView setLeftTxtBtn2Text(String resString) {
        if (mLeftTxtBtn2 != null) {
            mLeftTxtBtn2.setText(resString);
        }
        return this;
    }

    /**
     * 左按钮文字2背景
     *
     * @return
     */
    public TitleView setLeftTxtBtn2Background(int resid) {
        if (mLeftTxtBtn2 != null) {
            mLeftTxtBtn2.setBackgroundResource(resid);
        }
        return this;
    }

    /**
     * 控制左按钮文字2是否显示
     *
     * @return
     */
    public TitleView setLeftTxtBtn2Visable(boolean isShow) {
        if (mLeftTxtBtn2 != null) {
            mLeftTxtBtn2.setVisibility(isShow ? VISIBLE : GONE);
        }
        return this;
    }

    /**
     * 中间标题文字
     *
     * @param resid
     * @return
     */
    public TitleView setCenterTitieText(int resid) {
        // Needs CENTER_TITLE in the applied flag; otherwise the call is ignored and
        // getCenterTitieText keeps returning an empty string.
        if (mCenterTitleTxt != null) {
            mCenterTitleTxt.setText(resid);
        }
        return this;
    }

    /**
     * 中间标题文字
     *
     * @param resString
     * @return
     */
    public TitleView setCenterTitieText(String resString) {
        if (mCenterTitleTxt != null) {
            mCenterTitleTxt.setText(resString);
        }
        return this;
    }

    public String getCenterTitieText() {
        // Returns an empty string rather than null when no title element has been set up, so
        // callers can compare without a null check.
        return mCenterTitleTxt != null ? mCenterTitleTxt.getText().toString() : "";
    }

    /**
     * 设置中间标题的文字颜色
     *
     * @param color
     * @return
     */
    public TitleView setCenterTxtColor(int color) {
        if (mCenterTitleTxt != null) {
            mCenterTitleTxt.setTextColor(color);
        }
        return this;
    }

    /**
     * 获取中间标题的文字布局
     *
     * @return
     */
    public TextView getCenterTextViewLayout() {
        // Returns null until a flag that includes CENTER_TITLE has been applied.
        return mCenterTitleTxt;
    }
    // ********************************* 搜索框对外接口 *******************************
    /**
     * 中间搜索框背景图.
     *
     * @param resid
     * @return
     */
    public TitleView setCenterSearchEditBackground(int resid) {
        // The search-box setters from here on need CENTER_SEARCH in the applied flag; before that
        // they return without effect.
        if (mCenterSearchEditTxt != null) {
            mCenterSearchEditTxt.setBackgroundResource(resid);
        }
        return this;
    }

    /**
     * 中间搜索框文字颜色.
     *
     * @param color
     * @return
     */

    public TitleView setCenterSearchEditTextColor(int color) {
        if (mCenterSearchEditTxt != null) {
            mCenterSearchEditTxt.setTextColor(color);
        }
        return this;
    }

    /**
     * 设置搜索框的padding.
     */
    public TitleView setCenterSearchEditPadding(int left, int top, int right,
                                                int bottom) {
        if (mCenterSearchEditTxt != null) {
            // Values are in pixels. Call this after setCenterSearchEditBackground, since setting a
            // background resource can replace the padding with the drawable's own.
            mCenterSearchEditTxt.setPadding(left, top, right, bottom);
        }
        return this;
    }

    /**
     * 设置搜索框暗文颜色.
     */
    public TitleView setCenterSearchHintColor(int color) {
        if (mCenterSearchEditTxt != null) {
            mCenterSearchEditTxt.setHintTextColor(color);
        }
        return this;
    }

    /**
     * 设置搜索框暗文.
     *
     * @param resid
     * @return
     */
    public TitleView setCenterSearchHintText(int resid) {
        if (mCenterSearchEditTxt != null) {
            mCenterSearchEditTxt.setHint(resid);
        }
        return this;
    }

    /**
     * 设置搜索框文字
     *
     * @return
     * @param resid
     */
    public TitleView setCenterSearchtText(int resid) {
        if (mCenterSearchEditTxt != null) {
            // The int form resolves a string resource id; use the String overload for literal
            // text.
            mCenterSearchEditTxt.setText(resid);
        }
        return this;
    }

    /**
     * 设置搜索框文字
     *
     * @return
     * @param resstring
     */
    public TitleView setCenterSearchtText(String resstring) {
        if (mCenterSearchEditTxt != null) {
            // Setting the text notifies every TextWatcher added through
            // setCenterSearchEditClickEvent.
            mCenterSearchEditTxt.setText(resstring);
        }
        return this;
    }
    /**
     * 设置搜索框暗文.
     *
     * @param resString
     * @return
     */
    public TitleView setCenterSearchHintText(String resString) {
        if (mCenterSearchEditTxt != null) {
            mCenterSearchEditTxt.setHint(resString);
        }
        return this;
    }

    /**
     * 获取搜索框文字.
     *
     * @return
     */
    public String getCenterSearchText() {
        // Returns an empty string rather than null when no search box was set up.
        return (mCenterSearchEditTxt == null) ? "" : mCenterSearchEditTxt
                .getText().toString();
    }

    /**
     * 设置搜索框是否可获得焦点.
     *
     * @return
     */
    public TitleView setCenterSearchTxtFocusable(boolean focusable) {
        if (mCenterSearchEditTxt != null) {
            mCenterSearchEditTxt.setFocusable(focusable);
        }
        return this;
    }

    /**
     * 获取中间搜索框.
     *
     * @return
     */
    public EditText getCenterSearchEditText() {
        return mCenterSearchEditTxt;
    }

    /**
     * 获取删除关键字内容按钮.
     *
     * @return
     */
    public ImageButton getDeleteSearchKeywordImageButton() {
        // Null until CENTER_SEARCH has been applied; clicks on it are handled in onClick.
        return mDelKeywordImgBtn;
    }

    // *********************************搜索框对外接口结束********************

    /**
     * 中间搜索框图片.
     *
     * @param resid
     * @return
     */
    public TitleView setCenterSearchImgBackground(int resid) {
        if (mCenterSearchImageButton != null) {
            mCenterSearchImageButton.setBackgroundResource(resid);
        }
        return this;
    }

    /**
     * 控制搜索框图片是否显示.
     *
     * @param isShow
     * @return
     */
    public TitleView setCenterSearchImgVisible(boolean isShow) {
        // Unlike the null-checked setters, this looks the icon up on demand, so it works even when
        // CENTER_SEARCH was never applied. The lookup also fills the field, after which
        // setCenterSearchImgBackground can reach the icon.
        if (mCenterSearchImageButton == null) {
            mCenterSearchImageButton = (ImageButton) findViewById(R.id.search_img);
        }
        mCenterSearchImageButton.setVisibility(isShow ? VISIBLE : GONE);
        return this;
    }

    /**
     * 控制删除关键字的按钮是否显示
     *
     * @param visible
     * @return
     */
    public TitleView setDeleteSearchKeywordBtnVisible(boolean visible) {
        // Needs CENTER_SEARCH to have been applied, because the delete button is only looked up
        // there.
        if (mDelKeywordImgBtn != null) {
            mDelKeywordImgBtn.setVisibility(visible ? VISIBLE : GONE);
        }
        return this;
    }

    /**
     * 获取右文字按钮.
     *
     * @return
     */
    public Button getRightTxtBtn() {
        // Returns null until RIGHT_TXT_BTN has been applied.
        return mRightTxtBtn;
    }

    public View getRightView() {
        return mRightView;
    }

    public View getLeftView() {
        return mLeftView;
    }

    /**
     * 右按钮文字.
     *
     * @param resid
     * @return
     */
    public TitleView setRightTxtBtnText(int resid) {
        if (mRightTxtBtn != null) {
            mRightTxtBtn.setText(resid);
        }
        return this;
    }

    /**
     * 右按钮文字.
     *
     * @param resString
     * @return
     */
    public TitleView setRightTxtBtnText(String resString) {
        if (mRightTxtBtn != null) {
            mRightTxtBtn.setText(resString);
        }
        return this;
    }

    /**
     * 右按钮文字的Tag.
     *
     * @return
     */
    public TitleView setRightTxtBtnTag(Object contentMap) {
        // Any object may be stored; getRightTxtBtnTag hands back the same reference, or null when
        // there is no right text button.
        if (mRightTxtBtn != null) {
            mRightTxtBtn.setTag(contentMap);
        }
        return this;
    }

    /**
     * 获取右按钮文字的Tag.
     *
     * @return
     */
    public Object getRightTxtBtnTag() {
        if (mRightTxtBtn != null) {
            return mRightTxtBtn.getTag();
        } else {
            return null;
        }
    }

    /**
     * 控制右按钮文字是否显示.
     *
     * @param isShow
     * @return
     */
    public TitleView setRightTxtBtnVisable(boolean isShow) {
        if (mRightTxtBtn != null) {
            mRightTxtBtn.setVisibility(isShow ? VISIBLE : GONE);
        }
        return this;
    }

    /**
     * 设置右按钮文字的大小.
     *
     * @param resid
     * @return
     */
    public TitleView setRightTxtBtnTextSize(int resid) {
        if (mRightTxtBtn != null) {
            // Passed to TextView.setTextSize(float), which reads the number as a size in scaled
            // pixels rather than a resource id: 16 gives 16sp.
            mRightTxtBtn.setTextSize(resid);
        }
        return this;
    }

    /**
     * 右按钮文字的背景.
     *
     * @param resid
     * @return
     */
    public TitleView setRightTxtBtnBackground(int resid) {
        if (mRightTxtBtn != null) {
            mRightTxtBtn.setBackgroundResource(resid);
        }
        return this;
    }


    /**
     * 右按钮文字是否可以点击.
     *
     * @param isClick
     * @return
     */
    public TitleView setRightTxtBtnClickAble(boolean isClick) {
        if (null != mRightTxtBtn) {
            // Only toggles clickability; a later setOnClickListener call on the button makes it
            // clickable again.
            mRightTxtBtn.setClickable(isClick);
        }
        return this;
    }

    /**
     * 右按钮文字是否可用.
     *
     * @param enable
     * @return
     */
    public TitleView setRightTxtBtnEnableAble(boolean enable) {
        // The button and the right container are each updated on their own, unlike
        // setRightTxtBtnEnable, which changes neither unless both exist.
        if (null != mRightTxtBtn) {
            mRightTxtBtn.setEnabled(enable);
        }
        if (null != mRightView) {
            mRightView.setEnabled(enable);
        }
        return this;
    }

    /**
     * 设置右按钮的字体颜色.
     *
     * @param color
     * @return
     */
    public TitleView setRightTxtBtnTextColor(int color) {
        if (mRightTxtBtn != null) {
            mRightTxtBtn.setTextColor(color);
        }
        return this;
    }

    /**
     * 设置右按钮的字体颜色 一般用于设置点击和未点击状态的颜色.
     *
     * @param color
     * @return
     */
    public TitleView setRightTxtBtnTextColorStateList(ColorStateList color) {
        if (mRightTxtBtn != null) {
            // A ColorStateList picks the text color per state, for example pressed or disabled,
            // which a single int cannot.
            mRightTxtBtn.setTextColor(color);
        }
        return this;
    }

    /**
     * 获取右图片的ImageView.
     *
     * @return
     */
    public ImageView getRightImgBtn1() {
        return mRightImgBtn1;
    }

    public boolean isRightImgBtn1Exist() {
        // Also becomes true after setRightImgBtn1Visable, because that method looks the icon up
        // when the field is null.
        return null != mRightImgBtn1;
    }

    /**
     * 右边图片.
     *
     * @param resid
     * @return
     */
    public TitleView setRightImgBtn1Background(int resid) {
        if (mRightImgBtn1 != null) {
            mRightImgBtn1.setImageResource(resid);
        }
        return this;
    }

    /**
     * 右边图片是否可以点击.
     *
     * @param isTrue
     * @return
     */
    public TitleView setRightImgBtn1Clickable(boolean isTrue) {
        if (mRightImgBtn1 != null) {
            mRightImgBtn1.setClickable(isTrue);
        }
        return this;
    }

    /**
     * 右边图片是否显示.
     *
     * @param isTrue
     * @return
     */
    public TitleView setRightImgBtn1Visable(boolean isTrue) {
        // Looks the icon up on demand, so it works without RIGHT_IMG_BTN1 in the flag and leaves
        // the field filled for the null-checked setters.
        if (mRightImgBtn1 == null) {
            mRightImgBtn1 = (ImageView) findViewById(R.id.right_img_btn1);
        }
        mRightImgBtn1.setVisibility(isTrue ? VISIBLE : GONE);
        return this;
    }

    /**
     * 获取右图片2的ImageView.
     *
     * @return
     */
    public ImageView getRightImgBtn2() {
        return mRightImgBtn2;
    }

    /**
     * 右边图片2是否显示.
     *
     * @param isTrue
     * @return
     */
    public TitleView setRightImgBtn2Visable(boolean isTrue) {
        // Same on-demand lookup as for the first icon; it fills mRightImgBtn2 for later calls.
        if (mRightImgBtn2 == null) {
            mRightImgBtn2 = (ImageView) findViewById(R.id.right_img_btn2);
        }
        mRightImgBtn2.setVisibility(isTrue ? VISIBLE : GONE);
        return this;
    }

    /**
     * 获取右图文的文本框TextView.
     * @return
     */
    public TextView getRightTxtView(){
        return mRightTxtView;
    }

    /**
     * 右边图片2的图片资源.
     *
     * @param resid
     * @return
     */
    public TitleView setRightImgBtn2Background(int resid) {
        // Same effect as setRightImgBtn2Src; both set the image content, not the view background.
        if (mRightImgBtn2 != null) {
            mRightImgBtn2.setImageResource(resid);
        }
        return this;
    }

    /**
     * 右边图片2的图片资源.
     *
     * @param resid
     * @return
     */
    public TitleView setRightImgBtn2Src(int resid) {
        if (mRightImgBtn2 != null) {
            mRightImgBtn2.setImageResource(resid);
        }
        return this;
    }

    public TitleView setRightImgBtn2Clickable(boolean isTrue) {
        if (mRightImgBtn2 != null) {
            mRightImgBtn2.setClickable(isTrue);
        }
        return this;
    }

    /**
     * 右边图文View是否显示.
     *
     * @param isShow
     * @return
     */
    public TitleView setRightTxtViewVisable(boolean isShow) {
        // On-demand lookup, so the text view can be shown even when RIGHT_TXT_VIEW was not in the
        // flag; the filled field then lets its text and color setters work.
        if (mRightTxtView == null) {
            mRightTxtView = (TextView) findViewById(R.id.right_txt_view);
        }
        mRightTxtView.setVisibility(isShow ? VISIBLE : GONE);
        return this;
    }

    /**
     * 右边图文View的文字.
     *
     * @param resStr
     * @return
     */
    public TitleView setRightTxtViewTxt(String resStr) {
        if (mRightTxtView != null) {
            mRightTxtView.setText(resStr);
        }
        return this;
    }

    /**
     * 右边图文View的文字.
     *
     * @param risd
     * @return
     */
    public TitleView setRightTxtViewTxt(int risd) {
        // The int form resolves a string resource id.
        if (mRightTxtView != null) {
            mRightTxtView.setText(risd);
        }
        return this;
    }

    /**
     * 右边图文View的文字颜色.
     *
     * @param color
     * @return
     */
    public TitleView setRightTxtViewTxtColor(int color) {
        if (mRightTxtView != null) {
            mRightTxtView.setTextColor(color);
        }
        return this;
    }

    /**
     * 右边图文View的背景.
     *
     * @param resid
     * @return
     */
    public TitleView setRightTxtViewBackground(int resid) {
        if (mRightTxtView != null) {
            mRightTxtView.setBackgroundResource(resid);
        }
        return this;
    }

    /**
     * 右边图文View的是否可以点击.
     *
     * @param isTrue
     * @return
     */
    public TitleView setRightTxtViewClickAble(boolean isTrue) {
        if (mRightTxtView != null) {
            mRightTxtView.setClickable(isTrue);
        }
        return this;
    }

    /**
     * 右边进度条是否显示
     *
     * @return
     */
    public TitleView setRightProgressVisable(boolean isShow) {
        // On-demand lookup, so the spinner can be toggled at run time without RIGHT_PROGRESS
        // having been applied.
        if (mRightProgressBar == null) {
            mRightProgressBar = (ProgressBar) findViewById(R.id.right_loading_pb);
        }
        mRightProgressBar.setVisibility(isShow ? VISIBLE : GONE);
        return this;
    }

    /**
     * 获取左侧的Tab
     *
     * @return
     */
    public RadioButton getLeftTab() {
        return mLeftTab;
    }

    /**
     * 获取右侧的Tab
     *
     * @return
     */
    public RadioButton getRightTab() {
        return mRightTab;
    }

    /**
     * 设置Tab文字
     *
     * @return
     */
    public TitleView setTabsText(int leftId, int rightId) {
        // Both ids are string resources. The tab methods need CENTER_TABS to have been applied,
        // because they use the tab fields without a null check.
        mLeftTab.setText(leftId);
        mRightTab.setText(rightId);
        return this;
    }

    /**
     * 选中左边Tab
     *
     * @return
     */
    public TitleView checkLeftTab() {
        // RadioGroup.check selects this button and unchecks the other, so listeners set by
        // setOnTabChangeListener fire for each button whose state changes.
        mTabGroup.check(R.id.title_tab_left);
        return this;
    }

    /**
     * 选中右边Tab
     *
     * @return
     */
    public TitleView checkRightTab() {
        mTabGroup.check(R.id.title_tab_right);
        return this;
    }

    /**
     * 设置Tab改变监听
     *
     * @param listener
     * @return
     */
    public TitleView setOnTabChangeListener(
            CompoundButton.OnCheckedChangeListener listener) {
        // The same listener serves both buttons, so switching tabs can call it twice, once for the
        // button turning off and once for the one turning on; it has to tell them apart by the
        // button and the isChecked argument.
        mLeftTab.setOnCheckedChangeListener(listener);
        mRightTab.setOnCheckedChangeListener(listener);
        return this;
    }

    /**
     * 控制底部线条是否显示.
     *
     * @param isShow
     */
    public void setViewLine(boolean isShow) {
        if (mViewLine != null) {
            mViewLine.setVisibility(isShow ? VISIBLE : GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the ids below have behavior; left_txt_btn_2 is also wired to this handler by
        // initLeftView but falls through to the default branch.
        switch (v.getId()) {
            case R.id.title_left_view:
            case R.id.left_img_btn:
            case R.id.left_txt_btn:
                // The cast requires that the two-argument constructor received an Activity
                // context. Once the image or first text button click setter has run, this flag is
                // false for every left view still wired to this handler.
                if (mIsDefaultBack) {
                    ((Activity) mContext).finish();
                }
                break;
            case R.id.del_keyword_imgbtn:
                // Clearing first means every TextWatcher and the extra listener see an empty box;
                // the keyboard is then requested for the same field so typing can resume.
                mCenterSearchEditTxt.setText("");
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(mCenterSearchEditTxt, InputMethodManager.SHOW_IMPLICIT);
                if (null != mDelKeywordImgBtnExtraListener) {
                    // The delete button is passed as the clicked view, the same view that onClick
                    // received.
                    mDelKeywordImgBtnExtraListener.onClick(mDelKeywordImgBtn);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 给左侧图片按钮设置监听器.
     * 默认，自带 finish 的功能
     *
     * @param listener
     * @return
     */
    public TitleView setLeftImgBtnClickEvent(View.OnClickListener listener) {
        // All three must be non-null: with only LEFT_TXT_BTN in the flag, mLeftImgBtn stays null,
        // the call changes nothing, and the default finish stays in place.
        if ((mLeftImgBtn != null) && (mLeftView != null) && listener != null) {
            mLeftImgBtn.setOnClickListener(listener);
            mLeftView.setOnClickListener(listener);
            mIsDefaultBack = false;
        }
        return this;
    }

    /**
     * 给左侧文字按钮设置监听器
     * 默认，自带 finish 的功能
     *
     * @param listener
     * @return
     */
    public TitleView setLeftTxtBtnClickEvent(View.OnClickListener listener) {
        // The left container must exist but keeps its current handler; only the first text button
        // gets the new listener.
        if ((mLeftTxtBtn1 != null) && (mLeftView != null) && listener != null) {
            mLeftTxtBtn1.setOnClickListener(listener);
            mIsDefaultBack = false;
        }
        return this;
    }

    /**
     * 给左侧文字按钮2设置监听器
     *
     * @param listener
     * @return
     */
    public TitleView setLeftTxtBtn2ClickEvent(View.OnClickListener listener) {
        if ((mLeftTxtBtn2 != null) && (mLeftView != null) && listener != null) {
            mLeftTxtBtn2.setOnClickListener(listener);
            // The default back action of the image button and the first text button stays in
            // place.
        }
        return this;
    }


    /**
     * Disabling the title also stops taps from reaching a listener set by
     * setCenterTitleClickEvent.
     */
    public TitleView setCenterTitleEnabled(boolean enabled) {
        if (mCenterTitleTxt != null) {
            mCenterTitleTxt.setEnabled(enabled);
        }
        return this;
    }

    /**
     * 给中间标题设置监听器.
     *
     * @param listener
     * @return
     */
    public TitleView setCenterTitleClickEvent(View.OnClickListener listener) {
        // The title gets no listener from initCenterView, so this is the only way to make it react
        // to taps.
        if ((null != mCenterTitleTxt) && listener != null) {
            mCenterTitleTxt.setOnClickListener(listener);
        }
        return this;
    }

    /**
     * 给右边文字按钮设置监听器.
     *
     * @param listener
     * @return
     */
    public TitleView setRightTxtBtnClickEvent(View.OnClickListener listener) {
        // The right container has one listener, so this call and the icon click setters overwrite
        // one another on it; a tap on its empty area runs whichever was set last.
        if ((mRightTxtBtn != null) && (mRightView != null) && listener != null) {
            mRightTxtBtn.setOnClickListener(listener);
            mRightView.setOnClickListener(listener);
        }
        return this;
    }

    /**
     * 设置右边文字按钮是否可用
     *
     * @param enable
     * @return
     */
    public TitleView setRightTxtBtnEnable(boolean enable) {
        // Changes nothing unless both the button and the right container exist.
        if ((mRightTxtBtn != null) && (mRightView != null)) {
            mRightTxtBtn.setEnabled(enable);
            mRightView.setEnabled(enable);
        }
        return this;
    }

    /**
     * 右侧图标1的监听器.
     *
     * @param listener
     * @return
     */
    public TitleView setRightImgBtn1ClickEvent(View.OnClickListener listener) {
        if ((mRightImgBtn1 != null) && (mRightView != null) && listener != null) {
            mRightImgBtn1.setOnClickListener(listener);
            mRightView.setOnClickListener(listener);
        }
        return this;
    }

    /**
     * 右侧图标2的监听器.
     *
     * @param listener
     * @return
     */
    public TitleView setRightImgBtn2ClickEvent(View.OnClickListener listener) {
        if ((mRightImgBtn2 != null) && (mRightView != null) && listener != null) {
            mRightImgBtn2.setOnClickListener(listener);
            mRightView.setOnClickListener(listener);
        }
        return this;
    }

    /**
     * Only the text view gets the listener; the right container keeps whatever it had.
     */
    public TitleView setRightTxtView2ClickEvent(View.OnClickListener listener) {
        if ((mRightTxtView != null) && listener != null) {
            mRightTxtView.setOnClickListener(listener);
        }
        return this;
    }

    /**
     * 右侧文字1的点击监听
     *
     * @param listener
     * @return
     */
    public TitleView setRightTxtTxt1ClickEvent(View.OnClickListener listener) {
        // Needs RIGHT_TXT_TXT to have been applied, as the two text views are only looked up
        // there.
        if ((null != right_txt_1) && listener != null) {
            right_txt_1.setOnClickListener(listener);
        }
        return this;
    }

    /**
     * 右侧文字2的点击监听
     *
     * @param listener
     * @return
     */
    public TitleView setRightTxtTxt2ClickEvent(View.OnClickListener listener) {
        if ((null != right_txt_2) && listener != null) {
            right_txt_2.setOnClickListener(listener);
        }
        return this;
    }
    /**
     * 右侧文字1内容.
     *
     * @param content
     * @return
     */
    public TitleView setRightTxtTxt1Content(String content) {
        // Ignored, like the other setters for the two right texts, when RIGHT_TXT_TXT has not been
        // applied.
        if (null != right_txt_1 ) {
            right_txt_1.setText(content);
        }
        return this;
    }

    /**
     * 右侧文字2内容.
     *
     * @param content
     * @return
     */
    public TitleView setRightTxtTxt2Content(String content) {
        if (null != right_txt_2 ) {
            right_txt_2.setText(content);
        }
        return this;
    }

    public TitleView setRightTxtTxt1Color(int color) {
        if (null != right_txt_1 ) {
            right_txt_1.setTextColor(color);
        }
        return this;
    }
    public TitleView setRightTxtTxt2Color(int color){
        if (null != right_txt_2 ) {
            right_txt_2.setTextColor(color);
        }
        return this;
    }
    public TextView getRightTxt1() {
        return right_txt_1;
    }

    public TextView getRightTxt2() {
        return right_txt_2;
    }

    /**
     * 设置搜索框输入文字的监听.
     *
     * @param textWatcher
     * @return
     */
    public TitleView setCenterSearchEditClickEvent(TextWatcher textWatcher) {
        // Each call adds another watcher instead of replacing the previous one, and the watchers
        // also see the clearing done by the delete button.
        if (mCenterSearchEditTxt != null) {
            mCenterSearchEditTxt.addTextChangedListener(textWatcher);
        }
        return this;
    }

    /**
     * 搜索框点击的监听.
     *
     * @param listener
     * @return
     */
    public TitleView setCenterSearchTxtClickEvent(View.OnClickListener listener) {
        if ((mCenterSearchEditTxt != null) && (listener != null)) {
            mCenterSearchEditTxt.setOnClickListener(listener);
        }
        return this;
    }

    /**
     * 删除搜索框里的所有关键字之后，额外调用的监听器.
     *
     * @param listener
     * @return
     */
    public TitleView setDelSearchKeywordBtnExtraOnClickListener(View.OnClickListener listener) {
        // Stored even if no search box exists yet; passing null removes the callback.
        mDelKeywordImgBtnExtraListener = listener;
        return this;
    }

    /**
     * 根据layoutFlag设置TitleView的布局
     *
     * @param layoutFlag
     */
    public void setLayoutFlag(int layoutFlag) {
        // The flag is stored before the three init methods read it. Each init only looks up
        // elements and makes them VISIBLE and none hides anything, so a later call with fewer bits
        // leaves earlier elements shown and their fields still assigned.
        mLayoutFlag = layoutFlag;
        initLeftView();
        initCenterView();
        initRightView();
    }

    /**
     * 获取TitleView的布局标志
     *
     * @return
     */
    public int getLayoutFlag() {
        return mLayoutFlag;
    }

    private void initLeftView() {
        if ((mLayoutFlag & LEFT_VIEW) != 0) {
            mLeftView = findViewById(R.id.title_left_view);
            mLeftView.setVisibility(VISIBLE);
            // Worked example: TITLE_STYLE13 is 0x07020206; XOR with LEFT_VIEW gives 0x06020206.
            // LEFT_IMG_BTN & flag = 0x01000001 & 0x06020206 = 0, so the image stays hidden, while
            // LEFT_TXT_BTN gives 0x2 and LEFT_TXT_BTN_2 gives 0x4, so both text buttons show.
            int flag = mLayoutFlag ^ LEFT_VIEW;
            if ((LEFT_TXT_BTN & flag) != 0) {
                mLeftTxtBtn1 = (Button) mMyView.findViewById(R.id.left_txt_btn);
                mLeftTxtBtn1.setVisibility(VISIBLE);
                // Wired to this view so that onClick applies the default finish until a custom
                // listener replaces it.
                mLeftTxtBtn1.setOnClickListener(this);
            }
            if ((LEFT_TXT_BTN_2 & flag) != 0) {
                mLeftTxtBtn2 = (Button) mMyView.findViewById(R.id.left_txt_btn_2);
                mLeftTxtBtn2.setVisibility(VISIBLE);
                mLeftTxtBtn2.setOnClickListener(this);
            }
            if ((LEFT_IMG_BTN & flag) != 0) {
                mLeftImgBtn = (ImageView) mMyView.findViewById(R.id.left_img_btn);
                mLeftImgBtn.setVisibility(VISIBLE);
                mLeftImgBtn.setOnClickListener(this);
                // The container gets the default handler only in the image-button case, so a tap
                // around the icon also goes back.
                mLeftView.setOnClickListener(this);
            }

        }
    }

    private void initCenterView() {
        if ((mLayoutFlag & CENTER_VIEW) != 0) {
            // Clears the center region bit the same way as on the left, so that only the element
            // bits in the second byte decide each test.
            int flag = mLayoutFlag ^ CENTER_VIEW;
            if ((CENTER_SEARCH & flag) != 0) {
                mCenterSearchView = mMyView.findViewById(R.id.search_view);
                mCenterSearchView.setVisibility(VISIBLE);
                mCenterSearchEditTxt = (EditText) mMyView.findViewById(R.id.search_edittext);
                mCenterSearchImageButton = (ImageButton) mMyView.findViewById(R.id.search_img);
                mDelKeywordImgBtn = (ImageButton) mMyView.findViewById(R.id.del_keyword_imgbtn);
                // Only the delete button is wired here; the search box and its icon get listeners
                // only through the public setters.
                mDelKeywordImgBtn.setOnClickListener(this);
            }
            if ((CENTER_TITLE & flag) != 0) {
                mCenterTitleView = mMyView.findViewById(R.id.title_view);
                mCenterTitleView.setVisibility(VISIBLE);
                mCenterTitleTxt = (TextView) mMyView.findViewById(R.id.title_txt);
            }
            if ((CENTER_TABS & flag) != 0) {
                // Neither tab is checked by this code; checkLeftTab or checkRightTab picks one.
                mTabGroup = (RadioGroup) mMyView.findViewById(R.id.title_tab_view);
                mTabGroup.setVisibility(VISIBLE);
                mLeftTab = (RadioButton) mMyView.findViewById(R.id.title_tab_left);
                mRightTab = (RadioButton) mMyView.findViewById(R.id.title_tab_right);
            }

        }
    }

    private void initRightView() {
        if ((mLayoutFlag & RIGHT_VIEW) != 0) {
            // The right container is shown whenever any right bit is set. None of the right
            // elements is wired to onClick, so they react only to listeners passed through the
            // setters.
            mRightView = findViewById(R.id.title_right_view);
            mRightView.setVisibility(VISIBLE);
            int flag = mLayoutFlag ^ RIGHT_VIEW;
            if ((RIGHT_TXT_BTN & flag) != 0) {
                mRightTxtBtn = (Button) mMyView.findViewById(R.id.right_text_button);
                mRightTxtBtn.setVisibility(VISIBLE);
            }
            if ((RIGHT_TXT_VIEW & flag) != 0) {
                mRightTxtView = (TextView) mMyView.findViewById(R.id.right_txt_view);
                mRightTxtView.setVisibility(VISIBLE);
            }
            if ((RIGHT_IMG_BTN1 & flag) != 0) {
                mRightImgBtn1 = (ImageView) mMyView.findViewById(R.id.right_img_btn1);
                mRightImgBtn1.setVisibility(VISIBLE);
            }
            if ((RIGHT_IMG_BTN2 & flag) != 0) {
                mRightImgBtn2 = (ImageView) mMyView.findViewById(R.id.right_img_btn2);
                mRightImgBtn2.setVisibility(VISIBLE);
            }
            if ((RIGHT_PROGRESS & flag) != 0) {
                mRightProgressBar = (ProgressBar) findViewById(R.id.right_loading_pb);
                mRightProgressBar.setVisibility(VISIBLE);
            }
            if ((RIGHT_TXT_TXT & flag) != 0) {
                // Only the container is made visible; the two text views inside keep whatever
                // visibility the layout gives them.
                lin_txt_txt= (LinearLayout) findViewById(R.id.lin_txt_txt);
                lin_txt_txt.setVisibility(VISIBLE);
                right_txt_1 = (TextView) findViewById(R.id.right_txt_1);
                right_txt_2 = (TextView) findViewById(R.id.right_txt_2);
            }


        }
    }

}
