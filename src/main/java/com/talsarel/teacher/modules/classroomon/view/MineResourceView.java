/*
 * Shows the signed-in teacher's own uploaded resources in a pull-to-refresh expandable list,
 * fetched in pages of ten. `getData` and pull-down replace the list, while pull-up appends the
 * next page only when the list size is a multiple of ten. The `resources` list backs the adapter
 * and is changed only inside runnables handed to `HandlerPostUI`. Tapping a child reports the open
 * with `teaOpenRes`. An mp4 or mp3 is then played and announced over the user socket, and any
 * other type is downloaded and opened in `MuPDFActivity2`.
 */
package com.talsarel.teacher.modules.classroomon.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.artifex.mupdfdemo.MuPDFActivity2;
import com.lanveria.push.lib.service.Packet;
import com.talsarel.teacher.R;
import com.talsarel.teacher.SchoolApplication;
import com.talsarel.teacher.entitys.gaojiao.CourseVideo;
import com.talsarel.teacher.entitys.gaojiao.MyResource;
import com.talsarel.teacher.modules.base.handlerui.HandlerPostUI;
import com.talsarel.teacher.modules.base.toast.HandlerToastUI;
import com.talsarel.teacher.modules.base.view.pullview.PullToRefreshBase;
import com.talsarel.teacher.modules.base.view.pullview.PullToRefreshExpandableListView;
import com.talsarel.teacher.modules.classroomon.ClassroomOnFragment;
import com.talsarel.teacher.modules.classroomon.adapter.MineResourceAdapter;
import com.talsarel.teacher.modules.classroomon.player.PlayerHelper;
import com.talsarel.teacher.protocol.base.BaseListResponse;
import com.talsarel.teacher.protocol.classroom.TeaOpenResRequest;
import com.talsarel.teacher.protocol.tag.GetResByTagListRequest;
import com.talsarel.teacher.utils.DownloadFiles;
import com.talsarel.teacher.utils.INoticeFinishDownload;

import java.util.ArrayList;
import java.util.List;

import org.tbbj.framework.net.ClientSession;
import org.tbbj.framework.net.ControlRunnable;
import org.tbbj.framework.net.IErrorListener;
import org.tbbj.framework.net.IResponseListener;
import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;
import org.tbbj.framework.protocol.ErrorResponse;

public class MineResourceView extends LinearLayout {
	private Context mContext;
	private View mView;
	private SchoolApplication schoolApplication;
	private ClassroomOnFragment mFragment;

	private PullToRefreshExpandableListView mExpandableListView;
	private MineResourceAdapter mResourceAdapter;
	/**
	 * Zero-based page index. A request starts at offset `mStart * 10`, so page 2 starts at item
	 * 20.
	 */
	private int mStart = 0;
	private List<MyResource> resources = new ArrayList<MyResource>();
	/**
	 * Created on the thread that builds this view. Message 0 ends the refresh animation, which
	 * lets the error listener stop the spinner from its callback thread.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				mExpandableListView.onRefreshComplete();
				break;

			default:
				break;
			}
		}

	};

	public MineResourceView(Context context, ClassroomOnFragment fragment) {
		super(context);
		mFragment = fragment;
		mContext = context;
		schoolApplication = (SchoolApplication) mContext.getApplicationContext();
		init(context);
	}

	/**
	 * `mStart` is not reset here, so this replaces the list with whatever page `mStart` currently
	 * points at.
	 */
	public void getData() {
		getMyResource(false);
	}

	private void init(Context context) {
		mView = LayoutInflater.from(mContext).inflate(R.layout.view_resource_mine, this, true);

		mExpandableListView = (PullToRefreshExpandableListView) mView.findViewById(R.id.mExpandableListView);
		// `BOTH` enables pull-down (reload from page zero) and pull-up (load the next page).
		mExpandableListView.setMode(PullToRefreshBase.Mode.BOTH);
		mExpandableListView.getRefreshableView().setGroupIndicator(null);
		mExpandableListView.getRefreshableView().setDivider(getResources().getDrawable(R.drawable.divider));
		mExpandableListView.getRefreshableView().setChildDivider(getResources().getDrawable(R.drawable.divider));
		mExpandableListView.getRefreshableView().setDividerHeight(1);
		mResourceAdapter = new MineResourceAdapter(mContext);
		mExpandableListView.getRefreshableView().setAdapter(mResourceAdapter);

		setListener();
	}

