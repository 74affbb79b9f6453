/*
 * Lets a teacher compose and publish a preview task for one course section: a text or a recorded
 * voice note, pictures plus at most one video, and at most one attachment. Each media item or file
 * is uploaded on its own as soon as it is chosen, through asynchronous ClientSession calls whose
 * listeners post Messages to the activity's Handler. The Handler updates the counters and the
 * picInfos or wordInfos lists, then rebuilds the matching adapter. A video takes two steps: its
 * preview image is uploaded first, and that reply starts the video upload. Publishing joins the
 * server ids already collected into an UploadYuXiParam and sends a HomeworkUploadRequest.
 */
package com.talsarel.teacher.modules.course.chapter.preview;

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
import com.talsarel.teacher.utils.PermissionUtils;
import com.talsarel.teacher.utils.BitmapUtils;
import com.talsarel.teacher.utils.ToastUtils;
import com.talsarel.teacher.modules.base.toast.ToastHelper;
import com.talsarel.teacher.modules.base.recorder.BaseRecordActivity;
import com.talsarel.teacher.modules.base.recorder.AudioRecorder;
import com.talsarel.teacher.modules.base.view.CustomHorizontalScrollViewInLesson;
import com.talsarel.teacher.modules.base.view.TitleNavBarView;
import com.talsarel.teacher.modules.classroom.AllVideosActivity;
import com.talsarel.teacher.modules.classroom.PicSourceDialog;
import com.talsarel.teacher.modules.classroom.adapter.MediaGridAdapter;
import com.talsarel.teacher.modules.classroom.adapter.FileListAdapter;
import com.talsarel.teacher.modules.course.WordTypeActivity;
import com.talsarel.teacher.modules.course.request.HomeworkUploadRequest;
import com.talsarel.teacher.modules.minenotes.BigPictureActivity;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.tbbj.framework.net.ClientSession;
import org.tbbj.framework.net.ControlRunnable;
import org.tbbj.framework.net.IResponseListener;
import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

import tiny.tiny.PicUtils;
import tiny.tiny.Tiny;
import tiny.tiny.callback.FileCallback;

/**
 * 发预习
 */
public class SendChapterPreviewActivity extends BaseRecordActivity implements OnClickListener {
	/**
	 * Obtained in onCreate; it is only checked, together with overlayView, before the overlay is
	 * hidden or removed.
	 */
	private WindowManager windowManager;

	/**
	 * Every use null-checks it; it is hidden when a recording is shown or cleared, and removed
	 * from the window in onDetachedFromWindow.
	 */
	private View overlayView;


	// 0：文字 1：语音
	private int inputMode;

	private EditText contentEdit;

	private Button addVoiceButton;

	private LinearLayout addPictureLayout;

	private LinearLayout addAccessoryLayout;

	private LinearLayout audioPlayLayout;

	private ImageView playImage;

	private TextView lengthText;

	private ImageView voiceToggleImage;

	/**
	 * Set by onRecordFinished; buildUploadParam sends it only while the audio player layout is
	 * visible.
	 */
	private String voiceFile;

	private CustomHorizontalScrollViewInLesson picView;

	private CustomHorizontalScrollViewInLesson fileView;

	private MediaGridAdapter picAdapter;

	private FileListAdapter fileAdapter;

	private String courseId;

	private String sectionId;

	/**
	 * Incremented when a picture upload succeeds and decremented when a tag "1" item is deleted;
	 * the limit checks in showPicSelectDialog read it.
	 */
	private int picCount = 0;

	/**
	 * Kept at 0 or 1 by the video-option check; deleting any item whose tag is not "1" decrements
	 * it.
	 */
	private int videoCount = 0;

	/**
	 * Counts uploaded attachments; onClick refuses a new one once this reaches 1.
	 */
	private int fileCount = 0;

	/**
	 * Passed as both width and height when thumbnails are built for the picture strip.
	 */
	private static int thumbSize = 80;

	private PhotoPicker mediaManager = null;

	/**
	 * Holds pictures (tag "1") and the video (tag "2") in one list; new items are inserted at
	 * index 0, so the newest comes first.
	 */
	private List<PicInfo> picInfos = new ArrayList<PicInfo>();

	private List<WordInfo> wordInfos = new ArrayList<WordInfo>();

