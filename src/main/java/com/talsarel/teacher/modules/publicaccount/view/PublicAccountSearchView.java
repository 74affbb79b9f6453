/*
 * Shows a pull-to-refresh list of public organizations fetched for the signed-in user, lets the
 * user follow or unfollow each one, and opens a release, modify or info screen for a row. Row data
 * lives in mPublicOrgs, which the adapter button callbacks, the item click handler and
 * onActivityResult all index by list position. Screens are started through the hosting Fragment
 * when one was given, otherwise through the Activity context, and the host must forward results to
 * onActivityResult so the matching row can be updated. Follow changes and most returned results
 * also make the shared PublicAccountInfoView reload its message list.
 */
package com.talsarel.teacher.modules.publicaccount.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import androidx.fragment.app.Fragment;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.talsarel.teacher.R;
import com.talsarel.teacher.SchoolApplication;
import com.talsarel.teacher.entitys.gaojiao.PublicOrg;
import com.talsarel.teacher.modules.base.handlerui.HandlerPostUI;
import com.talsarel.teacher.modules.base.toast.HandlerToastUI;
import com.talsarel.teacher.modules.base.view.pullview.PullToRefreshBase;
import com.talsarel.teacher.modules.base.view.pullview.PullToRefreshListView;
import com.talsarel.teacher.modules.publicaccount.PublicAccountActivity;
import com.talsarel.teacher.modules.publicaccount.PublicAccountFragment;
import com.talsarel.teacher.modules.publicaccount.PublicAccountInfoActivity;
import com.talsarel.teacher.modules.publicaccount.PublicAccountModifyInfoActivity;
import com.talsarel.teacher.modules.publicaccount.PublicAccountReleaseInfoActivity;
import com.talsarel.teacher.modules.publicaccount.adapter.PublicAccountSearchAdapter;
import com.talsarel.teacher.protocol.base.BaseListResponse;
import com.talsarel.teacher.protocol.puborg.GetPublicOrgListRequest;
import com.talsarel.teacher.protocol.puborg.PublicOrgFansRequest;

import java.util.ArrayList;
import java.util.List;

import org.tbbj.framework.net.ClientSession;
import org.tbbj.framework.net.ControlRunnable;
import org.tbbj.framework.net.IErrorListener;
import org.tbbj.framework.net.IResponseListener;
import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;
import org.tbbj.framework.protocol.ErrorResponse;

public class PublicAccountSearchView extends LinearLayout {
	private Context mContext;
	private SchoolApplication mApplication;
	private PullToRefreshListView mListView;
	private PublicAccountSearchAdapter mPublicAccountSearchAdapter;
	/**
	 * Same list object handed to the adapter in init; it is only changed in place (clear, addAll,
	 * remove, add) and never reassigned.
	 */
	private List<PublicOrg> mPublicOrgs = new ArrayList<PublicOrg>();
	/**
	 * Asked to reload via GetAllPublicOrgMsgList(false) after follow changes and after results
	 * from the info and release screens.
	 */
	private PublicAccountInfoView mPublicAccountInfoView;
	private Fragment mFragment;

	/**
	 * Used when inflated from XML; mPublicAccountInfoView and mFragment stay null on this path.
	 */
	public PublicAccountSearchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/** PublicAccountActivity 承载时没有 Fragment */
	public PublicAccountSearchView(Context context, PublicAccountInfoView publicAccountInfoView) {
		this(context, publicAccountInfoView, null);
	}

	public PublicAccountSearchView(Context context, PublicAccountInfoView publicAccountInfoView, Fragment fragment) {
		super(context);
		this.mPublicAccountInfoView = publicAccountInfoView;
		this.mFragment = fragment;
		init(context);
	}

	/**
	 * The adapter is built before setListener runs, because setListener registers the row button
	 * callbacks on it; the first load starts right away and fills the list when its response
	 * arrives.
	 */
	private void init(Context context) {
		this.mApplication = (SchoolApplication) context.getApplicationContext();
		this.mContext = context;
		LayoutInflater.from(mContext).inflate(R.layout.view_public_account_search, this, true);
		mListView = (PullToRefreshListView) this.findViewById(R.id.listView);
		mListView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
		mPublicAccountSearchAdapter = new PublicAccountSearchAdapter(mContext, mPublicOrgs);
		mListView.setAdapter(mPublicAccountSearchAdapter);
		this.GetPublicOrgList();
		this.setListener();
	}

