/*
 * Shows one of three panes in a ViewAnimator: a loading animation, a load-failed pane with a
 * try-again button, or a reminder text. Callers switch panes through the changeTo methods, and
 * each one does nothing before the view exists or when its pane is already shown. The animation is
 * started once per view creation from a pre-draw listener. A try-again click switches back to
 * loading and then calls the registered LoadErrorTryAgainListener.
 */
package com.drarono.partner.module.guide.fragment;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.drarono.partner.R;
import com.drarono.partner.base.BaseFragment;

public class LoadStateFragment extends BaseFragment {
	/**
	 * These are child indexes passed to setDisplayedChild, so their order must match the children
	 * of view_anim in the layout.
	 */
	private static final int LOADING_STATE = 0;
	private static final int LOAD_FAILED = 1;
	private static final int LOAD_FAILED_REMINDER = 2;
	/**
	 * Reset in onCreateView so that a recreated view starts its animation again.
	 */
	boolean mFirst = true;
	private Button mTrayAgain;
	private ViewAnimator mViewAnim;
	private TextView mReminder;

	public static LoadStateFragment newInstance() {
		LoadStateFragment loadStateFragment = new LoadStateFragment();
		return loadStateFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_load_failed, container, false);
		mViewAnim = (ViewAnimator) v.findViewById(R.id.view_anim);
		mTrayAgain = (Button) v.findViewById(R.id.button_try_again);
		mReminder = (TextView) v.findViewById(R.id.text_reminder);
		loading = (ImageView) v.findViewById(R.id.loading);
		// The cast requires the loading image's drawable to be an AnimationDrawable, or this
		// throws ClassCastException.
		ad = (AnimationDrawable) loading.getDrawable();
		mFirst = true;
		// Start the loading animation once, on the first draw pass
		loading.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			@Override
			public boolean onPreDraw() {
				if (mFirst) {
					ad.start();
					mFirst = false;
				}
				// The listener stays registered and runs before every draw, and mFirst limits it
				// to a single start; returning true lets each draw go ahead.
				return true;
			}
		});
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Registered here because mTrayAgain is only assigned in onCreateView, which runs earlier.
		mTrayAgain.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (mListener != null) {
			// Showing loading before the callback means a callback that fails at once and calls
			// changeToLoadFailed ends on the failed pane.
			changeToLoading();
			mListener.onTryAgain(LoadStateFragment.this);
		}
	}

	@Override
	public void changeToLoading() {
		if (mViewAnim != null && mViewAnim.getDisplayedChild() != LOADING_STATE) {
			mViewAnim.setDisplayedChild(LOADING_STATE);
		}
	}

	@Override
	public void changeToLoadFailed() {
		if (mViewAnim != null && mViewAnim.getDisplayedChild() != LOAD_FAILED) {
			mViewAnim.setDisplayedChild(LOAD_FAILED);
		}
	}

	@Override
	public void changeToReminder(String text) {
		if (mViewAnim != null && mViewAnim.getDisplayedChild() != LOAD_FAILED_REMINDER) {
			mViewAnim.setDisplayedChild(LOAD_FAILED_REMINDER);
			// The text is set only when switching, so calling again while the reminder is showing
			// keeps the old text.
			mReminder.setText(text);
		}
	}

	private LoadErrorTryAgainListener mListener;

	AnimationDrawable ad;
	private ImageView loading;

	public void setTryAgainListener(LoadErrorTryAgainListener mListener) {
		this.mListener = mListener;
	}


	public interface LoadErrorTryAgainListener {
		void onTryAgain(LoadStateFragment fragment);
	}
}
