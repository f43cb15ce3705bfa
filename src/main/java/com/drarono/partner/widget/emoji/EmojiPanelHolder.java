/*
 * Switches one EditText between the soft keyboard and an EmojiPanelLayout, and tracks which of the
 * two is showing in isKeyBoardShow. A touch on the edit text hides the emoji panel, marks the
 * keyboard as shown and passes the event to the optional touch listener. Outside dialogs, a touch
 * released beyond the edit text's screen bounds is turned into a cancel, and that cancel hides the
 * keyboard. changeToEmojiOrInputMethodPanel toggles between the two: it hides the keyboard and
 * shows the panel after a delay on the main thread, or it hides the panel and shows the keyboard.
 * EmojiPanelChangeListener is told about each switch.
 */
package com.drarono.partner.widget.emoji;

import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.rockerhieu.emojicon.EmojiconGridFragment;
import com.rockerhieu.emojicon.EmojiconsFragment;
import com.rockerhieu.emojicon.emoji.Emojicon;

/**
 * 表情栏控制器
 * 表情栏与输入法键盘的动态切换
 * 输入框获取焦点时的表情布局隐藏，表情布局与输入法键盘的切换显示
 */
public class EmojiPanelHolder {
    public static final String TAG = "EmojiPanelHolder";

    private InputMethodManager inputMethodManager;
    private EditText mEditText;
    private EmojiPanelLayout mEmojiPanel;
    private EmojiPanelChangeListener mEmojiChangeListener;
    private EmojiEditTextOnTouchListener mEditTextOnTouchListener;
    /**
     * True while the keyboard is taken to be up. It follows the calls made here, not the real
     * keyboard state, and hidePanel leaves it unchanged.
     */
    private boolean isKeyBoardShow = false;
    private Handler mHandler;
    private boolean isDialog;


    public EmojiPanelHolder(EmojiPanelLayout panelVp, InputMethodManager inputMethodManager, EditText editText,boolean isDialog) {
        this.mEmojiPanel = panelVp;
        this.inputMethodManager = inputMethodManager;
        this.mEditText = editText;
        this.isDialog = isDialog;
        init();
    }


    public void setEmojiChangeListener(EmojiPanelChangeListener mEmojiChangeListener) {
        this.mEmojiChangeListener = mEmojiChangeListener;
    }

    public void setEmojiEditTextOnTouchListener(EmojiEditTextOnTouchListener mEditTextOnTouchListener) {
        this.mEditTextOnTouchListener = mEditTextOnTouchListener;
    }

