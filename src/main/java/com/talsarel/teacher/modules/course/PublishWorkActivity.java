/*
 * Collects and publishes coursework, with two tabs that each send their own request. On the left
 * tab the user attaches pictures, at most one video and up to four documents, and adds either
 * typed text or a voice recording; each attachment is uploaded as soon as it is chosen. The finish
 * button then sends the ids the server returned, joined by commas, in one UploadWorkRequest. On
 * the right tab the user enters an item name, a requirement and a deadline, which go out in a
 * SubmitTextWorkRequest. Network callbacks never change the lists themselves; they post to the
 * handler, which updates lists, counters and adapters on the main thread. A video needs two
 * uploads: its thumbnail JPEG goes first, and the thumbnail's response (message 4) starts the
 * video upload, whose response (message 2) adds the video to the list.
 */
package com.talsarel.teacher.modules.course;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.talsarel.teacher.R;
import com.talsarel.teacher.photo.PhotoPicker;
import com.talsarel.teacher.entitys.LessonCourse;
import com.talsarel.teacher.entitys.Pic;
import com.talsarel.teacher.entitys.PicInfo;
import com.talsarel.teacher.entitys.UploadWorkParam;
import com.talsarel.teacher.entitys.WordInfo;
import com.talsarel.teacher.http.response.SocketInfoResponse;
import com.talsarel.teacher.http.response.StatusResponse;
import com.talsarel.teacher.utils.BitmapUtils;
import com.talsarel.teacher.utils.ToastUtils;
import com.talsarel.teacher.modules.base.dialog.DatePickerDialog;
import com.talsarel.teacher.modules.base.toast.ToastHelper;
import com.talsarel.teacher.modules.base.recorder.BaseRecordActivity;
import com.talsarel.teacher.modules.base.recorder.AudioRecorder;
import com.talsarel.teacher.modules.base.view.CustomHorizontalScrollViewInLesson;
import com.talsarel.teacher.modules.base.view.TitleNavBarView;
import com.talsarel.teacher.modules.classroom.AllVideosActivity;
import com.talsarel.teacher.modules.classroom.PicSourceDialog;
import com.talsarel.teacher.modules.classroom.adapter.MediaGridAdapter;
import com.talsarel.teacher.modules.classroom.adapter.FileListAdapter;
import com.talsarel.teacher.modules.course.request.UploadWorkRequest;
import com.talsarel.teacher.http.request.FileUploadRequest;
import com.talsarel.teacher.modules.course.request.SubmitTextWorkRequest;
import com.talsarel.teacher.modules.minenotes.BigPictureActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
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

import tiny.tiny.PicUtils;
import tiny.tiny.Tiny;
import tiny.tiny.callback.FileCallback;

/**
 * Extends BaseRecordActivity, which records audio and plays it back and calls back into
 * onRecordReady, onError and onCompletion; the class is also the click listener for most of its
 * buttons.
 */
