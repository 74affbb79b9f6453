/*
 * Shows one course item (its author, time, text, voice clip, video, pictures and attachments) as a
 * list header above a paged, pull-to-refresh list of comments, and lets the teacher post new
 * comments. onCreate reads the item and a type string from the launching intent, builds the header
 * and the first adapter from the item's embedded comments, then asks the server for the first
 * page. Network callbacks never touch views; they post numbered messages to the handler, which
 * updates the shared comments list, the adapter and the count label on the main thread. Leaving
 * via the back key or the title's cancel button returns the updated list to the caller only if a
 * comment was added or deleted.
 */
package com.talsarel.teacher.modules.course.item;

import android.app.Activity;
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
import com.talsarel.teacher.entitys.YuXi;
import com.talsarel.teacher.entitys.YuXiDocument;
import com.talsarel.teacher.entitys.YuXiVideo;
import com.talsarel.teacher.http.ApiUrls;
import com.talsarel.teacher.http.response.ListResponse;
import com.talsarel.teacher.http.response.SocketInfoResponse;
import com.talsarel.teacher.utils.AudioDownloader;
import com.talsarel.teacher.utils.ToastUtils;
import com.talsarel.teacher.utils.StringUtils;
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
import java.util.List;

import org.tbbj.framework.net.ClientSession;
import org.tbbj.framework.net.ControlRunnable;
import org.tbbj.framework.net.IErrorListener;
import org.tbbj.framework.net.IResponseListener;
import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;
import org.tbbj.framework.protocol.ErrorResponse;

public class CommentsActivity extends BaseRecordActivity {
	private ResizeLayout resizeLayout;
	private EditText commentEditText;
	private TextView sendTextView;

	private ListView listView;
	private PullToRefreshListView pullListView;
	private CustomLinearLayout faceLayout;
	/**
	 * Stays RESULT_CANCELED until a comment is added or deleted; exitWithResult reads it to decide
	 * whether to send data back.
	 */
	private int resultState = Activity.RESULT_CANCELED;
	private List<LessonComment> comments = new ArrayList<LessonComment>();
	private View headView = null;
	private CommentAdapter commentAdapter;
	/**
	 * Server offset for the next page: grows by 10 per non-empty page, by 1 per posted comment,
	 * and is reset to 0 on pull-down.
	 */
	private int pageOffset = 0;
	/**
	 * Either "down" (replace the list) or "up" (append a page); loadComments picks handler message
	 * 1 or 3 from it.
	 */
	private String refreshDirection = "down";
	private String courseEntryId = "";
	private YuXi yuXi = null;
	private int commentCount = 0;
	/**
	 * "work" selects the work-comment request and the item's add time; any other value selects the
	 * teacher-comment request and the create date.
	 */
	private String type;
	private RoundedImageView headImageView;
	private TextView nameTextView;
	private TextView timeTextView;
	private TextView contentTextView;
	private RelativeLayout voiceLayout;
	private TextView voiceLengthTextView;
	private ImageView voiceImageView;
	private ImageView playImageView;
	private ImageView playingImageView;
	private ImageView videoImageView;
	private RelativeLayout videoLayout;
	private LinearLayoutForListView picListView;
	private LinearLayout attachmentLayout;
	private NoScrollListView attachmentListView;
	private TextView commentCountTextView;
	/**
	 * True only for the request made from onCreate; the refresh listeners clear it so later loads
	 * use the four-argument request overload.
	 */
	private boolean firstLoad = true;
	private boolean resetHead = false;

