/*
 * Shows the stored user's pushed messages as a pull-to-refresh list, fetched in pages of 20, and
 * opens another screen by message type when a row is tapped. Loading starts from autoRefresh in
 * onCreate, onResume and the retry view. A pull-down resets mPageIndex to 1, and
 * getPushInformation posts the session id, uid, size and page to PushController with a
 * DataCallBack. The callback replaces or appends rows through the adapter and advances mPageIndex.
 * Failures and a missing network go through handleNetError or setEmptyOrNetErrorView, which
 * install one shared loading-state view as the list's empty view and switch it between error (40)
 * and empty (30) modes.
 */
package com.drarono.partner.module.push;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.drarono.partner.R;
import com.drarono.partner.asyncontroller.ControlBack;
import com.drarono.partner.asyncontroller.PushController;
import com.drarono.partner.base.BaseFragmentActivity;
import com.drarono.partner.base.view.TitleView;
import com.drarono.partner.db.model.MessageListModel;
import com.drarono.partner.db.model.MessageModel;
import com.drarono.partner.model.NetResult;
import com.drarono.partner.module.order.OrderDetailActivity;
import com.drarono.partner.module.order.OrderQuoteActivity;
import com.drarono.partner.module.push.adapter.PushInformationAdapter;
import com.drarono.partner.module.user.UserExchangeActivity;
import com.drarono.partner.tool.CollectionsWrapper;
import com.drarono.partner.tool.Logger;
import com.drarono.partner.tool.NetUtil;
import com.drarono.partner.tool.ToastUtil;
import com.drarono.partner.tool.ToolBox;
import com.drarono.partner.tool.preferencetool.UserPreferenceUtils;
import com.drarono.partner.widget.pull.EndLoadListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @describe 信息推送列表页
 */
public class PushInformationActivity extends BaseFragmentActivity implements PullToRefreshBase.OnRefreshListener2<ListView>,AdapterView.OnItemClickListener {
	/**
	 * Next page number to request; 1 means the list is being rebuilt rather than extended.
	 */
	protected int mPageIndex = 1;
	/**
	 * Rows asked for per request, sent as the size parameter and also used to judge whether
	 * another page may follow.
	 */
	private final int PAGESIZE = 20;
	private final String TAG = PushInformationActivity.class.getSimpleName();
	private EndLoadListView mPTRListView;
	private PushInformationAdapter mListAdapter;
	/**
	 * Rows of the latest page received; starts empty and is the list the adapter wraps on
	 * creation, so on page 1 both share one list.
	 */
	private List<MessageModel> mList = new ArrayList<MessageModel>();
	
	private ListView mListView;
	/**
	 * Loading-state view installed as the list's empty view by setEmptyOrNetErrorView.
	 */
	private View mLoadView;