	private void setListener() {
		mExpandableListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ExpandableListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
				// Resets to page zero so that the replacing load starts from the first ten items.
				mStart = 0;
				getMyResource(false);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
				// A count that is not a multiple of ten means the last page came back short. For
				// example, 25 items gives 25 % 10 = 5, so no request is sent. With 20 items (or
				// 0), `mStart` becomes 2 (or 1) and offset 20 (or 10) is requested.
				if (resources.size() % 10 != 0) {
					HandlerToastUI.getHandlerToastUI(mContext, "暂无更多资源");
					mExpandableListView.onRefreshComplete();
				} else {
					// Incremented before the request is sent. The error listener decrements it
					// again, so a failed pull-up retries the same page.
					mStart++;
					getMyResource(true);
				}
			}

		});
		mExpandableListView.getRefreshableView().setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
				// The group index picks the resource, and the child index picks an entry of its
				// `resList` array.
				final MyResource.ResourceList courseVideo = resources.get(groupPosition).resList[childPosition];
				// Every tap reports the open first, whatever the file type, and the response is
				// ignored.
				teaOpenRes(schoolApplication.curGID, schoolApplication.sUser.id);
				// The extension check ignores case, so "MP4" and "mp3" both take the player path.
				if (courseVideo.getResExtName().equalsIgnoreCase("mp4") || courseVideo.getResExtName().equalsIgnoreCase("mp3")) {// 若为视频资源直接播放
					PlayerHelper.startPlayer(mContext, courseVideo.getPlayUrl(), courseVideo.getName());

					// The outer braces are stripped so the resource's JSON fields can be spliced into
					// SUBJECT below. For example, {"id":"7","name":"a"} becomes
					// "id":"7","name":"a".
					String video = JSON.toJSON(courseVideo).toString();
					video = video.substring(1, video.length() - 1);
					Packet packet2 = new Packet();
					// The message carries the current group id, fixed `label` and `pageNo` values,
					// and the spliced resource fields inside `SUBJECT`.
					packet2.pack("{'STATUS':'0','FLAG':'2','GID':'" + (schoolApplication.curGID) + "','SUBJECT':{'label':'1','pageNo':'1', " + video + "},'INFO':'fafd'}abcdefghijklmnopqrstuvwxyz\n");

					schoolApplication.socketUser.send(packet2);
				} else {
					// Every non-audio/video type takes this path. The file is fetched by play URL
					// and resource id, and the callback opens the local path.
					DownloadFiles.getInstance().executeDownload(mContext, courseVideo.getPlayUrl(), courseVideo.getId(), new INoticeFinishDownload() {

						@Override
						public void finishDownload(String filepath) {
							// The fields are copied into a `CourseVideo` because `showFile` passes
							// that type as the "resObject" extra. `resId` receives the same id as
							// `id`.
							CourseVideo cVideo = new CourseVideo();
							cVideo.setId(courseVideo.getId());
							cVideo.setName(courseVideo.getName());
							cVideo.setResUrl(courseVideo.getResUrl());
							cVideo.setResExtName(courseVideo.getResExtName());
							cVideo.setResId(courseVideo.getId());
							cVideo.setPlayUrl(courseVideo.getPlayUrl());
							cVideo.setPlayUrlIos(courseVideo.getPlayUrlIos());
							showFile(filepath, cVideo);
						}
					});

				}
				return true;
			}
		});

	}
	
	/**
	 * @Description:打开pdf
	 */
	public void showFile(String filepath,CourseVideo resUrl) {
		// The local path becomes the `ACTION_VIEW` data URI for the PDF activity, and the resource
		// object travels as an extra.
		Uri uri = Uri.parse(filepath);
		Intent intent = new Intent(mContext, MuPDFActivity2.class);
		intent.setAction(Intent.ACTION_VIEW);
		intent.setData(uri);
		intent.putExtra("resObject", resUrl);
		mContext.startActivity(intent);
	}

	// 获取自己已上传资源
	private void getMyResource(final boolean moreFlag) {
		// Requests 10 items for the current user, starting at `mStart * 10`.
		GetResByTagListRequest request = new GetResByTagListRequest(schoolApplication.sUser.getId(), mStart * 10, 10);

		IResponseListener responseListener = new IResponseListener() {

			@Override
			public void onResponse(BaseHttpResponse response, BaseHttpRequest httpRequest, ControlRunnable controlRunnable) {
				// A load-more appends to the list, and any other load replaces it. Both happen in
				// the runnable posted below, which also hands the list to the adapter.
				final List<MyResource> list = ((BaseListResponse<MyResource>) response).list;

				HandlerPostUI.getHandlerPostUI(new Runnable() {

					@Override
					public void run() {
						if (moreFlag) {
							resources.addAll(list);
						} else {
							resources.clear();
							resources.addAll(list);
						}
						// Runs for both load-more and reload, so the pull indicator always closes
						// after a successful response.
						mExpandableListView.onRefreshComplete();
						mResourceAdapter.setData(resources);
					}
				});

			}
		};
		IErrorListener errorListener = new IErrorListener() {

			@Override
			public void onError(ErrorResponse error, BaseHttpRequest httpRequest, ControlRunnable controlRunnable) {
				// Undoes the pull-up increment, so the next pull-up asks for the same page again.
				if (moreFlag) {
					mStart--;
				}
				// With a null error the refresh animation is not stopped here.
				if (error != null) {
					mHandler.sendEmptyMessage(0);
					// Error type 100005 shows a fixed no-more-resources toast. Every other error
					// shows the server's description.
					if (error.getErrorType() == 100005) {
						HandlerToastUI.getHandlerToastUI(mContext, "暂无更多资源信息");
					} else {
						HandlerToastUI.getHandlerToastUI(mContext, error.getErrorDesc());
					}
				}
			}
		};

		ClientSession.getInstance().asynGetResponse(request, responseListener, errorListener);
	}

	/**
	 * Sends the current group id as `scheduleId` together with the teacher id. No error listener
	 * is passed, and an empty response handler is.
	 */
	private void teaOpenRes(String scheduleId, String teaId) {
		TeaOpenResRequest request = new TeaOpenResRequest(scheduleId, teaId);
		IResponseListener responseListener = new IResponseListener() {

			@Override
			public void onResponse(BaseHttpResponse response, BaseHttpRequest httpRequest, ControlRunnable controlRunnable) {

			}
		};

		ClientSession.getInstance().asynGetResponse(request, responseListener);
	}

}