	private void setListener() {
		mPublicAccountSearchAdapter.setReleaseInfoOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The adapter tags each button with its row position as an Integer, so the cast
				// and the list lookup depend on that tag.
				int position = (Integer) arg0.getTag();
				PublicOrg publicOrg = mPublicOrgs.get(position);
				Intent intent = new Intent(mContext, PublicAccountReleaseInfoActivity.class);
				intent.putExtra("publicorg", publicOrg);
				intent.putExtra("position", position);
				// Request code 2 marks the release screen; onActivityResult handles it by
				// refreshing and moving the view flow to page 0.
				startForResult(intent, 2);
			}
		});
		mPublicAccountSearchAdapter.setAttentionOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				int position = (Integer) arg0.getTag();
				PublicOrg publicOrg = mPublicOrgs.get(position);
				// Type 1 asks the server to follow, type 2 (below) to unfollow.
				PublicOrgFans(publicOrg, 1);
			}
		});
		mPublicAccountSearchAdapter.setCancelAttentionOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				int position = (Integer) arg0.getTag();
				PublicOrg publicOrg = mPublicOrgs.get(position);
				PublicOrgFans(publicOrg, 2);
			}
		});
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				PublicOrg publicOrg = mPublicOrgs.get(position);
				// The creator of an organization gets the modify screen with request code 1;
				// everyone else may get the info screen with request code 0.
				if (mApplication.sUser.getId().equals(publicOrg.getCreateUserId())) {
					Intent intent = new Intent(mContext, PublicAccountModifyInfoActivity.class);
					intent.putExtra("publicorg", publicOrg);
					intent.putExtra("position", position);
					startForResult(intent, 1);
				} else {
					// Rows whose status is neither 0 nor 1 and whose type is not "2" open nothing
					// on click.
					if (publicOrg.getInPublicOrgStatus() == 0 || 1 == publicOrg.getInPublicOrgStatus() || "2".equals(publicOrg.getPublicOrgType())) {
						Intent intent = new Intent(mContext, PublicAccountInfoActivity.class);
						intent.putExtra("publicorg", publicOrg);
						intent.putExtra("position", position);
						// The flag extra carries the type as a number when the type is "2" (flag
						// 2); otherwise it carries the follow status, e.g. status 1 gives flag 1.
						if ("2".equals(publicOrg.getPublicOrgType()))
							intent.putExtra("flag", Integer.parseInt(publicOrg.getPublicOrgType()));
						else
							intent.putExtra("flag", publicOrg.getInPublicOrgStatus());
						startForResult(intent, 0);
					}
				}
			}
		});
		// Pulling down reloads the whole list.
		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				GetPublicOrgList();
			}
		});
	}

	/** 结果回到承载本界面的 Fragment，没有 Fragment 时回到 PublicAccountActivity */
	private void startForResult(Intent intent, int requestCode) {
		// Routing the call through the Fragment makes the result arrive at that Fragment, which is
		// expected to pass it on here.
		if (mFragment != null) {
			mFragment.startActivityForResult(intent, requestCode);
		} else {
			((Activity) mContext).startActivityForResult(intent, requestCode);
		}
	}

	/**
	 * Fetches the list for the current user and swaps in the new rows; both outcomes end the
	 * refresh spinner so a pull never stays stuck.
	 */
	public void GetPublicOrgList() {
		ClientSession.getInstance().asynGetResponse(new GetPublicOrgListRequest(mApplication.sUser.id), new IResponseListener() {

			@Override
			public void onResponse(final BaseHttpResponse response, BaseHttpRequest request, ControlRunnable controlRunnable) {
				HandlerPostUI.getHandlerPostUI(new Runnable() {
					@SuppressWarnings("unchecked")
					@Override
					public void run() {
						BaseListResponse baseListResponse = (BaseListResponse) response;
						List<PublicOrg> publicOrgs = (List<PublicOrg>) baseListResponse.list;
						// Clearing then adding replaces all rows at once, so duplicates from
						// earlier loads do not build up.
						mPublicOrgs.clear();
						mPublicOrgs.addAll(publicOrgs);
						mPublicAccountSearchAdapter.notifyDataSetChanged();
						mListView.onRefreshComplete();
					}
				});
			}
		}, new IErrorListener() {

			@Override
			public void onError(ErrorResponse error, BaseHttpRequest request, ControlRunnable controlRunnable) {
				HandlerPostUI.getHandlerPostUI(new Runnable() {

					@Override
					public void run() {
						// A failed load keeps the old rows and only ends the refresh animation.
						mListView.onRefreshComplete();
					}
				});
			}
		});
	}

	/**
	 * Sends a follow (1) or unfollow (2) request and, on success, mirrors it locally: status
	 * becomes 1 after following and 0 after unfollowing, without reloading the list.
	 */
	private void PublicOrgFans(final PublicOrg publicOrg, final int fansType) {
		ClientSession.getInstance().asynGetResponse(new PublicOrgFansRequest(mApplication.sUser.getId(), publicOrg.getId(), fansType), new IResponseListener() {
			@Override
			public void onResponse(BaseHttpResponse response, BaseHttpRequest request, ControlRunnable controlRunnable) {
				HandlerPostUI.getHandlerPostUI(new Runnable() {
					@Override
					public void run() {
						if (1 == fansType) {
							HandlerToastUI.getHandlerToastUI(mContext, "关注成功");
							publicOrg.setInPublicOrgStatus(1);
						} else if (2 == fansType) {
							HandlerToastUI.getHandlerToastUI(mContext, "取消关注成功");
							publicOrg.setInPublicOrgStatus(0);
						}
						mPublicAccountSearchAdapter.notifyDataSetChanged();
						// The message list elsewhere depends on which organizations are followed,
						// so it is reloaded after the local change.
						mPublicAccountInfoView.GetAllPublicOrgMsgList(false);
					}
				});

			}
		});

	}

	/**
	 * Request codes match startForResult: 0 info screen, 1 modify screen, 2 release screen; any
	 * result other than RESULT_OK is ignored.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 0:
			switch (resultCode) {
			case Activity.RESULT_OK:
				PublicOrg publicOrg = (PublicOrg) data.getSerializableExtra("publicorg");
				int position = data.getIntExtra("position", 0);
				// Removing then adding at the same index swaps in the returned organization while
				// keeping row order; with the default 0, the first row is replaced.
				mPublicOrgs.remove(position);
				mPublicOrgs.add(position, publicOrg);
				mPublicAccountSearchAdapter.notifyDataSetChanged();
				mPublicAccountInfoView.GetAllPublicOrgMsgList(false);
				break;
			default:
				break;
			}
			break;
		case 1:
			switch (resultCode) {
			case Activity.RESULT_OK:
				PublicOrg publicOrg = (PublicOrg) data.getSerializableExtra("publicorg");
				int position = data.getIntExtra("position", 0);
				// Modify results update only this list and do not reload the message list.
				mPublicOrgs.remove(position);
				mPublicOrgs.add(position, publicOrg);
				mPublicAccountSearchAdapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
			break;
		case 2:
			switch (resultCode) {
			case Activity.RESULT_OK:
				// The release screen returns no organization, so only the adapter is refreshed
				// before the message list reload.
				mPublicAccountSearchAdapter.notifyDataSetChanged();
				mPublicAccountInfoView.GetAllPublicOrgMsgList(false);
				// Page 0 of the host's view flow is selected, taken from the Fragment when one was
				// given or from the Activity context otherwise.
				if (mFragment != null) {
					((PublicAccountFragment) mFragment).getViewFlow().setSelection(0);
				} else {
					((PublicAccountActivity) mContext).getViewFlow().setSelection(0);
				}
				break;
			default:
				break;
			}
			break;
		}
	}
}