	/**
	 * Built during activity construction, so it runs on the main thread; each message code is
	 * posted by a network callback: 1 replaces the list, 2 shows an error text, 3 appends a page,
	 * 4 inserts a newly posted comment.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				@SuppressWarnings("unchecked")
				List<LessonComment> lists = (List<LessonComment>) msg.obj;
				comments.clear();
				comments.addAll(lists);
				updateCommentCount();
				// A fresh adapter is built on each full reload, so the delete listener must be
				// bound again below or deletions would stop updating the count and result.
				commentAdapter = null;
				commentAdapter = new CommentAdapter(mContext, comments, R.dimen.text_size_15, type, yuXi.getId());
				listView.setAdapter(commentAdapter);
				pullListView.onRefreshComplete();
				bindDeleteListener();
				break;
			case 2:
				String err = (String) msg.obj;
				ToastUtils.showCustomTextToast(mContext, err);
				pullListView.onRefreshComplete();
				break;
			case 3:
				@SuppressWarnings("unchecked")
				List<LessonComment> nextPage = (List<LessonComment>) msg.obj;
				// Appending keeps the adapter, so only a data-change notification is needed.
				comments.addAll(nextPage);
				if (commentAdapter != null) {
					commentAdapter.notifyDataSetChanged();
				}
				pullListView.onRefreshComplete();
				break;
			case 4:
				// A posted comment marks the result so the caller receives the new list on exit.
				resultState = Activity.RESULT_OK;
				// The new comment is placed at the front, so the server's later items shift by
				// one; bumping the offset keeps the next "up" page from repeating an item.
				pageOffset++;
				LessonComment comment = (LessonComment) msg.obj;
				if (comments != null) {
					comments.add(0, comment);
				} else {
					comments = new ArrayList<LessonComment>();
					comments.add(0, comment);
				}

				updateCommentCount();
				if (commentAdapter != null) {
					commentAdapter.notifyDataSetChanged();
				}
				// The short delay lets the list lay out the new row first; position 0 is the
				// header view, so selection 1 is the newest comment.
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						listView.setSelection(1);
					}
				}, 200);

				break;
			default:
				break;
			}
		}
	};

	/**
	 * 添加评论
	 */
	private void addTeacherComment(final String commentContent) {
		// Empty or all-space input only shows a prompt toast and sends no request.
		if (TextUtils.isEmpty(commentContent)) {
			ToastHelper.getHandlerToastUI(mContext, "请输入评论内容");
			return;
		}
		if (StringUtils.isStringSpacing(commentContent)) {
			ToastHelper.getHandlerToastUI(mContext, "输入内容不能全为空格");
			return;
		}
		// On success the returned comment goes through handler message 4; on error a fixed failure
		// text goes through message 2.
		AddTeacherCommentRequest request = new AddTeacherCommentRequest(schoolApplication.getCurrentUserId(), courseEntryId, commentContent);

		IResponseListener listener = new IResponseListener() {
			@Override
			public void onResponse(BaseHttpResponse response, BaseHttpRequest request, ControlRunnable controlDeal) {
				SocketInfoResponse resp = (SocketInfoResponse) response;
				if (resp != null) {
					LessonComment comment = (LessonComment) resp.data;
					handler.sendMessage(handler.obtainMessage(4, comment));

				}
			}
		};
		IErrorListener errorListener = new IErrorListener() {
			@Override
			public void onError(ErrorResponse error, BaseHttpRequest request, ControlRunnable controlDeal) {
				if (error != null) {
					handler.sendMessage(handler.obtainMessage(2, "添加评论失败"));
				}
			}
		};
		ClientSession.getInstance().asynGetResponse(request, listener, errorListener);
	}

	/**
	 * 添加作业评论
	 * */
	private void addWorkComment(final String commentContent) {
		// Same flow as addTeacherComment but sends the work-comment request; it is chosen when
		// type is "work".
		if (TextUtils.isEmpty(commentContent)) {
			ToastHelper.getHandlerToastUI(mContext, "请输入评论内容");
			return;
		}
		if (StringUtils.isStringSpacing(commentContent)) {
			ToastHelper.getHandlerToastUI(mContext, "输入内容不能全为空格");
			return;
		}
		AddWorkCommentRequest request = new AddWorkCommentRequest(schoolApplication.getCurrentUserId(), courseEntryId, commentContent);

		IResponseListener listener = new IResponseListener() {
			@Override
			public void onResponse(BaseHttpResponse response, BaseHttpRequest request, ControlRunnable controlDeal) {
				SocketInfoResponse resp = (SocketInfoResponse) response;
				if (resp != null) {
					LessonComment comment = (LessonComment) resp.data;
					handler.sendMessage(handler.obtainMessage(4, comment));

				}
			}
		};
		IErrorListener errorListener = new IErrorListener() {
			@Override
			public void onError(ErrorResponse error, BaseHttpRequest request, ControlRunnable controlDeal) {
				if (error != null) {
					handler.sendMessage(handler.obtainMessage(2, "添加评论失败"));
				}
			}
		};
		ClientSession.getInstance().asynGetResponse(request, listener, errorListener);
	}