	/**
	 * Request code for AllVideosActivity; onActivityResult also handles the literal codes 3023
	 * (camera) and 3021 (gallery).
	 */
	public static final int VIDEO_SD_WITH_DATA = 3025;

	public static final int FILE_SD_WITH_DATA = 3026;

	private final String storagePath = Environment.getExternalStorageDirectory().getAbsolutePath();


	private String videoPicPath = "";//视频预览图片路径

	private TextView deleteAudioText;

	/**
	 * Server id of the uploaded video preview image; it is set in Handler case 4, cleared when the
	 * video is deleted, and sent only when non-empty.
	 */
	private String videoThumbId = "";


	/**
	 * Created on the activity's thread, so upload replies posted here touch the lists and views on
	 * that thread. Message codes: 0 picture, 1 publish status, 2 video, 3 attachment, 4 video
	 * preview image.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			PicInfo info = null;
			switch (msg.what) {
				case 0://图片上传成功
					picCount++;
					info = (PicInfo) msg.obj;
					// The absolute path was set to the local compressed file in uploadPicture, so
					// the thumbnail is read from disk rather than downloaded.
					info.setThumbnail(BitmapUtils.setThumbnailBitmap(new File(info.getAbsultepath()), thumbSize, thumbSize));
					picInfos.add(0, info);
					refreshPicAdapter();
					break;
				case 1://发预习
					String result = (String) msg.obj;
					// Only status "0" closes the screen with RESULT_OK; any other status leaves
					// the activity open without a message.
					if ("0".equals(result)) {
						ToastUtils.showCustomTextToast(context, "发布成功");
						setResult(RESULT_OK);
						finish();
					}

					break;
				case 2://视频上传成功
					videoCount++;
					info = (PicInfo) msg.obj;
					info.setThumbnail(mediaManager.getVideoThumbnail(info.getAbsultepath(), thumbSize, thumbSize));
					picInfos.add(0, info);
					refreshPicAdapter();
					// Removes the local preview image created by saveVideoPic, because its id is
					// already held in videoThumbId.
					mediaManager.deleteVideoPic(videoPicPath);
					break;
				case 3://附件上传成功
					fileCount++;
					WordInfo wordInfo = (WordInfo) msg.obj;
					wordInfos.add(wordInfo);
					refreshFileAdapter();
					break;
				case 4://视频预览图上传成功
					PicInfo p = (PicInfo) msg.obj;
					// The path on this PicInfo is the video path that uploadVideoThumb put there,
					// so the video upload starts only after its preview image has an id.
					videoThumbId = p.getId();
					uploadVideo(p.getAbsultepath());
					break;
				default:
					break;
			}
		}
	};

	private void showPicSelectDialog() {
		PicSourceDialog dialog = PicSourceDialog.getUpSelectPicDialog(SendChapterPreviewActivity.this);
		dialog.setCameraOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Pictures and the video share 9 slots. For example, with one video and 8
				// pictures, num is 8 and the camera is refused.
				int num = videoCount == 0 ? 9 : 8;
				if (picCount < num) {
					mediaManager.doTakePhoto(context);
				} else {
					ToastHelper.getHandlerToastUI(context, "图片已到达上限");
				}
			}
		});
		dialog.setGalleryPicOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				int num = videoCount == 0 ? 9 : 8;
				if (picCount < num) {
					mediaManager.doPickPhotoFromGallery(context);
				} else {
					ToastHelper.getHandlerToastUI(context, "图片已到达上限");
				}
			}
		});
		dialog.setGalleryVideoOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (videoCount < 1) {
					// The video picker opens only when getSDPermission returns true; otherwise the
					// tap does nothing here.
					if (PermissionUtils.getSDPermission(context)) {
						openVideoSelect();
					}
				} else {
					ToastHelper.getHandlerToastUI(context, "只能上传一个视频");
				}
			}
		});
		dialog.setShowText("通过相机拍照", "从手机图库中选取图片", "视频");
		dialog.show();
	}

	//打开视频选择界面
	private void openVideoSelect() {
		Intent intent = new Intent(this, AllVideosActivity.class);
		startActivityForResult(intent, VIDEO_SD_WITH_DATA);
	}

	/**
	 * Returns the voice area to the add-voice button; because the player is then GONE, isCanUpload
	 * and buildUploadParam treat the note as having no voice.
	 */
	private void resetVoiceView() {
		audioPlayLayout.setVisibility(View.GONE);
		deleteAudioText.setVisibility(View.GONE);
		addVoiceButton.setVisibility(View.VISIBLE);

		if (windowManager != null && overlayView != null) {
			overlayView.setVisibility(View.GONE);
		}
	}

