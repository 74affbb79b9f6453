/*
 * Backs a ListView whose first row is a profile header for one user and whose remaining rows are
 * that user's curriculum resources, each with a preview action and a download action. The header
 * shows a different set of actions depending on the flag given at construction: chat, add a friend
 * or colleague, accept or refuse a request, or none. Download state and progress for each row come
 * from a shared DownloadHandoutsService, keyed by resource name plus extension. Playback of a
 * course video runs as a chain: a playback-URL request fills liveUrl, the main handler then
 * requests the playback type, and that reply launches the player using liveUrl and doturl, so both
 * must be set before message 8 is handled.
 */
package com.talsarel.teacher.modules.communication.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talsarel.teacher.R;
import com.talsarel.teacher.SchoolApplication;
import com.talsarel.teacher.database.FriendDB;
import com.talsarel.teacher.entitys.ChatObject;
import com.talsarel.teacher.entitys.GetTeacherRes;
import com.talsarel.teacher.entitys.LessonCourse;
import com.talsarel.teacher.entitys.LiveUrl;
import com.talsarel.teacher.entitys.PlayBackTypeBean;
import com.talsarel.teacher.entitys.TeacherCourse;
import com.talsarel.teacher.entitys.TeacherGetWorkMate;
import com.talsarel.teacher.entitys.User;
import com.talsarel.teacher.entitys.gaojiao.CourseVideo;
import com.talsarel.teacher.modules.base.handlerui.HandlerPostUI;
import com.talsarel.teacher.modules.base.toast.HandlerToastUI;
import com.talsarel.teacher.modules.base.view.LinearLayoutForListView;
import com.talsarel.teacher.modules.base.widget.roundedimageview.RoundedImageView;
import com.talsarel.teacher.modules.classroom.adapter.PopupDownloadHandoutsAdapter;
import com.talsarel.teacher.modules.classroom.helper.OpenExploreHelper;
import com.talsarel.teacher.modules.im.ChatActivity;
import com.talsarel.teacher.modules.playback.PlayBackNewIJKActivity;
import com.talsarel.teacher.protocol.base.BaseEntityResponse;
import com.talsarel.teacher.protocol.base.BasePlayBackTypeResponse;
import com.talsarel.teacher.protocol.base.PlayBackTypeRequest;
import com.talsarel.teacher.protocol.common.ProcessMessageRequest;
import com.talsarel.teacher.protocol.friend.AddFriendRequest;
import com.talsarel.teacher.protocol.friend.AddWorkMateRequest;
import com.talsarel.teacher.protocol.homepage.GetSimpleCourseCharRequest;
import com.talsarel.teacher.protocol.live.PlayBackUrlRequest;
import com.talsarel.teacher.service.DownloadHandoutsService;
import com.talsarel.teacher.utils.ToolUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.tbbj.framework.net.ClientSession;
import org.tbbj.framework.net.ControlRunnable;
import org.tbbj.framework.net.IErrorListener;
import org.tbbj.framework.net.IResponseListener;
import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;
import org.tbbj.framework.protocol.ErrorResponse;

public class CurriculumAdapter extends BaseAdapter {
	
	/**
	 * Tags that mark an inflated view as header or item so getView can tell whether a recycled
	 * view fits the row; HEAD is also the object getItem returns for row 0.
	 */
	private static final String HEAD = "head";
	private static final String ITEM = "item";
	private Context mContext;
	
	private List<GetTeacherRes> mCurriculumList;
	private List<User> mTopUserList;
	
	/**
	 * Selects the header's action set: 0 chat, 1 add friend or colleague, 2 accept or refuse, 3 no
	 * buttons; any other value leaves button visibility as the layout defines it.
	 */
	private int mFlag = 0;
	/**
	 * Read only by the mode 1 add button, at click time: true sends a work-mate request, false a
	 * plain friend request.
	 */
	private boolean isPeer = false;
	
