/*
 * Shows public account messages in a pull-to-refresh list that loads 10 at a time.
 * GetAllPublicOrgMsgList either reloads from offset 0 or appends the next page, and it updates the
 * one list instance shared with the adapter. Tapping an item opens the detail screen with request
 * code 3, through the fragment if there is one, otherwise through the Activity. The host must
 * forward onActivityResult, and a RESULT_OK reloads this list and the search view. For that,
 * setPublicAccountSearchView must have been called first.
 */
package com.talsarel.teacher.modules.publicaccount.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.talsarel.teacher.R;
import com.talsarel.teacher.SchoolApplication;
import com.talsarel.teacher.entitys.gaojiao.PublicOrgMsg;
import com.talsarel.teacher.modules.base.handlerui.HandlerPostUI;
import com.talsarel.teacher.modules.base.toast.HandlerToastUI;
import com.talsarel.teacher.modules.base.view.pullview.PullToRefreshBase;
import com.talsarel.teacher.modules.base.view.pullview.PullToRefreshListView;
import com.talsarel.teacher.modules.base.view.resize.ResizeLayout;
import com.talsarel.teacher.modules.base.view.viewflow.ViewFlow;
import com.talsarel.teacher.modules.im.FaceRelativeLayout;
import com.talsarel.teacher.modules.publicaccount.PublicAccountDetailActivity;
import com.talsarel.teacher.modules.publicaccount.adapter.PublicAccountInfoAdapter;
import com.talsarel.teacher.protocol.base.BaseListResponse;
import com.talsarel.teacher.protocol.puborg.GetAllPublicOrgMsgListRequest;

import java.util.ArrayList;
import java.util.List;

import org.tbbj.framework.net.ClientSession;
import org.tbbj.framework.net.ControlRunnable;
import org.tbbj.framework.net.IResponseListener;
import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

/**
 * 公共帐号 信息界面
 * 
 */
public class PublicAccountInfoView extends LinearLayout {

	/**
	 * Global Application
	 */
	private SchoolApplication mApplication;
	private Context mContext;
	private Fragment mFragment;
	/**
	 * 表情
	 */
	private FaceRelativeLayout mFaceRelativeLayout;

	private ResizeLayout mResizeLayout;
	/**
	 * 评论
	 */
	private ViewGroup mCommentLayout;

	private PullToRefreshListView mListView;

	private ViewFlow mViewFlow;
	/**
	 * start 行数
	 */
	private int mStart = 0;
	/**
	 * PublicAccountInfoAdapter
	 */
	private PublicAccountInfoAdapter mPublicAccountInfoAdapter;
	/**
	 * The adapter holds this same instance, so it is changed in place and then
	 * notifyDataSetChanged is called; replacing the reference would leave the adapter on the old
	 * list.
	 */
	private List<PublicOrgMsg> mPublicOrgMsgs = new ArrayList<PublicOrgMsg>();
	/**
	 * @Fields 公共帐号搜索界面
	 */
	private PublicAccountSearchView mPublicAccountSearchView;

	public PublicAccountInfoView(Context context,Fragment fragment) {
		super(context);
		mFragment = fragment;
		init(context);
	}

	/** PublicAccountActivity 承载时没有 Fragment，结果回到界面本身 */
	public PublicAccountInfoView(Context context) {
		// The cast to Fragment selects the (Context, Fragment) constructor; a bare null would be
		// ambiguous with (Context, AttributeSet).
		this(context, (Fragment) null);
	}

	/**
	 * No fragment is set here, so item taps start the detail screen from the Activity.
	 */
	public PublicAccountInfoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		mContext = context;
		mApplication = (SchoolApplication) mContext.getApplicationContext();

		LayoutInflater.from(mContext).inflate(R.layout.view_public_account_info, this, true);

		mFaceRelativeLayout = (FaceRelativeLayout) findViewById(R.id.facerelativelayout);
		// Hides the picture button inside the face panel.
		View btn_pic = mFaceRelativeLayout.findViewById(R.id.btn_pic);
		btn_pic.setVisibility(View.GONE);
		mResizeLayout = (ResizeLayout) findViewById(R.id.resizeLayout);
		mCommentLayout = (ViewGroup) findViewById(R.id.rl_bottom);
		// The comment bar starts hidden and is passed to the adapter together with the list view
		// and the resize layout.
		mCommentLayout.setVisibility(View.GONE);

