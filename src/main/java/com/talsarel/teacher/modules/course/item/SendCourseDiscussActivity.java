/*
 * Composes a course discussion post made of either typed text or a recorded voice clip, plus up to
 * nine pictures, and submits it. Pictures come through PhotoPicker, are compressed with Tiny and
 * are uploaded one at a time. Each successful upload stores the returned picture data and posts
 * message 0, whose handler adds a thumbnail and rebuilds the strip. pendingPictureCount tracks
 * uploads in flight, so the nine-picture limit counts them too. Recording arrives from
 * BaseRecordActivity through onRecordReady, which swaps the input panel for a playback panel. The
 * done button builds parameters from whichever panel is visible and sends them; message 1 then
 * closes the activity with RESULT_OK.
 */
package com.talsarel.teacher.modules.course.item;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.talsarel.teacher.R;
import com.talsarel.teacher.photo.PhotoPicker;
import com.talsarel.teacher.entitys.UploadNoteParam;
import com.talsarel.teacher.entitys.UploadPicData;
import com.talsarel.teacher.http.response.SocketInfoResponse;
import com.talsarel.teacher.http.request.UploadPicRequest;
import com.talsarel.teacher.utils.BitmapUtils;
import com.talsarel.teacher.utils.ToastUtils;
import com.talsarel.teacher.modules.base.recorder.AudioRecorder;
import com.talsarel.teacher.modules.base.recorder.BaseRecordActivity;
import com.talsarel.teacher.modules.base.toast.ToastHelper;
import com.talsarel.teacher.modules.base.view.CustomHorizontalScrollViewInLesson;
import com.talsarel.teacher.modules.base.view.TitleNavBarView;
import com.talsarel.teacher.modules.classroom.adapter.DoingsImageAdapter;
import com.talsarel.teacher.modules.course.protocol.SubmitDiscussRequest;

import java.io.File;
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

public class SendCourseDiscussActivity extends BaseRecordActivity implements View.OnClickListener {
	/* 最多选择9张照片 */
	private static final int MAX_PICTURE_COUNT = 9;
	private View addLayout;
	private ImageView tagImageView;
	private TextView recordTipView;
	private EditText noteEditText;

	private View doneLayout;
	private TextView durationView;
	private TextView deleteView;

	private String courseId;
	private String courseSchedId;
	private String sectionId;

	private long unusedTimestamp;
	/** 记录当前输入模式 0：文字，1：语音 */
	private int inputMode;

	private WindowManager windowManager;
	private View floatingView;

	private Button doneButton;

	private String recordFilePath;
	private ImageView playImageView;
	/**
	 * Time of the last done click that passed isCanUpload, used by the two-second check in
	 * onClick.
	 */
	private long lastSubmitTime = 0;

	private PhotoPicker photoPicker = null;

	/** 截图展示部份 */
	private CustomHorizontalScrollViewInLesson imageScrollView;
	private DoingsImageAdapter imageAdapter;
	/** 缩略图大小 */
	private static int thumbnailSize = 100;

