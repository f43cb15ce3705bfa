/*
 * Full-width bottom dialog with two action buttons and a cancel button. Each click goes through
 * onClick, which maps the view id to a Choise value and hands it to the registered listener.
 * Without a listener, clicks are ignored. The dialog stays open until the listener or the user
 * closes it. Button labels and the first button's visibility can be changed after construction.
 */
package com.drarono.partner.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.drarono.partner.R;
import com.drarono.partner.DraroNoPartnerApplication;

public class Choose3BtnDialog extends Dialog implements View.OnClickListener{
    public static final String TAG = Choose3BtnDialog.class.getSimpleName();
    private OnChooseOnClickListener mChooseOnClickListener;
    private Button mFristBtn;
    private Button mSecondBtn;
    private Button mCancelBtn;

    /**
     * One value per button: first_btn, second_btn and cancel_btn.
     */
    public static enum Choise{
        FRIST_BTN, SECOND_BTN, CANCEL_BTN
    }

    public Choose3BtnDialog(Context context) {
        super(context, R.style.ShareDialog);
        initDialog();
    }
    public Choose3BtnDialog(Context context, int theme) {
        super(context, R.style.ShareDialog);
        initDialog();
    }

    private void initDialog() {
        View content = LayoutInflater.from(getContext()).inflate(R.layout.view_dialog_3_btn_menu,null);
        setContentView(content);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // The width matches the display width from the application metrics, and bottom gravity
        // anchors the dialog to the screen's lower edge.
        lp.width = DraroNoPartnerApplication.getDisplayParams().widthPixels;
        window.setAttributes(lp);
        window.setGravity(Gravity.BOTTOM);
        // Cancelling by back press or an outside touch closes the dialog without calling the
        // listener.
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        mFristBtn = (Button) content.findViewById(R.id.first_btn);
        mSecondBtn = (Button) content.findViewById(R.id.second_btn);
        mCancelBtn = (Button) content.findViewById(R.id.cancel_btn);
        mFristBtn.setOnClickListener(this);
        mSecondBtn.setOnClickListener(this);
        mCancelBtn.setOnClickListener(this);
    }

    public void setChooseOnClickListener(OnChooseOnClickListener chooseOnClickListener){
        mChooseOnClickListener = chooseOnClickListener;
    }

    @Override
    public void onClick(View v) {
        if(mChooseOnClickListener != null){
            switch (v.getId()){
                case R.id.first_btn:
                    mChooseOnClickListener.onChooseOnClick(Choise.FRIST_BTN);
                    break;
                case R.id.second_btn:
                    mChooseOnClickListener.onChooseOnClick(Choise.SECOND_BTN);
                    break;
                case R.id.cancel_btn:
                    mChooseOnClickListener.onChooseOnClick(Choise.CANCEL_BTN);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * False uses GONE, so the remaining buttons close up the space the first button occupied.
     */
    public void setFristBtnTxtVisiable(boolean mVisiable){
        if(mFristBtn != null){
            int visiable = mVisiable ? View.VISIBLE : View.GONE;
            mFristBtn.setVisibility(visiable);
        }
    }

    public void setFristBtnTxt(String txt){
        if(mFristBtn != null){
            mFristBtn.setText(txt);
        }
    }

    public void setSecondBtnTxt(String txt){
        if(mSecondBtn != null){
            mSecondBtn.setText(txt);
        }
    }

    /**
     * Implementations receive the pressed button as a Choise value.
     */
    public static interface OnChooseOnClickListener{
        public void onChooseOnClick(Choise choise);
    }

}