		mListView = (PullToRefreshListView) findViewById(R.id.listView);
		// BOTH turns on pull-down, which reloads, and pull-up, which loads more.
		mListView.setMode(PullToRefreshBase.Mode.BOTH);
		mPublicAccountInfoAdapter = new PublicAccountInfoAdapter(mContext, mPublicOrgMsgs, mCommentLayout, mListView.getRefreshableView(), mResizeLayout);
		mListView.setAdapter(mPublicAccountInfoAdapter);

		setListener();
	}

	private void setListener() {
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				PublicOrgMsg mPublicOrg = mPublicOrgMsgs.get(position);
				Intent intent = new Intent(mContext, PublicAccountDetailActivity.class);
				intent.putExtra("publicorgmsg", mPublicOrg);
				if (mFragment != null) {
					// Request code 3 is the one onActivityResult matches; the fragment path sends
					// the result to the fragment.
					mFragment.startActivityForResult(intent, 3);
				} else {
					((Activity) mContext).startActivityForResult(intent, 3);
				}
			}
		});
		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				GetAllPublicOrgMsgList(false);
				// The refresh indicator is dismissed as soon as the request is sent, not when the
				// data arrives.
				mHandler.sendEmptyMessage(0);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				GetAllPublicOrgMsgList(true);
				mHandler.sendEmptyMessage(0);
			}
		});
	}

	/**
	 * Handles only what == 0, which ends the pull-to-refresh animation; it returns false.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				mListView.onRefreshComplete();
				break;
			default:
				break;
			}
			return false;
		}
	});

	/**
	 * The adapter is created in init, so after construction the ViewFlow is also passed to it.
	 */
	public void setViewFlow(ViewFlow mViewFlow) {
		this.mViewFlow = mViewFlow;
		if (mPublicAccountInfoAdapter != null)
			mPublicAccountInfoAdapter.setViewFlow(this.mViewFlow);
	}

	/**
	 * Paging trace: a reload sets mStart to 0 and requests offset 0, count 10, and the response
	 * moves mStart to 10. A pull-up then requests offset 10, and the next one requests offset 20.
	 */
	public void GetAllPublicOrgMsgList(final boolean moreFlag) {
		if (!moreFlag) {
			mStart = 0;
		}
		GetAllPublicOrgMsgListRequest mGetAllPublicOrgMsgListRequest = new GetAllPublicOrgMsgListRequest(mApplication.sUser.getId(), mStart, 10);
		ClientSession.getInstance().asynGetResponse(mGetAllPublicOrgMsgListRequest, new IResponseListener() {
			@Override
			public void onResponse(BaseHttpResponse response, BaseHttpRequest request, ControlRunnable runner) {
				HandlerPostUI.getHandlerPostUI(new Runnable() {
					@Override
					public void run() {
						List<PublicOrgMsg> publicOrgMsgs = ((BaseListResponse<PublicOrgMsg>) response).list;
						// Advances on every response, including an empty page, so each later
						// pull-up asks for a still higher offset.
						mStart += 10;
						if (moreFlag) {
							// An empty page while loading more shows a toast and leaves the list
							// unchanged.
							if (publicOrgMsgs.size() == 0) {
								HandlerToastUI.getHandlerToastUI(mContext, "没有更多信息");
							} else {
								mPublicOrgMsgs.addAll(publicOrgMsgs);
							}
						} else {
							// A reload replaces the contents in place.
							mPublicOrgMsgs.clear();
							mPublicOrgMsgs.addAll(publicOrgMsgs);
						}
						mPublicAccountInfoAdapter.notifyDataSetChanged();
					}
				});
			}
		}, null, null);
	}
	/**
	 * Only request code 3 with RESULT_OK is handled; it reloads this list from offset 0 and
	 * refreshes the search view.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 3:
			switch (resultCode) {
			case FragmentActivity.RESULT_OK:
				// 重新刷新我的公共帐号
				GetAllPublicOrgMsgList(false);
				mPublicAccountSearchView.GetPublicOrgList();
				break;
			}
			break;
		}
	}

	public void setPublicAccountSearchView(
			PublicAccountSearchView mPublicAccountSearchView) {
		this.mPublicAccountSearchView = mPublicAccountSearchView;
	}
	

}
