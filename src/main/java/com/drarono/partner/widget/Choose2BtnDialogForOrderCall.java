/*
 * Bottom dialog with an action button and a cancel button, stretched to the full screen width.
 * Both buttons route through onClick, which reports CHOSED or CANCEL to the registered
 * OnChooseOnClickListener. A click does not dismiss the dialog, so the listener decides whether to
 * close it. Set the listener before showing, because clicks made without one are dropped.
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

public class Choose2BtnDialogForOrderCall extends Dialog implements View.OnClickListener{
    public static final String TAG = Choose2BtnDialogForOrderCall.class.getSimpleName();
    /**
     * Codes passed to onChooseOnClick: 1 for the action button, 2 for the cancel button.
     */
    public static final int CHOSED = 1;
    public static final int CANCEL = 2;
    private OnChooseOnClickListener mChooseOnClickListener;
    private Button mFristBtn;
    private Button mCancelBtn;
    private boolean mIsVisible = false;

    public Choose2BtnDialogForOrderCall(Context context) {
        super(context, R.style.ShareDialog);
        initDialog();
    }

    public Choose2BtnDialogForOrderCall(Context context, int theme) {
        super(context, R.style.ShareDialog);
        initDialog();
    }

    private void initDialog() {
        View content = LayoutInflater.from(getContext()).inflate(R.layout.view_dialog_2_btn_menu_ordercall,null);
        setContentView(content);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // The width comes from the application's display metrics, so the dialog fills the screen
        // horizontally, and bottom gravity pins it to the lower edge.
        lp.width = DraroNoPartnerApplication.getDisplayParams().widthPixels;
        window.setAttributes(lp);
        window.setGravity(Gravity.BOTTOM);
        // Back press and touches outside the window cancel the dialog without reaching the choose
        // listener.
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        mFristBtn = (Button) content.findViewById(R.id.btn);
        mCancelBtn = (Button) content.findViewById(R.id.cancel_btn);
        mFristBtn.setOnClickListener(this);
        mCancelBtn.setOnClickListener(this);
    }

    public void setChooseOnClickListener(OnChooseOnClickListener chooseOnClickListener){
        mChooseOnClickListener = chooseOnClickListener;
    }

    @Override
    public void onClick(View v) {
        if(mChooseOnClickListener != null){
            switch (v.getId()){
                case R.id.btn:
                    mChooseOnClickListener.onChooseOnClick(CHOSED);
                    break;
                case R.id.cancel_btn:
                    mChooseOnClickListener.onChooseOnClick(CANCEL);
                    break;
                default:
                    break;
            }
        }
    }

    public void setFristBtnTxt(String txt){
        if(mFristBtn != null){
            mFristBtn.setText(txt);
        }
    }

    /**
     * Receives CHOSED or CANCEL for the button that was pressed.
     */
    public static interface OnChooseOnClickListener{
        public void onChooseOnClick(int choose);
    }

}
