/*
 * Shows one task or teacher comment post, received as a serialized Tasks under "yuxi", in a list
 * header, with its replies listed below and an input bar for adding new ones. onCreate reads the
 * intent, builds the title bar, views and listeners, then fires the first page load. Every later
 * load and post goes through ClientSession, whose callbacks pass results to messageHandler by
 * code: 1 replaces the list, 2 shows a toast, 3 appends and 4 prepends. The comments list is
 * shared with CommentAdapter, and pageOffset tracks how far paging has reached. After an add or
 * delete, finishWithResult hands the updated list back to the caller.
 */
package com.talsarel.teacher.modules.course.item;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.talsarel.teacher.R;
import com.talsarel.teacher.SchoolApplication;
import com.talsarel.teacher.entitys.LessonComment;
import com.talsarel.teacher.entitys.Pic;
import com.talsarel.teacher.entitys.Tasks;
import com.talsarel.teacher.entitys.YuXiDocument;
import com.talsarel.teacher.entitys.YuXiVideo;
import com.talsarel.teacher.http.ApiUrls;
import com.talsarel.teacher.http.response.ListResponse;
import com.talsarel.teacher.http.response.SocketInfoResponse;
import com.talsarel.teacher.utils.AudioDownloader;
import com.talsarel.teacher.utils.StringUtils;
import com.talsarel.teacher.utils.ToastUtils;
import com.talsarel.teacher.modules.base.handler.HandlerUtil;
import com.talsarel.teacher.modules.base.toast.ToastHelper;
import com.talsarel.teacher.modules.base.recorder.BaseRecordActivity;
import com.talsarel.teacher.modules.base.view.CustomLinearLayout;
import com.talsarel.teacher.modules.base.view.LinearLayoutForListView;
import com.talsarel.teacher.modules.base.view.NoScrollListView;
import com.talsarel.teacher.modules.base.view.TitleNavBarView;
import com.talsarel.teacher.modules.base.view.pullview.PullToRefreshBase;
import com.talsarel.teacher.modules.base.view.pullview.PullToRefreshListView;
import com.talsarel.teacher.modules.base.view.resize.ResizeLayout;
import com.talsarel.teacher.modules.base.widget.roundedimageview.RoundedImageView;
import com.talsarel.teacher.modules.classroom.adapter.DoingsInterestingImageAdapter;
import com.talsarel.teacher.modules.course.adapter.AttachmentAdapter;
import com.talsarel.teacher.modules.course.adapter.CommentAdapter;
import com.talsarel.teacher.modules.course.request.AddTeacherCommentRequest;
import com.talsarel.teacher.modules.course.request.AddWorkCommentRequest;
import com.talsarel.teacher.modules.course.request.CommentListRequest;
import com.talsarel.teacher.modules.minenotes.BigPictureActivity;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.tbbj.framework.net.ClientSession;
import org.tbbj.framework.net.ControlRunnable;
import org.tbbj.framework.net.IErrorListener;
import org.tbbj.framework.net.IResponseListener;
import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;
import org.tbbj.framework.protocol.ErrorResponse;

/**
 * 作业或点评的对应的评论列表
 */
public class HomeworksCommentsActivity  extends BaseRecordActivity{
	
	
	
	/**
	 * Every header widget below is looked up in createHeadView from headView, so all of them stay
	 * null until initViews has run.
	 */
	private RoundedImageView headImageView;	// 评论者的头像
	private TextView nameTextView;	// 评论者的姓名
	private TextView timeTextView;	// 评论时间
	private TextView contentTextView;	// 评论内容
	private RelativeLayout voiceLayout;	// 音频layout
	private ImageView voiceImageView;	// 音频的静态图
	/**
	 * The animated play icon inside voiceLayout; its background must be an AnimationDrawable,
	 * because both the voice click handler and resetImageView cast it to one.
	 */
	private ImageView playImageView;
	private TextView voiceLengthTextView;	// 音频时长
	private RelativeLayout videoLayout;	// 视频layout
	private ImageView videoImageView;	// 视频缩略图
	private LinearLayoutForListView imageListView;	// 图片列表
	private LinearLayout attachmentLayout;	// 附件Layout
	private NoScrollListView attachmentListView;	// 附件列表
	private TextView commentCountTextView;	// 评论总数
	private PullToRefreshListView pullListView;	// 评论列表
	/**
	 * The inner ListView of pullListView; the header view and the adapter are set on this view,
	 * not on the pull wrapper.
	 */
	private ListView listView;
	private CommentAdapter commentAdapter;	// 评论列表适配器
	