    private void init() {
        mHandler = new Handler(Looper.getMainLooper());
        // Starts as the opposite of the panel's visibility, so a panel laid out VISIBLE makes the
        // first toggle switch to the keyboard.
        isKeyBoardShow = !isEmojiPanelShow();
        mEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //触摸编辑框时，隐藏表情面板
                hideEmojiPanel();
                // Set on every touch event, not just on DOWN. A later CANCEL clears it again.
                isKeyBoardShow = true;
                if (null != mEditTextOnTouchListener) {
                    mEditTextOnTouchListener.onTouch(v, event);
                }

                // UP事件落在输入框外时，手动派发Cancel事件
                if (isDialog) {//dialog里不做任何处理
                    // In a dialog, returning false lets the EditText handle every event normally,
                    // with no cancel conversion.
                    return false;
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Dispatching the copied CANCEL to the same view runs this listener again, so
                    // it reaches the CANCEL branch below. Returning true consumes the original UP,
                    // so the EditText does not treat it as a tap.
                    if (!calcTouchPosition(v, event)) {
                        MotionEvent evt = MotionEvent.obtain(event);
                        evt.setAction(MotionEvent.ACTION_CANCEL);
                        v.dispatchTouchEvent(evt);
                        return true;
                    }
                } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    // The CANCEL branch hides the keyboard and tells the listener that both panels
                    // are hidden.
                    hideInputMethodPanel();
                    isKeyBoardShow = false;
                    if (null != mEmojiChangeListener) {
                        mEmojiChangeListener.onHidePanel();
                    }
                }
                return false;
            }

        });
    }

    /**
     * 隐藏表情面板
     */
    public void hideEmojiPanel() {
        if (isEmojiPanelShow()) {
            mEmojiPanel.setVisibility(View.GONE);
        }
    }

    /**
     * 表情面板是否显示
     */
    public boolean isEmojiPanelShow() {
        // False when no panel was given, so the hide and show methods do nothing in that case.
        return null != mEmojiPanel && mEmojiPanel.getVisibility() == View.VISIBLE;
    }

    /**
     * 显示表情面板
     */
    public void showEmojiPanel() {
        if (null != mEmojiPanel) {
            // Rebinds both listeners on each show. Backspace and emoji taps in the panel edit
            // mEditText through the EmojiconsFragment helpers.
            mEmojiPanel.setOnEmojiconBackspaceClickedListener(new EmojiconsFragment.OnEmojiconBackspaceClickedListener() {
                @Override
                public void onEmojiconBackspaceClicked(View v) {
                    EmojiconsFragment.backspace(mEditText);
                }
            });
            mEmojiPanel.setOnEmojiconClickedListener(new EmojiconGridFragment.OnEmojiconClickedListener() {
                @Override
                public void onEmojiconClicked(Emojicon emojicon) {
                    EmojiconsFragment.input(mEditText, emojicon);
                }
            });
        }
        // Only a GONE panel is made visible. An INVISIBLE panel stays as it is.
        if (null != mEmojiPanel && mEmojiPanel.getVisibility() == View.GONE) {
            mEmojiPanel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Always returns false. It hides the keyboard only while the manager reports mEditText as the
     * active view.
     */
    private boolean showOrHideInputMethodPanel(boolean isShow) {
        if (inputMethodManager != null && mEditText != null) {
            if (isShow) {
                inputMethodManager.showSoftInput(mEditText, 0);
            } else if (inputMethodManager.isActive(mEditText)) {
                inputMethodManager.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
            }
        }
        return false;
    }

    /**
     * 显示输入法面板
     */
    private void showInputMethodPanel() {
        showOrHideInputMethodPanel(true);
        // The flag and the callback are set without checking whether showSoftInput took effect.
        isKeyBoardShow = true;
        if (null != mEmojiChangeListener) {
            mEmojiChangeListener.onChangeToInputMethodPanel();
        }
    }

    private void hideInputMethodPanel() {
        // It does not update isKeyBoardShow or notify the listener; its callers do that.
        showOrHideInputMethodPanel(false);
    }

    public void changeToEmojiOrInputMethodPanel() {
        if (isKeyBoardShow) {
            hideInputMethodPanel();
            //隐藏键盘后延迟显示表情面板
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showEmojiPanel();
                    isKeyBoardShow = false;
                    if (null != mEmojiChangeListener) {
                        mEmojiChangeListener.onChangeToEmojiPanel();
                    }
                }
            }, 200);
        } else {
            changeToInputMethodPanel();
            // showInputMethodPanel has already set this flag and notified
            // onChangeToInputMethodPanel.
            isKeyBoardShow = true;

        }
    }

    /**
     * 隐藏表情面板，切换为输入法键盘。
     */
    public void changeToInputMethodPanel() {
        hideEmojiPanel();
        showInputMethodPanel();
    }

    /**
     * Hides both panels and reports onHidePanel, but keeps the current isKeyBoardShow value.
     */
    public void hidePanel() {
        hideEmojiPanel();
        hideInputMethodPanel();
        if (null != mEmojiChangeListener) {
            mEmojiChangeListener.onHidePanel();
        }
    }

    public interface EmojiPanelChangeListener {
        void onChangeToEmojiPanel();

        void onChangeToInputMethodPanel();

        void onHidePanel();
    }

    public interface EmojiEditTextOnTouchListener {
        boolean onTouch(View v, MotionEvent event);
    }

    /**
     * 判断当前up event是否在view中
     */
    private boolean calcTouchPosition(View view, MotionEvent event) {
        // Compares the raw screen point with the view's on-screen rectangle, edges included. For
        // example, with left 100 and width 200, rawX 300 counts as inside and 301 as outside.
        boolean inside = true;
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int left = location[0], top = location[1];
        if (event.getRawX() < left || event.getRawX() > left + view.getWidth() || event.getRawY() < top || event.getRawY() > top + view.getHeight()) {
            inside = false;
        }
        return inside;
    }

}
