/*
 * Shows one row per lesson with a play control and a download control, and opens a popup listing
 * that lesson's light courseware videos or handouts. Each list is fetched once per row position,
 * cached in a map, and shown through a lazily created popup that is reused. Choosing a video
 * starts a chain of steps that runs through mHandler: fetch the playback URLs, then the playback
 * type, then start PlayBackNewIJKActivity. That chain passes its data through instance fields such
 * as liveUrl, doturl, courseId and courseSchedId rather than through method arguments.
 */
package com.talsarel.teacher.modules.communication.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talsarel.teacher.R;
import com.talsarel.teacher.SchoolApplication;
import com.talsarel.teacher.entitys.LessonCourse;
import com.talsarel.teacher.entitys.LiveUrl;
import com.talsarel.teacher.entitys.PlayBackTypeBean;
import com.talsarel.teacher.entitys.gaojiao.CourseVideo;
import com.talsarel.teacher.modules.base.handlerui.HandlerPostUI;
import com.talsarel.teacher.modules.classroom.adapter.PopupDownloadHandoutsAdapter;
import com.talsarel.teacher.modules.playback.PlayBackNewIJKActivity;
import com.talsarel.teacher.protocol.base.BaseEntityResponse;
import com.talsarel.teacher.protocol.base.BaseListResponse;
import com.talsarel.teacher.protocol.base.BasePlayBackTypeResponse;
import com.talsarel.teacher.protocol.base.PlayBackTypeRequest;
import com.talsarel.teacher.protocol.classroom.GetCourseVideoListRequest;
import com.talsarel.teacher.protocol.live.PlayBackUrlRequest;
import com.talsarel.teacher.service.DownloadHandoutsService;
import com.talsarel.teacher.utils.ToolUtil;

import java.util.HashMap;
import java.util.List;

import org.tbbj.framework.net.ClientSession;
import org.tbbj.framework.net.ControlRunnable;
import org.tbbj.framework.net.IErrorListener;
import org.tbbj.framework.net.IResponseListener;
import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;
import org.tbbj.framework.protocol.ErrorResponse;

/**
 * 下载讲义的适配器
 */
public class CurriculumDownloadAdapter extends BaseAdapter {

	/**
	 * Backs getCount, getItem and getView, and its indexes are the keys of both cache maps.
	 */
	private List<LessonCourse> mCurriculumList;
	private Context mContext;
	private SchoolApplication schoolApplication;

	/**
	 * Passed only to the handouts popup adapter; this class never calls it.
	 */
	private DownloadHandoutsService mService;
	private PopupWindow popupWindowForCourse;
	private PopupWindow popupWindowForHandouts;
	/**
	 * Points to whichever of the two popups was last chosen in showPopupWindow, and the dismiss
	 * listeners act on it.
	 */
	private PopupWindow popupWindow;
	private PopupDownloadHandoutsAdapter videoPopupAdapter;
	private PopupDownloadHandoutsAdapter couresePopupAdapter;
	/**
	 * Caches fetched videos by row position, not by lesson id. A missing or empty entry makes the
	 * next play click fetch the list again.
	 */
	private HashMap<Integer, List<CourseVideo>> videosMap = new HashMap<Integer, List<CourseVideo>>();
	private HashMap<Integer, List<CourseVideo>> coursesMap = new HashMap<Integer, List<CourseVideo>>();

	/**
	 * Passed to the popup adapter and used here to choose between the video popup and the handouts
	 * popup.
	 */
	public static final int PLAY_COURSE = 1;
	public static final int DOWNLOAD_HANDOUTS = 2;

	public CurriculumDownloadAdapter(Context context,
			List<LessonCourse> curriculumList, DownloadHandoutsService mService) {
		this.mContext = context;
		// The context must be an Activity, or this cast throws ClassCastException; showPopupWindow
		// also uses it as an Activity to find the decor view.
		this.schoolApplication = (SchoolApplication) ((Activity) mContext)
				.getApplication();
		this.mCurriculumList = curriculumList;
		this.mService = mService;
	}