	/**
	 * Without RESULT_OK no result is set, so the caller sees the default cancelled result with no
	 * data.
	 */
	private void exitWithResult() {
		if (Activity.RESULT_OK == resultState) {
			Intent intent = new Intent();
			intent.putExtra("comments", (Serializable) comments);
			intent.putExtra("courseEntry_id", courseEntryId);
			// The count is sent as a string built from the loaded list size, for example "12"
			// after twelve comments are loaded.
			intent.putExtra("commentnums", "" + comments.size());
			setResult(resultState, intent);
		}
		finish();
	}

	/**
	 * Requests ten comments starting at pageOffset; the callback advances pageOffset only when a
	 * page is not empty, so a repeated pull-up after the last page asks for the same offset again.
	 */
	private void loadComments(String entryId, String type) {

		CommentListRequest request = new CommentListRequest(schoolApplication.getCurrentUserId(), entryId, pageOffset, 10, type);

		IResponseListener listener = new IResponseListener() {
			@Override
			public void onResponse(BaseHttpResponse response, BaseHttpRequest request, ControlRunnable controlDeal) {
				ListResponse resp = (ListResponse) response;
				List<LessonComment> list = new ArrayList<LessonComment>();
				list.clear();
				if (resp != null) {
					List<LessonComment> temp = (List<LessonComment>) resp.list;
					if (temp != null && temp.size() > 0) {
						pageOffset += 10;
						list.addAll(resp.list);
						// A pull-down reply replaces the whole list via message 1; a pull-up reply
						// is appended via message 3.
						if ("down".equals(refreshDirection)) {
							handler.sendMessage(handler.obtainMessage(1, list));
						} else {
							handler.sendMessage(handler.obtainMessage(3, list));
						}
					} else {
						// An empty page still goes through message 2 so the refresh indicator
						// stops along with the toast.
						handler.sendMessage(handler.obtainMessage(2, "没有更多评论"));
					}
				}
			}
		};
		IErrorListener errroListener = new IErrorListener() {
			@Override
			public void onError(ErrorResponse error, BaseHttpRequest request, ControlRunnable controlDeal) {
				if (error != null) {
					// Error type 100005 is reported with the same no-more-comments text as an
					// empty page; other errors show the server's description.
					if (error.getErrorType() == 100005) {
						handler.sendMessage(handler.obtainMessage(2, "没有更多评论"));
					} else {
						handler.sendMessage(handler.obtainMessage(2, error.getErrorDesc()));
					}
				}
			}
		};
		if (!firstLoad) {
			ClientSession.getInstance().asynGetResponse(request, listener, errroListener, null);
		} else {
			ClientSession.getInstance().asynGetResponse(request, listener, errroListener);
		}
	}

