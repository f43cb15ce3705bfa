/*
 * Abstract base for support-library fragments. It tracks cancellable work registered with addTask
 * and cancels all of it in onDestroy. It runs BackThenFront work on BackThreadPool and hands the
 * result back through mHandler. It also manages one child LoadStateFragment, found by TAG_LOADING,
 * that shows loading, failure or reminder states over a container. mHandler is only created in
 * onActivityCreated, so post and removeLoading need that callback to have run first.
 */
package com.drarono.partner.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.drarono.partner.R;
import com.drarono.partner.DraroNoPartnerApplication;
import com.drarono.partner.module.guide.fragment.LoadStateFragment;
import com.drarono.partner.network.inteface.BackThenFront;
import com.drarono.partner.network.inteface.Cancelable;
import com.drarono.partner.network.inteface.TaskManager;
import com.drarono.partner.tool.BackThreadPool;
import com.drarono.partner.tool.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Fragment 基类 继承自此类的Fragment需注意 显示Dialog或Fragment时传入getChildFragmentManager 解决所见
 * {@link #getChildFragmentManager()}
 *
 */
public abstract class BaseFragment extends Fragment implements TaskManager,
		View.OnClickListener {
	/**
	 * Tag for the single loading child; addLoading reuses an existing fragment under this tag
	 * instead of adding a second one.
	 */
	private static final String TAG_LOADING = "tag_base_common_loading";
	protected String LOG_TAG;
	protected FragmentActivity mActivity;
	protected Handler mHandler;

	@Deprecated
	protected static final int FRAME_CONTAINER_ID = 699050;
	/**
	 * Created lazily by addTask and reset to null by cancel, so a task added after cancel starts a
	 * fresh list.
	 */
	private List<Cancelable> tasks;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// LOG_TAG is the runtime subclass's simple name, used by logWarnMsg; it stays null until
		// onCreate.
		LOG_TAG = this.getClass().getSimpleName();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mHandler = new Handler();
	}

	protected View findViewById(int id) {
		View container = getView();
		// Before the view exists this returns a new detached View instead of null, so callers
		// never get null, but changes to it show nothing.
		return container != null ? container.findViewById(id) : new View(
				DraroNoPartnerApplication.getInstance());
	}

	/**
	 * 隐藏Fragment
	 * 
	 */
	protected void hideFragment(FragmentTransaction transaction,
                                Fragment[] mFragments) {
		int length = mFragments.length;
		for (int i = 0; i < length; i++) {
			if (mFragments[i] != null) {
				transaction.hide(mFragments[i]);
			}
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Throws ClassCastException if the host activity is not a FragmentActivity.
		mActivity = (FragmentActivity) activity;
	}
	
	protected Context getContext() {
		Context ctx = getActivity();
		// When detached, falls back to the application context so callers still get a usable
		// Context.
		return ctx == null ? DraroNoPartnerApplication.getInstance() : ctx;
	}

	@Override
	public void onDestroy() {
		// Registered tasks are cancelled before the superclass tears the fragment down.
		cancel();
		super.onDestroy();
	}

	@Override
	public void cancel() {
		if (tasks != null) {
			for (Cancelable task : tasks) {
				task.cancel();
			}
			// After the list is dropped, removeTask calls become no-ops until addTask creates a
			// new one.
			tasks = null;
		}
	}

	@Override
	public void addTask(Cancelable task) {
		if (tasks == null) {
			tasks = new ArrayList<Cancelable>();
		}
		tasks.add(task);
	}

	@Override
	public void removeTask(Cancelable task) {
		if (tasks != null && task != null) {
			tasks.remove(task);
		}
	}

	@Override
	public void onClick(View v) {

	}
	
	/**
	 * 格式化数字
	 */
	public String formatDigital(double num){
		// Rounds half up to a long, then adds the default locale's grouping separators; for
		// example, 1234567.6 becomes 1234568 and prints as "1,234,568" in an English locale.
		return String.format(Locale.getDefault(),"%1$,01d", Math.round(num));
	}

	protected void addLoading(int containerID,
			LoadStateFragment.LoadErrorTryAgainListener listener) {
		logWarnMsg("|loading|---->addLoading called");
		LoadStateFragment lf = getLoadingFragment();
		// An existing loader is switched back to loading with the new listener instead of being
		// added again.
		if (lf != null) {
			lf.setTryAgainListener(listener);
			lf.changeToLoading();
		} else {
			lf = LoadStateFragment.newInstance();
			lf.setTryAgainListener(listener);
			// commitAllowingStateLoss lets this run after the state is saved, at the cost that the
			// add may not survive a restore.
			getChildFragmentManager().beginTransaction().setCustomAnimations(R.anim.fade_in, R.anim.fade_out).add(containerID, lf, TAG_LOADING).commitAllowingStateLoss();
		}
	}

	protected LoadStateFragment getLoadingFragment() {
		return (LoadStateFragment) getChildFragmentManager().findFragmentByTag(
				TAG_LOADING);
	}

	protected void changeToLoadFailed() {
		logWarnMsg("|loading|---->changeToLoadFailed called");
		LoadStateFragment lf = getLoadingFragment();
		// The state only changes while the found fragment is attached.
		if (lf != null && lf.isAdded()) {
			lf.changeToLoadFailed();
		}
	}

	protected void changeToReminder(String text) {
		LoadStateFragment lf = getLoadingFragment();
		if (lf != null) {
			lf.changeToReminder(text);
		}
	}

	protected void changeToLoading() {
		logWarnMsg("|loading|---->changeToLoading called");
		LoadStateFragment lf = getLoadingFragment();
		if (lf != null) {
			lf.changeToLoading();
		}
	}

	protected void removeLoading() {
		logWarnMsg("|loading|---->removeLoading called");
		// The lookup runs when the 300 ms delay ends, so it removes whichever loader is present
		// then, including one added during the delay.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				LoadStateFragment lf = getLoadingFragment();
				if (lf != null && lf.isAdded()) {
					getChildFragmentManager().beginTransaction().remove(lf).commitAllowingStateLoss();
				}
			}
		}, 300);
	}

	/**
	 * 获取TAG 通常用于后台线程任务中打印日志标签
	 * 
	 * @return
	 */
	protected String getTAG() {
		// Returns the same value as LOG_TAG, but is usable before onCreate has set it.
		return getClass().getSimpleName();
	}

	protected void logWarnMsg(String msg) {
		Logger.w(LOG_TAG, msg);
	}

	protected void onHandException(Throwable throwable) {
	}

	/**
	 * 后台执行onBack()，结果交给UI线程的inFront()
	 * 
	 * <pre>
	 * final BackThenFront<SpecificDto> bfHandler = new BackThenFront<SpecificDto>() {
	 * 	public SpecificDto onBack() {
	 * 		// 后台耗时操作
	 * 		return data;
	 * 	}
	 * 
	 * 	public void inFront(SpecificDto attachment) {
	 * 		// 在UI前台进行操作
	 * 	}
	 * };
	 * post(bfHandler);
	 * </pre>
	 * 
	 * @param backThenFront
	 */
	protected <T> void post(final BackThenFront<T> backThenFront) {
		BackThreadPool.post(new Runnable() {
			@Override
			public void run() {
				// onBack runs on the pool thread, and its result is captured and passed to inFront
				// on the thread that owns mHandler.
				final T t = backThenFront.onBack();
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						backThenFront.inFront(t);
					}
				});
			}
		}, mActivity);
	}

	protected void finish() {
		Activity ac = getActivity();
		// Does nothing if the fragment is detached or the activity is already finishing.
		if (ac != null && !ac.isFinishing()) {
			ac.finish();
		}
	}

}