	/**
	 * Lists keyed by row position, read by setCurriculumListView; the constructor starts it empty.
	 */
	private Map<Integer,List<LessonCourse>> mLessonCourseLists;
	/**
	 * Keyed by adapter row position, where the header is 0, because the preview click looks up
	 * videosMap.get(position) rather than the list index.
	 */
	private HashMap<Integer,List<CourseVideo>> videosMap;//视频请求解析结果
	private HashMap<Integer,List<CourseVideo>> coursesMap;//下载讲义请求解析结果
	
	private SchoolApplication mApplication;
	private DownloadHandoutsService mService;
	
	/**
	 * Built with the default constructor, so it is bound to the Looper of the thread that creates
	 * the adapter; network callbacks send codes here so popups, toasts and the player launch run
	 * on that thread. Codes 0 and 2 carry an Integer row position in obj, 1 and 8 carry a string.
	 */
	private Handler mHandler = new Handler(){
		
		public void handleMessage(Message msg) {
			
			switch (msg.what) {
			case 0://显示视频popupwindow
				// The cast unboxes obj, so the sender must put a non-null Integer there.
				showPopupWindow(PLAY_COURSE,(int)msg.obj);
				break;
			case 1://弹出toast提示
				ToolUtil.showCustomTextToast(mContext, msg.obj.toString());
				break;
			case 2://显示下载讲义popupwindow
				showPopupWindow(DOWNLOAD_HANDOUTS,(int)msg.obj);
				break;
			
				
			//获取回放视频
			case 6:
				//获取回放类型
				getPlayBackType();
				break;
			//跳转界面	
			case 8:
				Log.e("JYD", "去打开 播放界面");
				//跳到播放界面并带参值过去
				Intent mediaIntent = new Intent(mContext,
						PlayBackNewIJKActivity.class);
				mediaIntent.putExtra(
						"Teacher_url",
						liveUrl.getTeacher_url());
				mediaIntent.putExtra("liveUrl", liveUrl);
				mediaIntent.putExtra("doturl", doturl);
				mediaIntent.putExtra("Courseware_url",
						liveUrl.getCourseware_url());
				mediaIntent.putExtra("type", msg.obj.toString());
				mContext.startActivity(mediaIntent);
				break;
				
			default:
				break;
			}
		}
	};
	
	
	/**
	 * The context must be an Activity, because showPopupWindow casts it, and its application
	 * context must be a SchoolApplication. The topUserList argument replaces the empty list
	 * created first, so header rendering reads the caller's list.
	 */
	public CurriculumAdapter(Context context ,List<GetTeacherRes> curriculumList,List<User> topUserList,int flag,DownloadHandoutsService mService) {
		
		this.mContext = context;
		this.mCurriculumList = curriculumList;
		mApplication = (SchoolApplication)mContext.getApplicationContext();
		
		mTopUserList = new ArrayList<User>();
		mLessonCourseLists = new HashMap<Integer,List<LessonCourse>>();
		
		videosMap = new HashMap<Integer,List<CourseVideo>>();
		coursesMap = new HashMap<Integer,List<CourseVideo>>();
		
		this.mFlag = flag;
		this.mTopUserList = topUserList;
		this.mService = mService;

	}

	/**
	 * Takes effect the next time the mode 1 add button is tapped, since the flag is read inside
	 * the click handler.
	 */
	public void setIsPeer(boolean isPeer)
	{
		this.isPeer = isPeer;
	}
	
	
	/**
	 * Rows rendered after this call, and popups built after it, query the new service for download
	 * state.
	 */
	public void setService(DownloadHandoutsService mService)
	{
		this.mService = mService;
	}
	
	/**
	 * The extra row is the header, so an empty curriculum list still gives a count of 1.
	 */
	public int getCount() {

		return mCurriculumList.size() + 1;
	}

	public Object getItem(int position) {

		// Example: with three entries, position 2 returns mCurriculumList.get(1), while position 0
		// returns the HEAD tag string instead of a data object.
		return position == 0 ? HEAD : mCurriculumList.get(position - 1);

	}

	public long getItemId(int position) {

		return position;
	}