	/**
	 * The header is inflated once and reused, but its child views are looked up and filled from
	 * yuXi on every call. It must run before updateCommentCount, which writes to the count label
	 * found here.
	 */
	private View createHeadView() {
		if (null == headView) {
			LayoutInflater inflater = LayoutInflater.from(this);
			headView = inflater.inflate(R.layout.view_comment_headview, null);
		}
		headImageView = (RoundedImageView) headView.findViewById(R.id.tv_head);
		nameTextView = (TextView) headView.findViewById(R.id.tv_name);
		timeTextView = (TextView) headView.findViewById(R.id.tv_time);
		contentTextView = (TextView) headView.findViewById(R.id.tv_content);
		voiceLayout = (RelativeLayout) headView.findViewById(R.id.voiceLayout);
		voiceImageView = (ImageView)headView.findViewById(R.id.voiceImageView);
		playImageView = (ImageView) headView.findViewById(R.id.playImage);
		voiceLengthTextView = (TextView) headView.findViewById(R.id.voiceLenghtTextView);
		videoLayout = (RelativeLayout) headView.findViewById(R.id.video_rl);
		videoImageView = (ImageView) headView.findViewById(R.id.video_iv);
		picListView = (LinearLayoutForListView) headView.findViewById(R.id.imageLinearLayoutForListView);
		attachmentLayout = (LinearLayout) headView.findViewById(R.id.fujian_ll);
		attachmentListView = (NoScrollListView) headView.findViewById(R.id.fujian_lv);
		commentCountTextView = (TextView) headView.findViewById(R.id.commentCountTextView);

		// A user picture path that does not start with "http" is treated as relative and prefixed
		// with the application's download address.
		String headerImgUrl = !yuXi.getUserPicUrl().startsWith("http") ? SchoolApplication.VE_URL + "download.shtml?p=photo&f=" + yuXi.getUserPicUrl()
				: yuXi.getUserPicUrl();
		Glide.with(mContext).load(headerImgUrl).into(headImageView);
		nameTextView.setText(yuXi.getUserNickName());
		if ("work".equals(type)) {
			timeTextView.setText(formatRelativeTime(yuXi.getAddTime()));
		} else {
			timeTextView.setText(formatRelativeTime(yuXi.getCreateDate()));
		}

		String content = yuXi.getContent();
		if (content != null && !"".equals(content)) {
			contentTextView.setVisibility(View.VISIBLE);
			contentTextView.setText(content);
		} else {
			contentTextView.setVisibility(View.GONE);
		}
		
		final String voiceRecordUrl = yuXi.getVoiceRecordUrl();
		if (voiceRecordUrl != null && !"".equals(voiceRecordUrl)) {
			voiceLayout.setVisibility(View.VISIBLE);
			voiceLengthTextView.setText(yuXi.getVoiceRecordTime() + "s");
			voiceLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Only one voice icon animates at a time: the previous one is reset before
					// this one takes over playingImageView.
					if (null != playingImageView) {
						resetImageView();
					}
					playingImageView = playImageView;
					AnimationDrawable animationDrawable = (AnimationDrawable) playingImageView.getBackground();
					playingImageView.setImageDrawable(null);
					animationDrawable.start();

					// The recorded time is parsed as an int, so the item's voice time must be a
					// plain integer string or the click throws.
					AudioDownloader.getInstance().executeDownload(mContext, yuXi, mRecorder, animationDrawable,
							Integer.parseInt(yuXi.getVoiceRecordTime()));

				}
			});
		} else {
			voiceLayout.setVisibility(View.GONE);
		}

			final List<YuXiVideo> videos = yuXi.getVideos();
			final List<Pic> videoThumbs = yuXi.getVideoThumbs();
	
			// Only the first video and first thumbnail are shown; relative URLs are prefixed with
			// the file server address.
			if (videos != null && videos.size()>0) {
				videoLayout.setVisibility(View.VISIBLE);
				if(videoThumbs!=null&&videoThumbs.size()>0){
					String thumbVideoUrl = videoThumbs.get(0).getUrl();
					if (!thumbVideoUrl.startsWith("http")) {
						thumbVideoUrl = ApiUrls.FILE_SERVER_URL + thumbVideoUrl;
					}
					Glide.with(mContext).load(thumbVideoUrl).into(videoImageView);
				}
				final String videoUrl = videos.get(0).getUrl();
				videoLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(!videoUrl.startsWith("http")){
							playVideo(ApiUrls.FILE_SERVER_URL+videoUrl,mContext);
						}else{
							playVideo(videoUrl,mContext);
						}
						
					}
				});
			} else {
				videoLayout.setVisibility(View.GONE);
			}
			
		final ArrayList<Pic> pics = (ArrayList<Pic>) yuXi.getPics();
		if (pics != null && pics.size() > 0) {
			// Relative picture URLs are rewritten in place on the item's Pic objects, so the same
			// objects passed to the picture viewer carry full URLs.
			for(Pic pic:pics){
				if(!pic.getUrl().startsWith("http")){
					String url = ApiUrls.FILE_SERVER_URL+pic.getUrl();
					pic.setUrl(url);
				}
			}
			picListView.setVisibility(View.VISIBLE);
			showPics(picListView, pics);
		} else {
			picListView.setVisibility(View.GONE);
		}
		
		List<YuXiDocument> documents = yuXi.getDocuments();
		if (documents != null && documents.size() > 0) {
			attachmentLayout.setVisibility(View.VISIBLE);
			AttachmentAdapter attachmentAdapter = new AttachmentAdapter(mContext,
					documents, 0);
			attachmentListView.setAdapter(attachmentAdapter);
		} else {
			attachmentLayout.setVisibility(View.GONE);
		}
		// Sets the count label from the embedded comments so it is right before the first page
		// arrives.
		updateCommentCount();
		return headView;
	}

	/**
	 * 初始化View
	 */
	private void initViews() {
		resizeLayout = (ResizeLayout) findViewById(R.id.resizeLayout);
		faceLayout = (CustomLinearLayout) findViewById(R.id.facerelativelayout);
		commentEditText = (EditText) faceLayout.findViewById(R.id.et_sendmessage);
		sendTextView = (TextView) faceLayout.findViewById(R.id.send_tv);
		pullListView = (PullToRefreshListView) findViewById(R.id.listView);
		pullListView.setMode(PullToRefreshBase.Mode.BOTH);
		listView = pullListView.getRefreshableView();

		// The list is seeded from the item's embedded comments so something shows while the first
		// page loads.
		comments.clear();
		comments.addAll(yuXi.getComments());
		// The header is added before setAdapter, which older ListView versions require.
		listView.addHeaderView(createHeadView());
		commentAdapter = new CommentAdapter(mContext, comments, R.dimen.text_size_15, type, yuXi.getId());
		listView.setAdapter(commentAdapter);
		bindDeleteListener();
	}

	/**
	 * The MIME type is "video/" plus the matched extension; a URL ending in none of the four gives
	 * just "video/". Throws if no installed app handles the intent.
	 */
	private void playVideo(String url, Context context) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		String type = "";
		if (url.toLowerCase().endsWith(".mp4")) {
			type = "mp4";
		} else if (url.toLowerCase().endsWith(".3gp")) {
			type = "3gp";
		} else if (url.toLowerCase().endsWith(".mov")) {
			type = "mov";
		} else if (url.toLowerCase().endsWith(".wmv")) {
			type = "wmv";
		}
		Uri uri = Uri.parse(url);
		intent.setDataAndType(uri, "video/" + type);
		context.startActivity(intent);
	}

	/**
	 * Counts loaded comments only, not a server total, so with two pages loaded it reads 20 even
	 * if the server holds more.
	 */
	private void updateCommentCount() {
		if (comments.size() > 0) {
			commentCount = comments.size();
		} else {
			commentCount = 0;
		}
		commentCountTextView.setText("共" + commentCount + "条评论");
	}
	
	/**
	 * Turns a "yyyy-MM-dd HH:mm:ss" time into the largest non-zero unit ago. Example: 90,000,000
	 * ms ago gives days 1, hours 25-24=1, minutes 1500-1440-60=0, so "1天前"; 5,400,000 ms gives
	 * days 0, hours 1, minutes 30, so "1小时前". A time in the future or under a minute ago gives
	 * "刚刚".
	 */
	private String formatRelativeTime(String sTime) {
		long days = 0;
		long hours = 0;
		long minutes = 0;
		String re_time = "";
		long time=System.currentTimeMillis();
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			long euTime = simpleDateFormat.parse(sTime).getTime();
			long temp=time-euTime;
			days=temp/(1000*60*60*24);
			hours=(temp/(1000*60*60)-days*24);
			minutes=(temp/(1000*60)-days*24*60-hours*60);
			if(days>0){
				re_time=days+"天前";
			}else if(hours>0){
				re_time=hours+"小时前";
			}else if(minutes>0){
				re_time=minutes+"分钟前";
			}else{
				re_time="刚刚";
			}
		} catch (ParseException e) {
			e.printStackTrace();
			re_time = null;
		}
		return re_time;
	}

	/**
	 * A delete inside the adapter marks the result as changed and refreshes the count label; it
	 * must be called for each new adapter.
	 */
	private void bindDeleteListener() {
		if (null != commentAdapter) {
			commentAdapter.setDeleteListener(new CommentAdapter.OnDeleteListener() {
				@Override
				public void onDeleteListener() {
					resultState = Activity.RESULT_OK;
					updateCommentCount();
				}
			});
		}
	}

	/**
	 * 显示图片
	 */
	private void showPics(LinearLayoutForListView picListView, final ArrayList<Pic> pics) {
		// Hides the picture strip for an empty list, otherwise fills it with one adapter whose
		// click opens the full-size viewer.
		if (pics == null || pics.size() == 0) {
			picListView.setVisibility(View.GONE);
			return;
		}
		picListView.setVisibility(View.VISIBLE);
		DoingsInterestingImageAdapter picAdapter = new DoingsInterestingImageAdapter(mContext, pics);
		picListView.setAdapter(picAdapter);

		// 绑定事件
		picAdapter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The application's repeated-click check gates opening the viewer; the tapped
				// position comes from the view tag set by the adapter.
				if (schoolApplication.PreventRepeatedClick()) {
					int position = (Integer) v.getTag();

					System.out.println("position : " + position);

					Intent intent = new Intent(mContext, BigPictureActivity.class);
					intent.putExtra("Pics", pics);
					intent.putExtra("position", position);

					mContext.startActivity(intent);
				}
			}
		});

	}

	/**
	 * 设置监听。
	 */
	private void setListeners() {
		// Pull-down restarts from offset 0 and replaces the list; pull-up keeps the current offset
		// and appends.
		pullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				pageOffset = 0;
				refreshDirection = "down";
				firstLoad = false;
				loadComments(courseEntryId, type);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				refreshDirection = "up";
				firstLoad = false;
				loadComments(courseEntryId, type);
			}
		});

		sendTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The text is read, sent and then cleared inside the same posted runnable, so the
				// request gets the text typed before the clear.
				HandlerUtil.getHandlerPostUI(new Runnable() {
					@Override
					public void run() {
						String commentContent = commentEditText.getText().toString();

						if ("work".equals(type)) {
							addWorkComment(commentContent);
						} else {
							addTeacherComment(commentContent);
						}
						
						ToastUtils.hideSoftKeyboard(mContext, commentEditText);
						commentEditText.setText("");

						if (null != commentAdapter) {
							commentAdapter.notifyDataSetChanged();
						}
					}
				});
			}

		});

		// Any touch on the list discards the draft and hides the keyboard; returning false lets
		// the list still scroll and handle the touch.
		pullListView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				EditText editText = (EditText) findViewById(R.id.et_sendmessage);
				editText.setText("");
				ToastUtils.hideSoftKeyboard(mContext, editText);
				return false;
			}

		});
	}

	/**
	 * 设置Title
	 */
	private void setTitleNavBar() {
		TitleNavBarView titleNavBarView = (TitleNavBarView) findViewById(R.id.titleNavBarView);
		titleNavBarView.setMessage("评论");
		// The title's cancel button goes through the same exit path as the back key so the result
		// is set consistently.
		titleNavBarView.setCancelButton("", -1, new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				exitWithResult();

			}
		});
		titleNavBarView.setOkButtonVisibility(View.INVISIBLE);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comments);

		yuXi = (YuXi) getIntent().getSerializableExtra("yuxi");
		type = getIntent().getStringExtra("type");
		courseEntryId = yuXi.getId();

		setTitleNavBar();
		initViews();
		setListeners();
		loadComments(courseEntryId,type);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed here so the result can be set before finishing.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exitWithResult();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Stops the current voice animation, returns it to its first frame and restores the static
	 * play background so the icon looks idle again.
	 */
	public void resetImageView() {
		if (null != playingImageView) {
			AnimationDrawable animationDrawable = (AnimationDrawable) playingImageView.getBackground();
			animationDrawable.stop();
			animationDrawable.selectDrawable(0);
			playingImageView.setImageDrawable(null);
			playingImageView.setBackgroundResource(R.drawable.anim_play_record);
		}
	}

}