@SuppressLint("NewApi")
public class PublishWorkActivity  extends BaseRecordActivity implements View.OnClickListener
												{
	private TitleNavBarView titleNavBarView;
	
	/**
	 * Request code for WordTypeActivity; its result carries the path, name and type extras read in
	 * onActivityResult.
	 */
	public static final int FILE_SD_WITH_DATA = 3026;
	/**
	 * Request code for AllVideosActivity; the result's "path" extra is the video to upload.
	 */
	public static final int VIDEO_SD_WITH_DATA = 3025;
	public static final int VIDEO_WITH_DATA = 3024;
	
	private Button addPicButton,addFileButton,finishButton;
	private LinearLayout recordLayout;
	private ImageView audioButton;
	private TextView audioText;
	private EditText textEdit;
	private final String externalStorageDir = Environment.getExternalStorageDirectory().getAbsolutePath();
	private PhotoPicker photoHelper = null;
	private LinearLayout recordedLayout;
	private TextView lengthText;
	private TextView deleteText;
	private ImageView playImage;
	private CustomHorizontalScrollViewInLesson picView;
	private CustomHorizontalScrollViewInLesson fileView;
	/**
	 * Holds pictures and the video together, newest first; uploadPic tags entries "1" and
	 * uploadVideo tags them "2", and the delete, preview and upload code all use that tag to tell
	 * them apart.
	 */
	private List<PicInfo> picList = new ArrayList<PicInfo>();
	private List<WordInfo> wordList = new ArrayList<WordInfo>();
	private String recordPath;
	/**
	 * picCount, videoCount and wordCount track how many entries of each kind the lists hold and
	 * drive the limits: pictures 9, or 8 once a video is present; one video; four documents.
	 */
	private int picCount = 0;
	private int videoCount = 0;
	private int wordCount = 0;
	private MediaGridAdapter picAdapter;
	private FileListAdapter wordAdapter;
	/**
	 * Starts as 80 and is replaced in initData by 80 dp converted to pixels, the edge length used
	 * for picture and video thumbnails.
	 */
	private static int thumbnailSize = 80;
	private View floatView;
	private WindowManager windowManager;
	/**
	 * Toggled between 0 and 1 by the audio button; 0 is text entry and 1 is hold-to-talk.
	 */
	private int recordModeIndex;
	private long timeMillis;
	private ScrollView leftScrollView, rightScrollView;
	private LinearLayout leftTab, rightTab;
    private TextView leftTabText, rightTabText;
    private EditText nameEdit, contentEditText;
    private String courseId;
    private String courseSchedId;
    private LessonCourse lessonCourse;
    /**
     * Server id of the uploaded video thumbnail, set by message 4 and cleared when the video is
     * deleted; buildUploadParam only sends it when it is not empty.
     */
    private String videoThumbId = "";
    /**
     * Local JPEG written by saveVideoThumbnail; message 2 deletes it once the video itself has
     * uploaded.
     */
    private String tempImagePath = "";
    /**
     * True from the moment the thumbnail is saved until message 2 or an upload error; it blocks a
     * second video pick while the video is not yet in picList.
     */
    private boolean videoUploading = false;
    /** A failed thumbnail or video upload ends the upload, so another video can be picked. */
    private IErrorListener videoErrorListener = new IErrorListener() {
        @Override
        public void onError(ErrorResponse error, BaseHttpRequest request, ControlRunnable controlRunnable) {
            videoUploading = false;
        }
    };
    /**
     * deadline, workName and content are filled by checkSubmitInput and then passed to
     * submitTextWork by the sure button.
     */
    private String deadline;
    private String workName;
    private String content;
    private TextView dateText;
    private DatePickerDialog dateDialog; // 日期选择时间弹框
    private Button sureButton;
    private String tempPath;
    /**
     * Stays empty in this class, so buildUploadParam leaves workId unset.
     */
    private String workId = "";
    /**
     * Passed as the isTeacher value when the finish button builds its upload parameters.
     */
    private String userType = "2";
    private String pendingTextValue = "";
    
	/**
	 * 切换录音模式
	 * 
	 * @param recordModeIndex
	 */
	private void switchRecordMode(int recordModeIndex) {

		// Case 0 shows the text box and the record icon; case 1 hides the text box and shows the
		// hold-to-talk label with the keyboard icon. Other values change nothing.
		switch (recordModeIndex) {
		case 0:

			audioButton.setImageResource(R.drawable.add_note_record);
			textEdit.setVisibility(View.VISIBLE);
			audioText.setVisibility(View.GONE);

			break;

		case 1:

			audioButton.setImageResource(R.drawable.add_note_key);
			textEdit.setVisibility(View.GONE);
			audioText.setVisibility(View.VISIBLE);
			break;
		}

	}
	
	/**
	 * The cancel button only finishes the activity, with no result set; the OK button is hidden.
	 */
	private void setTitleNavBar(){
		TitleNavBarView titleNavBarView = (TitleNavBarView)findViewById(R.id.titleNavBarView);
		titleNavBarView.setMessage("发布");
	    titleNavBarView.setCancelButton("", -1, new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					finish();
				}
			});	  
	    titleNavBarView.setOkButtonVisibility(View.GONE);
	}
	  
	private void chooseImage(){
		PicSourceDialog picSourceDialog = PicSourceDialog.getUpSelectPicDialog(this);
		picSourceDialog.setCameraOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A video takes one of nine shared slots, so with videoCount 1 and picCount 8 the
				// camera is refused, while with no video a ninth picture is still allowed.
				int maxLimit = videoCount==0?9:8;
				if(picCount>=maxLimit) {
					ToastHelper.getHandlerToastUI(context, "图片已到达上限");
				} else {
					// PhotoPicker is only started when external storage is mounted; otherwise a
					// toast is shown.
					if (Environment.getExternalStorageState().equals(
		                    Environment.MEDIA_MOUNTED)) {
						photoHelper.doTakePhoto(context);
		            }else
		                ToastHelper.getHandlerToastUI(PublishWorkActivity.this, "没有SD卡");
				}
				
			}
		});
		
		picSourceDialog.setGalleryPicOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				int maxLimit = videoCount==0?9:8;
				if(picCount>=maxLimit) {
					ToastHelper.getHandlerToastUI(context, "图片已到达上限");
				} else {
					if (Environment.getExternalStorageState().equals(
		                    Environment.MEDIA_MOUNTED)) {
						photoHelper.doPickPhotoFromGallery(context);
		            }else
		                ToastHelper.getHandlerToastUI(PublishWorkActivity.this, "没有SD卡");
				}
			}
		});
		
		picSourceDialog.setGalleryVideoOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Checks videoUploading as well because a video being uploaded is not counted in
				// videoCount until message 2 arrives.
				if(videoCount>=1 || videoUploading) {
					ToastHelper.getHandlerToastUI(context, "只能上传一个视频");
				} else {
					if (Environment.getExternalStorageState().equals(
		                    Environment.MEDIA_MOUNTED)) {
			    		openVideoPicker();
				    }else
				        ToastHelper.getHandlerToastUI(PublishWorkActivity.this, "没有SD卡");
				}
			}
		});
		
		picSourceDialog.setShowText("通过相机拍照", "从手机图库中选取图片", "视频");
		picSourceDialog.show();
	}
	
	private void openVideoPicker() {
			Intent intent = new Intent(PublishWorkActivity.this, AllVideosActivity.class);
			startActivityForResult(intent, VIDEO_SD_WITH_DATA);
	}

	/**
	 * Goes back to the recording prompt after a recording is deleted. Since buildUploadParam and
	 * isCanUpload treat recordedLayout's visibility as "a recording exists", hiding it here makes
	 * the finish button send the typed text instead.
	 */
	private void resetRecordView() {
		
		recordedLayout.setVisibility(View.GONE);
		recordLayout.setVisibility(View.VISIBLE);
		showRecordPrompt();
	}
	
	/**
	 * Copies the three right-tab inputs into fields and rejects the placeholder date text or empty
	 * fields with a toast; the sure button relies on this running first because submitTextWork
	 * reads those fields.
	 */
	private boolean checkSubmitInput() {
		workName = nameEdit.getText().toString();
		content = contentEditText.getText().toString();
		deadline = dateText.getText().toString();
		
		if("请选择日期".equals(deadline)||deadline==null) {
			ToastUtils.showCustomTextToast(context, "请选择截止日期");
			return false;
		}
		
		if("".equals(workName)||workName==null) {
			ToastUtils.showCustomTextToast(context, "请输入采集事项");
			return false;
		}
		
		if("".equals(content)||content==null) {
			ToastUtils.showCustomTextToast(context, "请输入采集要求");
			return false;
		}
		return true;
	}
	
	/**
	 * Formats now as yyyy-MM-dd and parses it back, which truncates it to the start of the day, so
	 * only the calendar day is compared; a deadline of today parses to the same millis and passes.
	 * A deadline that fails to parse is rejected.
	 */
	private boolean isValidDeadline(long nowTime,String deadline) {
		Date d1 = new Date(nowTime);  	
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd"); 
		String nowDay = sdf.format(d1);
		long time1 = 0;
		long time2 = 0;
		try {
			time1 = sdf.parse(nowDay).getTime();
			time2 = sdf.parse(deadline).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
			return false;
		}
		
		if(time2>=time1) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
     * 构造播放视频的Intent
     */
    private void playVideo(String filename) {
        // 构造一个播放视频的Intent
        Intent intent = new Intent(Intent.ACTION_VIEW);

        // The MIME subtype comes from the lower-cased extension, so "clip.MOV" is opened as
        // video/mov by whatever app handles ACTION_VIEW.
        String type = "";
        
        if(filename.toLowerCase().endsWith(".mp4")) {
        	type = "mp4";
        } else if(filename.toLowerCase().endsWith(".3gp")) {
        	type = "3gp";
        } else if(filename.toLowerCase().endsWith(".mov")) {
        	type = "mov";
        } else if(filename.toLowerCase().endsWith(".wmv")) {
        	type = "wmv";
        }
        
        intent.setDataAndType(Uri.fromFile(new File(filename)), "video/"+type);
        
        startActivity(intent);
        
    }
    
	// 提交作业
	private void submitTextWork(String courseId,String content,String workname,String deadline) {
		// The server's status string is passed to the handler as message 1, the same path the
		// finish button uses; a null response posts nothing.
		SubmitTextWorkRequest request = new SubmitTextWorkRequest(app.getLoginUserId(),courseId,content,workname,deadline);

		IResponseListener listener = new IResponseListener() {

			@Override
			public void onResponse(BaseHttpResponse response, BaseHttpRequest request1,
					ControlRunnable controlRunnable) {

				StatusResponse statusResponse = (StatusResponse) response;

				if (statusResponse != null) {
					
					String status = statusResponse.status;
					handler.sendMessage(handler.obtainMessage(1, status));
				}
			}
		};

		ClientSession.getInstance().asynGetResponse(request, listener);
	}

    /**
     * Rebuilds the adapter after every change so that the index stored in each item view's tag
     * still matches wordList after a removal.
     */
    private void refreshWordList() {
    	
    	wordAdapter = new FileListAdapter(context, wordList, fileView);
		
		fileView.setAdapter(wordAdapter, wordAdapter.getCount(), 0, 0, 0);
		
		wordAdapter.setDeleteOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Deleting a document lowers the counter, removes the entry at the tapped view's
				// index and redraws the list, which frees one of the four slots.
				wordCount--;
				
				int index = (Integer) v.getTag();
				wordList.remove(index);
				refreshWordList();
			}
		});
		
		
		wordAdapter.setOnWordClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
		
		
	}
	
	/**
	 * Rebuilds the picture/video adapter after every change for the same reason refreshWordList
	 * does: item views carry list indices in their tags.
	 */
	private void refreshPicList() {
		
		picAdapter = new MediaGridAdapter(context, picList, picView);
		
		picView.setAdapter(picAdapter, picAdapter.getCount(), 0, 0, 0);
		
		picAdapter.setDeleteOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				int index = (Integer) v.getTag();
				// The tag decides which counter goes down. Removing the video also clears
				// videoThumbId so that a later upload does not send the thumbnail of a deleted
				// video.
				if("1".equals(picList.get(index).getTag())) {
					picCount--;
				} else {
					videoCount--;
					videoThumbId = "";
				}
				picList.remove(index);
				refreshPicList();
			}
		});
		
		picAdapter.setOnPicClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// PreventRepeatedClick on the application object gates the tap so that repeated
				// taps do not open the viewer several times.
				if(app.PreventRepeatedClick()){
					int index = (Integer) v.getTag();
					
					// The viewer only receives pictures, so the tapped index is shifted down by
					// one for each video before it; with [video, pic, pic] a tap on index 2
					// becomes position 1.
					List<Pic> bigPicList = new ArrayList<Pic>();
					int position = index;
				
					for(int i=0;i<picList.size();i++) {
						Pic pic = null;
						PicInfo picInfo = picList.get(i);
						if("1".equals(picInfo.getTag())) {
							pic = new Pic();
							pic.setId(picInfo.getId());
							// Pictures are previewed from their local file, not from the server
							// URL.
							pic.setUrl("file://"+picInfo.getAbsultepath());
							bigPicList.add(pic);
						} else {
							if(position>i) {
								position--;
							}
						}
					}
					
					Intent intent = new Intent(context,BigPictureActivity.class);
					intent.putExtra("Pics", (Serializable)bigPicList);
					intent.putExtra("position", position);
					startActivity(intent);
				}
			}
		});
		
		picAdapter.setOnVideoClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				int index = (Integer) v.getTag();
				playVideo(picList.get(index).getAbsultepath());
			}
		});
	}
	
	/**
	 * Stops the frame animation, returns it to its first frame and sets the background again so
	 * that the next playback starts from the beginning. playImage's background must be an
	 * AnimationDrawable for the cast to work.
	 */
	private void stopPlayAnimation() {
		if (playImage != null) {
			AnimationDrawable animation = (AnimationDrawable) playImage.getBackground();
			animation.stop();
			// 将动画图片设定到第一张图片
			animation.selectDrawable(0);
			playImage.setImageDrawable(null);
			playImage.setBackgroundResource(R.drawable.anim_play_record);
		}
	}
	
	// 保存视频缩略图
	private boolean saveVideoThumbnail(String filePath) {
		
		boolean result = false;
		
		Bitmap bitmap = getVideoThumbnail(filePath);
		
		long timestamp = System.currentTimeMillis();
	    Date now = new Date(timestamp);
	    SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
	    String timestr = format.format(now);
		
		tempImagePath = Environment.getExternalStorageDirectory().getPath()+"/"+timestr+".jpg";

		// 无法读取视频帧时不保存
		if (bitmap == null) {
			return result;
		}

		File thumbFile = new File(tempImagePath);
		FileOutputStream thumbOut = null;
		try {
			thumbOut = new FileOutputStream(thumbFile);
			
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, thumbOut);
			thumbOut.flush();
			thumbOut.close();
			result = true;
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
			result = false;
		} catch (IOException e) {
			e.printStackTrace();
			result = false;
		} finally {
			if (thumbOut != null) {
				try {
					thumbOut.close();
				} catch (IOException e2) {
					e2.printStackTrace();
				}
			}
		}
		
		return result;
	}
	
	/**
	 * Needs the layout to be set; it wires the record views first, then the add and finish
	 * buttons, and creates photoHelper, which the picker dialog needs before any photo is taken.
	 */
	private void initData() {
		
		initRecordViews();
		
		addPicButton = (Button)findViewById(R.id.addpic_btn);
		addFileButton = (Button)findViewById(R.id.addfile_btn);
		finishButton = (Button)findViewById(R.id.finish_btn);
		
		addPicButton.setOnClickListener(this);
		addFileButton.setOnClickListener(this);
		finishButton.setOnClickListener(this);
		
		thumbnailSize =  ToastUtils.dipToPx(context, 80);
		photoHelper = new PhotoPicker(PublishWorkActivity.this);
		
		picView = (CustomHorizontalScrollViewInLesson)findViewById(R.id.pic_view);
		fileView = (CustomHorizontalScrollViewInLesson)findViewById(R.id.file_view);
		
		initAdapters();
	}
	
	/**
	 * Starts on the left tab with its underline and green text, and hides the title bar nested in
	 * the left scroll view. It then calls initData, so every view used later is looked up here.
	 */
	private void initView(){

	       leftTab = (LinearLayout) findViewById(R.id.left_tll);
		   rightTab = (LinearLayout) findViewById(R.id.right_tll);
		   leftTabText = (TextView) findViewById(R.id.left_tv);
		   rightTabText = (TextView) findViewById(R.id.right_tv);
		   dateText = (TextView) findViewById(R.id.tv_substitute);
		   leftScrollView = (ScrollView) findViewById(R.id.left_ll);
		   rightScrollView = (ScrollView) findViewById(R.id.right_ll);
		   leftTab.setBackgroundResource(R.drawable.line_bg);
		   rightTab.setBackground(null);
		   leftScrollView.setVisibility(View.VISIBLE);
		   rightScrollView.setVisibility(View.GONE);
		   leftTabText.setTextColor(getResources().getColor(R.color.text_color_green_45B035));
		   rightTabText.setTextColor(getResources().getColor(R.color.black));
		   titleNavBarView = (TitleNavBarView) leftScrollView.findViewById(R.id.titleNavBarView);
		   titleNavBarView.setVisibility(View.GONE);
		   nameEdit = (EditText) findViewById(R.id.name_tv);
		   contentEditText = (EditText) findViewById(R.id.content_tv);
		   sureButton = (Button) findViewById(R.id.sure_btn);
		   nameEdit.addTextChangedListener(new TextWatcher() {
				
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					// Only shows a toast once the name reaches 14 characters; the watcher does not
					// shorten the text.
					if(s.length()>=14) {
						ToastUtils.showCustomTextToast(context, "最多输入14个字");
					}
				}
				
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count,
						int after) {
					
				}
				
				@Override
				public void afterTextChanged(Editable s) {
					
				}
			});
		   // windowManager is only used to hide or remove floatView when one exists.
		   windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		   initData();
	}
	
	
	/**
	 * A publish needs either typed text or a finished recording; the recording counts as present
	 * while recordedLayout is visible.
	 */
	private boolean isCanUpload() {
		if(TextUtils.isEmpty(textEdit.getText().toString()) && recordedLayout.getVisibility() == View.GONE) {
			ToastUtils.showCustomTextToast(context, "请添加作品说明");
			return false;
		}
		
		return true;
	}
	
	/**
	 * Binds both horizontal lists to their still-empty lists and selects position 0 in the picture
	 * list.
	 */
	private void initAdapters() {
		picAdapter = new MediaGridAdapter(context, picList, picView);

		picView.setAdapter(picAdapter, picAdapter.getCount(), 0, 0, 0);
		
		picView.initSelectView(0);
		
		wordAdapter = new FileListAdapter(context, wordList, fileView);
		
		fileView.setAdapter(wordAdapter, wordAdapter.getCount(), 0, 0, 0);
	}
	
	/**
	 * 初始化录音界面中的按钮事件
	 */
	private void initRecordViews() {

		// yuyin_ll holds the controls for starting a recording and luyin_ll holds the finished
		// recording with play and delete; only one of the two is visible at a time.
		recordLayout = (LinearLayout) findViewById(R.id.yuyin_ll);
		audioButton = (ImageView) findViewById(R.id.audio_btn);
		audioText = (TextView) findViewById(R.id.audio_tv);
		textEdit = (EditText) findViewById(R.id.text_et);

		recordedLayout = (LinearLayout) findViewById(R.id.luyin_ll);
		lengthText = (TextView) findViewById(R.id.length_tv);
		deleteText = (TextView) findViewById(R.id.delete_tv);
		playImage = (ImageView) findViewById(R.id.play_iv);

		audioButton.setOnClickListener(this);

		customDialogView(audioText);
	}


	private void bindClickListeners(){
		leftTab.setOnClickListener(this);
		rightTab.setOnClickListener(this);
		dateText.setOnClickListener(this);
		sureButton.setOnClickListener(this);
	}
	
	// 显示日期选择器
		private void showDatePicker() {
			if (dateDialog == null) {
				dateDialog = new DatePickerDialog(this, R.style.ShadowCustomDialog);
			}
			
			dateDialog.setOkButton("确定", -1,new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					String date = dateDialog.getSelectDate();
					if(isValidDeadline(System.currentTimeMillis(),date)) {
						// 截止时间以年月日显示
						dateText.setText(date);
					} else {
						ToastUtils.showCustomTextToast(context, "截止日期不能小于当前日期");
					}
				}
			});
			dateDialog.show();
		}
		
	/**
	 * 显示并试听录音
	 * 
	 * @param recorder
	 */
	private void showRecordPlayback(final AudioRecorder recorder) {
		
		// Swaps the prompt row for the playback row; from now on buildUploadParam sends the voice
		// file rather than the text.
		recordLayout.setVisibility(View.GONE);
		recordedLayout.setVisibility(View.VISIBLE);
		
		/*
		 * 播放录音
		 */
		ViewGroup playButton = (ViewGroup) findViewById(R.id.audio_play_ll);

		playButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Resets any animation still running before starting a new one, so pressing play
				// twice starts the animation over from its first frame.
				stopPlayAnimation();
				AnimationDrawable animation = (AnimationDrawable) playImage.getBackground();
				playImage.setImageDrawable(null);
				animation.start();
				
				recorder.startPlayback();
			}
		});

		deleteText.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Deletes the recording through AudioRecorder and then shows the prompt again,
				// which sends the upload back to text mode.
				recorder.delete();

				resetRecordView();

			}
		});

		// Lengths of 1 or less, 0 included, are shown as 1; the value is followed by a right
		// double quotation mark, which buildUploadParam strips before sending, so "12”" is sent as
		// voiceTime "12".
		if(recorder.sampleLength()<=1){
			lengthText.setText("1" + "\u201D");
		}else{
			lengthText.setText(recorder.sampleLength() + "\u201D");
		}
		
		if(windowManager!=null && floatView != null) {
			floatView.setVisibility(View.GONE);
		}
		
	}

	/**
	 * 显示录音提示
	 */
	private void showRecordPrompt(){
		audioText.setText("按住说话");
		audioText.setTextColor(getResources().getColor(R.color.text_color_green_72D73E));
		audioText.setBackgroundResource(R.drawable.add_record_remind);
		
		if(windowManager!=null && floatView != null) {
			floatView.setVisibility(View.GONE);
		}
		
	}
	
	/**
	 * Uploads a document chosen in WordTypeActivity and wraps the server's id, URL and path,
	 * together with the picked name and type, in a WordInfo that is posted as message 3.
	 */
	private void uploadDocument(String filepath,String filename,String type) {
		File file = new File(filepath);
		
		FileUploadRequest request = new FileUploadRequest(app.sUser.getId(),"2",file,null);
		
		IResponseListener listener = new IResponseListener() {

			@Override
			public void onResponse(BaseHttpResponse response, BaseHttpRequest request,
					ControlRunnable controlRunnable) {
				
				SocketInfoResponse sir = (SocketInfoResponse) response;
				PicInfo picInfo1 = (PicInfo) sir.data;
				
				WordInfo wordInfo = new WordInfo();
				wordInfo.setId(picInfo1.getId());
				wordInfo.setUrl(picInfo1.getUrl());
				wordInfo.setAbslutepath(picInfo1.getAbsultepath());
				wordInfo.setName(filename);
				wordInfo.setType(type);
				handler.sendMessage(handler.obtainMessage(3,wordInfo));
			}
		};

		ClientSession.getInstance().asynGetResponse(request, listener);
	}
	
	/**
	 * Sends every collected field in one request; the response status goes through message 1 like
	 * the text submission.
	 */
	private void submitWork(UploadWorkParam param) {
		UploadWorkRequest request = new UploadWorkRequest(app.sUser.getId(), param.isTeacher, param.courseId, param.courseSchedId, param.content, param.picIds, param.voicefile, param.voiceTime, param.documentIds,param.videoIds,param.videoThumbIds,param.workId);

		IResponseListener listener = new IResponseListener() {

			@Override
			public void onResponse(BaseHttpResponse response, BaseHttpRequest request,
					ControlRunnable controlRunnable) {

				StatusResponse statusResponse = (StatusResponse) response;

				if (statusResponse != null) {
					String status = statusResponse.status;
					handler.sendMessage(handler.obtainMessage(1,status));
				}
			}
		};

		ClientSession.getInstance().asynGetResponse(request, listener);
		
	}
	
	/**
	 * Uploads a compressed picture; the response is tagged "1" and given the local path so that
	 * message 0 can build its thumbnail from the file on the device.
	 */
	private void uploadPic(String url) {
		File file = new File(url);
		
		FileUploadRequest request = new FileUploadRequest(app.sUser.getId(),"1",file,null);
		
		IResponseListener listener = new IResponseListener() {

			@Override
			public void onResponse(BaseHttpResponse response, BaseHttpRequest request1,
					ControlRunnable controlRunnable) {
				
				SocketInfoResponse sir = (SocketInfoResponse) response;
				PicInfo picInfo1 = (PicInfo) sir.data;
				picInfo1.setTag("1");
				picInfo1.setAbsultepath(url);
				
				handler.sendMessage(handler.obtainMessage(0,picInfo1));
			}
		};

		ClientSession.getInstance().asynGetResponse(request, listener);
	}
	
	/**
	 * Second step of the video chain, started by message 4. The response is tagged "2" and keeps
	 * the local path for its thumbnail, and a failure goes to videoErrorListener, which clears
	 * videoUploading.
	 */
	private void uploadVideo(String url) {
		File file = new File(url);
		
		FileUploadRequest request = new FileUploadRequest(app.sUser.getId(),"3",file,null);
		
		IResponseListener listener = new IResponseListener() {

			@Override
			public void onResponse(BaseHttpResponse response, BaseHttpRequest request1,
					ControlRunnable controlRunnable) {
				
				SocketInfoResponse sir = (SocketInfoResponse) response;
				PicInfo picInfo1 = (PicInfo) sir.data;
				picInfo1.setTag("2");
				picInfo1.setAbsultepath(url);
				handler.sendMessage(handler.obtainMessage(2,picInfo1));
			}
		};

		ClientSession.getInstance().asynGetResponse(request, listener, videoErrorListener);
	}
	
	/**
	 * First step of the video chain: url is the temporary thumbnail JPEG, and filePath, the video,
	 * is stored in the response's path so that message 4 knows which file to upload next.
	 */
	private void uploadVideoThumb(String url,final String filePath) {
		File file = new File(url);
		
		FileUploadRequest request = new FileUploadRequest(app.sUser.getId(),"4",file,null);
		
		IResponseListener listener = new IResponseListener() {

			@Override
			public void onResponse(BaseHttpResponse response, BaseHttpRequest request1,
					ControlRunnable controlRunnable) {
				
				SocketInfoResponse sir = (SocketInfoResponse) response;
				PicInfo picInfo1 = (PicInfo) sir.data;

				picInfo1.setAbsultepath(filePath);
				
				handler.sendMessage(handler.obtainMessage(4,picInfo1));
			}
		};

		ClientSession.getInstance().asynGetResponse(request, listener, videoErrorListener);
	}
	
	/**
	 * Created on the main thread, so every list, counter and adapter change posted by the upload
	 * callbacks runs there. msg.what is 0 for a picture, 1 for a submit status, 2 for a video, 3
	 * for a document and 4 for a video thumbnail.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// 图片
				picCount++;
				PicInfo picInfo2 = (PicInfo) msg.obj;
				picInfo2.setThumbnail(BitmapUtils.setThumbnailBitmap(new File(picInfo2.getAbsultepath()),thumbnailSize,thumbnailSize));
				// Inserted at index 0, so the newest picture appears first and comes first in the
				// joined picture ids.
				picList.add(0,picInfo2);
				refreshPicList();
				break;
			case 1:
				
				String status = (String) msg.obj;

				// Only status "0" reports success, returns RESULT_OK and closes the activity; any
				// other status leaves the screen as it is.
				if ("0".equals(status)) {
					
					ToastUtils.showCustomTextToast(context, "发布成功");

					setResult(RESULT_OK);
					finish();

				} 
				
				break;
			case 2:
				// 视频
				videoCount++;
				videoUploading = false;

				PicInfo picInfo3  = (PicInfo) msg.obj;
				picInfo3.setThumbnail(createThumbnail(picInfo3.getAbsultepath(),thumbnailSize,thumbnailSize));
				picList.add(0,picInfo3);
				refreshPicList();
				
				// The temporary thumbnail is only deleted here, after the video has uploaded; a
				// failed upload leaves the file in place.
				deleteTempFile(tempImagePath);
				
				break;
			case 3:
				wordCount++;
				WordInfo wordInfo2 = (WordInfo) msg.obj;
				wordList.add(wordInfo2);
				refreshWordList();
				break;
			case 4:
				PicInfo picInfo4 = (PicInfo) msg.obj;
				
				// Stores the thumbnail id for buildUploadParam and then starts the video upload
				// from the path carried in the response.
				videoThumbId = picInfo4.getId();
				uploadVideo(picInfo4.getAbsultepath());
				break;
			}
		};
	};
	
	/**
	 * Takes a frame through getVideoThumbnail and scales it to width by height;
	 * OPTIONS_RECYCLE_INPUT lets the full-size frame be recycled once the thumbnail is made.
	 */
	private Bitmap createThumbnail(String videoPath,int width,int height) {
		return BitmapUtils.extractThumbnail(getVideoThumbnail(videoPath), width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
	}

	private void deleteTempFile(String filePath) {
		File file = new File(filePath);
	
		if(file.exists()) if(file.isFile()) file.delete();
	}
	
	private void uploadCompressed(String filePath) {
		uploadPic(filePath);
	}
	
	/**
	 * Called when a recording is finished; the stored path is what buildUploadParam turns into the
	 * voice file.
	 */
	@Override
	protected void onRecordReady(AudioRecorder recorder) {

		recordPath = recorder.getRecorderFile();
		showRecordPlayback(recorder);

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.audio_btn:
			// Increments and then takes the remainder of 2, so the mode alternates 0, 1, 0.
			++recordModeIndex;
			recordModeIndex = recordModeIndex%2;
			switchRecordMode(recordModeIndex);
			break;
		case R.id.addpic_btn:
			chooseImage();
			break;
		case R.id.addfile_btn:
			// Documents are capped at four; at the limit WordTypeActivity is not opened.
			if(wordCount>=4) {
				ToastHelper.getHandlerToastUI(context, "只能上传4个附件");
			} else {
				Intent intent = new Intent(context,WordTypeActivity.class);
				startActivityForResult(intent, FILE_SD_WITH_DATA);
			}
			break;
		case R.id.finish_btn:
			if(isCanUpload()) {
				UploadWorkParam param = buildUploadParam(userType);
				submitWork(param);
			}
			break;
			// Tab switching only swaps underline, text colour and which scroll view is visible;
			// the nested title bar is hidden again when the left tab is shown.
			case R.id.left_tll:
				leftTab.setBackgroundResource(R.drawable.line_bg);
				rightTab.setBackground(null);

				leftTabText.setTextColor(getResources().getColor(R.color.text_color_green_45B035));
				rightTabText.setTextColor(getResources().getColor(R.color.black));

				leftScrollView.setVisibility(View.VISIBLE);
				rightScrollView.setVisibility(View.GONE);
				titleNavBarView.setVisibility(View.GONE);
				break;
			case R.id.right_tll:
				rightTab.setBackgroundResource(R.drawable.line_bg);
				leftTab.setBackground(null);

				rightTabText.setTextColor(getResources().getColor(R.color.text_color_green_45B035));
				leftTabText.setTextColor(getResources().getColor(R.color.black));

				leftScrollView.setVisibility(View.GONE);
				rightScrollView.setVisibility(View.VISIBLE);
				break;
			case R.id.tv_substitute:
				showDatePicker();
				break;
			case R.id.sure_btn:
				if(checkSubmitInput()) {
					submitTextWork(courseId, content, workName, deadline);
				}
				break;
		}
		
	}
	
	/**
	 * getFrameAtTime with no argument lets the retriever pick a representative frame. If the path
	 * cannot be read, or the retriever throws, the method returns null, and the retriever is
	 * released in every case.
	 */
	public Bitmap getVideoThumbnail(String filePath) {
	    Bitmap bitmap = null;
	    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
	    try {
	        retriever.setDataSource(filePath);
	        bitmap = retriever.getFrameAtTime() ;
	    } catch(IllegalArgumentException ex) {
	        ex.printStackTrace();
	    } catch (RuntimeException ex) {
	    	ex.printStackTrace();
	    } finally {
	        try {
	            retriever.release();
	        } catch (Exception ex) {
	        	ex.printStackTrace();
	        }
	    }  
	    return bitmap;  
	} 
	
	    
    @Override  
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    	// Only successful results are handled, and the returned Intent is read without a null
    	// check.
    	if (resultCode == RESULT_OK) {
        	switch(requestCode){
        	case 3021:
        		
        		// Resolves the returned Uri to a file path, compresses it with Tiny as RGB_565 at
        		// width 480 and uploads the compressed file; if compression fails, nothing is
        		// uploaded and no message is shown.
        		Uri uri = data.getData();
        		PicUtils.getInstance();
        		String url = PicUtils.getImageAbsolutePath(this, uri);
        		
        		Tiny.FileCompressOptions options = new Tiny.FileCompressOptions();
        		options.config = Bitmap.Config.RGB_565;
        		options.width = 480;
        		
        		Tiny.getInstance().source(url).asFile().withOptions(options).compress(new FileCallback() {
        		    @Override
        		    public void callback(boolean isSuccess, String outfile) {
        		        //return the compressed file path
        		    	if(isSuccess) {
        		    		uploadCompressed(outfile);
        		    	}
        		    }
        		});
			    
        		break;
            case VIDEO_SD_WITH_DATA:
            	
            	String videoPath = data.getStringExtra("path");
				// The video is only uploaded when a thumbnail could be written, because the
				// thumbnail upload is what starts it; otherwise nothing happens and videoUploading
				// stays false.
				if(saveVideoThumbnail(videoPath)) {
					videoUploading = true;
					uploadVideoThumb(tempImagePath, videoPath);
				}
				
				break;
        	case FILE_SD_WITH_DATA:
            	// 可能是文件类型时
            	String path = data.getStringExtra("path");
            	String name = data.getStringExtra("name");
            	String type = data.getStringExtra("type");
     	        // A null or empty path uploads nothing.
     	        if(path != null && !"".equals(path)) {
     	        	uploadDocument(path,name,type);
     	        }
            	break;
        	case 3023:
        		
				// Compresses the file at photoHelper's camera path with no width set and uploads
				// the result.
				String url1 = photoHelper.getCameraPath();
				
				Tiny.FileCompressOptions options1 = new Tiny.FileCompressOptions();
				options1.config = Bitmap.Config.RGB_565;
				Tiny.getInstance().source(url1).asFile().withOptions(options1).compress(new FileCallback() {
					    @Override
					    public void callback(boolean isSuccess, String outfile) {
					        //return the compressed file path
					    	if(isSuccess) {
					    		uploadCompressed(outfile);
					    	}
					    }
					});
        		
        		break;
        	}
        } 
    }

	/**
	 * The order matters: the layout comes first, initView looks up the views, and
	 * bindClickListeners attaches listeners to them. course_id is what submitTextWork sends.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_publishwork);
		courseId = getIntent().getStringExtra("course_id");
		setTitleNavBar();
		initView();
		bindClickListeners();
	}

	/**
	 * The base class calls this when playback fails; the play animation is reset so it does not
	 * keep running.
	 */
	@Override
	public void onError(int e) {
		super.onError(e);
		Log.e("publishwork", "onError");
		stopPlayAnimation();
	}

	/**
	 * Playback has ended, so the animation is returned to its first frame.
	 */
	@Override
	public void onCompletion() {
		super.onCompletion();
		Log.e("publishwork", "onCompletion");
		stopPlayAnimation();
	}

	/**
	 * Removes the floating view from the window manager if one was added; exceptions from the
	 * removal are printed and ignored.
	 */
	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if(windowManager!=null && floatView != null) {
			try {
				windowManager.removeViewImmediate(floatView);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Sends the voice file and its length in seconds when a recording is shown, or else the typed
	 * text. Ids are joined by commas in picList order, so pictures 11 and 12 with video 30 give
	 * picIds "11,12" and videoIds "30".
	 */
	protected UploadWorkParam buildUploadParam(String isTeacher) {
		
		UploadWorkParam param = new UploadWorkParam();
		
		param.isTeacher = isTeacher;
		param.courseId = courseId;
		param.courseSchedId = courseSchedId;
		
		if(recordedLayout.getVisibility() == View.VISIBLE) {
			param.voicefile = new File(recordPath);
			param.voiceTime = lengthText.getText().toString().replace("”", "");
		} else {
			param.content = textEdit.getText().toString();
		}
		
		if(picList.size()>0) {
			StringBuilder sb = new StringBuilder();
			param.picIds = sb.toString();
			StringBuilder sb1 = new StringBuilder();
			param.videoIds = sb1.toString();
			for(PicInfo pi:picList) {
				if("1".equals(pi.getTag())) {
					param.picIds += pi.getId()+",";
				} else {
					param.videoIds += pi.getId()+",";
				}
			}
			
			// Removes the trailing comma the loop leaves after the last id.
			if(param.picIds.length()>1)param.picIds = param.picIds.substring(0, param.picIds.length()-1);
			if(param.videoIds.length()>1)param.videoIds = param.videoIds.substring(0, param.videoIds.length()-1);
		}
		
		// Document ids are joined in the order they were added, and the final comma is cut off.
		if(wordList.size()>0) {
			StringBuilder sb = new StringBuilder();
			param.documentIds = sb.toString();
			for(WordInfo wi:wordList) {
				param.documentIds += wi.getId()+",";
			}
			param.documentIds = param.documentIds.substring(0, param.documentIds.length()-1);
		}
		
		// The thumbnail id and work id are only set when they are not empty; otherwise those
		// fields keep the values UploadWorkParam gives them.
		if(!"".equals(videoThumbId)) {
			param.videoThumbIds = videoThumbId;
		}
		
		if(!"".equals(workId)) {
			param.workId = workId;
		}
		
		return param;
	}
}
