/*
 * Shows the message feed of one public account, passed in as the "publicorgmsg" extra, in a
 * pull-to-refresh list that ClientSession loads in pages of ten. Pulling down reloads from offset
 * 0 and replaces the list, while pulling up fetches the next page and appends it. The title bar's
 * right button fetches the account's details and opens either an edit screen or an info screen,
 * both with request code 0. mResultCode records whether anything changed, through the adapter's
 * delete or comment callbacks or an OK result from those screens. It is handed back to the caller
 * when the screen closes through the back key or the cancel button.
 */
package com.talsarel.teacher.modules.publicaccount;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.talsarel.teacher.R;
import com.talsarel.teacher.entitys.gaojiao.PublicOrg;
import com.talsarel.teacher.entitys.gaojiao.PublicOrgMsg;
import com.talsarel.teacher.modules.base.BaseActivity;
import com.talsarel.teacher.modules.base.handlerui.HandlerPostUI;
import com.talsarel.teacher.modules.base.toast.HandlerToastUI;
import com.talsarel.teacher.modules.base.view.TitleNavBarView;
import com.talsarel.teacher.modules.base.view.pullview.PullToRefreshBase;
import com.talsarel.teacher.modules.base.view.pullview.PullToRefreshListView;
import com.talsarel.teacher.modules.base.view.resize.ResizeLayout;
import com.talsarel.teacher.modules.im.FaceRelativeLayout;
import com.talsarel.teacher.modules.publicaccount.adapter.PublicAccountDetailAdapter;
import com.talsarel.teacher.protocol.base.BaseEntityResponse;
import com.talsarel.teacher.protocol.base.BaseListResponse;
import com.talsarel.teacher.protocol.puborg.GetPublicOrgInfoRequest;
import com.talsarel.teacher.protocol.puborg.GetPublicOrgMsgListRequest;

import java.util.ArrayList;
import java.util.List;

import org.tbbj.framework.net.ClientSession;
import org.tbbj.framework.net.ControlRunnable;
import org.tbbj.framework.net.IResponseListener;
import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

public class PublicAccountDetailActivity extends BaseActivity {

	private PullToRefreshListView mListView;
	private PublicAccountDetailAdapter mPublicAccountInfoAdapter;
	/**
	 * Backing list shared with the adapter; it is only changed in place, by clearing and
	 * refilling, so the adapter keeps seeing the same object.
	 */
	private List<PublicOrgMsg> mPublicOrgMsgs = new ArrayList<PublicOrgMsg>();
	/**
	 * Message that opened this screen; its account id, name and creator id drive the title and
	 * every request, so the intent must carry it.
	 */
	private PublicOrgMsg mTranPublicOrgMsg;

	private FaceRelativeLayout mFaceRelativeLayout;
	private ResizeLayout mResizeLayout;
	private ViewGroup mCommentLayout;
	/**
	 * Offset of the next page: reset to 0 on a reload and raised by 10 after each accepted answer,
	 * e.g. 0, then 10, then 20.
	 */
	private int mStart = 0;
	/** Raised on every list request; only the latest request's answer is used. */
	private int mLoadSeq = 0;

