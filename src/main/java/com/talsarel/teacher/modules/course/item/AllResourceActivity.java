/*
 * Lists the current user's resources in an expandable pull-to-refresh list, with one group per
 * resource and its files as children. Pages hold 10 groups each, and mp3 and mp4 files are removed
 * from every group. Pulling down reloads page 0 and pulling up appends the next page. The fields
 * pageIndex and resources are shared by the request callbacks, the refresh listeners and the click
 * handler. Tapping a file downloads it, then returns its path, name and type code to the caller
 * through setResult and closes the screen.
 */
package com.talsarel.teacher.modules.course.item;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ExpandableListView;

import com.talsarel.teacher.R;
import com.talsarel.teacher.entitys.gaojiao.MyResource;
import com.talsarel.teacher.protocol.resource.ResourceListRequest;
import com.talsarel.teacher.http.response.ListResponse;
import com.talsarel.teacher.utils.DownloadCallback;
import com.talsarel.teacher.utils.DownloadManager;
import com.talsarel.teacher.modules.base.BaseActivity;
import com.talsarel.teacher.modules.base.handler.HandlerUtil;
import com.talsarel.teacher.modules.base.toast.ToastHelper;
import com.talsarel.teacher.modules.base.view.TitleNavBarView;
import com.talsarel.teacher.modules.base.view.pullview.PullToRefreshBase;
import com.talsarel.teacher.modules.base.view.pullview.PullToRefreshExpandableListView;
import com.talsarel.teacher.modules.classroomon.adapter.MineResourceAdapter;

import java.util.ArrayList;
import java.util.List;

import org.tbbj.framework.net.ClientSession;
import org.tbbj.framework.net.ControlRunnable;
import org.tbbj.framework.net.IErrorListener;
import org.tbbj.framework.net.IResponseListener;
import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;
import org.tbbj.framework.protocol.ErrorResponse;

public class AllResourceActivity extends BaseActivity {

	private PullToRefreshExpandableListView refreshList;
	private MineResourceAdapter adapter;

	/**
	 * Zero-based page number. The request offset is pageIndex * 10, so page 2 asks from offset 20.
	 * It is reset on pull-down, incremented before a load-more and decremented again if that
	 * load-more fails.
	 */
	private int pageIndex = 0;
	/**
	 * Group positions in the list index straight into this list, so it must stay in the same order
	 * as the data given to the adapter.
	 */
	private List<MyResource> resources = new ArrayList<MyResource>();