	/**
	 * Only delegates to BaseAdapter.
	 */
	@Override
	public void notifyDataSetChanged() {

		super.notifyDataSetChanged();
	}

	public View getView(final int position, View convertView, ViewGroup parent) {


		
		// Because the adapter reports a single view type, the ListView may offer a header view for
		// an item row or the reverse; a view is reused only when its tag matches, otherwise the
		// right layout is inflated, since the two layouts hold different child ids.
		if (convertView == null) {

			if (position == 0) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.view_teacher_homepage_head, null);
				convertView.setTag(HEAD);
			} else {

				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.adapter_curriculum, null);
				convertView.setTag(ITEM);
			}

		} else {

			if (position == 0 && !HEAD.equals(convertView.getTag())) {

				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.view_teacher_homepage_head, null);
				convertView.setTag(HEAD);

			} else if (position != 0 && !ITEM.equals(convertView.getTag())) {

				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.adapter_curriculum, null);
				convertView.setTag(ITEM);

			}
		}

		if (position == 0) {

			// With an empty mTopUserList an empty User is used, so the header keeps its layout
			// defaults; get(position) here is always get(0) because this branch runs only for row
			// 0.
			User user = new User();
			if (mTopUserList.size()>0) {
				user = mTopUserList.get(position);
			}
			
			RoundedImageView headImageView = (RoundedImageView) convertView
					.findViewById(R.id.headImageView);
			if (!TextUtils.isEmpty(user.getPicUrl())) {
				ImageLoader.getInstance().displayImage(user.getPicUrl(),
						headImageView, mApplication.mDisplayImageOptions,
						new SimpleImageLoadingListener() {
							
							@Override
							public void onLoadingComplete(String imageUri,
									View view, Bitmap loadedImage) {
							}
						});

			}

			TextView nameTextView = (TextView) convertView
					.findViewById(R.id.nameTextView);
			if (!TextUtils.isEmpty(user.getNickName())) {
				nameTextView.setText(user.getNickName());
			}

			TextView classNameTextView = (TextView) convertView
					.findViewById(R.id.classNameTextView);
			classNameTextView.setText("课表");
			
			ViewGroup stateHandlerLayout = (ViewGroup)convertView.findViewById(R.id.stateHandlerLayout);
			Button refusalButton = (Button)convertView.findViewById(R.id.refusalButton);
			Button acceptButton = (Button)convertView.findViewById(R.id.acceptButton);
			
			Button sendMessageButton = (Button)convertView.findViewById(R.id.sendMessageButton);
			Button addFriendButton = (Button)convertView.findViewById(R.id.addFriendButton);
			// Mode 0 shows only the chat button and hides the add button and the accept/refuse
			// group.
			if (mFlag == 0)
			{
				sendMessageButton.setVisibility(View.VISIBLE);
				sendMessageButton.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Clicks read mTopUserList at click time and do nothing while it is empty.
						if (mTopUserList.isEmpty()) return;
						User user = mTopUserList.get(0);
						
						Intent mIntent = new Intent(mContext,ChatActivity.class);
						mIntent.putExtra("name", user.getNickName());
						mIntent.putExtra("bisType", 1);
						mIntent.putExtra("bisId", user.getId());
						
						// Reuses the stored friend record for this user and the current user when
						// FriendDB has one; otherwise a minimal ChatObject is built from the
						// header user, so ChatActivity always receives a non-null object.
						ChatObject item = FriendDB.getInstance(mContext).getFriend(user.getId(), mApplication.sUser.getId());
						if (item==null) {
							item = new ChatObject();
							item.id = user.getId();
							item.photo = user.getPicUrl();
							item.name = user.getNickName();
							item.userId = mApplication.sUser.getId();
						}
						
						mIntent.putExtra("ChatObject", item);
						
						mContext.startActivity(mIntent);
						
					}
				});
				
				addFriendButton.setVisibility(View.GONE);
				stateHandlerLayout.setVisibility(View.GONE);
				
			}
			else if (1 == mFlag)
			{
				sendMessageButton.setVisibility(View.GONE);
				
				addFriendButton.setVisibility(View.VISIBLE);
				addFriendButton.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						if (mTopUserList.isEmpty()) return;
						// position is the captured value 0, so every read here targets the header
						// user; friendAuth is turned into a string for the peer.
						if (isPeer) {
							TeacherGetWorkMate.Peer peer = new TeacherGetWorkMate.Peer();
							peer.setUserId(mTopUserList.get(position).getId());
							peer.setSchoolCode(mTopUserList.get(position).getSchoolCode());
							peer.setFriendAuth(mTopUserList.get(position).getFriendAuth()+"");
							// The work-mate path sends user id, school code and friend auth; the
							// addFriend path sends only the two user ids.
							AddWorkMateRequest(peer);
						}
						else {
							addFriend(mTopUserList.get(position));
						}
						

					}
				});
				stateHandlerLayout.setVisibility(View.GONE);
			}
			else if (2 == mFlag)
			{
				sendMessageButton.setVisibility(View.GONE);
				addFriendButton.setVisibility(View.GONE);
				stateHandlerLayout.setVisibility(View.VISIBLE);
				
				// Refuse sends process type "2" and accept sends "1", both for the header user.
				refusalButton.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						if (mTopUserList.isEmpty()) return;
						processMessage(mTopUserList.get(position), "2");
						
					}
				});
				
				acceptButton.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {

						if (mTopUserList.isEmpty()) return;
						processMessage(mTopUserList.get(position), "1");
						
					}
				});
			}
			else if (3 == mFlag)
			{
				sendMessageButton.setVisibility(View.GONE);
				addFriendButton.setVisibility(View.GONE);
				stateHandlerLayout.setVisibility(View.GONE);
			}


		} else {

			// Item rows sit one below their list index because row 0 is the header.
			final GetTeacherRes curriculum = mCurriculumList.get(position-1);

			TextView classNameTextview = (TextView) convertView
					.findViewById(R.id.classNameTextview);
			classNameTextview.setText(curriculum.getName());

			TextView dateTextView = (TextView) convertView
					.findViewById(R.id.dateTextView);
			dateTextView.setText(curriculum.getCreateDateShow());

			//预览课件
			View ll_play = convertView.findViewById(R.id.ll_play);
			
			//下载讲义及视频
			final View ll_download = convertView.findViewById(R.id.ll_download);
			//下载讲义及视频icon
			final ImageView iv_download = (ImageView) convertView.findViewById(R.id.iv_download);
			//下载讲义及视频text
			final TextView tv_download = (TextView) convertView.findViewById(R.id.tv_download);
			
			//预览课件的
			ll_play.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					// When no video list is stored for this row, preview falls back to
					// getVideoList with the list index, which plays the entry's playUrl directly;
					// otherwise the play popup opens for this row's stored list.
					if (videosMap.get(position) == null || videosMap.get(position).size() == 0) {//没有视频列表时直接预览课件
						getVideoList(position-1);
					}else {//直接根据分好的position码弹出视频选择框
						showPopupWindow(PLAY_COURSE, position);
					}
					
				}
			});
			
			
			
			// The key name + "." + extension must match the one passed to executeDownload and
			// updateDownloadUI below, since the service tracks state by it; for example name Unit1
			// with extension pdf gives Unit1.pdf. A state other than 0, 1 or 2 leaves the views
			// untouched.
			int currentState = mService.getHandoutsDownloadState(curriculum.getName() + "."+curriculum.getResExtName());
			
			
			switch (currentState)//根据当前这课件的下载状态进行，下载按钮的样式展示。
			{
				case 0://未下载
					
					tv_download.setText("下载");
					iv_download.setVisibility(View.VISIBLE);
					
					ll_download.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// The service receives this row's views so it can update text and icon
							// as the download proceeds.
							mService.executeDownload(mContext,curriculum.getPlayUrl(), null,tv_download, iv_download,curriculum.getName() + "."+curriculum.getResExtName(),ll_download);
						}
					});
					break;

				case 1://正在下载
					
					tv_download.setVisibility(View.VISIBLE);
					iv_download.setVisibility(View.GONE);
					// The service binds progress display to these views, which may be a recycled
					// row; clearing the listener makes taps do nothing while the download runs.
					mService.updateDownloadUI(mContext, tv_download, iv_download, curriculum.getName() + "."+curriculum.getResExtName(), ll_download);
					ll_download.setOnClickListener(null);
					break;

				case 2://已经下载
					
					tv_download.setVisibility(View.VISIBLE);
					iv_download.setVisibility(View.GONE);
					tv_download.setText("已下载");
					ll_download.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							//进入相应目录
							if (fileDir == null) {
								fileDir = new File(Environment.getExternalStorageDirectory(),"GaoJiao/Download");
							}
							
							try {
								OpenExploreHelper.openExplore(mContext, fileDir);
							} catch (Exception e) {
								ToolUtil.showCustomTextToast(mContext, "已保存到"+"\""+fileDir.getAbsolutePath()+"\"", true);
								e.printStackTrace();
							}
						}
					});
					break;

				default:
					break;
			}
			

			
		}
		
		return convertView;
	}

	/**
	 * Set lazily by the first tap on a downloaded row and reused afterwards.
	 */
	private File fileDir;
	
	/**
	 * Binds a CurriculumDownloadAdapter over the mLessonCourseLists entry for this position to the
	 * nested list in view; a missing entry gives the adapter null.
	 */
	private void setCurriculumListView(final int position,final View view) {
		LinearLayoutForListView linearLayoutForListView = (LinearLayoutForListView)view.findViewById(R.id.linearLayoutForListView);
		CurriculumDownloadAdapter curriculumDownloadAdapter = new CurriculumDownloadAdapter(mContext, mLessonCourseLists.get(position),mService);
		linearLayoutForListView.setAdapter(curriculumDownloadAdapter);
	}
	
	/**
	 * Requests chart data for the current user and the given course; the reply goes only to the
	 * caller's listener.
	 */
	private void GetSimpleCourseChar(TeacherCourse teacherCourse,IResponseListener responseListener)
	{
		GetSimpleCourseCharRequest getSimpleCourseCharRequest = new GetSimpleCourseCharRequest(mApplication.sUser.getId(),teacherCourse.getId());
		
		ClientSession.getInstance().asynGetResponse(getSimpleCourseCharRequest, responseListener);
	}
	
	private void AddWorkMateRequest(TeacherGetWorkMate.Peer peer)
	{
		// The current user is the requester and the remark is a fixed string; the listener toasts
		// on the UI without reading the response, and no error listener is passed.
		AddWorkMateRequest addWorkMateRequest = new AddWorkMateRequest(mApplication.getCurrentUserId(), peer.getUserId(), peer.getSchoolCode(),peer.getFriendAuth(),"remark");
				
		IResponseListener responseListener = new IResponseListener() {
			
			@Override
			public void onResponse(BaseHttpResponse baseHttpResponse, BaseHttpRequest baseHttpRequest, ControlRunnable responseRunnable) {
				HandlerPostUI.getHandlerPostUI(new Runnable() {
					
					@Override
					public void run() {
						
						HandlerToastUI.getHandlerToastUI(mContext, "添加好友成功，等待对方接受验证");
						
					}
				});
			}		
		};
		
		ClientSession.getInstance().asynGetResponse(addWorkMateRequest, responseListener);
	}
	
	/**
	 * Sends no error listener; on any response the toast depends on the target's friendAuth, 0
	 * giving the added message and any other value the awaiting-verification message.
	 */
	private void addFriend(final User user)
	{
		
		AddFriendRequest addFriendRequest = new AddFriendRequest(mApplication.sUser.getId(), user.getId(), null);		
		
		IResponseListener responseListener = new IResponseListener() {
			
			@Override
			public void onResponse(BaseHttpResponse baseHttpResponse, BaseHttpRequest baseHttpRequest, ControlRunnable responseRunnable) {

				HandlerPostUI.getHandlerPostUI(new Runnable() {
					
					@Override
					public void run() {
						if (user.getFriendAuth()==0) {
							HandlerToastUI.getHandlerToastUI(mContext, "添加成功");
						}
						else {
							
							HandlerToastUI.getHandlerToastUI(mContext, "添加好友成功，等待对方接受验证");
							
						}
						
					}
				});
				
			}
		};
		
		ClientSession.getInstance().asynGetResponse(addFriendRequest, responseListener);
	}
	
	/**
	 * processType comes from the header buttons, "1" for accept and "2" for refuse; the response
	 * posts an empty runnable, so the user sees no feedback.
	 */
	private void processMessage(User user,String processType)
	{
		ProcessMessageRequest processMessageRequest = new ProcessMessageRequest(mApplication.getCurrentUserId(), user.getId(), processType);
		IResponseListener responseListener = new IResponseListener() {
			
			@Override
			public void onResponse(BaseHttpResponse baseHttpResponse, BaseHttpRequest baseHttpRequest, ControlRunnable responseRunnable) {
				HandlerPostUI.getHandlerPostUI(new Runnable() {
					
					@Override
					public void run() {
					}
				});
			}
		};
		
		ClientSession.getInstance().asynGetResponse(processMessageRequest, responseListener);
	}


	/**
	 * 预览课件：有播放地址则调用播放器播放
	 */
	private void getVideoList(int positon) {
		// positon is a list index, row minus one. An empty playUrl shows a toast; otherwise the
		// URL goes to an external video viewer, and any exception, including no app to handle it,
		// becomes a toast.
		GetTeacherRes mGetTeacherRes = mCurriculumList.get(positon);
		
		System.out.println("getVideoList"+mGetTeacherRes.getPlayUrl());

		if (TextUtils.isEmpty(mGetTeacherRes.getPlayUrl())) {
			HandlerToastUI.getHandlerToastUI(mContext, "暂无预览资源");
		}else {
			//有预览资源，则播放资源
			try {
				
				playOnlineVideo(mGetTeacherRes.getPlayUrl());
			} catch (Exception e) {
				ToolUtil.showCustomTextToast(mContext, "该课件暂时无法预览");
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 下载课件
	 */
	private void getCourseList(int positon,ImageView iv, TextView tv,View llView) {
		// Starts the service download of the entry's playUrl under the same name.extension key
		// getView uses; resUrl is only printed.
		GetTeacherRes mGetTeacherRes = mCurriculumList.get(positon);
		
		System.out.println("getCourseList"+mGetTeacherRes.getResUrl());
		mService.executeDownload(mContext, mGetTeacherRes.getPlayUrl(), null, tv, iv, mGetTeacherRes.getName() + "."+mGetTeacherRes.getResExtName(),llView);
		
	}
	
	
	
	/**
	 * 播放网络视频
	 */
	private void playOnlineVideo(String videoUrl) throws Exception {
		Uri uri3 = Uri.parse(videoUrl);
		Intent intent3 = new Intent(Intent.ACTION_VIEW);
		intent3.setDataAndType(uri3, "video/*");
		mContext.startActivity(intent3);
	}
	private void playOnlineVideo(CourseVideo courses)throws Exception{
		// masterUrl and uuid go into the playback-URL request, while veUrl is kept in doturl for
		// the player launch in message 8.
		palybackurl = courses.getMasterUrl();
		doturl = courses.getVeUrl();
		getPlayBakcURL(palybackurl,courses.getUuid());
	}
	//得到回放的地址
	private String palybackurl;
	private String doturl;
	private void getPlayBakcURL(String url, String courseid) {
		PlayBackUrlRequest liveUrlRequest = new PlayBackUrlRequest(url,
				courseid);
		System.out.println("回放路径++" + liveUrlRequest.getAbsoluteURI());
		IResponseListener responseListener = new IResponseListener() {

			public void onResponse(BaseHttpResponse baseHttpResponse,
					BaseHttpRequest baseHttpRequest,
					final ControlRunnable responseRunnable) {
				@SuppressWarnings("unchecked")
				BaseEntityResponse<LiveUrl> loginResponse = (BaseEntityResponse<LiveUrl>) baseHttpResponse;
				// The cast relies on the session decoding a PlayBackUrlRequest reply as
				// BaseEntityResponse<LiveUrl>. liveUrl is stored even when both URLs are empty,
				// but the chain continues only when at least one is non-empty.
				if (loginResponse.object != null) {
					
					liveUrl = loginResponse.object;
					if (TextUtils.isEmpty(liveUrl.getTeacher_url())
							&& TextUtils.isEmpty(liveUrl.getCourseware_url())) {
						HandlerPostUI.getHandlerPostUI(new Runnable() {

							@Override
							public void run() {
								ToolUtil.showCustomTextToast(mContext, "回放视频地址不存在");
							}
						});

					} else {

						// 调用播放界面
						mHandler.sendEmptyMessage(6);
						Log.e("JYD", " 发送消息");

					}

				} else {
					HandlerPostUI.getHandlerPostUI(new Runnable() {

						@Override
						public void run() {
							ToolUtil.showCustomTextToast(mContext, "回放视频地址不存在");
						}
					});
				}
			}

		};
		IErrorListener errorListener = new IErrorListener() {

			public void onError(ErrorResponse baseHttpResponse,
					BaseHttpRequest baseHttpRequest,
					ControlRunnable responseRunnable) {
				if (baseHttpResponse != null) {
					// Error type 100005 routes the toast through handler message 1, any other type
					// through HandlerPostUI, with the same text; a null error response shows
					// nothing.
					if ((baseHttpResponse.getErrorType() == 100005)) {
						mHandler.sendMessage(mHandler.obtainMessage(
								1, "回放视频地址不存在"));
					} else {
						HandlerPostUI.getHandlerPostUI(new Runnable() {
							@Override
							public void run() {

								ToolUtil.showCustomTextToast(mContext, "回放视频地址不存在");
							}
						});
					}

				}
			}
		};

		ClientSession.getInstance().asynGetResponse(liveUrlRequest,
				responseListener, errorListener);
	}
	
	//获取回放类型
	private void getPlayBackType(){
		// The request carries no parameters; its reply is read inside a runnable posted to the UI.
		PlayBackTypeRequest playBackTypeRequest = new PlayBackTypeRequest();
		System.out.println("获取回放类型"+ playBackTypeRequest.getAbsoluteURI());
		
		IResponseListener responseListener = new IResponseListener() {
			
			@Override
			public void onResponse(final BaseHttpResponse baseHttpResponse,
					BaseHttpRequest baseHttpRequest,
					ControlRunnable responseRunnable) {
				HandlerPostUI.getHandlerPostUI(new Runnable() {
					@Override
					public void run() {
						
                 @SuppressWarnings("unchecked")
                 BasePlayBackTypeResponse<PlayBackTypeBean> loginResponse = (BasePlayBackTypeResponse<PlayBackTypeBean>)baseHttpResponse;
                 // Only the first entry of result is used, so the reply must hold at least one;
                 // its menu type becomes obj of message 8, which opens the player.
                 PlayBackTypeBean playBackTypeBean = loginResponse.object;
                 playBackTypeBean.result.get(0).getMenu_name();
                 String Menu_type = playBackTypeBean.result.get(0).getMenu_type();
						mHandler.sendMessage(mHandler.obtainMessage(8, Menu_type));

					}


				});
				
			}
		};
		ClientSession.getInstance().asynGetResponse(playBackTypeRequest,
				responseListener);
		
	}
	
	//回放地址
		private LiveUrl liveUrl;
	
	/**
	 * ---------------------------------------popupwindow展示数据，点击下载或者展示视频---------------------------------------
	 */
	
	private PopupDownloadHandoutsAdapter videoPopupAdapter;//显示视频信息的adapter
	private PopupDownloadHandoutsAdapter couresePopupAdapter;//显示讲义信息的adapter
	
	/**
	 * Holds whichever window was chosen last; both dismiss listeners read this field when tapped,
	 * so they close the current one.
	 */
	private PopupWindow popupWindow;//展示的popupwindow
	private PopupWindow popupWindowForCourse;//视频类型的popupwindow
	private PopupWindow popupWindowForHandouts;//下载类型的popupwindow
	
	/**
	 * Passed to showPopupWindow and PopupDownloadHandoutsAdapter; selects the title, data map and
	 * item behaviour.
	 */
	public static final int PLAY_COURSE = 1;// 播放资源标记
	public static final int DOWNLOAD_HANDOUTS = 2;// 下载资源的标记
	
	
	/**
	 * param1 展示popupwindow的类型，如：预览或者下载
	 * param2 点击列表中相应的item的position
	 */
	private void showPopupWindow(final int popupTag,final int mapPosition) {
		
		// Picks the window held for the tag; a tag other than 1 or 2 leaves popupWindow as it was.
		if (popupTag == PLAY_COURSE) {
			popupWindow = popupWindowForCourse;
		}else if (popupTag == DOWNLOAD_HANDOUTS) {
			popupWindow = popupWindowForHandouts;
		}
		
		// With no window held for the tag, a new one is built with its title, adapter and
		// listeners for this tag and row.
		if (popupWindow == null) {
			View mainView = View.inflate(mContext, R.layout.popup_download_handouts, null);
			
			View ll_popup_bg = mainView.findViewById(R.id.ll_popup_bg);
			ll_popup_bg.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					popupWindow.dismiss();
				}
			});
			
			TextView tv_popup_title = (TextView) mainView.findViewById(R.id.tv_popup_title);
			if (popupTag == PLAY_COURSE) {
				tv_popup_title.setText("播放轻课件");
			}else if (popupTag == DOWNLOAD_HANDOUTS) {
				tv_popup_title.setText("下载讲义");
			}
			// 关闭弹框
			final View closeView = mainView.findViewById(R.id.close);
			closeView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					popupWindow.dismiss();
				}
			});
			// 解析传来的数据显示到弹出框的listview上
			ListView listView = (ListView) mainView.findViewById(R.id.listView);
			if (popupTag == PLAY_COURSE) {
				videoPopupAdapter = new PopupDownloadHandoutsAdapter(
						mContext, popupTag, videosMap.get(mapPosition));
				listView.setAdapter(videoPopupAdapter);
			}else if (popupTag == DOWNLOAD_HANDOUTS) {
				couresePopupAdapter = new PopupDownloadHandoutsAdapter(
						mContext, popupTag, coursesMap.get(mapPosition),mService,popupWindowForHandouts);
				listView.setAdapter(couresePopupAdapter);
			}
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {

					// Only the play popup reacts to taps: the tapped entry from videosMap for this
					// row starts the playback-URL chain, and a thrown exception becomes a toast.
					if (popupTag == PLAY_COURSE) {
						try {
							playOnlineVideo(videosMap.get(mapPosition).get(
									position));
							
						} catch (Exception e) {
							ToolUtil.showCustomTextToast(mContext, "该课件暂时无法播放");
							e.printStackTrace();
						}
					}
					
				}
				
			
			});
			
			
			
			// 宽度为屏幕的宽，高度自适应
			popupWindow = new PopupWindow(mainView, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, true);
			popupWindow.setTouchable(true);
			popupWindow.setBackgroundDrawable(new ColorDrawable(0));
		}
		
		// Data is reset on every show so a reused window lists the entries of the row now asked
		// for.
		if (popupTag == PLAY_COURSE) {
			videoPopupAdapter.reSetData(videosMap.get(mapPosition));
		}else if (popupTag == DOWNLOAD_HANDOUTS) {
			couresePopupAdapter.reSetData(coursesMap.get(mapPosition));
		}
		
		// 显示弹框位置
		popupWindow.showAtLocation(((Activity) mContext)
				.getWindow().getDecorView(), Gravity.CENTER, 0, ToolUtil.dipToPx(mContext, 30));
	}
	
}