	private ResizeLayout resizeLayout;
	private CustomLinearLayout faceLayout;
	private EditText commentEditText;
	private TextView sendTextView;
	 /**
	  * Holds "work" or another value from the intent; "work" selects AddWorkCommentRequest and
	  * hides the header time, and the value is passed to every CommentListRequest and
	  * CommentAdapter.
	  */
	 private String type;

	/**
	 * Stays 0 until a comment is added or deleted, then becomes -1, which is the value of
	 * Activity.RESULT_OK that finishWithResult checks for.
	 */
	private int resultCode = 0;
	/**
	 * This same list instance is given to CommentAdapter, so clearing or adding in place and then
	 * calling notifyDataSetChanged updates the rows without rebuilding the adapter.
	 */
	private List<LessonComment> comments = new ArrayList<LessonComment>();
	private View headView = null;
	/**
	 * Also grows by one when a new comment is inserted at the top, and is reset to 0 on pull-down.
	 */
	private int pageOffset = 0; // 分页加载的起始位置，每次加载成功后加10
	/**
	 * "down" makes a loaded page replace the list through message 1; any other value, such as the
	 * "up" set on pull-up, appends the page through message 3.
	 */
	private String refreshMode = "down";
	private String taskId = ""; // 添加评论时需要的参数
	private Tasks task = null;
	/**
	 * Set by the voice click handler so that resetImageView can stop the previous animation before
	 * another one starts.
	 */
	private ImageView playingImageView;// 正在播放音频(执行动画的imagview)
	private int commentCount = 0;
	
	private boolean silentLoad = true; // 首次进入页面时为true，下拉或上拉后为false
	private boolean hasMoreComments = false;
	