	/**
	 * Passed to setResult on close; it stays 0 (RESULT_CANCELED) unless a change sets it to -1,
	 * which equals RESULT_OK.
	 */
	private int mResultCode = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_public_account_detail);

		init();
	}

	/**
	 * init:(初始化参数). <br/>
	 * 
	 */
	private void init() {

		mTranPublicOrgMsg = (PublicOrgMsg) getIntent().getSerializableExtra("publicorgmsg");

		mFaceRelativeLayout = (FaceRelativeLayout) findViewById(R.id.facerelativelayout);
		View btn_pic = mFaceRelativeLayout.findViewById(R.id.btn_pic);
		btn_pic.setVisibility(View.GONE);
		mResizeLayout = (ResizeLayout) findViewById(R.id.resizeLayout);
		mCommentLayout = (ViewGroup) findViewById(R.id.rl_bottom);
		// The comment bar starts hidden and is handed to the adapter together with the list and
		// the resize layout.
		mCommentLayout.setVisibility(View.GONE);

		mListView = (PullToRefreshListView) findViewById(R.id.listView);
		// BOTH enables pull-down and pull-up, which setListener maps to a reload and to the next
		// page.
		mListView.setMode(PullToRefreshBase.Mode.BOTH);
		mPublicAccountInfoAdapter = new PublicAccountDetailAdapter(mContext, mPublicOrgMsgs, mCommentLayout,
				mListView.getRefreshableView(), mResizeLayout);
		mListView.setAdapter(mPublicAccountInfoAdapter);

		setListener();
		GetPublicOrgMsgList(false);

		setTitleNavBar();
	}

	private void setTitleNavBar() {
		TitleNavBarView titleNavBarView = (TitleNavBarView) findViewById(R.id.titleNavBarView);
		titleNavBarView.setMessage(mTranPublicOrgMsg.getPublicOrgName());
		titleNavBarView.setCancelButton("", -1, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cancel();
			}
		});
		titleNavBarView.setOkButton("", R.drawable.ic_public_account_info, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GetPublicOrgInfo();
			}
		});
	}

	private void setListener() {

		mPublicAccountInfoAdapter.setOnDeleteDynamicListener(new PublicAccountDetailAdapter.DeleteDynamicListener() {

			@Override
			public void onDeleteDynamicListener() {
				// Marks the feed as changed, so the caller gets RESULT_OK even if the user then
				// just backs out.
				mResultCode = -1;
			}
		});

		mPublicAccountInfoAdapter.setOnCommentListener(new PublicAccountDetailAdapter.CommentListener() {

			@Override
			public void onCommentListener() {
				mResultCode = -1;
			}
		});

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			}
		});

		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			// 下拉刷新
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				GetPublicOrgMsgList(false);
				// The indicator is dismissed through mHandler right after the request is sent, not
				// when the answer arrives.
				mHandler.sendEmptyMessage(0);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				GetPublicOrgMsgList(true);
				mHandler.sendEmptyMessage(0);
			}
		});
	}

	/**
	 * Message 0 ends the pull-to-refresh animation; other codes are ignored.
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
	 * 
	 * GetPublicOrgMsgList:(获取公众号发布列表). <br/>
	 * 
	 * @param moreFlag
	 */
	private void GetPublicOrgMsgList(final boolean moreFlag) {

		// Each call takes a fresh number, so an older reload or page answer that arrives late is
		// dropped at the check in the posted runnable.
		final int seq = ++mLoadSeq;
		// A reload starts again at offset 0, while a page request keeps the current offset, e.g.
		// 10 after the first page.
		if (!moreFlag) {
			mStart = 0;
		}

		ClientSession.getInstance().asynGetResponse(
				new GetPublicOrgMsgListRequest(schoolApplication.sUser.getId(), mTranPublicOrgMsg.getPublicOrgId(),
						mStart, 10), new IResponseListener() {

					@Override
					public void onResponse(final BaseHttpResponse response, BaseHttpRequest request,
							ControlRunnable controlRunnable) {
						// 主线程中进行界面更新
						HandlerPostUI.getHandlerPostUI(new Runnable() {

							@Override
							public void run() {

								// A newer request has been issued since this one, so applying this
								// answer could mix pages or undo a reload.
								if (seq != mLoadSeq) {
									return;
								}
								List<PublicOrgMsg> publicOrgMsgs = ((BaseListResponse<PublicOrgMsg>) response).list;
								// The offset advances by the page size even when fewer than ten
								// items came back.
								mStart += 10;
								if (moreFlag) {
									// An empty page on pull-up only shows a toast, whereas an
									// empty reload still clears the list.
									if (publicOrgMsgs.size() == 0) {
										HandlerToastUI.getHandlerToastUI(mContext, "没有更多信息");
									} else {
										mPublicOrgMsgs.addAll(publicOrgMsgs);
									}
								} else {
									mPublicOrgMsgs.clear();
									mPublicOrgMsgs.addAll(publicOrgMsgs);
								}
								mPublicAccountInfoAdapter.notifyDataSetChanged();
							}
						});
					}
				});
	}

	/**
	 * 
	 * GetPublicOrgInfo:(获取公众号详情). <br/>
	 * 
	 */
	private void GetPublicOrgInfo() {

		ClientSession.getInstance().asynGetResponse(
				new GetPublicOrgInfoRequest(schoolApplication.sUser.getId(), mTranPublicOrgMsg.getPublicOrgId()),
				new IResponseListener() {

					@Override
					public void onResponse(final BaseHttpResponse response, BaseHttpRequest request,
							ControlRunnable controlRunnable) {
						PublicOrg publicOrg = ((BaseEntityResponse<PublicOrg>) response).object;
						// If the current user created the account, the edit screen opens; for
						// anyone else the status decides.
						if (schoolApplication.sUser.getId().equals(mTranPublicOrgMsg.getCreateUserId())) {
							Intent intent = new Intent(mContext, PublicAccountModifyInfoActivity.class);
							intent.putExtra("publicorg", publicOrg);
							startActivityForResult(intent, 0);
						} else {
							// For other users only statuses 0 and 1 open the info screen, with the
							// status passed as "flag"; any other status leaves the response
							// unused.
							if (publicOrg.getInPublicOrgStatus() == 0 || 1 == publicOrg.getInPublicOrgStatus()) {
								Intent intent = new Intent(mContext, PublicAccountInfoActivity.class);
								intent.putExtra("publicorg", publicOrg);
								intent.putExtra("flag", publicOrg.getInPublicOrgStatus());
								startActivityForResult(intent, 0);
							}
						}
					}
				});
	}

	private void cancel() {
		// The result must be set before finish so that the caller receives it.
		setResult(mResultCode);
		finish();
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 0:
			switch (resultCode) {
			// Any OK from a screen opened with code 0 marks the feed as changed; other results
			// keep the current value.
			case RESULT_OK:
				mResultCode = -1;
				break;

			default:
				break;
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK: // 点击了返回键
			// Back is routed through cancel so that the result gets set, and returning true stops
			// the default back handling.
			cancel();
			return true;
		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

}