	/**
	 * push_type values matched in onItemClick after trimming; any other value makes a tap do
	 * nothing.
	 */
	public static final String TO_JDECARD = "2";
	public static final String TO_USERTABFRAGMENT = "3";
	public static final String TO_ORDERDETAIL = "4";
	public static final String TO_ORDERQUOTE = "5";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_push_information_list);
		initView();
		initData();
	}

	private void initData(){
		mPTRListView.autoRefresh();
	}

	private void initView(){
		initTitleView();
		mPTRListView = (EndLoadListView) findViewById(R.id.lv_push_information_list);
		mListView = mPTRListView.getRefreshableView();
		mPTRListView.setOnRefreshListener(this);
		// Only pulling from the top is enabled; onPullUpToRefresh requests further pages and keeps
		// the current index.
		mPTRListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		mListAdapter = new PushInformationAdapter(this, mList);
		mPTRListView.setAdapter(mListAdapter);
		mPTRListView.setOnItemClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Coming back to the screen reloads when online; offline it shows the retryable error view
		// without sending a request.
		if (NetUtil.isCheckNet(this)) {
			mPTRListView.autoRefresh();
		} else {
			setEmptyOrNetErrorView(40, "");
		}
	}

	/**
	 * 初始化头
	 */
	private void initTitleView(){
		mTitleView = (TitleView) findViewById(R.id.title_view);
		mTitleView.setLayoutFlag(TitleView.TITLE_STYLE4);
		mTitleView.setCenterTitieText(ToolBox.getString(R.string.system_message));
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Reset so the callback replaces the list instead of appending to it.
		mPageIndex = 1;
		getPushInformation();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Requests mPageIndex as the last success left it, e.g. 2 after a full first page.
		getPushInformation();
	}

	/**
	 * 获取消息列表
	 */
	private void getPushInformation(){
		if (NetUtil.isCheckNet(this)) {
			HashMap<String,String> paramMaps = new HashMap<String,String>();
			paramMaps.put("sessionid",UserPreferenceUtils.getSessionId());
			paramMaps.put("uid",UserPreferenceUtils.getUid());
			paramMaps.put("size",PAGESIZE+"");
			paramMaps.put("page", mPageIndex+"");
			// DataCallBack reads mPageIndex when the result arrives to decide between replacing
			// and appending.
			PushController.getPushList(this, new DataCallBack(), paramMaps);
		} else {
			ToastUtil.showMessageShort(this,ToolBox.getString(R.string.dataexception));
			mPTRListView.onRefreshComplete();

			// The error view appears only when nothing has loaded yet, so rows already on screen
			// stay visible.
			if (CollectionsWrapper.isEmpty(mList) && mPageIndex == 1) {
				if (mListAdapter == null) {
					mListAdapter = new PushInformationAdapter(this, mList);
					mPTRListView.setAdapter(mListAdapter);
				} else {
					mListAdapter.upadateMoredata(mList);
				}
				setEmptyOrNetErrorView(40, "");
			}
		}
	}

	/**
	 * openActivity
	 * @param mContext 上下文
	 */
	public static void openActivity(Context mContext){
		Intent intent =  new Intent(mContext,PushInformationActivity.class);
		mContext.startActivity(intent);
	}

	/**
	 * openActivity
	 * @param mContext 上下文
	 * @param flag intent.addFlags
	 */
	public static void openActivity(Context mContext, int flag){
		Intent intent =  new Intent(mContext,PushInformationActivity.class);
		intent.addFlags(flag);
		mContext.startActivity(intent);
	}

	/**
	 *  Item 点击事件
	 */
	@Override
	public void onItemClick(final AdapterView<?> parent, final View view, final int position, long id) {
		Object object = parent.getItemAtPosition(position);
		if(object instanceof MessageModel){
			MessageModel model = ((MessageModel) object);
			if(model != null){
				// Type 2 opens the exchange screen, 3 closes this screen, 5 opens the quote and 4
				// the detail screen for the message's order id.
				if(TextUtils.equals(model.getPush_type().trim(),TO_JDECARD)){
					UserExchangeActivity.openActivity(this,"");
				}else if(TextUtils.equals(model.getPush_type().trim(),TO_USERTABFRAGMENT)){
					finish();
				}else if(TextUtils.equals(model.getPush_type().trim(),TO_ORDERQUOTE)){
					OrderQuoteActivity.openActivity(this,model.getOrder_id(),"");
				}else if(TextUtils.equals(model.getPush_type().trim(),TO_ORDERDETAIL)){
					OrderDetailActivity.openActivity(this,model.getOrder_id(),"",0);
				}
			}
		}
	}

	/**
	 * Same handling as the offline branch of getPushInformation, without the toast.
	 */
	private void handleNetError() {
		mPTRListView.onRefreshComplete();

		if (CollectionsWrapper.isEmpty(mList) && mPageIndex == 1) {
			if (mListAdapter == null) {
				mListAdapter = new PushInformationAdapter(this, mList);
				mPTRListView.setAdapter(mListAdapter);
			} else {
				mListAdapter.upadateMoredata(mList);
			}

			setEmptyOrNetErrorView(40, "");
		}
	}

	private void setEmptyOrNetErrorView(int state, String content) {
		mPTRListView.onRefreshComplete();
		// The inflated view is set as the empty view on the first call, so later calls reuse it
		// and only switch its state.
		if (mListView.getEmptyView() != null) {
			mLoadView = mListView.getEmptyView();
		} else {
			mLoadView = ToolBox.getLayoutInflater().inflate(
					R.layout.view_loading_state, null);
			mListView.setEmptyView(mLoadView);
		}
		setDataLoadStateByListView(state, content);
	}

	/**
	 * Uses the mLoadView that setEmptyOrNetErrorView sets. Both modes reuse the rl_error block and
	 * hide rl_empty_data: 40 shows fixed network-error texts and retries on tap, and 30 shows the
	 * given content with the empty-data image and no click. Any other state leaves the view as it
	 * was.
	 */
	protected void setDataLoadStateByListView(int state, String content) {

		RelativeLayout mEmptyView = (RelativeLayout) mLoadView
				.findViewById(R.id.rl_empty_data);
		RelativeLayout mErrorView = (RelativeLayout) mLoadView
				.findViewById(R.id.rl_error);

		// Returns without change if the loaded layout lacks either block.
		if (mEmptyView == null || mErrorView == null) {
			return;
		}

		switch (state) {

			case 40:

				mEmptyView.setVisibility(View.GONE);
				mErrorView.setVisibility(View.VISIBLE);
				mErrorView.setClickable(true);
				mErrorView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						mPTRListView.autoRefresh();
					}
				});
				((TextView) mLoadView.findViewById(R.id.neterror_txt_top))
						.setText(ToolBox
								.getString(R.string.net_error_txt_top));
				((TextView) mLoadView.findViewById(R.id.neterror_txt_bottom))
						.setVisibility(View.VISIBLE);
				((TextView) mLoadView.findViewById(R.id.neterror_txt_bottom))
						.setText(ToolBox
								.getString(R.string.net_error_txt_bottom));
				ImageView mImageError = (ImageView) mLoadView
						.findViewById(R.id.image_error);
				mImageError.setImageResource(R.drawable.loading_failed_icon);
				break;

			case 30:

				mEmptyView.setVisibility(View.GONE);
				((TextView) mLoadView.findViewById(R.id.neterror_txt_top))
						.setText(content);
				((TextView) mLoadView.findViewById(R.id.neterror_txt_bottom))
						.setVisibility(View.GONE);
				ImageView mImageNoData = (ImageView) mLoadView
						.findViewById(R.id.image_error);
				mImageNoData.setImageResource(R.drawable.comm_empty_data);
				mErrorView.setClickable(false);
				mErrorView.setVisibility(View.VISIBLE);
				break;
			default:
				break;
		}

	}

	/**
	 * Receives the outcome of getPushInformation's request; both paths end the refresh animation.
	 */
	private class DataCallBack extends ControlBack<MessageListModel>{
		@Override
		public void onSuccess(NetResult<MessageListModel> result) {
			mPTRListView.onRefreshComplete();
			Logger.i(TAG, "mPageIndex  === " + mPageIndex);
			if (result != null && result.data != null) {
				// mList becomes the page just received. Page 1 replaces the rows shown; for a later
				// page the adapter removes ids it already shows from this same list and appends
				// what remains to its own list.
				mList = result.data.list;
				// Measured before the adapter drops duplicates, so a page whose rows were all
				// shown already still counts as non-empty.
				boolean pageEmpty = CollectionsWrapper.isEmpty(mList);
				// End loading is enabled or disabled from the raw page against PAGESIZE, before
				// any duplicates are removed.
				mPTRListView.setEndLoadEnable(ToolBox.hasNextPage(mList, PAGESIZE));
				if (mListAdapter == null) {
					mListAdapter = new PushInformationAdapter(PushInformationActivity.this, mList);
					mPTRListView.setAdapter(mListAdapter);
				} else if (mPageIndex == 1) {
					mListAdapter.setList(mList);
				} else {
					mListAdapter.upadateMoredata(mList);
				}
				// An empty first page shows the no-message view and leaves the index at 1. Any
				// other page advances it, e.g. a full page 1 makes the next pull-up request page
				// 2; an empty later page also advances it.
				if (pageEmpty && mPageIndex == 1) {
					setEmptyOrNetErrorView(30,ToolBox.getString(R.string.zan_wu_xiao_xi));
				}else{
					mPageIndex++;
				}
			} else {
				// A missing body shows the no-message view whatever page was asked for, and the
				// index stays where it was.
				setEmptyOrNetErrorView(30,ToolBox.getString(R.string.zan_wu_xiao_xi));
			}
		}

		@Override
		public void onFailure(Throwable error) {
			handleNetError();
		}
	}
}