	/**
	 * Created on the activity's main thread, so handleMessage runs there; network callbacks post
	 * their results here instead of touching views directly.
	 */
	Handler messageHandler = new Handler(){
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1://刷新
				List<LessonComment> refreshChatList = (List<LessonComment>) msg.obj;
				comments.clear();
				comments.addAll(refreshChatList);
				// A fresh adapter is built on every full refresh, and that drops the delete
				// listener, which is why bindAdapterListener runs again below.
				commentAdapter = null;
				commentAdapter = new CommentAdapter(mContext, comments, R.dimen.text_size_15, type,task.getId());
				listView.setAdapter(commentAdapter);
				// Ends the pull indicator whether the loaded page was empty or not.
				pullListView.onRefreshComplete();
				bindAdapterListener();
				updateCommentCount();
				break;
			case 2://错误提示
				String error = (String) msg.obj;
				ToastUtils.showCustomTextToast(mContext, error);
				// Also ends the pull indicator, because an error or a "no more" message can be the
				// last answer to a pull.
				pullListView.onRefreshComplete();
				break;
			case 3://加载更多
				List<LessonComment> loadMoreChatList = (List<LessonComment>) msg.obj;
				comments.addAll(loadMoreChatList);
				updateCommentCount();
				if (commentAdapter != null) {
					commentAdapter.notifyDataSetChanged();
				}
				pullListView.onRefreshComplete();
				break;
			case 4://添加刷新
				resultCode = -1;
				// Keeps the offset for the next pull-up in step with the one comment just added at
				// the top; for example, after two pages pageOffset is 20 and becomes 21.
				pageOffset = pageOffset + 1;
				final LessonComment lessonComment = (LessonComment) msg.obj;
				if (comments != null) {
					comments.add(0, lessonComment);	// 将新加的评论放到列表顶端
				} else {
					comments = new ArrayList<LessonComment>();
					comments.add(0, lessonComment);
				}
				updateCommentCount();
				if (commentAdapter != null) {
					commentAdapter.notifyDataSetChanged();
				}
				// Delayed by 200 ms, after notifyDataSetChanged has been queued, this scrolls the
				// list to position 1.
				new Handler().postDelayed(new Runnable() {
					
					@Override
					public void run() {
						listView.setSelection(1 );
					}
				}, 200);
				break;
			default:
				break;
			}
		}
	};
	/**
	 * 发送评论
	 */
	private void sendComment(String content) {

		// Rejects null or empty input with a toast and sends nothing; the caller still clears the
		// input box afterwards.
		if(TextUtils.isEmpty(content)){
			ToastHelper.getHandlerToastUI(mContext, "请输入评论内容");
			return;
		}
		// A second check rejects any input that StringUtils.isStringSpacing flags, with its own
		// toast.
		if(StringUtils.isStringSpacing(content)){
			ToastHelper.getHandlerToastUI(mContext, "输入内容不能全为空格");
			return;
		}
		// Posts as the current user against taskId; the request class is the only difference from
		// sendWorkComment.
		AddTeacherCommentRequest addCommentRequest = new AddTeacherCommentRequest(mApplication.getCurrentUserId(), taskId, content);
		IResponseListener listener = new IResponseListener() {

			@Override
			public void onResponse(BaseHttpResponse response, BaseHttpRequest request, ControlRunnable mr) {
				SocketInfoResponse infoResponse = (SocketInfoResponse) response;
				// A successful reply carries the saved LessonComment in result, which goes to
				// message 4 and is put at the top; a null response sends nothing.
				if(infoResponse != null){
					LessonComment comment = (LessonComment) infoResponse.result;
					messageHandler.sendMessage(messageHandler.obtainMessage(4, comment));
				}
			}
		};
		IErrorListener errorListener = new IErrorListener() {

			@Override
			public void onError(ErrorResponse errorResponse, BaseHttpRequest request, ControlRunnable mr) {
				// Any non-null error shows the same fixed failure text through message 2.
				if(errorResponse != null){
					messageHandler.sendMessage(messageHandler.obtainMessage(2,"添加评论失败"));
				}
			}
		};
		ClientSession.getInstance().asynGetResponse(addCommentRequest, listener, errorListener);
	}
	
	/**
	 * 发送作业评论
	 */
	private void sendWorkComment(String content) {

		// Same checks and flow as sendComment, used when type is "work".
		if(TextUtils.isEmpty(content)){
			ToastHelper.getHandlerToastUI(mContext, "请输入评论内容");
			return;
		}
		if(StringUtils.isStringSpacing(content)){
			ToastHelper.getHandlerToastUI(mContext, "输入内容不能全为空格");
			return;
		}
		AddWorkCommentRequest addCommentRequest = new AddWorkCommentRequest(mApplication.getCurrentUserId(), taskId, content);
		IResponseListener listener = new IResponseListener() {

			@Override
			public void onResponse(BaseHttpResponse response, BaseHttpRequest request, ControlRunnable mr) {
				SocketInfoResponse infoResponse = (SocketInfoResponse) response;
				if(infoResponse != null){
					LessonComment comment = (LessonComment) infoResponse.result;
					messageHandler.sendMessage(messageHandler.obtainMessage(4, comment));
				}
			}
		};
		IErrorListener errorListener = new IErrorListener() {

			@Override
			public void onError(ErrorResponse errorResponse, BaseHttpRequest request, ControlRunnable mr) {
				if(errorResponse != null){
					messageHandler.sendMessage(messageHandler.obtainMessage(2,"添加评论失败"));
				}
			}
		};
		ClientSession.getInstance().asynGetResponse(addCommentRequest, listener, errorListener);
	}
	
	/**
	 * 加载评论列表
	 * @param taskId
	 * @param type
	 */
	private void loadComments(String taskId, String type) {

		// Requests 10 comments starting at pageOffset; the offset is read when the request is
		// built, so pull-down must reset it before calling.
		final CommentListRequest commentListRequest = new CommentListRequest(mApplication.getCurrentUserId(), taskId, pageOffset, 10,type);
		IResponseListener mrListener = new IResponseListener() {

			@Override
			public void onResponse(BaseHttpResponse response, BaseHttpRequest request, ControlRunnable mr) {
				ListResponse objectResponse = (ListResponse)response;
				// Each response gets a new list, so the message sent to messageHandler carries its
				// own list rather than the shared comments.
				final List<LessonComment> loadTasks=new ArrayList<LessonComment>();
				loadTasks.clear();
				if(objectResponse != null){
					List<LessonComment> cl = (List<LessonComment>) objectResponse.list;
					// Only a non-empty page advances pageOffset by 10; for example, offset 0 plus
					// a page of 10 gives 10, so the next pull-up asks from 10.
					if(cl !=null && cl.size() >0){
						pageOffset = pageOffset + 10;
						loadTasks.addAll(objectResponse.list);
						if("down".equals(refreshMode)){ //下拉
							messageHandler.sendMessage(messageHandler.obtainMessage(1, loadTasks));
						}else{
							messageHandler.sendMessage(messageHandler.obtainMessage(3, loadTasks));
						}
					}else{
						// An empty page on pull-down still sends message 1 with an empty list,
						// which clears every shown comment; in both modes the "no more comments"
						// toast follows.
						if("down".equals(refreshMode)){
							messageHandler.sendMessage(messageHandler.obtainMessage(1, loadTasks));
						}
						messageHandler.sendMessage(messageHandler.obtainMessage(2, "没有更多评论"));
					}
				}
			}
		};
		IErrorListener errorListener = new IErrorListener() {

			@Override
			public void onError(ErrorResponse errorResponse, BaseHttpRequest request, ControlRunnable mr) {
				if(errorResponse != null){
					// Error type 100005 is shown with the same "no more comments" text, and any
					// other error shows the server's description.
					if(errorResponse.getErrorType() == 100005){
						messageHandler.sendMessage(messageHandler.obtainMessage(2, "没有更多评论"));
					}else{
						messageHandler.sendMessage(messageHandler.obtainMessage(2, errorResponse.getErrorDesc()));
					}
				}
			}
		};
		// Pulls use the four-argument overload with null as its last argument, while the first
		// silent load uses the three-argument one.
		if(!silentLoad){
			ClientSession.getInstance().asynGetResponse(commentListRequest, mrListener, errorListener,null);
		}else{
			ClientSession.getInstance().asynGetResponse(commentListRequest,mrListener, errorListener);
		}
	}
	
	/**
	 * 戴上标题，返回按钮
	 */
	private void setTitleNavBar() {

		TitleNavBarView titleNavBarView = (TitleNavBarView) findViewById(R.id.titleNavBarView);
		titleNavBarView.setMessage("评论");

		// The bar's back button goes through finishWithResult, just like the hardware back key.
		titleNavBarView.setCancelButton("",-1, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finishWithResult();
			}
		});
		titleNavBarView.setOkButtonVisibility(View.INVISIBLE);
	}

	/**
	 * 初始化界面
	 */
	private void initViews() {
		// 键盘弹出收起的布局
		resizeLayout = (ResizeLayout) findViewById(R.id.resizeLayout);
		// The input bar sits inside faceLayout, so the edit box and the send button are found
		// within it.
		faceLayout = (CustomLinearLayout) findViewById(R.id.facerelativelayout);
		commentEditText = (EditText) faceLayout.findViewById(R.id.et_sendmessage);
		commentEditText.setHint("评论一下");
		sendTextView = (TextView) faceLayout.findViewById(R.id.send_tv);
		// 上拉下拉的listView
		pullListView = (PullToRefreshListView) findViewById(R.id.listView);
		pullListView.setMode(PullToRefreshBase.Mode.BOTH);
		listView = pullListView.getRefreshableView();
		listView = pullListView.getRefreshableView();
		// 查询给定作业的评论
		comments.clear();
		// Seeds the list with the comments already inside the passed task, so rows show before the
		// first network page arrives.
		comments.addAll(task.getComments());
		// The header is added before setAdapter, which older ListView versions require.
		listView.addHeaderView(createHeadView());
		commentAdapter = new CommentAdapter(mContext, comments, R.dimen.text_size_15, type, task.getId());
		listView.setAdapter(commentAdapter);
		bindAdapterListener();
	}
	
	/**
	 * 获取到的作业点评头布局
	 * @return
	 */
	private View createHeadView() {
		
		// The header is inflated once and reused, but the widget lookups and binding below rerun
		// on every call.
		if(headView == null){
			headView= LayoutInflater.from(HomeworksCommentsActivity.this).inflate(R.layout.view_comment_headview, null);
		}
		headImageView = (RoundedImageView) headView.findViewById(R.id.tv_head);
		nameTextView = (TextView) headView.findViewById(R.id.tv_name);
		timeTextView = (TextView) headView.findViewById(R.id.tv_time);
		contentTextView = (TextView) headView.findViewById(R.id.tv_content);
		voiceLayout = (RelativeLayout) headView.findViewById(R.id.voiceLayout);
		voiceImageView = (ImageView) headView.findViewById(R.id.voiceImageView);
		playImageView = (ImageView) headView.findViewById(R.id.playImage);
		voiceLengthTextView = (TextView) headView.findViewById(R.id.voiceLenghtTextView);
		videoLayout = (RelativeLayout) headView.findViewById(R.id.video_rl);
		videoImageView = (ImageView) headView.findViewById(R.id.video_iv);
		imageListView = (LinearLayoutForListView) headView.findViewById(R.id.imageLinearLayoutForListView);
		attachmentLayout = (LinearLayout) headView.findViewById(R.id.fujian_ll);
		attachmentListView = (NoScrollListView) headView.findViewById(R.id.fujian_lv);
		commentCountTextView = (TextView) headView.findViewById(R.id.commentCountTextView);
		
		String userPicUrl = task.getUserPicUrl();
		// A picture value that does not start with "http" is treated as a file name and built into
		// a download URL on SchoolApplication.VE_URL.
		if(!userPicUrl.startsWith("http")){
			userPicUrl = SchoolApplication.VE_URL + "download.shtml?p=photo&f=" + task.getUserPicUrl();
		}
		Glide.with(mContext).load(userPicUrl).into(headImageView);
		nameTextView.setText(task.getUserNickName());
		// Work items show no relative time in the header.
		if(!"work".equals(type)){
			timeTextView.setText(formatTime(task.getCreateDate()));
		}
		String content = task.getContent();
		if(content!=null && !"".equals(content)){
			contentTextView.setVisibility(View.VISIBLE);
			contentTextView.setText(content);
		}else{
			contentTextView.setVisibility(View.GONE);
		}
		
		final String voiceRecordUrl = task.getVoiceRecordUrl();
		// The voice section is shown only when the URL is non-empty; the duration text appends "s"
		// to the raw value, for example "12s".
		if(voiceRecordUrl!=null && !"".equals(voiceRecordUrl)){
			voiceLayout.setVisibility(View.VISIBLE);
			voiceLengthTextView.setText(task.getVoiceRecordTime()+"s");
			voiceLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Stops any other playing animation first, so only one voice icon animates at
					// a time.
					if (playingImageView != null) {
						resetImageView();
					}
					playingImageView = playImageView;
					// Clearing the foreground image exposes the animated background, which runs
					// while AudioDownloader fetches and plays the audio.
					AnimationDrawable player = (AnimationDrawable) playImageView.getBackground();
					playImageView.setImageDrawable(null);
					player.start();
					// getVoiceRecordTime must hold a plain integer string here, since
					// Integer.parseInt throws on anything else.
					AudioDownloader.getInstance().executeDownload(mContext, task, mRecorder,player, Integer.parseInt(task.getVoiceRecordTime()));
				}
			});
		}else{
			voiceLayout.setVisibility(View.GONE);
		}
		
		List<YuXiVideo> videos = task.getVideos();
		List<Pic> thumbs = task.getVideoThumbs();
		// Only the first video and the first thumbnail are used, and relative paths get
		// ApiUrls.FILE_URL in front; with no thumbnail the image view is left unchanged.
		if(videos != null && videos.size() > 0){
			videoLayout.setVisibility(View.VISIBLE);
			if(thumbs != null && thumbs.size() > 0){
				String imageUrl = thumbs.get(0).getUrl();
				if(!imageUrl.startsWith("http")){
					imageUrl = ApiUrls.FILE_URL + imageUrl;
				}
				Glide.with(mContext).load(imageUrl).into(videoImageView);
			}
			final String videoUrl = videos.get(0).getUrl();
			videoLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(!videoUrl.startsWith("http")){
						playVideo( ApiUrls.FILE_URL + videoUrl,mContext);
					}else{
						playVideo( videoUrl,mContext);
					}
				}
			});
		}else{
			videoLayout.setVisibility(View.GONE);
		}
		
		ArrayList<Pic> pics = (ArrayList<Pic>) task.getPics();
		if(pics != null && pics.size() > 0){
			// The task's own Pic objects are rewritten so that relative paths become full URLs
			// before they go to DoingsInterestingImageAdapter and BigPictureActivity.
			for (Pic pic : pics) {
				if(!pic.getUrl().startsWith("http")){
					pic.setUrl(ApiUrls.FILE_URL+pic.getUrl());
				}
			}
			imageListView.setVisibility(View.VISIBLE);
			showPictures(imageListView, pics);
		}else{
			imageListView.setVisibility(View.GONE);
		}
		
		// Documents are shown through an AttachmentAdapter, with 0 as its third argument.
		List<YuXiDocument> documents = task.getDocuments();
		if(documents != null && documents.size() > 0){
			attachmentLayout.setVisibility(View.VISIBLE);
			AttachmentAdapter attachmentAdapter = new AttachmentAdapter(mContext, documents, 0);
			attachmentListView.setAdapter(attachmentAdapter);
		}else{
			attachmentLayout.setVisibility(View.GONE);
		}
		// Runs last because commentCountTextView was only looked up earlier in this method.
		updateCommentCount();
		return headView;
	}
	
	/**
	 * 播放视频
	 * @param path
	 * @param context
	 */
	private void playVideo(String path, Context context){
		Intent videoIntent = new Intent(Intent.ACTION_VIEW);
		String type = "";
		// The MIME subtype comes from the lowercased extension, so "clip.MP4" gives "video/mp4";
		// any other extension gives "video/" with nothing after it.
		if(path.toLowerCase().endsWith(".mp4")){
			type = "mp4";
		}else if(path.toLowerCase().endsWith(".3gp")){
			type = "3gp";
		}else if(path.toLowerCase().endsWith(".mov")){
			type = "mov";
		}else if(path.toLowerCase().endsWith(".wmv")){
			type = "wmv";
		}
		videoIntent.setDataAndType(Uri.parse(path), "video/" + type);
		// Hands the URL to whichever installed app handles viewing video.
		context.startActivity(videoIntent);
	}
	
	/**
	 * 更新评论数显示
	 */
	private void updateCommentCount() {
		// The count is the size of the loaded list, not a server total; for example, three loaded
		// comments show "共3条评论".
		if(comments.size() > 0){
			commentCount = comments.size();
		}else{
			commentCount = 0;
		}
		commentCountTextView.setText("共"+commentCount+"条评论");
	}
	
	/**
	 * 格式化作业发布时间的显示
	 */
	private String formatTime(String time){
		// Formats the time as elapsed time in its largest non-zero unit, parsing the input in the
		// device's default time zone.
		long currentTime = System.currentTimeMillis();
		SimpleDateFormat simpleformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date dt = null;
		long diff = 0;
		long day = 0;
		long hour = 0;
		long min = 0;
		String taskCreateTime = null;
		try {
			dt = simpleformat.parse(time);
			diff = currentTime - dt.getTime();
			// Example: 26 h 5 min ago gives day 1, hour 26 - 24 = 2 and min 1565 - 1440 - 120 = 5,
			// so the result is "1天前"; 90 min ago gives day 0 and hour 1, so "1小时前".
			day = diff / (1000 * 60 * 60 * 24);
			hour = (diff / (60 * 60 * 1000) - day * 24);
			min = ((diff / (60 * 1000)) - day * 24 * 60 - hour * 60);
		} catch (ParseException e) {
			e.printStackTrace();
			// A string not in yyyy-MM-dd HH:mm:ss form yields null instead of text.
			return null;
		}
		if(day > 0){
			taskCreateTime = day + "天前";
		}else if(hour > 0){
			taskCreateTime = hour + "小时前";
		}else if(min > 0){
			taskCreateTime = min + "分钟前";
		}else{
			// Under a minute, or a time in the future with a negative diff, falls through to "刚刚".
			taskCreateTime = "刚刚";
		}
		return taskCreateTime;
	}
	
	/**
	 * Must run after each new CommentAdapter is created; a delete through the adapter marks the
	 * result as changed and refreshes the count.
	 */
	private void bindAdapterListener() {
		if(commentAdapter != null){
			
			commentAdapter.setDeleteListener(new CommentAdapter.OnDeleteListener() {
				
				@Override
				public void onDeleteListener() {
					resultCode = -1;
					updateCommentCount();
				}
			});
		}
	}
	
	/**
	 * 显示图片列表
	 * @param tasksListView
	 * @param pics
	 */
	private void showPictures(final LinearLayoutForListView tasksListView,final ArrayList<Pic> pics) {
		
		// Hides the picture strip and returns when pics is null or empty.
		if (pics == null || pics.size() == 0) {
			tasksListView.setVisibility(View.GONE);
			return;
		}
		
		tasksListView.setVisibility(View.VISIBLE);
		
		DoingsInterestingImageAdapter adapter = new DoingsInterestingImageAdapter(mContext, pics);
		tasksListView.setAdapter(adapter);
		// 查看大图
		adapter.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				// Opens the viewer only when mApplication.PreventRepeatedClick() returns true;
				// each item's tag holds its index in pics.
				if (mApplication.PreventRepeatedClick()) {
					int index = (Integer) v.getTag();
					System.out.println("position : " + index);
					Intent intent = new Intent(mContext,BigPictureActivity.class);
					// The whole list and the tapped index go to BigPictureActivity, so it can
					// start on that picture.
					intent.putExtra("Pics", pics);
					intent.putExtra("position", index);
					mContext.startActivity(intent);
				}
			}
		});
	}
	
	/**
	 * Must run after initViews, because it attaches listeners to pullListView, sendTextView and
	 * commentEditText.
	 */
	private void setListeners() {
		
		pullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-down restarts from the first page, while pull-up keeps pageOffset and
				// continues after what is already loaded.
				pageOffset = 0;
				refreshMode = "down";
				silentLoad = false;
				loadComments(taskId, type);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				refreshMode = "up";
				silentLoad = false;
				loadComments(taskId, type);
			}

		});
		
		sendTextView.setOnClickListener(new View.OnClickListener() {
			 public void onClick(View v) {
				 // The input box is cleared right after sending, even when validation rejected the
				 // text, and before the server answers.
				 HandlerUtil.getHandlerPostUI(new Runnable() {
					
					@Override 
					public void run() {
						String content = commentEditText.getText().toString();
				        if("work".equals(type)){
				        	sendWorkComment(content);
						}else{
							sendComment(content);
						}
						ToastUtils.hideSoftKeyboard(mContext, commentEditText);
						commentEditText.setText("");
						if (commentAdapter != null) {
							commentAdapter.notifyDataSetChanged();
						}
					}
				});
			}
		});
		// Any touch on the list clears the input and hides the keyboard; returning false leaves
		// scrolling and taps to the list.
		pullListView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				EditText et_sendmessage = (EditText) findViewById(R.id.et_sendmessage);
				et_sendmessage.setText("");
				ToastUtils.hideSoftKeyboard(mContext, et_sendmessage);
				return false;
			}
		});
	}
	
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_comments);
		// The intent must carry a Tasks under "yuxi", because taskId is read from it at once and
		// the header is built from it.
		task = (Tasks) getIntent().getSerializableExtra("yuxi");
		type = getIntent().getStringExtra("type");
		taskId = task.getId();
		
		setTitleNavBar();
		initViews();
		setListeners();
		
		// The first page load runs with silentLoad still true.
		loadComments(taskId, type);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// The back key is consumed here so that it goes through finishWithResult instead of a
		// plain finish.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			finishWithResult();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	private void finishWithResult() {
		// A result is set only after an add or delete; otherwise the activity finishes without
		// setResult, and the caller gets RESULT_CANCELED.
		if (RESULT_OK == resultCode) {
			Intent intent = new Intent();
			// Returns the full list, the task id as "courseEntry_id" and the count as a string,
			// for example "5".
			intent.putExtra("comments", (Serializable) comments);
			intent.putExtra("courseEntry_id", taskId);
			intent.putExtra("commentnums", comments.size()+"");
			HomeworksCommentsActivity.this.setResult(resultCode, intent);
		}
		this.finish();
	}
	
	
	/**
	 * Stops the running animation, rewinds it to frame 0 and reassigns the anim_play_record
	 * background, leaving the icon ready for the next play.
	 */
	public void resetImageView() {
		if (playingImageView != null) {
			AnimationDrawable player = (AnimationDrawable) playingImageView.getBackground();
			player.stop();
			player.selectDrawable(0);
			playingImageView.setImageDrawable(null);
			playingImageView.setBackgroundResource(R.drawable.anim_play_record);
		}
	}
}