	/**
	 * Only what == 0 is handled; it ends the refresh animation. The error callback uses it instead
	 * of calling refreshList directly.
	 */
	private Handler refreshHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				refreshList.onRefreshComplete();
			}
		}
	};

	private void initView() {
		refreshList = (PullToRefreshExpandableListView) findViewById(R.id.mExpandableListView);
		// BOTH enables pull-down and pull-up, which map to onPullDownToRefresh and
		// onPullUpToRefresh in setListeners.
		refreshList.setMode(PullToRefreshBase.Mode.BOTH);
		refreshList.getRefreshableView().setGroupIndicator(null);
		refreshList.getRefreshableView().setDivider(getResources().getDrawable(R.drawable.divider));
		refreshList.getRefreshableView().setChildDivider(getResources().getDrawable(R.drawable.divider));
		refreshList.getRefreshableView().setDividerHeight(1);
		adapter = new MineResourceAdapter(context);
		refreshList.getRefreshableView().setAdapter(adapter);
	}

	private void loadResources(final boolean loadMore) {
		// Asks for 10 items starting at pageIndex * 10; page 0 starts at 0 and page 1 at 10.
		ResourceListRequest resourceRequest = new ResourceListRequest(appSession.sUser.getId(), pageIndex * 10, 10);
		IResponseListener responseListener = new IResponseListener() {			
			@Override
			public void onResponse(BaseHttpResponse response, BaseHttpRequest request, ControlRunnable cr) {
				final List<MyResource> items = (List<MyResource>) ((ListResponse) response).items;
				// Changes to resources and the adapter are posted through HandlerUtil instead of
				// being made inside the network callback.
				HandlerUtil.getHandlerPostUI(new Runnable() {					
					@Override
					public void run() {
						// A load-more appends the new page; otherwise the new page replaces the
						// whole list.
						if (loadMore) {
							resources.addAll(items);
						} else {
							resources.clear();
							resources.addAll(items);
						}
						refreshList.onRefreshComplete();
						// Every group is filtered again on each load, including groups filtered
						// earlier; filtering twice changes nothing.
						for (int i = 0; i < resources.size(); i++) {
							ArrayList<MyResource.ResourceList> list = new ArrayList<MyResource.ResourceList>(java.util.Arrays.asList(resources.get(i).getResList()));
							for (int j = 0; j < list.size(); j++) {
								// The match is exact and case-sensitive, so "MP3" stays. After a
								// removal, j-- makes the shifted element get checked too: for
								// [mp3, mp4, pdf], index 0 is removed twice and [pdf] remains.
								if (list.get(j).getResExtName().equals("mp3") || list.get(j).getResExtName().equals("mp4")){
									list.remove(j);
									j--;
								}
							}
							// Writes the filtered array back, so the child positions used in
							// onChildClick match what the adapter shows.
							resources.get(i).setResList(list.toArray(new MyResource.ResourceList[0]));
						}
						adapter.setData(resources);
					}
				});
			}
		};
		
		IErrorListener errorListener = new IErrorListener() {
			@Override
			public void onError(ErrorResponse response, BaseHttpRequest request, ControlRunnable cr) {
				// Undoes the increment from onPullUpToRefresh, so the next pull-up asks for the
				// same page again.
				if (loadMore) {
					pageIndex--;
				}
				// A null error response leaves the refresh indicator running and shows no toast.
				if (response != null) {
					refreshHandler.sendEmptyMessage(0);
					// Error type 100005 shows the "no more resources" text; any other error shows
					// the server's description.
					if (response.getErrorType() == 100005) {
						ToastHelper.getHandlerToastUI(context, "暂无更多资源信息");
					} else {
						ToastHelper.getHandlerToastUI(context, response.getErrorDesc());
					}
				}
			}
		};
		
		ClientSession.getInstance().asynGetResponse(resourceRequest, responseListener, errorListener);
	}

	private void setListeners() {
		refreshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ExpandableListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
				pageIndex = 0;
				loadResources(false);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ExpandableListView> refreshView) {				
				// A group count that is not a multiple of 10 means the last page came back short,
				// so no request is sent. For example, 23 stops here, while 20 fetches page 2.
				// Filtering removes children only, so it does not change this count.
				if (resources.size() % 10 != 0) {
					ToastHelper.getHandlerToastUI(context, "暂无更多资源");
					refreshList.onRefreshComplete();
				} else {
					pageIndex++;
					loadResources(true);
				}
			}
		});

		refreshList.getRefreshableView().setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition,
					long id) {
				// groupPosition indexes resources, and childPosition indexes the already-filtered
				// array of that group.
				final MyResource.ResourceList resource = resources.get(groupPosition).getResList()[childPosition];
				DownloadManager.getInstance().executeDownload(context, resource.getPlayUrl(), new DownloadCallback() {
					@Override
					public void finishDownload(String filePath) {
						String fileName = resource.getName();
						String extName = resource.getResExtName();
						// 文档类型编号，其他类型保留扩展名
						String fileType = extName;
						// Mapping: doc/docx → "1", xls/xlsx → "2", ppt/pptx → "3", txt → "4", pdf
						// → "5". For example, "pptx" is sent as "3", while "png" is sent as "png".
						if (extName.equals("doc") || extName.equals("docx")) {
							fileType = "1";
						} else if (extName.equals("xls") || extName.equals("xlsx")) {
							fileType = "2";
						} else if (extName.equals("ppt") || extName.equals("pptx")) {
							fileType = "3";
						} else if (extName.equals("txt")) {
							fileType = "4";
						} else if (extName.equals("pdf")) {
							fileType = "5";
						}

						Intent intent2 = new Intent();
						intent2.putExtra("path", filePath);
						intent2.putExtra("name", fileName);
						intent2.putExtra("type", fileType);
						// Hands the file to whichever screen started this one for a result, then
						// closes.
						AllResourceActivity.this.setResult(Activity.RESULT_OK, intent2);
						AllResourceActivity.this.finish();
					}
				});
				// Returning true marks the child click as handled.
				return true;
			}
		});
	}

	private void setTitleNavBar() {
		TitleNavBarView titleNavBarView = (TitleNavBarView) findViewById(R.id.titleNavBarView);
		titleNavBarView.setVisibility(View.VISIBLE);
		titleNavBarView.setMessage("附件");
		titleNavBarView.setCancelButton("", -1, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AllResourceActivity.this.finish();
			}
		});
		titleNavBarView.setOkButtonVisibility(View.GONE);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_resource_activity);
		setTitleNavBar();
		initView();
		// The first load uses pageIndex 0 and replaces the list. It runs before the refresh
		// listeners are attached.
		loadResources(false);
		setListeners();
	}
}