	/**
	 * Builds a new adapter on every change so the strip and the delete listener match the current
	 * wordInfos; the list position comes from each item view's tag.
	 */
	private void refreshFileAdapter() {
		fileAdapter = new FileListAdapter(context, wordInfos, fileView);
		fileView.setAdapter(fileAdapter, fileAdapter.getCount(), 0, 0, 0);
		fileAdapter.setDeleteOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The counter and the list must change together, or the one-attachment check would
				// drift.
				fileCount--;
				int position = (Integer) v.getTag();
				wordInfos.remove(position);
				refreshFileAdapter();
			}
		});
		fileAdapter.setOnWordClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
	}

	/**
	 * Rebuilt after every add or delete so the item views carry positions that match picInfos.
	 */
	private void refreshPicAdapter() {
		picAdapter = new MediaGridAdapter(context, picInfos, picView);
		picView.setAdapter(picAdapter, picAdapter.getCount(), 0, 0, 0);
		picAdapter.setDeleteOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				int position = (Integer) v.getTag();

				// A tag of "1" marks a picture; anything else is the video, and deleting it also
				// clears videoThumbId so no preview image id is published.
				if ("1".equals(picInfos.get(position).getTag())) {
					picCount--;
				} else {
					videoCount--;
					videoThumbId = "";
				}
				picInfos.remove(position);
				refreshPicAdapter();
			}
		});
		picAdapter.setOnPicClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// PreventRepeatedClick returns false for a repeated tap, and the tap is then
				// ignored.
				if (!appSession.PreventRepeatedClick()) {
					return;
				}

				// BigPictureActivity gets only the pictures, so the index drops by one for each
				// video before it. For example, with [video, pic, pic], tapping index 2 gives
				// position 1.
				int position = (Integer) v.getTag();
				List<Pic> pics = new ArrayList<Pic>();
				for (int i = 0; i < picInfos.size(); i++) {
					PicInfo pin = picInfos.get(i);
					if ("1".equals(pin.getTag())) {
						Pic pic = new Pic();
						pic.setId(pin.getId());
						pic.setUrl("file://" + pin.getAbsultepath());
						pics.add(pic);
					} else {
						if (position > i) {
							position--;
						}
					}
				}
				Intent intent = new Intent(context, BigPictureActivity.class);
				intent.putExtra("Pics", (Serializable) pics);
				intent.putExtra("position", position);
				startActivity(intent);
			}
		});
		picAdapter.setOnVideoClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				int position = (Integer) v.getTag();
				PicInfo picInfo = picInfos.get(position);
				mediaManager.openVideo(picInfo.getAbsultepath(), context);
			}
		});
	}

	/**
	 * Resets the animation to frame 0 and sets the background resource again, so the next
	 * getBackground call returns a fresh AnimationDrawable.
	 */
	private void stopVoicePlayAnimation() {
		if (playImage != null) {
			AnimationDrawable anim = (AnimationDrawable) playImage.getBackground();
			anim.stop();
			anim.selectDrawable(0);
			playImage.setImageDrawable(null);
			playImage.setBackgroundResource(R.drawable.anim_play_record);
		}
	}

	/**
	 * Binds empty adapters at start-up; the delete and click listeners are attached only when
	 * refreshPicAdapter or refreshFileAdapter rebuilds them.
	 */
	private void initAdapters() {
		picAdapter = new MediaGridAdapter(context, picInfos, picView);
		picView.setAdapter(picAdapter, picAdapter.getCount(), 0, 0, 0);
		picView.initSelectView(0);

		fileAdapter = new FileListAdapter(context, wordInfos, fileView);
		fileView.setAdapter(fileAdapter, fileAdapter.getCount(), 0, 0, 0);
	}

	/**
	 * 显示录音结果在屏幕上
	 */

	private void showVoiceRecord(final AudioRecorder recorder) {
		// Replaces the add button with the player and its delete link; the player's visibility is
		// what later marks that a recording exists.
		addVoiceButton.setVisibility(View.GONE);
		deleteAudioText.setVisibility(View.VISIBLE);
		audioPlayLayout.setVisibility(View.VISIBLE);
		audioPlayLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Stops any running animation first, so a repeated tap restarts it from frame 0
				// while playback restarts.
				stopVoicePlayAnimation();
				AnimationDrawable anim = ((AnimationDrawable) playImage.getBackground());
				playImage.setImageDrawable(null);
				anim.start();
				recorder.startPlayback();
			}
		});
		deleteAudioText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Deletes the recorder's file, but voiceFile keeps its path; it is just not sent
				// while the player is hidden.
				recorder.delete();
				resetVoiceView();
			}
		});

		// Lengths of 0 or 1 are shown as 1”. buildUploadParam strips the ” mark, so this text
		// becomes voiceTime.
		if (recorder.sampleLength() <= 1) {
			lengthText.setText("1”");
		} else {
			lengthText.setText(recorder.sampleLength() + "”");
		}

		if (windowManager != null && overlayView != null) {
			overlayView.setVisibility(View.GONE);
		}
	}

	/**
	 * 切换语音和键盘
	 *
	 * @param mode 0：文字 1：语音
	 */
	private void switchInputMode(int mode) {
		// Mode 0 hides every voice control, including an existing recording's player, so text is
		// published instead. Mode 1 shows only the add button and does not show a hidden player
		// again.
		switch (mode) {
			case 0:
				voiceToggleImage.setImageResource(R.drawable.iv_chat_voice);
				contentEdit.setVisibility(View.VISIBLE);
				addVoiceButton.setVisibility(View.GONE);
				audioPlayLayout.setVisibility(View.GONE);
				deleteAudioText.setVisibility(View.GONE);

				break;
			case 1:
				voiceToggleImage.setImageResource(R.drawable.iv_chat_keyboard);
				contentEdit.setVisibility(View.GONE);
				addVoiceButton.setVisibility(View.VISIBLE);

				break;
		}
	}

	/**
	 * 上传附件
	 *
	 * @param localPath
	 */
	private void uploadWordFile(String localPath, final String name, final String type) {
		// Upload type 7 is used for attachments. The reply's PicInfo id, url and path are copied
		// into a WordInfo together with the name and type returned by the picker.
		FileUploadRequest request = new FileUploadRequest(appSession.sUser.getId() /* 上传用户 */,
				localPath /* 文件路径 */,
				7, null, name, null);
		IResponseListener responseListener = new IResponseListener() {
			@Override
			public void onResponse(BaseHttpResponse httpResponse, BaseHttpRequest httpRequest, ControlRunnable controlRunnable) {
				SocketInfoResponse response = (SocketInfoResponse) httpResponse;
				PicInfo pictInfo = (PicInfo) response.result;

				WordInfo info = new WordInfo();
				info.setId(pictInfo.getId());
				info.setUrl(pictInfo.getUrl());
				info.setAbslutepath(pictInfo.getAbsultepath());
				info.setName(name);
				info.setType(type);

				// Posted to the Handler so wordInfos and the file strip change on the activity's
				// thread.
				Message message = handler.obtainMessage(3, info);
				handler.sendMessage(message);
			}
		};
		ClientSession.getInstance().asynGetResponse(request, responseListener);
	}

	/**
	 * 上传图片
	 *
	 * @param localPath
	 */
	private void uploadPicture(final String localPath) {
		// Upload type 4 is used for pictures. The local compressed path is stored on the result so
		// the thumbnail and full-size preview use the file on disk.
		FileUploadRequest request = new FileUploadRequest(appSession.sUser.getId() /* 上传用户 */,
				localPath /* 文件路径 */,
				4, null, "", null);

		IResponseListener responseListener = new IResponseListener() {
			@Override
			public void onResponse(BaseHttpResponse httpResponse, BaseHttpRequest httpRequest, ControlRunnable controlRunnable) {
				SocketInfoResponse response = (SocketInfoResponse) httpResponse;
				PicInfo pictInfo = (PicInfo) response.result;
				pictInfo.setAbsultepath(localPath);
				// Tag "1" is how the delete handler, the preview handler and buildUploadParam tell
				// pictures from the video.
				pictInfo.setTag("1");
				Message message = handler.obtainMessage(0, pictInfo);
				handler.sendMessage(message);
			}
		};
		ClientSession.getInstance().asynGetResponse(request, responseListener);
	}

	/**
	 * 上传视频
	 *
	 * @param localPath
	 */
	private void uploadVideo(final String localPath) {
		// Upload type 6 is used for the video; tag "2" sends its id into videoIds and makes
		// deletion decrement videoCount.
		FileUploadRequest request = new FileUploadRequest(appSession.sUser.getId() /* 上传用户 */,
				localPath /* 文件路径 */,
				6, null, "", null);
		IResponseListener responseListener = new IResponseListener() {
			@Override
			public void onResponse(BaseHttpResponse httpResponse, BaseHttpRequest httpRequest, ControlRunnable controlRunnable) {
				SocketInfoResponse response = (SocketInfoResponse) httpResponse;
				PicInfo pictInfo = (PicInfo) response.result;
				pictInfo.setAbsultepath(localPath);
				pictInfo.setTag("2");
				Message message = handler.obtainMessage(2, pictInfo);
				handler.sendMessage(message);
			}
		};
		ClientSession.getInstance().asynGetResponse(request, responseListener);
	}

	/**
	 * 上传视频预览图
	 *
	 * @param localPath
	 */
	private void uploadVideoThumb(final String localPath, final String videoPath) {
		// Upload type 8 is used for the preview image. Its result carries the video path, not the
		// image path, so Handler case 4 can start the video upload.
		FileUploadRequest request = new FileUploadRequest(appSession.sUser.getId() /* 上传用户 */,
				localPath /* 文件路径 */,
				8, null, "", null);
		IResponseListener responseListener = new IResponseListener() {
			@Override
			public void onResponse(BaseHttpResponse httpResponse, BaseHttpRequest httpRequest, ControlRunnable controlRunnable) {
				SocketInfoResponse response = (SocketInfoResponse) httpResponse;
				PicInfo pictInfo = (PicInfo) response.result;
				pictInfo.setAbsultepath(videoPath);
				Message message = handler.obtainMessage(4, pictInfo);
				handler.sendMessage(message);
			}
		};
		ClientSession.getInstance().asynGetResponse(request, responseListener);
	}

	private void initView() {
		deleteAudioText = (TextView) findViewById(R.id.tv_delete_audio);

		contentEdit = (EditText) findViewById(R.id.et_content);
		voiceToggleImage = ((ImageView) findViewById(R.id.iv_change_voice_text));

		addVoiceButton = (Button) findViewById(R.id.b_add_voice);

		addPictureLayout = (LinearLayout) findViewById(R.id.ll_add_picture);
		addAccessoryLayout = (LinearLayout) findViewById(R.id.ll_add_accessory);

		audioPlayLayout = (LinearLayout) findViewById(R.id.audio_play_ll);
		playImage = (ImageView) findViewById(R.id.play_iv);
		lengthText = (TextView) findViewById(R.id.length_tv);

		picView = (CustomHorizontalScrollViewInLesson) findViewById(R.id.pic_view);
		fileView = (CustomHorizontalScrollViewInLesson) findViewById(R.id.file_view);

		// Passes the add-voice button to the base class's customDialogView.
		customDialogView(this.addVoiceButton);
	}

	/**
	 * Publishing needs either some text or a visible recording player; pictures or attachments
	 * alone are not enough.
	 */
	private boolean isCanUpload() {
		if (TextUtils.isEmpty(contentEdit.getText().toString()) && audioPlayLayout.getVisibility() == View.GONE) {
			ToastUtils.showCustomTextToast(context, "请添加预习说明");
			return false;
		}
		return true;
	}


	/**
	 * All three controls are routed to onClick, which switches on the view id.
	 */
	private void setListeren() {
		voiceToggleImage.setOnClickListener(this);
		addPictureLayout.setOnClickListener(this);
		addAccessoryLayout.setOnClickListener(this);
	}

	private void setTitleNavBar() {
		TitleNavBarView titleNavBarView = (TitleNavBarView) findViewById(R.id.titleNavBarView);
		titleNavBarView.setMessage("发预习");
		titleNavBarView.setOkButtonVisibility(View.VISIBLE);
		titleNavBarView.setCancelButton("", -1, new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Publishes with type "1", only after isCanUpload has accepted the content.
		titleNavBarView.setOkButton("发布", -1, new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isCanUpload()) {
					uploadHomeWork(buildUploadParam("1"));
				}
			}
		});
	}

	/**
	 * 提交作业
	 *
	 * @param uploadParam
	 */
	private void uploadHomeWork(final UploadYuXiParam uploadParam) {
		// openDate, endDate and isFz are passed as they come, since buildUploadParam does not set
		// them.
		HomeworkUploadRequest request = new HomeworkUploadRequest(appSession.sUser.getId(),
				uploadParam.type,
				uploadParam.courseId,
				uploadParam.openDate,
				uploadParam.endDate,
				uploadParam.isFz,
				uploadParam.courseSchedId,
				uploadParam.content,
				uploadParam.picIds,
				uploadParam.voicefile,
				uploadParam.voiceTime,
				uploadParam.documentIds,
				uploadParam.videoIds,
				uploadParam.videoThumbIds);
		IResponseListener responseListener = new IResponseListener() {
			@Override
			public void onResponse(BaseHttpResponse httpResponse, BaseHttpRequest httpRequest, ControlRunnable controlRunnable) {
				StatusResponse response = (StatusResponse) httpResponse;
				// A null response posts nothing, so the screen stays open without feedback.
				if (response != null) {
					Message message = handler.obtainMessage(1, response.status);
					handler.sendMessage(message);
				}
			}
		};
		ClientSession.getInstance().asynGetResponse(request, responseListener);
	}


	/**
	 * 封装公共上传参数
	 *
	 * @param type 上传类型，发预习时为"1"
	 */
	protected UploadYuXiParam buildUploadParam(String type) {
		// Voice and text are exclusive: a visible player sends voicefile and voiceTime, and
		// otherwise only the edit text is sent as content.
		UploadYuXiParam uploadParam = new UploadYuXiParam();
		uploadParam.type = type;
		uploadParam.courseId = courseId;
		uploadParam.courseSchedId = sectionId;
		if (audioPlayLayout.getVisibility() == View.VISIBLE) {
			uploadParam.voicefile = voiceFile;
			uploadParam.voiceTime = lengthText.getText().toString().replace("”", "");
		} else {
			uploadParam.content = contentEdit.getText().toString();
		}
		// Ids are joined with commas and the trailing comma is cut. For example, ids a and b build
		// "a,b," and then "a,b"; a type with no items stays "".
		if (picInfos.size() > 0) {
			uploadParam.picIds = "";
			uploadParam.videoIds = "";
			for (PicInfo info : picInfos) {
				if ("1".equals(info.getTag())) {
					uploadParam.picIds += info.getId() + ",";
				} else {
					uploadParam.videoIds += info.getId() + ",";
				}
			}
			if (uploadParam.picIds.length() > 1) {
				uploadParam.picIds = uploadParam.picIds.substring(0, uploadParam.picIds.length() - 1);
			}
			if (uploadParam.videoIds.length() > 1) {
				uploadParam.videoIds = uploadParam.videoIds.substring(0, uploadParam.videoIds.length() - 1);
			}
		}
		if (wordInfos.size() > 0) {
			uploadParam.documentIds = "";
			for (WordInfo info : wordInfos) {
				uploadParam.documentIds += info.getId() + ",";
			}
			// Trimmed without a length check, since this branch has at least one entry.
			uploadParam.documentIds = uploadParam.documentIds.substring(0, uploadParam.documentIds.length() - 1);
		}

		// Only the single current video preview image id is sent.
		if (!"".equals(videoThumbId)) {
			uploadParam.videoThumbIds = videoThumbId;
		}
		return uploadParam;
	}

	@Override
	protected void onRecordFinished(AudioRecorder recorder) {
		// The path is stored before the player is shown, so buildUploadParam can send it once the
		// layout is visible.
		voiceFile = recorder.getRecorderFile();
		showVoiceRecord(recorder);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed pickers are ignored; data is only read after RESULT_OK.
		if (resultCode == RESULT_OK) {
			String path = null;
			switch (requestCode) {
				case 3023://拍照
					// The camera path is compressed as RGB_565, and only the compressed output
					// path is uploaded; a failed compression uploads nothing.
					path = mediaManager.getCameraPath();
					Tiny.FileCompressOptions compressOptions1 = new Tiny.FileCompressOptions();
					compressOptions1.config = Bitmap.Config.RGB_565;
					Tiny.getInstance().source(path).asFile().withOptions(compressOptions1).compress(new FileCallback() {
						@Override
						public void callback(boolean isSuccess, String outS) {
							if (isSuccess) {
								uploadPicture(outS);
							}
						}
					});

					break;

				case 3021://选择照片
					// The gallery URI is resolved to a file path, then compressed to width 480
					// before uploading.
					Uri originalUri = data.getData();
					PicUtils pu = PicUtils.getInstance();
					String filePath = pu.getImageAbsolutePath((Activity) context, originalUri);
					Tiny.FileCompressOptions compressOptions2 = new Tiny.FileCompressOptions();
					compressOptions2.config = Bitmap.Config.RGB_565;
					compressOptions2.width = 480;
					Tiny.getInstance().source(filePath).asFile().withOptions(compressOptions2).compress(new FileCallback() {
						@Override
						public void callback(boolean isSuccess, String outS) {
							if (isSuccess) {
								uploadPicture(outS);
							}
						}
					});

					break;
				case VIDEO_SD_WITH_DATA://视频
					String videoPath = data.getStringExtra("path");
					// saveVideoPic builds the preview image. If it returns null, neither the image
					// nor the video is uploaded.
					videoPicPath = mediaManager.saveVideoPic(videoPath);
					if (videoPicPath != null) {
						uploadVideoThumb(videoPicPath, videoPath);
					}
					break;

				case FILE_SD_WITH_DATA://文件
					String filePath2 = data.getStringExtra("path");
					String name = data.getStringExtra("name");
					String type = data.getStringExtra("type");
					// A null or empty path skips the upload, so fileCount is unchanged.
					if (filePath2 != null && !"".equals(filePath2)) {
						uploadWordFile(filePath2, name, type);
					}
					break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_change_voice_text:
				// Alternates between 0 and 1 on each tap: 0 goes to 1, and 1 goes to 2 % 2, which
				// is 0.
				inputMode++;
				inputMode = inputMode % 2;
				switchInputMode(inputMode);
				break;
			case R.id.ll_add_picture:
				showPicSelectDialog();
				break;
			case R.id.ll_add_accessory:
				if (appSession.PreventRepeatedClick()) {
					// At most one attachment is allowed; the limit is checked against fileCount,
					// which rises only after an upload succeeds.
					if (fileCount >= 1) {
						ToastHelper.getHandlerToastUI(context, "只能上传1个附件");
					} else {
						Intent intent = new Intent(context, WordTypeActivity.class);
						startActivityForResult(intent, FILE_SD_WITH_DATA);
					}
				}

				break;

			default:
				break;
		}
	}

	/**
	 * Playback has ended, so the play animation is put back to its first frame.
	 */
	@Override
	public void onCompletion() {
		super.onCompletion();
		Log.e("addNote", "onCompletion");
		stopVoicePlayAnimation();
	}

	@Override
	public void onError(int error) {
		// A playback error resets the animation the same way as normal completion.
		super.onError(error);
		Log.e("addNote", "onError");
		stopVoicePlayAnimation();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The layout must be set before setTitleNavBar and initView look up views. sectionId is
		// later sent as courseSchedId.
		setContentView(R.layout.activity_send_chapter_preview);
		courseId = getIntent().getStringExtra("courseId");
		sectionId = getIntent().getStringExtra("sectionId");
		setTitleNavBar();
		initView();
		setListeren();
		windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		// Created before any dialog can appear, because the Handler and pickers use it for
		// capture, thumbnails and video playback.
		mediaManager = new PhotoPicker(SendChapterPreviewActivity.this);
		initAdapters();
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// removeViewImmediate may throw if the overlay is not attached; the exception is only
		// printed.
		if (windowManager != null && overlayView != null) {
			try {
				windowManager.removeViewImmediate(overlayView);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
