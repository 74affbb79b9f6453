/*
 * Builds and publishes a homework assignment for a course section: the teacher writes text or
 * records audio, picks open and end times, chooses the group or normal option and attaches
 * pictures, one video and one document. Each attachment is uploaded as soon as it is picked,
 * through asynchronous ClientSession requests whose listeners post the server result to the
 * handler. The handler then updates the counters and the picInfos and wordInfos lists and rebuilds
 * the adapters. A video goes up in two steps, its cover image first and then the video itself, and
 * the cover id is kept for publishing. Publishing checks the form, builds an UploadYuXiParam from
 * the view texts and uploaded ids, sends it, and the result either closes the screen or re-enables
 * publishing.
 */
package com.talsarel.teacher.modules.course.chapter.homework;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talsarel.teacher.R;
import com.talsarel.teacher.photo.PhotoPicker;
import com.talsarel.teacher.entitys.Pic;
import com.talsarel.teacher.entitys.PicInfo;
import com.talsarel.teacher.entitys.UploadYuXiParam;
import com.talsarel.teacher.entitys.WordInfo;
import com.talsarel.teacher.http.response.SocketInfoResponse;
import com.talsarel.teacher.http.response.StatusResponse;
import com.talsarel.teacher.http.request.FileUploadRequest;
import com.talsarel.teacher.utils.BitmapUtils;
import com.talsarel.teacher.utils.ToastUtils;
import com.talsarel.teacher.modules.base.dialog.DatePickerDialog;
import com.talsarel.teacher.modules.base.toast.ToastHelper;
import com.talsarel.teacher.modules.base.recorder.AudioRecorder;
import com.talsarel.teacher.modules.base.recorder.BaseRecordActivity;
import com.talsarel.teacher.modules.base.view.CustomHorizontalScrollViewInLesson;
import com.talsarel.teacher.modules.base.view.TitleNavBarView;
import com.talsarel.teacher.modules.classroom.AllVideosActivity;
import com.talsarel.teacher.modules.classroom.adapter.FileListAdapter;
import com.talsarel.teacher.modules.classroom.adapter.MediaGridAdapter;
import com.talsarel.teacher.modules.classroom.PicSourceDialog;
import com.talsarel.teacher.modules.course.WordTypeActivity;
import com.talsarel.teacher.modules.course.request.HomeworkUploadRequest;
import com.talsarel.teacher.modules.minenotes.BigPictureActivity;

import java.io.File;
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

import tiny.tiny.PicUtils;
import tiny.tiny.Tiny;
import tiny.tiny.callback.FileCallback;

public class SendChapterHomeworkActivity extends BaseRecordActivity implements OnClickListener {
	/**
	 * Request codes for the document picker (WordTypeActivity) and the video picker
	 * (AllVideosActivity); onActivityResult switches on them.
	 */
	public static final int FILE_SD_WITH_DATA = 3026;
	public static final int VIDEO_SD_WITH_DATA = 3025;
	/**
	 * Width and height handed to every thumbnail built in the handler, for pictures and videos
	 * alike.
	 */
	private static int thumbSize=80;
	