	@Override
	public int getCount() {
		return mCurriculumList.size();
	}

	@Override
	public Object getItem(int position) {
		return mCurriculumList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// Reuses a recycled row when there is one. Because the listeners below are set on every
		// call, they always capture this call's position.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.adapter_curriculum_download, null);
		}

		final LessonCourse lessonCourse = mCurriculumList.get(position);

		TextView numberTextView = (TextView) convertView
				.findViewById(R.id.numberTextView);
		numberTextView.setText("第" + lessonCourse.getOrderNum() + "讲");

		View ll_play = convertView.findViewById(R.id.ll_play);
		View ll_download = convertView.findViewById(R.id.ll_download);

		// Uses the cached list if it is there; otherwise it fetches, and the reply reopens the
		// popup through message 0.
		ll_play.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

					 // Set only by a play click; message 8 later puts these values into the
					 // playback intent.
					 courseSchedId = lessonCourse.getId();
					 courseId = lessonCourse.getCourseId();
					
				if (videosMap.get(position) != null
						&& videosMap.get(position).size() != 0) {
					showPopupWindow(PLAY_COURSE, position);
				} else {
					getVideoList(position);
				}
			}
		});

		// Same cache-or-fetch pattern as play, with coursesMap, getCourseList and message 2.
		ll_download.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (coursesMap.get(position) != null
						&& coursesMap.get(position).size() != 0) {
					showPopupWindow(DOWNLOAD_HANDOUTS, position);
				} else {
					getCourseList(position);
				}
			}
		});

		return convertView;
	}

	/**
	 * 获取微课的视频播放地址集合
	 * 
	 * @param positon
	 */
	private void getVideoList(final int positon) {
		// Differs from the handouts request only in its final argument, which is 1 here and 2
		// there.
		GetCourseVideoListRequest request = new GetCourseVideoListRequest(
				schoolApplication.sUser.getId(), mCurriculumList.get(positon)
						.getCourseId(), mCurriculumList.get(positon).getId(), 1);

		IResponseListener responseListener = new IResponseListener() {

			@Override
			public void onResponse(BaseHttpResponse httpResponse,
					BaseHttpRequest httpRequest, ControlRunnable controlRunnable) {

				BaseListResponse response = (BaseListResponse) httpResponse;

				// A null or empty list is not cached, so the user gets a toast and a later click
				// tries again.
				if (response.list != null && response.list.size() > 0) {
					@SuppressWarnings("unchecked")
					List<CourseVideo> videos = (List<CourseVideo>) response.list;

					videosMap.put(positon, videos);
					// Sends the position to the Handler so the popup is shown from the Handler's
					// looper, not from the network callback.
					mHandler.sendMessage(mHandler.obtainMessage(0, positon));
				} else {
					mHandler.sendMessage(mHandler.obtainMessage(1, "暂无轻课件"));
				}

			}
		};

		ClientSession.getInstance().asynGetResponse(request, responseListener);
	}

	/**
	 * 获取微课程的讲义列表集合
	 * 
	 * @param positon
	 */
	private void getCourseList(final int positon) {

		GetCourseVideoListRequest request = new GetCourseVideoListRequest(
				schoolApplication.sUser.getId(), mCurriculumList.get(positon)
						.getCourseId(), mCurriculumList.get(positon).getId(), 2);

		IResponseListener responseListener = new IResponseListener() {

			@Override
			public void onResponse(BaseHttpResponse httpResponse,
					BaseHttpRequest httpRequest, ControlRunnable controlRunnable) {

				BaseListResponse response = (BaseListResponse) httpResponse;

				if (response.list != null && response.list.size() > 0) {
					@SuppressWarnings("unchecked")
					List<CourseVideo> courses = (List<CourseVideo>) response.list;

					coursesMap.put(positon, courses);
					// Message 2 opens the handouts popup for this position.
					mHandler.sendMessage(mHandler.obtainMessage(2, positon));
				} else {
					mHandler.sendMessage(mHandler.obtainMessage(1, "暂无讲义"));
				}

			}
		};

		ClientSession.getInstance().asynGetResponse(request, responseListener);
	}

	/**
	 * 播放视频
	 */
	private void playOnlineVideo(CourseVideo courseVideo) throws Exception {

		// Stores both URLs in fields before the request. palybackurl is kept for the request, and
		// doturl is read later when message 8 builds the intent.
		palybackurl = courseVideo.getMasterUrl();

		doturl = courseVideo.getVeUrl();
		getPlayBakcURL(palybackurl, courseVideo.getUuid());

	}

	/**
	 * Written by playOnlineVideo and read only when building the playback intent.
	 */
	private String doturl;

	/**
	 * 获取回放视频地址
	 * 
	 * @param palybackurl
	 * @param courseID
	 */
	private void getPlayBakcURL(final String palybackurl, String courseID) {

		// No error listener here fails silently: an error of type 100005 reaches a toast through
		// Handler message 3, and other errors post the same toast through HandlerPostUI.
		PlayBackUrlRequest liveUrlRequest = new PlayBackUrlRequest(palybackurl,
				courseID);
		System.out.println("回放路径--" + liveUrlRequest.getAbsoluteURI());
		IResponseListener responseListener = new IResponseListener() {

			@SuppressWarnings("unchecked")
			@Override
			public void onResponse(final BaseHttpResponse httpResponse,
					BaseHttpRequest httpRequest, ControlRunnable controlRunnable) {

				BaseEntityResponse<LiveUrl> liveUrlResponse = (BaseEntityResponse<LiveUrl>) httpResponse;

				// liveUrl is stored even when both of its URLs turn out to be empty. Playback only
				// goes on when at least one of them is present.
				if (liveUrlResponse.object != null) {
					liveUrl = liveUrlResponse.object;

					if (TextUtils.isEmpty(liveUrl.getTeacher_url())
							&& TextUtils
									.isEmpty(liveUrl.getCourseware_url())) {
						HandlerPostUI.getHandlerPostUI(new Runnable() {

							@Override
							public void run() {
								ToolUtil.showCustomTextToast(mContext,
										"回放视频地址不存在");
							}
						});
					} else {
						// Message 6 makes the Handler call getPlayBackType, the next step toward
						// opening the player.
						mHandler.sendEmptyMessage(6);
						Log.e("JYD", " 发送消息");
					}
				} else {
					HandlerPostUI.getHandlerPostUI(new Runnable() {

						@Override
						public void run() {
							ToolUtil.showCustomTextToast(mContext,
									"回放视频地址不存在");
						}
					});
				}

			}
		};

		IErrorListener errorListener = new IErrorListener() {

			@Override
			public void onError(final ErrorResponse errorResponse,
					BaseHttpRequest httpRequest, ControlRunnable controlRunnable) {

				// A null error response shows nothing at all.
				if (errorResponse != null) {
					int errorType = errorResponse.getErrorType();
					if (errorType == 100005) {
						mHandler.sendMessage(mHandler.obtainMessage(3,
								"回放视频地址不存在"));

					} else {
						HandlerPostUI.getHandlerPostUI(new Runnable() {

							@Override
							public void run() {

								ToolUtil.showCustomTextToast(mContext,
										"回放视频地址不存在");

							}
						});
					}
				}

			}
		};
		ClientSession.getInstance().asynGetResponse(liveUrlRequest,
				responseListener, errorListener);
	}

	/**
	 * Set by the playback URL reply and read by message 8, so that message depends on a successful
	 * reply coming first.
	 */
	private LiveUrl liveUrl;

	/** 获取回放类型 **/
	private void getPlayBackType() {
		PlayBackTypeRequest playBackTypeRequest = new PlayBackTypeRequest();
		System.out.println("获取回放类型" + playBackTypeRequest.getAbsoluteURI());
		ClientSession.getInstance().asynGetResponse(playBackTypeRequest,
				new IResponseListener() {

					@Override
					public void onResponse(final BaseHttpResponse httpResponse,
							BaseHttpRequest httpRequest,
							ControlRunnable controlRunnable) {

						// The response is read and checked inside a runnable posted through
						// HandlerPostUI, so the toast and message sending start from that
						// runnable.
						HandlerPostUI.getHandlerPostUI(new Runnable() {
							@Override
							public void run() {

								@SuppressWarnings("unchecked")
								BasePlayBackTypeResponse<PlayBackTypeBean> loginResponse = (BasePlayBackTypeResponse<PlayBackTypeBean>) httpResponse;
								PlayBackTypeBean playBackTypeBean = loginResponse == null ? null
										: loginResponse.object;
								// A null response, a null object or an empty result list all end
								// with the same toast, and no player is opened.
								if (playBackTypeBean == null
										|| playBackTypeBean.result == null
										|| playBackTypeBean.result.isEmpty()) {
									ToolUtil.showCustomTextToast(mContext,
											"该课件暂时无法播放");
									return;
								}

								playBackTypeBean.result.get(0).getMenu_name();
								// Only the first result's menu type is used; it travels as msg.obj
								// and becomes the intent's "type" extra.
								String Menu_type = playBackTypeBean.result.get(
										0).getMenu_type();
								mHandler.sendMessage(mHandler.obtainMessage(8,
										Menu_type));
							}
						});
					}
				});

	}

	private String palybackurl;
	private String courseId;
	private String courseSchedId;

	/**
	 * 显示PopupWindow
	 * 
	 * @param popupTag
	 *            PLAY_COURSE为播放轻课件 DOWNLOAD_HANDOUTS为下载讲义
	 * @param mapPosition
	 *            播放或下载的视频（讲义）在指定的Map中的键，也即是listView在第几项 item
	 */
	private void showPopupWindow(final int popupTag, final int mapPosition) {
		// The switch takes the saved popup for this tag; if that popup has never been built, the
		// block below creates it.
		if (popupTag == PLAY_COURSE) {
			popupWindow = popupWindowForCourse;
		} else if (popupTag == DOWNLOAD_HANDOUTS) {
			popupWindow = popupWindowForHandouts;
		}

		if (popupWindow == null) {
			View mainView = View.inflate(mContext,
					R.layout.popup_download_handouts, null);

			// The final true makes the popup focusable. Its width fills the parent and its height
			// wraps its content.
			popupWindow = new PopupWindow(mainView,
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
			// Saving the new window under its tag means the views, title and adapter are built
			// only once per tag.
			if (popupTag == PLAY_COURSE) {
				popupWindowForCourse = popupWindow;
			} else if (popupTag == DOWNLOAD_HANDOUTS) {
				popupWindowForHandouts = popupWindow;
			}

			View ll_popup_bg = mainView.findViewById(R.id.ll_popup_bg);
			// Both the background and the close view dismiss through the shared field, that is,
			// the window most recently chosen here.
			ll_popup_bg.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					popupWindow.dismiss();
				}
			});

			TextView tv_popup_title = (TextView) mainView
					.findViewById(R.id.tv_popup_title);
			if (popupTag == PLAY_COURSE) {
				tv_popup_title.setText("播放轻课件");
			} else if (popupTag == DOWNLOAD_HANDOUTS) {
				tv_popup_title.setText("下载讲义");
			}

			View closeView = mainView.findViewById(R.id.close);
			closeView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					popupWindow.dismiss();
				}
			});

			// The adapter gets the list for the first position it is shown for; later calls
			// replace the data through reSetData below.
			ListView listView = (ListView) mainView.findViewById(R.id.listView);
			if (popupTag == PLAY_COURSE) {
				videoPopupAdapter = new PopupDownloadHandoutsAdapter(mContext,
						popupTag, videosMap.get(mapPosition));
				// The static flag is set only when a popup is first built, so it records which
				// kind was created most recently, not which is showing.
				SchoolApplication.play = "0";
				listView.setAdapter(videoPopupAdapter);
			} else if (popupTag == DOWNLOAD_HANDOUTS) {
				couresePopupAdapter = new PopupDownloadHandoutsAdapter(
						mContext, popupTag, coursesMap.get(mapPosition),
						mService, popupWindowForHandouts,
						schoolApplication.sUser.getId());
				SchoolApplication.play = "1";
				listView.setAdapter(couresePopupAdapter);
			}
			// Only the video popup reacts to item clicks here; a click in the handouts popup does
			// nothing in this listener.
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					if (popupTag == PLAY_COURSE) {
						try {
							// Any exception while starting playback becomes a toast.
							// The window is reused, so the row's current list is read from the adapter.
							playOnlineVideo((CourseVideo) videoPopupAdapter.getItem(position));
						} catch (Exception e) {
							ToolUtil.showCustomTextToast(mContext, "该课件暂时无法播放");
							e.printStackTrace();
						}
					}
				}
			});

			// 设置PopupWindow可触摸
			popupWindow.setTouchable(true);
			// The popup gets a transparent background drawable.
			popupWindow.setBackgroundDrawable(new ColorDrawable(
					Color.TRANSPARENT));
		}

		// Runs on every call, so a reused window shows the list for the row that was just clicked.
		if (popupTag == PLAY_COURSE) {
			videoPopupAdapter.reSetData(videosMap.get(mapPosition));
		} else if (popupTag == DOWNLOAD_HANDOUTS) {
			couresePopupAdapter.reSetData(coursesMap.get(mapPosition));
		}

		// Centred on the Activity's decor view, with a vertical offset of 30 dp converted to
		// pixels.
		popupWindow
				.showAtLocation(((Activity) mContext).getWindow()
						.getDecorView(), Gravity.CENTER, 0, ToolUtil
						.dipToPx(mContext, 30));
	}

	/**
	 * 处理列表加载结果、提示信息，并跳转到播放页面播放轻课件视频
	 */
	private Handler mHandler = new Handler() {
		// Runs on the looper of the thread that built the adapter, because the Handler is created
		// without an explicit looper. Messages 0 and 2 open popups, 1 and 3 show msg.obj as a
		// toast, 6 fetches the playback type and 8 opens the player.
		@Override
		public void handleMessage(android.os.Message msg) {

			switch (msg.what) {
			case 0:
				// msg.obj holds the row position boxed as an Integer by getVideoList.
				int position = (Integer) msg.obj;
				showPopupWindow(PLAY_COURSE, position);
				break;
			case 1:
				ToolUtil
						.showCustomTextToast(mContext, msg.obj.toString());
				break;
			case 2:
				int position1 = (Integer) msg.obj;
				showPopupWindow(DOWNLOAD_HANDOUTS, position1);
				break;
			case 3:
				ToolUtil
						.showCustomTextToast(mContext, msg.obj.toString());
				break;
			case 6:
				getPlayBackType();
				break;
			// Builds the intent from fields set earlier in the chain: liveUrl from the URL reply,
			// doturl from playOnlineVideo, and both ids from the last play click.
			case 8:
				Log.e("JYD", "去打开 播放界面");
				Intent mediaIntent = new Intent(mContext,
						PlayBackNewIJKActivity.class);
				mediaIntent.putExtra("Teacher_url", liveUrl.getTeacher_url());
				mediaIntent.putExtra("liveUrl", liveUrl);
				mediaIntent.putExtra("Teacher_url", liveUrl.getTeacher_url());
				mediaIntent.putExtra("doturl", doturl);
				mediaIntent.putExtra("Courseware_url",
						liveUrl.getCourseware_url());
				// msg.obj is the menu type taken from the first playback type result.
				mediaIntent.putExtra("type", msg.obj.toString());
				mediaIntent.putExtra("course_id", courseId);
				mediaIntent.putExtra("courseSched_id", courseSchedId);
				mContext.startActivity(mediaIntent);
				break;
			}
		}
	};
}