	/**
	 * bitmaps and uploadPics are treated as parallel lists: each successful upload adds one entry
	 * to each, and a delete removes the same position from both.
	 */
	private List<Bitmap> bitmaps = new ArrayList<Bitmap>();
	private List<UploadPicData> uploadPics = new ArrayList<UploadPicData>();
	/** 正在上传的图片数 */
	private int pendingPictureCount = 0;

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// The picture moves from in flight to shown, so bitmaps.size() +
				// pendingPictureCount is unchanged.
				pendingPictureCount--;
				// msg.obj is the compressed file path passed to uploadPicture, so the thumbnail is
				// built from the uploaded file.
				Bitmap bitmap = BitmapUtils.setThumbnailBitmap(new File((String) msg.obj), thumbnailSize, thumbnailSize);
				bitmaps.add(bitmap);
				refreshImageList();
				break;
			case 1:
				// RESULT_OK tells the caller a discussion was posted.
				setResult(RESULT_OK);
				finish();
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_discuss);
		courseId = getIntent().getStringExtra("courseid");
		courseSchedId = getIntent().getStringExtra("courseSchid");
		sectionId = getIntent().getStringExtra("sectionId");
		windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		initViews();
	}

	private void setTitleNavBar() {
		TitleNavBarView titleNavBar = (TitleNavBarView) this.findViewById(R.id.titleNavBarView);
		titleNavBar.setMessage("\u65b0\u5efa\u8ba8\u8bba");
		titleNavBar.setCancelButton("", -1, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * 初始化图片
	 */
	private void initImageAdapter() {
		imageAdapter = new DoingsImageAdapter(mContext, this.bitmaps);
		// The first adapter wraps the still empty bitmap list using 100 dp sizes; refreshImageList
		// later rebuilds it with different size arguments.
		imageScrollView.setAdapter(imageAdapter, imageAdapter.getCount(), ToastUtils.dipToPx(mContext, 100),
				ToastUtils.dipToPx(mContext, 100), 1);
	}

	private void initViews() {
		setTitleNavBar();
		initViewReferences();
		// Set here, before any picture can be picked, because the handler's thumbnail step reads
		// it.
		thumbnailSize = ToastUtils.dipToPx(mContext, 100);
		photoPicker = new PhotoPicker(this);

		imageScrollView = (CustomHorizontalScrollViewInLesson) findViewById(R.id.customHorizontalScrollView);
		initImageAdapter();

		this.findViewById(R.id.addImageLayout).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Counts pictures whose upload has returned together with uploads still in flight.
				if (bitmaps.size() + pendingPictureCount >= MAX_PICTURE_COUNT) {
					ToastHelper.getHandlerToastUI(mContext, "\u6700\u591a\u53ea\u80fd\u4e0a\u4f209\u5f20\u56fe\u7247");
				} else {
					photoPicker.doPickPhotoAction();
				}
			}
		});
		playImageView = (ImageView) findViewById(R.id.playImage);
	}

	private void initViewReferences() {
		addLayout = findViewById(R.id.ll_add);
		tagImageView = (ImageView) findViewById(R.id.iv_tag);
		recordTipView = (TextView) findViewById(R.id.tv_record);
		noteEditText = (EditText) findViewById(R.id.et_record);

		doneLayout = findViewById(R.id.ll_done);
		durationView = (TextView) findViewById(R.id.tv_done);
		deleteView = (TextView) findViewById(R.id.tv_delete);

		tagImageView.setOnClickListener(this);
		doneButton = (Button) findViewById(R.id.bt_done);
		doneButton.setOnClickListener(this);

		customDialogView(recordTipView);

		// 过滤换行和空格
		noteEditText.setFilters(new InputFilter[] { new InputFilter() {
			@Override
			public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
				if (TextUtils.equals(source, "\n") || TextUtils.equals(source, " ")) {
					return "";
				}
				return source;
			}
		} });
	}

	@Override
	protected void onRecordReady(AudioRecorder recorder) {
		// Kept so that buildNoteParam can send the recording while the playback panel is visible.
		recordFilePath = recorder.getRecorderFile();
		showRecordPlayback(recorder);
	}

	private void showRecordPlayback(final AudioRecorder recorder) {
		addLayout.setVisibility(View.GONE);
		doneLayout.setVisibility(View.VISIBLE);

		ViewGroup layout = (ViewGroup) findViewById(R.id.playLayout);

		layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Resetting first makes a replay start from the first frame rather than continuing
				// an earlier run.
				stopPlayAnimation();

				AnimationDrawable animationDrawable = (AnimationDrawable) playImageView.getBackground();
				// Clears the foreground image so the animated background is what shows.
				playImageView.setImageDrawable(null);
				animationDrawable.start();
				recorder.startPlayback();
			}
		});
		deleteView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Deleting returns to the input panel. With doneLayout gone, buildNoteParam sends
				// text instead of the file.
				recorder.delete();
				resetRecordPanel();
			}
		});
		// Lengths 0 and 1 both display as 1, while 5 displays as 5 followed by the closing quote
		// mark. buildNoteParam parses this text back after stripping that mark.
		if (recorder.sampleLength() <= 1) {
			durationView.setText("1\u201d");
		} else {
			durationView.setText(recorder.sampleLength() + "\u201d");
		}

		if (windowManager != null && floatingView != null) {
			floatingView.setVisibility(View.GONE);
		}
	}

	private void resetRecordPanel() {
		doneLayout.setVisibility(View.GONE);
		addLayout.setVisibility(View.VISIBLE);
		showRecordPrompt();
	}

	private void showRecordPrompt() {
		recordTipView.setText("\u6309\u4f4f\u8bf4\u8bdd");
		recordTipView.setTextColor(getResources().getColor(R.color.text_color_green_72D73E));
		recordTipView.setBackgroundResource(R.drawable.add_record_remind);

		if (windowManager != null && floatingView != null) {
			floatingView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (windowManager != null && floatingView != null) {
			try {
				// Any exception from the removal is printed and otherwise ignored.
				windowManager.removeViewImmediate(floatingView);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled pick results are ignored.
		if (resultCode == RESULT_OK) {
			String imagePath = null;
			Uri uri = null;
			switch (requestCode) {
			// The camera photo is compressed to RGB_565 without a width option.
			case 3023: { // 拍照
				imagePath = photoPicker.getCameraPath();
				Tiny.FileCompressOptions options = new Tiny.FileCompressOptions();
				options.config = Bitmap.Config.RGB_565;
				Tiny.getInstance().source(imagePath).asFile().withOptions(options).compress(new FileCallback() {
					@Override
					public void callback(boolean isSuccess, String outfile) {
						// A failed compression is dropped silently: nothing is uploaded and the
						// pending count does not change.
						if (isSuccess) {
							SendCourseDiscussActivity.this.onImageCompressed(outfile);
						}
					}
				});
			}
				break;
			case 3021: { // 相册
				// Only the gallery result carries a Uri; the camera case reads its path from
				// photoPicker instead.
				uri = data.getData();
				imagePath = PicUtils.getInstance().getImageAbsolutePath(this, uri);
				Tiny.FileCompressOptions options = new Tiny.FileCompressOptions();
				options.config = Bitmap.Config.RGB_565;
				// Unlike the camera case, gallery images also get a width of 480.
				options.width = 480;
				Tiny.getInstance().source(imagePath).asFile().withOptions(options).compress(new FileCallback() {
					@Override
					public void callback(boolean isSuccess, String outfile) {
						if (isSuccess) {
							SendCourseDiscussActivity.this.onImageCompressed(outfile);
						}
					}
				});
			}
				break;
			default:
				break;
			}

		}
	}

	private void onImageCompressed(String imagePath) {
		uploadPicture(imagePath);
	}

	@Override
	public void onCompletion() {
		super.onCompletion();
		Log.e("addNote", "onCompletion");
		// Playback that ends or fails resets the play icon the same way.
		stopPlayAnimation();
	}

	@Override
	public void onError(int error) {
		super.onError(error);
		Log.e("addNote", "onError");
		stopPlayAnimation();
	}

	private void stopPlayAnimation() {
		if (playImageView != null) {
			AnimationDrawable animationDrawable = (AnimationDrawable) playImageView.getBackground();
			animationDrawable.stop();
			animationDrawable.selectDrawable(0);
			playImageView.setImageDrawable(null);
			// Setting the background resource again gives a fresh animation for the next play.
			playImageView.setBackgroundResource(R.drawable.anim_play_record);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_tag:
			// Toggles between 0 and 1: 0 becomes 1 (voice) and 1 becomes 0 (text).
			inputMode = (++inputMode) % 2;
			switchInputMode(inputMode);
			break;
		case R.id.bt_done:
			// When isCanUpload fails, control falls through to default and nothing is sent.
			if (isCanUpload()) {

				long current = System.currentTimeMillis();
				// lastSubmitTime is updated even when a click is suppressed. Clicks at 0 s, 1.5 s
				// and 3.0 s send only once, and the next send needs a 2 s gap after the last
				// click.
				if (current - lastSubmitTime > 2 * 1000)// 2秒之内按钮只能被点一次
				{
					submitNote(buildNoteParam());
				}
				lastSubmitTime = current;
				break;
			}
		default:
			break;
		}
	}

	private boolean isCanUpload() {
		// Blocks only when the text is empty and no recording panel is shown. With a recording
		// present, the text field is not checked.
		if (TextUtils.isEmpty(noteEditText.getText().toString()) && doneLayout.getVisibility() == View.GONE) {
			ToastUtils.showCustomTextToast(mContext, "\u8bf7\u6dfb\u52a0\u7b14\u8bb0\u8bf4\u660e");
			return false;
		}
		return true;
	}

	private void switchInputMode(int mode) {
		switch (mode) {
		case 1:
			// 语音
			tagImageView.setImageResource(R.drawable.add_note_key);
			noteEditText.setVisibility(View.GONE);
			recordTipView.setVisibility(View.VISIBLE);
			break;
		case 0:
			// 文字
			tagImageView.setImageResource(R.drawable.add_note_record);
			noteEditText.setVisibility(View.VISIBLE);
			recordTipView.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	protected UploadNoteParam buildNoteParam() {
		UploadNoteParam param = new UploadNoteParam();
		if (doneLayout.getVisibility() == View.VISIBLE) {
			param.file = recordFilePath;
			// Recovers the seconds from the duration label, for example 5 from "5" plus the quote
			// mark.
			param.voiceTime = Integer.parseInt(durationView.getText().toString().replace("\u201d", ""));
		} else {
			param.content = noteEditText.getText().toString();
		}
		// Ids a and b build "a,b," and the trailing comma is cut to give "a,b". With no pictures,
		// picIds stays unset.
		if (uploadPics.size() > 0) {
			param.picIds = "";
			for (UploadPicData picData : uploadPics) {
				param.picIds += picData.getId() + ",";
			}
			param.picIds = param.picIds.substring(0, param.picIds.length() - 1);
		}

		return param;
	}

	/**
	 * 发布讨论
	 * 
	 * @param param
	 */
	private void submitNote(UploadNoteParam param) {
		SubmitDiscussRequest submitRequest = new SubmitDiscussRequest(mApplication.sUser.getId(), courseId,
				courseSchedId, param.content, param.picIds, param.file, param.voiceTime, sectionId);
		IResponseListener submitListener = new IResponseListener() {

			@Override
			public void onResponse(BaseHttpResponse response, final BaseHttpRequest request,
					final ControlRunnable controlRunnable) {
				// Only a success listener is given, so on failure message 1 is not posted and the
				// activity stays open.
				handler.sendEmptyMessage(1);
			}
		};

		ClientSession.getInstance().asynGetResponse(submitRequest, submitListener);
	}

	/**
	 * 上传图片
	 * 
	 * @param path
	 *            图片路径
	 */
	private void uploadPicture(final String path) {
		// Counted before the request starts, so the limit check includes this picture immediately.
		pendingPictureCount++;
		UploadPicRequest request = new UploadPicRequest(mApplication.sUser.getId(), path, 4, null, null);
		IResponseListener uploadListener = new IResponseListener() {

			@Override
			public void onResponse(BaseHttpResponse response, BaseHttpRequest request, ControlRunnable runnable) {
				SocketInfoResponse socketInfoResponse = (SocketInfoResponse) response;
				// The picture data is appended here, while the thumbnail is appended later when
				// the handler processes message 0.
				UploadPicData data = (UploadPicData) socketInfoResponse.data;
				uploadPics.add(data);
				handler.sendMessage(handler.obtainMessage(0, path));
			}
		};
		IErrorListener uploadErrorListener = new IErrorListener() {

			@Override
			public void onError(ErrorResponse response, BaseHttpRequest request, ControlRunnable runnable) {
				// A failed upload is no longer in flight.
				pendingPictureCount--;
			}
		};
		ClientSession.getInstance().asynGetResponse(request, uploadListener, uploadErrorListener);
	}

	/**
	 * 刷新图片列表
	 */
	private void refreshImageList() {
		// Rebuilt on each change so the delete listener is attached to the new adapter.
		imageAdapter = new DoingsImageAdapter(mContext, this.bitmaps);
		imageScrollView.setAdapter(imageAdapter, imageAdapter.getCount(), 10, 10, 1);
		imageAdapter.setDeleteOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The position comes from the clicked view's tag. Removing that index from both
				// lists keeps them aligned, and pendingPictureCount is not affected.
				int position = (Integer) v.getTag();
				bitmaps.remove(position);
				uploadPics.remove(position);
				refreshImageList();
			}
		});
	}
}