	/**
	 * 1 when the group option is chosen and 0 for the normal one; starts at 1 and is sent
	 * unchanged as param.isFz.
	 */
	private int isFz=1;
	private CheckBox groupCheck,normalCheck;
	private TextView groupText,normalText,audioDeleteView,openTimeView,endTimeView;
	private EditText contentEdit;
	private ImageView voiceToggleView,playView;
	private Button addVoiceButton;
	private LinearLayout addPictureLayout,addAccessoryLayout,audioPlayLayout;
	private TextView lengthView;
	private DatePickerDialog dateDialog;
	/**
	 * 0 is text input and 1 is voice input; flipped on each tap of the toggle icon.
	 */
	private int voiceMode;
	private CustomHorizontalScrollViewInLesson picView,fileView;
	private String voiceFilePath;
	private WindowManager windowManager;
	private View floatView;
	private MediaGridAdapter picAdapter;
	private FileListAdapter fileAdapter;
	private String courseId,sectionId;
	/**
	 * The counters enforce the attachment limits: at most 9 pictures (8 once a video is attached),
	 * one video and one document. They rise in the handler after a successful upload and fall in
	 * the delete listeners.
	 */
	private int picCount=0,videoCount=0,docCount=0;
	/**
	 * Holds pictures (tag "1") and videos (tag "2") together, newest first; adapter positions
	 * index straight into this list.
	 */
	private List<PicInfo> picInfos = new ArrayList<PicInfo>();
	private List<WordInfo> wordInfos = new ArrayList<WordInfo>();
	private PhotoPicker photoPicker = null;
	private final String externalDir = Environment.getExternalStorageDirectory().getAbsolutePath();
	private String videoPath="";
	/**
	 * Set when publishing starts and cleared only on failure, so a second tap while a request is
	 * pending sends nothing.
	 */
	private boolean publishing=false;
	/**
	 * True from the moment a video is picked until its upload succeeds or fails, so a second video
	 * is refused even while videoCount is still 0.
	 */
	private boolean videoUploading=false;
	/** A failed cover or video upload ends the upload, so another video can be picked. */
	private IErrorListener videoErrorListener=new IErrorListener() {
		@Override
		public void onError(ErrorResponse error, BaseHttpRequest request, ControlRunnable currentRunnable) {
			videoUploading=false;
		}
	};
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0://上传图片
				picCount++;
				PicInfo pic = (PicInfo) msg.obj;
				String path=pic.getAbsultepath();
				Bitmap bitmap=BitmapUtils.setThumbnailBitmap(new File(path),thumbSize,thumbSize);
				pic.setThumbnail(bitmap);
				// Inserting at index 0 puts the newest item first; the delete, picture and video
				// listeners rely on this same order for their positions.
				picInfos.add(0,pic);
				refreshPicAdapter();
				break;
			case 1://发布作业结果
				String status=(String) msg.obj;
				// Only status "0" closes the screen with RESULT_OK. Any other status leaves the
				// form as it is and shows a failure message.
				if("0".equals(status)){
					ToastUtils.showCustomTextToast(context, "发布成功");
					setResult(RESULT_OK);
					finish();
				}else{
					publishing=false;
					ToastUtils.showCustomTextToast(context, "发布失败");
				}
				break;
			case 2://上传视频
				videoCount++;
				videoUploading=false;
				pic = (PicInfo) msg.obj;
				// The thumbnail is taken from the local video file, whose path was carried through
				// the cover and video uploads.
				pic.setThumbnail(photoPicker.getVideoThumbnail(pic.getAbsultepath(), thumbSize, thumbSize));
				picInfos.add(0,pic);
				refreshPicAdapter();
				photoPicker.deleteVideoPic(pic.getAbsultepath());
				break;
			case 3://上传文档
				docCount++;
	    		WordInfo wordInfo = (WordInfo) msg.obj;
				wordInfos.add(wordInfo);
				refreshWordAdapter();
				break;
			case 4://视频封面已上传，继续上传视频
				pic = (PicInfo) msg.obj;
				// The cover's absolute path was set to the video path in uploadVideoCover, so this
				// starts the real video upload; the cover id is kept for buildUploadParam.
				videoThumbId=pic.getId();
				uploadVideo(pic.getAbsultepath());
				break;
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_send_chapter_homewrok);
		// Both extras end up in the publish request, sectionId as courseSchedId.
		courseId=getIntent().getStringExtra("courseId");
		sectionId=getIntent().getStringExtra("sectionId");
		setTitleNavBar();
		initView();
		setListeren();
		windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		photoPicker = new PhotoPicker(this);
		initAdapters();
	}
	private void initView() {
		groupCheck=(CheckBox) findViewById(R.id.cb_check_gourp);
		normalCheck=(CheckBox) findViewById(R.id.cb_check_normal);
		groupText=(TextView)findViewById(R.id.tv_check_gourp);
		normalText=(TextView)findViewById(R.id.tv_check_normal);
		audioDeleteView = (TextView) this.findViewById(R.id.tv_delete_audio);
		openTimeView = (TextView) this.findViewById(R.id.tv_homework_opentime);
		endTimeView = (TextView) this.findViewById(R.id.tv_homework_endtime);
		contentEdit = (EditText) this.findViewById(R.id.et_content);
		voiceToggleView = (ImageView) this.findViewById(R.id.iv_change_voice_text);
		addVoiceButton = (Button) this.findViewById(R.id.b_add_voice);
		addPictureLayout=(LinearLayout) findViewById(R.id.ll_add_picture);
		addAccessoryLayout=(LinearLayout) findViewById(R.id.ll_add_accessory);
		audioPlayLayout = (LinearLayout) this.findViewById(R.id.audio_play_ll);
		playView = (ImageView) this.findViewById(R.id.play_iv);
		lengthView = (TextView) this.findViewById(R.id.length_tv);
		
		picView = (CustomHorizontalScrollViewInLesson) findViewById(R.id.pic_view);
		fileView = (CustomHorizontalScrollViewInLesson) findViewById(R.id.file_view);
		customDialogView(addVoiceButton);
	}
	private void setListeren() {
		groupCheck.setOnClickListener(this);
		normalCheck.setOnClickListener(this);
		groupText.setOnClickListener(this);
		normalText.setOnClickListener(this);
		openTimeView.setOnClickListener(this);
		endTimeView.setOnClickListener(this);
		voiceToggleView.setOnClickListener(this);
		addPictureLayout.setOnClickListener(this);
		addAccessoryLayout.setOnClickListener(this);
	}
	private void setTitleNavBar() {
		// 标题
		TitleNavBarView titleNavBar = (TitleNavBarView) findViewById(R.id.titleNavBarView);
		titleNavBar.setMessage("发作业");
		titleNavBar.setOkButtonVisibility(View.VISIBLE);

		// 左侧按钮
		titleNavBar.setCancelButton("", -1, new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// 右侧按钮
		titleNavBar.setOkButton("发布", -1, new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Validation runs only when no publish is pending; the type argument is passed
				// through to the request unchanged.
				if (!publishing && isCanUpload()) {
					publishing=true;
					uploadHomeWork(buildUploadParam("2"));
				}
			}
		});

	}
	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (windowManager != null && floatView != null) {
			try {
				windowManager.removeViewImmediate(floatView);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	//选择文件回调
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed picks return a result code other than RESULT_OK and change nothing.
		if (resultCode == RESULT_OK) {
			Uri uri = null;
			String absultepath="";
			switch (requestCode) {
			case 3023://拍照
				String path = photoPicker.getCameraPath();
				// Both photo branches compress to RGB_565 before uploading, and the gallery branch
				// also limits width to 480; a failed compression drops the photo with no message.
				Tiny.FileCompressOptions options = new Tiny.FileCompressOptions();
				options.config = Bitmap.Config.RGB_565;
				Tiny.getInstance().source(path).asFile().withOptions(options).compress(new FileCallback() {
					@Override
					public void callback(boolean isSuccess, String outfile) {
						if(isSuccess){
							uploadPicture(outfile);
						}
					}
				});
				break;
			case 3021://图库
				uri = data.getData();
				// Turns the gallery's content Uri into a file path that Tiny can read.
				absultepath = PicUtils.getInstance().getImageAbsolutePath((Activity) context, uri);
				Tiny.FileCompressOptions options2 = new Tiny.FileCompressOptions();
				options2.config = Bitmap.Config.RGB_565;
				options2.width = 480;
				Tiny.getInstance().source(absultepath).asFile().withOptions(options2).compress(new FileCallback() {
					@Override
					public void callback(boolean isSuccess, String outfile) {
						if(isSuccess){
							uploadPicture(outfile);
						}
					}
				});
				break;
			case VIDEO_SD_WITH_DATA:
				String videoPath = data.getStringExtra("path");
				String picPath=photoPicker.saveVideoPic(videoPath);
				// A null cover path means the video is not uploaded and videoUploading stays
				// false, so another video can be picked.
				if(picPath!=null){
					videoUploading=true;
					uploadVideoCover(picPath,videoPath);
				}
				break;
			case FILE_SD_WITH_DATA:
				String filePath = data.getStringExtra("path");
				String fileName = data.getStringExtra("name");
				String fileType = data.getStringExtra("type");
				// An empty or missing path is ignored, so docCount only changes after a real
				// upload.
				if (filePath != null && !"".equals(filePath)) {
					uploadDocument(filePath,fileName,fileType);
				}
				break;
			}
		}
	}
	/**
	 * 上传图片
	 */
	private void uploadPicture(String absultepath){
		// Tag "1" set on the result marks it as a picture; the delete, picture-click and publish
		// code tell pictures from videos only by this tag.
		FileUploadRequest uploadRequest = new FileUploadRequest(appSession.sUser.getId(), absultepath, 4, null, "", null);
		IResponseListener listener = new IResponseListener() {
			@Override
			public void onResponse(BaseHttpResponse response, BaseHttpRequest request, ControlRunnable currentRunnable) {
				SocketInfoResponse socketInfoResponse = (SocketInfoResponse) response;
				final PicInfo pic = (PicInfo) socketInfoResponse.result;
				pic.setAbsultepath(absultepath);
				pic.setTag("1");
				handler.sendMessage(handler.obtainMessage(0, pic));
			}
		};
		ClientSession.getInstance().asynGetResponse(uploadRequest, listener);
	}

	/**
	 * 上传视频封面
	 */
	private void uploadVideoCover(String picPath,String videoPath){
		// The cover goes up first; the response carries the video path in place of its own, so
		// message 4 knows which video to upload next.
		FileUploadRequest uploadRequest = new FileUploadRequest(appSession.sUser.getId(), picPath, 8, null, "", null);
		IResponseListener listener = new IResponseListener() {
			@Override
			public void onResponse(BaseHttpResponse response, BaseHttpRequest request, ControlRunnable currentRunnable) {
				SocketInfoResponse socketInfoResponse = (SocketInfoResponse) response;
				final PicInfo pic = (PicInfo) socketInfoResponse.result;
				pic.setAbsultepath(videoPath);
				handler.sendMessage(handler.obtainMessage(4, pic));
			}
		};
		ClientSession.getInstance().asynGetResponse(uploadRequest, listener, videoErrorListener);
	}
	/**
	 * 上传视频
	 */
	private void uploadVideo(String absultepath){
		FileUploadRequest uploadRequest = new FileUploadRequest(appSession.sUser.getId(), absultepath, 6, null, "", null);
		IResponseListener listener = new IResponseListener() {
			@Override
			public void onResponse(BaseHttpResponse response, BaseHttpRequest request, ControlRunnable currentRunnable) {
				SocketInfoResponse socketInfoResponse = (SocketInfoResponse) response;
				final PicInfo pic = (PicInfo) socketInfoResponse.result;
				pic.setAbsultepath(absultepath);
				pic.setTag("2");
				handler.sendMessage(handler.obtainMessage(2, pic));
			}
		};
		// Shares videoErrorListener with the cover upload, so a failure at either step clears
		// videoUploading.
		ClientSession.getInstance().asynGetResponse(uploadRequest, listener, videoErrorListener);
	}
	/**
	 * 上传文档
	 */
	private void uploadDocument(String filePath,String fileName,String fileType){
		FileUploadRequest uploadRequest = new FileUploadRequest(appSession.sUser.getId(), filePath, 7, null, fileName, null);
		IResponseListener listener = new IResponseListener() {
			@Override
			public void onResponse(BaseHttpResponse response, BaseHttpRequest request, ControlRunnable currentRunnable) {
				SocketInfoResponse socketInfoResponse = (SocketInfoResponse) response;
				final PicInfo file = (PicInfo) socketInfoResponse.result;
				// Name and type come from the picker's result, not from the server; only the id,
				// url and path come from the response.
				WordInfo w=new WordInfo();
				w.setId(file.getId());
				w.setUrl(file.getUrl());
				w.setAbslutepath(file.getAbsultepath());
				w.setName(fileName);
				w.setType(fileType);
				handler.sendMessage(handler.obtainMessage(3,w));
			}
		};
		ClientSession.getInstance().asynGetResponse(uploadRequest, listener);
	}
	// 是否可以发布作业
	private boolean isCanUpload() {
		// Either typed text or a visible recording is enough; both empty stops publishing.
		if(TextUtils.isEmpty(contentEdit.getText().toString())&&audioPlayLayout.getVisibility()==View.GONE){
			ToastUtils.showCustomTextToast(context, "请添加作业说明");
			return false;
		}
		// The date views still showing their placeholder text means no time was chosen.
		if (openTimeView.getText().equals("选择作业开放时间")) {
			ToastUtils.showCustomTextToast(context, "请选择作业开放时间");
			return false;
		}
		if (endTimeView.getText().equals("选择作业结束时间")) {
			ToastUtils.showCustomTextToast(context, "请选择作业结束时间");
			return false;
		}
		return true;
	}

	/**
	 * Undoes showAudioRecord after a recording is deleted; with the player hidden, isCanUpload
	 * again requires typed text.
	 */
	private void resetAudioPanel() {
		audioPlayLayout.setVisibility(View.GONE);
		audioDeleteView.setVisibility(View.GONE);
		addVoiceButton.setVisibility(View.VISIBLE);
		if (windowManager != null && floatView != null) {
			floatView.setVisibility(View.GONE);
		}
	}
	/**
	 * These first adapters get no click listeners; listeners are attached only by the refresh
	 * methods, which run after the first upload of each kind.
	 */
	private void initAdapters() {
		picAdapter = new MediaGridAdapter(context, picInfos,picView);
		picView.setAdapter(picAdapter, picAdapter.getCount(), 0, 0, 0);
		picView.initSelectView(0);

		fileAdapter = new FileListAdapter(context, wordInfos,fileView);
		fileView.setAdapter(fileAdapter, fileAdapter.getCount(), 0, 0, 0);
	}
	private void refreshWordAdapter() {
		// The adapter is rebuilt on every change instead of being notified, so its listeners are
		// set again each time.
		fileAdapter = new FileListAdapter(context,wordInfos,fileView);
		fileView.setAdapter(fileAdapter, fileAdapter.getCount(), 0, 0, 0);
		fileAdapter.setDeleteOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				docCount--;
				// The view's tag holds the item's position in wordInfos.
				int position = (Integer) v.getTag();
				wordInfos.remove(position);
				refreshWordAdapter();
			}
		});
		fileAdapter.setOnWordClickListener(new OnClickListener() {
			public void onClick(View v) {
			}
		});
	}
	private void refreshPicAdapter() {
		picAdapter = new MediaGridAdapter(context,picInfos,picView);
		picView.setAdapter(picAdapter, picAdapter.getCount(), 0, 0, 0);
		picAdapter.setDeleteOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				int position=(Integer) v.getTag();
				PicInfo p=picInfos.get(position);
				// Removing the video also clears videoThumbId, so the cover id is not sent without
				// a video.
				if("1".equals(p.getTag())){
					picCount--;
				}else{
					videoCount--;
					videoThumbId="";
				}
				picInfos.remove(position);
				refreshPicAdapter();
			}
		});
		picAdapter.setOnPicClickListener(new OnClickListener() {
			public void onClick(View v) {
				if(appSession.PreventRepeatedClick()){
					int position = (Integer) v.getTag();
					List<Pic> imgs=new ArrayList<Pic>();
					// Builds the picture-only list for the viewer and shifts the tapped position
					// past skipped videos. Example: picInfos is [video, A, B] and B at position 2
					// is tapped; at i=0 the video is skipped and position drops to 1, the list
					// becomes [A, B], and the viewer opens at B.
					for(int i=0;i<picInfos.size();i++){
						PicInfo p=picInfos.get(i);
						if("1".equals(p.getTag())){
							Pic pic=new Pic();
							pic.setId(p.getId());
							pic.setUrl("file://"+p.getAbsultepath());
							imgs.add(pic);
						}else{
							// 视频不进入大图列表，其前面的视频使位置前移
							if(position>i){
								position--;
							}
						}
					}
					Intent intent = new Intent(context,BigPictureActivity.class);
					intent.putExtra("Pics", (Serializable)imgs);
					intent.putExtra("position",position);
					startActivity(intent);
				}
				
			}
		});
		picAdapter.setOnVideoClickListener(new OnClickListener() {
			public void onClick(View v) {
				int position = (Integer) v.getTag();
				PicInfo p=picInfos.get(position);
				photoPicker.openVideo(p.getAbsultepath(),context);
			}
		});
	}
	
	/**
	 * type is "start" or "end". The dialog is created once and reused, but its OK listener is
	 * replaced on every call, so it always uses the current type.
	 */
	public void showDateDialog(final String type) {
		if (dateDialog == null) {
			dateDialog = new DatePickerDialog(context, R.style.ShadowCustomDialog);
		}
		dateDialog.setOkButton("确定", -1, new OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					String dateStr = dateDialog.getSelectDate();
					// Chosen and stored times share this format, since stored view texts are
					// parsed back with it; a parse failure is only printed and leaves both views
					// unchanged.
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
					long now=System.currentTimeMillis();
					long time= sdf.parse(dateStr).getTime();
					// A start time must be strictly before the chosen end time, and is not
					// compared with the current time. Example: with the end at 10:00, a start of
					// 10:00 is refused and 09:30 is accepted.
					if (type.equals("start")) {
						String endTime=endTimeView.getText().toString();
						if (endTime.equals("选择作业结束时间")) {
							openTimeView.setText(dateStr);
						} else if (time< sdf.parse(endTime).getTime()){
							openTimeView.setText(dateStr);
						} else {
							ToastUtils.showCustomTextToast(context,"作业开放时间不能大于结束时间");
						}
					} else if (type.equals("end")) {
						String timeString = openTimeView.getText().toString();
						// An end time must not be earlier than now and must be strictly after the
						// start, if one is set.
						if (time<now) {
							ToastUtils.showCustomTextToast(context, "作业结束时间不能小于当前时间");
						} else if (timeString.equals("选择作业开放时间")) {
							endTimeView.setText(dateStr);
						} else if (sdf.parse(timeString).getTime()<time) {
							endTimeView.setText(dateStr);
						} else {
							ToastUtils.showCustomTextToast(context, "作业结束时间不能小于开放时间");
						}
					}
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
		});
		dateDialog.show();
	}
	
	private void showPicSourceDialog(){
		PicSourceDialog dialog=PicSourceDialog.getUpSelectPicDialog(this);
		dialog.setCameraOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Pictures and the video together stay at or below 9. Example: with one video and
				// 8 pictures, all is 8 and picCount 8 reaches it, so the camera is refused.
				int all=9;
				if(videoCount!=0){
					all=8;
				}
				if(picCount>=all){
					ToastHelper.getHandlerToastUI(context, "图片已到达上限");
				}else{
					photoPicker.doTakePhoto(context);
				}
			}
		});
		dialog.setGalleryPicOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				int all=9;
				if(videoCount!=0){
					all=8;
				}
				if(picCount>=all){
					ToastHelper.getHandlerToastUI(context, "图片已到达上限");
				}else{
					photoPicker.doPickPhotoFromGallery(context);
				}
			}
		});
		dialog.setGalleryVideoOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// videoUploading is checked as well because videoCount only rises after the video
				// upload completes.
				if(videoCount>=1||videoUploading){
					ToastHelper.getHandlerToastUI(context, "只能上传一个视频");
				}else{
					openVideoGallery();
				}
			}
		});
		dialog.setShowText("通过相机拍照", "从手机图库中选取图片", "视频");
		dialog.show();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_change_voice_text:
			// The increment runs before the modulo, so 0 becomes 1 and 1 becomes 2 % 2 = 0.
			voiceMode = ++voiceMode % 2;
			switchVoiceInput(voiceMode);
			break;
		case R.id.ll_add_picture:
			showPicSourceDialog();
			break;
		case R.id.ll_add_accessory:
			if (appSession.PreventRepeatedClick()) {
				// Only one document may be attached; the picker opens only while docCount is 0.
				if(docCount>=1){
					ToastHelper.getHandlerToastUI(context, "只能上传1个附件");
				}else{
					Intent intent = new Intent(context, WordTypeActivity.class);
					startActivityForResult(intent, FILE_SD_WITH_DATA);
				}
			}
			break;
		// Tapping a label sets both boxes, while tapping a box itself toggles that box, so those
		// cases below only clear the other box.
		case R.id.tv_check_normal:
			isFz=0;
			normalCheck.setChecked(true);
			groupCheck.setChecked(false);
			break;
		case R.id.tv_check_gourp:
			isFz=1;
			groupCheck.setChecked(true);
			normalCheck.setChecked(false);
			break;
		case R.id.tv_homework_opentime:
			showDateDialog("start");
			break;
		case R.id.tv_homework_endtime:
			showDateDialog("end");
			break;
		case R.id.cb_check_gourp:
			isFz=1;
			normalCheck.setChecked(false);
			break;
		case R.id.cb_check_normal:
			isFz=0;
			groupCheck.setChecked(false);
			break;
		}
	}
	@Override
	public void onError(int errType) {
		super.onError(errType);
		Log.e("addNote", "onError");
		stopPlayAnimation();
	}

	@Override
	public void onCompletion() {
		super.onCompletion();
		Log.e("addNote", "onCompletion");
		stopPlayAnimation();
	}

	/**
	 * Stops the play animation, shows its first frame and restores the animation background; runs
	 * before each playback and when playback ends or fails.
	 */
	private void stopPlayAnimation() {
		if (playView != null) {
			AnimationDrawable playDrawable = (AnimationDrawable) (playView.getBackground());
			playDrawable.stop();
			playDrawable.selectDrawable(0);
			playView.setImageDrawable(null);
			playView.setBackgroundResource(R.drawable.anim_play_record);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The recorder comes from BaseRecordActivity and is stopped when the screen is destroyed.
		if(mRecorder!= null){
			mRecorder.stop();
		}	
	}

	/**
	 * 展示录音时长
	 * 
	 * @param recorder
	 */
	private void showAudioRecord(final AudioRecorder recorder) {
		addVoiceButton.setVisibility(View.GONE);
		audioDeleteView.setVisibility(View.VISIBLE);
		audioPlayLayout.setVisibility(View.VISIBLE);
		audioPlayLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				stopPlayAnimation();
				AnimationDrawable playDrawable = (AnimationDrawable) (playView.getBackground());
				playView.setImageDrawable(null);
				playDrawable.start();
				recorder.startPlayback();
			}
		});
		audioDeleteView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				recorder.delete();
				resetAudioPanel();
			}
		});
		// Lengths of 1 or less show as 1; the ” mark is stripped again in buildUploadParam to give
		// voiceTime.
		if (recorder.sampleLength() <= 1) {
			lengthView.setText("1”");
		} else {
			lengthView.setText(recorder.sampleLength() + "”");
		}
		if (windowManager != null && floatView != null) {
			floatView.setVisibility(View.GONE);
		}
	}

	/**
	 * 切换输入模式
	 * 
	 * @param mode
	 *            模式 0 文字输入模式 1 语音输入模式
	 */
	private void switchVoiceInput(int mode) {
		// Text mode hides the audio panel, so buildUploadParam then sends the typed text and not
		// the recording, even though the recording file is kept.
		switch (mode) {
		case 1:
			voiceToggleView.setImageResource(R.drawable.iv_chat_keyboard);
			contentEdit.setVisibility(View.GONE);
			addVoiceButton.setVisibility(View.VISIBLE);
			break;
		case 0:
			voiceToggleView.setImageResource(R.drawable.iv_chat_voice);
			contentEdit.setVisibility(View.VISIBLE);
			addVoiceButton.setVisibility(View.GONE);
			audioPlayLayout.setVisibility(View.GONE);
			audioDeleteView.setVisibility(View.GONE);
			break;
		}
	}

	@Override
	protected void onRecordFinish(AudioRecorder recorder) {
		// The file path is kept for param.voicefile; the panel shown next is what makes the
		// recording count when publishing.
		voiceFilePath = recorder.getRecorderFile();
		showAudioRecord(recorder);
	}
	
	private void uploadHomeWork(UploadYuXiParam param) {
		// All form values and uploaded ids go into one request; its listeners post message 1 to
		// the handler with the status string or null.
		HomeworkUploadRequest request = new HomeworkUploadRequest(appSession.sUser.getId(), param.type,
				param.courseId, param.openDate, param.endDate, param.isFz,param.courseSchedId,param.content,
				param.picIds, param.voicefile, param.voiceTime,param.documentIds,param.videoIds,param.videoThumbIds);
		IResponseListener listener = new IResponseListener() {
			@Override
			public void onResponse(BaseHttpResponse response, BaseHttpRequest request, ControlRunnable currentRunnable) {
				StatusResponse res = (StatusResponse) response;
				// A null response is passed on as a null status, so it is reported as a failure.
				String result=null;
				if (res != null) {
					result=res.status;
				}
				handler.sendMessage(handler.obtainMessage(1,result));
			}
		};
		// A failed request or a non-zero status arrives here and is reported as a failure too.
		IErrorListener errorListener = new IErrorListener() {
			@Override
			public void onError(ErrorResponse error, BaseHttpRequest request, ControlRunnable currentRunnable) {
				handler.sendMessage(handler.obtainMessage(1,null));
			}
		};
		ClientSession.getInstance().asynGetResponse(request, listener, errorListener);
	}
	/**
	 * An empty string means no video cover; set by handler message 4 and cleared when the video is
	 * removed.
	 */
	private String videoThumbId="";
	
	/**
	 * Sends either the recording (with its length) or the typed text, never both, chosen by
	 * whether the audio panel is visible. Ids are joined with commas and the trailing comma is
	 * removed. Example: picInfos [picture 5, video 7, picture 3] gives picIds "5,3" and videoIds
	 * "7". A kind with no items stays "", and fields for empty lists are left unset.
	 */
	protected UploadYuXiParam buildUploadParam(String type) {
		UploadYuXiParam param = new UploadYuXiParam();
		param.type = type;
		param.courseId=courseId;
		param.courseSchedId=sectionId;
		param.endDate=endTimeView.getText().toString();;
		param.openDate=openTimeView.getText().toString();;
		param.isFz=isFz;
		if (audioPlayLayout.getVisibility() == View.VISIBLE) {
			param.voicefile=voiceFilePath;
			param.voiceTime=lengthView.getText().toString().replace("”", "");;
		}else{
			param.content=contentEdit.getText().toString();
		}
		if(picInfos.size()>0){
			param.picIds="";
			param.videoIds="";
			for(PicInfo p:picInfos){
				if("1".equals(p.getTag())){
					param.picIds+=p.getId()+",";
				}else{
					param.videoIds+=p.getId()+",";
				}
			}
			if(param.picIds.length()>1){
				param.picIds=param.picIds.substring(0, param.picIds.length()-1);
			}
			if(param.videoIds.length()>1){
				param.videoIds=param.videoIds.substring(0, param.videoIds.length()-1);
			}
		}
		if(wordInfos.size()>0){
			param.documentIds="";
			for(WordInfo w:wordInfos){
				param.documentIds+=w.getId()+",";
			}
			param.documentIds=param.documentIds.substring(0, param.documentIds.length()-1);
		}
		if(!"".equals(videoThumbId)){
			param.videoThumbIds=videoThumbId;
		}
		return param;
	}
	/**
	 * The chosen video path comes back as the "path" extra under VIDEO_SD_WITH_DATA.
	 */
	private void openVideoGallery() {
		Intent intent = new Intent(this, AllVideosActivity.class);
		startActivityForResult(intent, VIDEO_SD_WITH_DATA);
	}
	
}
