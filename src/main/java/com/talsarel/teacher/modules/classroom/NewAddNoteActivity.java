/*
 * Lets a user write a note of one of two types, with typed text or one recorded voice clip, add
 * images, at most one video and up to four documents, and submit it. Each chosen media or document
 * file is uploaded as soon as it is picked. The network callbacks post messages to the handler,
 * which updates the counters, the shared picList and wordList, and redraws the two scroll views. A
 * video takes two chained uploads, linked through cameraImagePath and videoThumbId. On publish,
 * buildUploadParam turns the lists into comma-joined id strings for NoteSubmitRequest, and a
 * status of "0" closes the screen with RESULT_OK.
 */
package com.talsarel.teacher.modules.classroom;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talsarel.teacher.R;
import com.talsarel.teacher.photo.PhotoPicker;
import com.talsarel.teacher.entitys.LessonCourse;
import com.talsarel.teacher.entitys.Pic;
import com.talsarel.teacher.entitys.PicInfo;
import com.talsarel.teacher.entitys.UploadYuXiParam;
import com.talsarel.teacher.entitys.WordInfo;
import com.talsarel.teacher.http.response.SocketInfoResponse;
import com.talsarel.teacher.http.response.StatusResponse;
import com.talsarel.teacher.protocol.note.NoteSubmitRequest;
import com.talsarel.teacher.http.request.FileUploadRequest;
import com.talsarel.teacher.utils.BitmapUtils;
import com.talsarel.teacher.utils.ToastUtils;
import com.talsarel.teacher.modules.base.toast.ToastHelper;
import com.talsarel.teacher.modules.base.recorder.AudioRecorder;
import com.talsarel.teacher.modules.base.recorder.BaseRecordActivity;
import com.talsarel.teacher.modules.base.view.CustomHorizontalScrollViewInLesson;
import com.talsarel.teacher.modules.base.view.TitleNavBarView;
import com.talsarel.teacher.modules.classroom.adapter.FileListAdapter;
import com.talsarel.teacher.modules.classroom.adapter.MediaGridAdapter;
import com.talsarel.teacher.modules.course.WordTypeActivity;
import com.talsarel.teacher.modules.minenotes.BigPictureActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.tbbj.framework.net.ClientSession;
import org.tbbj.framework.net.ControlRunnable;
import org.tbbj.framework.net.IResponseListener;
import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

import tiny.tiny.PicUtils;
import tiny.tiny.Tiny;
import tiny.tiny.callback.FileCallback;

public class NewAddNoteActivity extends BaseRecordActivity implements View.OnClickListener
{
  /**
   * Request code passed by startVideoCapture for the camera recording intent.
   */
  public static final int VIDEO_WITH_DATA = 3024;
  /**
   * Same value as the literal 3025 that openVideoList uses and onActivityResult matches for a
   * video chosen from the device list.
   */
  public static final int VIDEO_SD_WITH_DATA = 3025;
  /**
   * Same value as the literal 3026 used for the document picker in onClick and onActivityResult.
   */
  public static final int FILE_SD_WITH_DATA = 3026;
  private EditText textEditText;
  private LinearLayout voiceLayout;
  private LinearLayout recordLayout;
  private ImageView audioButton;
  private TextView audioTextView;
  private TextView lengthTextView;
  private TextView deleteTextView;
  private Button addPicButton;
  private Button addFileButton;
  private ImageView playIconView;
  private Button finishButton;
  private CustomHorizontalScrollViewInLesson picScrollView;
  private CustomHorizontalScrollViewInLesson fileScrollView;
  private FileListAdapter fileAdapter;
  private MediaGridAdapter picAdapter;
  private View popupView;
  private WindowManager windowManager;
  /**
   * Root of external storage, read once when the activity is constructed; the video capture path
   * is built beneath it under Tbbj/video.
   */
  private final String storageDir = Environment.getExternalStorageDirectory().getAbsolutePath();
  private String recordFilePath;
  private String courseId;
  private String courseSchedId;
  private LessonCourse lessonCourse;
  /**
   * 0 shows the text field and 1 shows the hold-to-talk label; onClick flips between them with
   * (mode + 1) % 2.
   */
  private int inputMode;
  private long elapsedTime;
  /**
   * Static, so all instances share it; it starts as 80 raw pixels and initViews replaces it with
   * 80 dp converted to pixels, used for the square thumbnails.
   */
  private static int thumbSize = 80;
  private String videoFileName;
  private PhotoPicker cameraHelper = null;
  /**
   * Holds images (tag "1") and the video (tag "2") in one list, newest first because the handler
   * inserts at index 0; the adapter, the click and delete listeners and buildUploadParam all index
   * into it.
   */
  private List<PicInfo> picList = new ArrayList();
  private List<WordInfo> wordList = new ArrayList();
  /**
   * Kept in step with the lists by the handler (increment) and the delete listeners (decrement);
   * these counters, not the list sizes, enforce the limits in showSelectPicDialog and onClick.
   */
  private int picCount = 0;
  private int videoCount = 0;
  private int fileCount = 0;
  /**
   * Path of the last JPEG frame written by saveVideoThumbnail; uploadVideo sends this file, and
   * handler case 2 deletes it once the second video upload has returned.
   */
  private String cameraImagePath = "";
  /**
   * Server id from the first video upload; buildUploadParam sends it as videoThumbIds only when it
   * is not empty.
   */
  private String videoThumbId = "";
  /**
   * Raw "type" extra from the intent; onCreate derives typeLabel from it, and it is sent as the
   * note type on submit.
   */
  private String noteType = "";
  private String typeLabel = "";

  /**
   * Built with the no-argument constructor, so messages run on the looper of the thread that
   * constructs the activity; every upload and submit callback in this class posts its result here
   * so list and view changes happen on that thread.
   */
  private Handler handler = new Handler() {
    public void handleMessage(Message msg) {
      switch (msg.what) {
      // Image upload returned: the thumbnail is decoded from the local compressed file, and the
      // item goes to the front of picList.
      case 0:
        picCount += 1;
        PicInfo info = (PicInfo)msg.obj;
        info.setThumbnail(BitmapUtils.setThumbnailBitmap(new File(info.getAbsultepath()), NewAddNoteActivity.thumbSize, NewAddNoteActivity.thumbSize));
        picList.add(0, info);
        refreshPicList();

        break;
      case 1:
        String result = (String)msg.obj;
        // Only status "0" counts as success; any other status leaves the screen open without a
        // message.
        if ("0".equals(result)) {
          ToastUtils.showCustomTextToast(context, "发布成功");
          setResult(RESULT_OK);
          finish();
        }
        break;
      // Second video upload returned: its absolute path is the video file, so the thumbnail is
      // taken from the video itself, and the temporary JPEG frame is then deleted.
      case 2:
        videoCount += 1;
        PicInfo picInfo = (PicInfo)msg.obj;

        picInfo.setThumbnail(getScaledVideoThumbnail(picInfo.getAbsultepath(), NewAddNoteActivity.thumbSize, NewAddNoteActivity.thumbSize));
        picList.add(0, picInfo);
        refreshPicList();

        deleteLocalFile(cameraImagePath);

        break;
      // Documents are appended at the end, unlike media, which go to the front.
      case 3:
        fileCount += 1;
        WordInfo wordInfo = (WordInfo)msg.obj;
        wordList.add(wordInfo);
        refreshWordList();

        break;
      // First video upload returned: its id is kept as the thumbnail id, and its absolute path,
      // which uploadVideo set to the video file, starts the second upload.
      case 4:
        PicInfo videoThumb = (PicInfo)msg.obj;
        videoThumbId = videoThumb.getId();
        uploadVideoThumb(videoThumb.getAbsultepath());
      }
    }
  };

  /**
   * Combines getVideoThumbnail with BitmapUtils.extractThumbnail to make the square list thumbnail
   * for the video item.
   */
  private Bitmap getScaledVideoThumbnail(String filePath, int width, int height)
  {
    return BitmapUtils.extractThumbnail(getVideoThumbnail(filePath), width, height, 2);
  }

  /**
   * Hands the file to an app that can view video, with a MIME type taken from the lower-cased
   * extension: for example, clip.MOV gives video/mov, and an extension not listed gives just
   * "video/".
   */
  private void playVideo(String filePath)
  {
    Intent intent = new Intent("android.intent.action.VIEW");
    String type = "";
    if (filePath.toLowerCase().endsWith(".mp4"))
      type = "mp4";
    else if (filePath.toLowerCase().endsWith(".3gp"))
      type = "3gp";
    else if (filePath.toLowerCase().endsWith(".mov"))
      type = "mov";
    else if (filePath.toLowerCase().endsWith(".wmv")) {
      type = "wmv";
    }
    Uri playerUri = Uri.fromFile(new File(filePath));
    intent.setDataAndType(playerUri, "video/" + type);
    startActivity(intent);
  }

  /**
   * Shared callback target for gallery and camera images; the compressed copy, not the original
   * file, is what gets uploaded.
   */
  private void onPicCompressed(String filePath)
  {
    uploadPic(filePath);
  }

  /**
   * Deletes only an existing regular file; a missing path or a directory is left alone, and the
   * result of delete is ignored.
   */
  private void deleteLocalFile(String filename)
  {
    File file = new File(filename);
    if ((file.exists()) && (file.isFile()))
      file.delete();
  }

  /**
   * Builds <storage>/Tbbj/video/<timestamp>.mp4, creating both folders if needed, and asks the
   * camera app to record into it; videoFileName keeps the timestamp so getVideoPath can rebuild
   * the same path.
   */
  private void startVideoCapture()
  {
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
    String date = sdf.format(new Date());
    this.videoFileName = date;
    String photoPath = this.storageDir + "/Tbbj";
    File pathFiles = new File(photoPath);
    if (!pathFiles.exists())
      pathFiles.mkdirs();
    File videoFile = new File(pathFiles.getAbsolutePath() + "/video");
    if (!videoFile.exists())
      videoFile.mkdirs();
    File vFile = new File(videoFile.getAbsolutePath() + "/", date + ".mp4");
    Uri uri = Uri.fromFile(vFile);
    Intent intent = new Intent();
    intent.setAction("android.media.action.VIDEO_CAPTURE");
    intent.addCategory("android.intent.category.DEFAULT");
    intent.putExtra("output", uri);
    startActivityForResult(intent, 3024);
  }

  private void showSelectPicDialog()
  {
    PicSourceDialog upfileSelectPicDialog = PicSourceDialog.getUpSelectPicDialog(this);
    upfileSelectPicDialog.setCameraOnClickListener(new View.OnClickListener()
    {
      public void onClick(View v) {
    	// Images and the video share nine slots: nine images when there is no video, eight once
    	// one is present.
    	int t=videoCount==0?9:8;
        if (picCount >= t)
          ToastHelper.getHandlerToastUI(context, "图片已到达上限");
        else
          cameraHelper.doTakePhoto(context);
      }
    });
    upfileSelectPicDialog.setGalleryPicOnClickListener(new View.OnClickListener()
    {
      public void onClick(View v) {
    	int t=videoCount==0?9:8;  
        if (picCount >= t)
          ToastHelper.getHandlerToastUI(context, "图片已到达上限");
        else
          cameraHelper.doPickPhotoFromGallery(context);
      }
    });
    upfileSelectPicDialog.setGalleryVideoOnClickListener(new View.OnClickListener()
    {
      public void onClick(View v) {
        // A note may carry at most one video.
        if (videoCount >= 1)
          ToastHelper.getHandlerToastUI(context, "只能上传一个视频");
        else
          openVideoList();
      }
    });
    upfileSelectPicDialog.setShowText("通过相机拍照", "从手机图库中选取图片", "视频");
    upfileSelectPicDialog.show();
  }

  private String getVideoPath() {
    return this.storageDir + "/Tbbj/video/" + this.videoFileName + ".mp4";
  }

  /**
   * Returns the frame MediaMetadataRetriever chooses when no time is given, or null if the source
   * cannot be opened or decoded; the retriever is released in every case.
   */
  public Bitmap getVideoThumbnail(String filePath)
  {
    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
    Bitmap bitmap = null;
    try {
      retriever.setDataSource(filePath);
      bitmap = retriever.getFrameAtTime();
    } catch (IllegalArgumentException e) {
      e.printStackTrace();
    } catch (RuntimeException e) {
      e.printStackTrace();
    } finally {
      try {
        retriever.release();
      } catch (IOException | RuntimeException e) {
        e.printStackTrace();
      }
    }
    return bitmap;
  }

  /**
   * The list screen returns the chosen file under the "path" extra, which onActivityResult reads
   * in case 3025.
   */
  private void openVideoList() {
    Intent intent = new Intent(this, AllVideosActivity.class);
    startActivityForResult(intent, 3025);
  }

  /**
   * Returns from the recorded-clip view to the hold-to-talk view and restores its label and style.
   */
  private void showVoiceInput() {
    this.recordLayout.setVisibility(View.GONE);
    this.voiceLayout.setVisibility(View.VISIBLE);
    resetRecordHint();
  }

  /**
   * Order matters here: setTitleNavBar reads typeLabel, so onCreate must set it first, and
   * setupAdapters needs the scroll views looked up just above.
   */
  private void initViews()
  {
    setTitleNavBar();
    findViews();

    this.addPicButton = ((Button)findViewById(R.id.addpic_btn));
    this.addFileButton = ((Button)findViewById(R.id.addfile_btn));
    this.finishButton = ((Button)findViewById(R.id.finish_btn));

    this.addPicButton.setOnClickListener(this);
    this.addFileButton.setOnClickListener(this);
    this.finishButton.setOnClickListener(this);

    thumbSize = ToastUtils.dipToPx(this.context, 80);

    this.picScrollView = ((CustomHorizontalScrollViewInLesson)findViewById(R.id.pic_view));

    this.fileScrollView = ((CustomHorizontalScrollViewInLesson)findViewById(R.id.file_view));

    // Used by the picker dialog to open the camera or gallery, and by onActivityResult to fetch
    // the camera file path.
    this.cameraHelper = new PhotoPicker(this);

    setupAdapters();
  }

  /**
   * Rebuilds the adapter on every change, so the delete and click listeners are attached again
   * each time; each row's position comes from its view tag.
   */
  private void refreshWordList()
  {
    this.fileAdapter = new FileListAdapter(this.context, this.wordList, this.fileScrollView);

    this.fileScrollView.setAdapter(this.fileAdapter, this.fileAdapter.getCount(), 0, 0, 0);

    this.fileAdapter.setDeleteOnClickListener(new View.OnClickListener()
    {
      public void onClick(View v) {
        // Lowering the counter frees a slot under the four-attachment limit checked in onClick.
        fileCount -= 1;
        int position = ((Integer)v.getTag()).intValue();
        wordList.remove(position);
        refreshWordList();
      }

    });
    this.fileAdapter.setOnWordClickListener(new View.OnClickListener()
    {
      public void onClick(View v) {
      }
    });
  }

  /**
   * Rebuilds the media adapter and rebinds its delete, image and video listeners; positions refer
   * to the current picList order.
   */
  private void refreshPicList()
  {
    this.picAdapter = new MediaGridAdapter(this.context, this.picList, this.picScrollView);

    this.picScrollView.setAdapter(this.picAdapter, this.picAdapter.getCount(), 0, 0, 0);

    this.picAdapter.setDeleteOnClickListener(new View.OnClickListener()
    {
      public void onClick(View v) {
        int position = ((Integer)v.getTag()).intValue();
        // Tag "1" marks an image; any other tag is counted as the video.
        if ("1".equals(picList.get(position).getTag()))
          picCount -= 1;
        else {
          videoCount -= 1;
        }
        picList.remove(position);
        refreshPicList();
      }

    });
    this.picAdapter.setOnPicClickListener(new View.OnClickListener()
    {
      public void onClick(View v)
      {
        // Drops a click that PreventRepeatedClick rejects, so a quick double tap does not open the
        // viewer twice.
        if (!appSession.PreventRepeatedClick()) {
          return;
        }
        // The viewer receives only images, so each video before the tapped item shifts the index
        // down by one; for example, with [video, imageA, imageB], a tap on index 2 becomes
        // position 1 in [imageA, imageB].
        int position = ((Integer)v.getTag()).intValue();
        List<Pic> photoList = new ArrayList();
        for (int i = 0; i < picList.size(); i++) {
          PicInfo p = picList.get(i);
          if ("1".equals(p.getTag())) {
            Pic newPic = new Pic();
            newPic.setId(p.getId());
            newPic.setUrl("file://" + p.getAbsultepath());
            photoList.add(newPic); }
          else {
            if (position <= i)
              continue;
            position--;
          }
        }
        Intent intent = new Intent(context, BigPictureActivity.class);
        intent.putExtra("Pics", (ArrayList<Pic>)photoList);
        intent.putExtra("position", position);
        startActivity(intent);
      }


    });
    this.picAdapter.setOnVideoClickListener(new View.OnClickListener()
    {
      public void onClick(View v) {
        // The tag is the item's index in picList; the stored absolute path is the video file set
        // by uploadVideo.
        int position = ((Integer)v.getTag()).intValue();
        PicInfo videoInfo = picList.get(position);
        playVideo(videoInfo.getAbsultepath());
      }
    });
  }

  /**
   * Stops the frame animation, returns it to frame 0 and reinstalls the animation resource as the
   * background, so the next playback starts fresh; does nothing until findViews has set
   * playIconView.
   */
  private void stopPlayingAnimation() {
    if (this.playIconView != null) {
      AnimationDrawable drawable = (AnimationDrawable)this.playIconView.getBackground();
      drawable.stop();
      drawable.selectDrawable(0);
      this.playIconView.setImageDrawable(null);
      this.playIconView.setBackgroundResource(R.drawable.anim_play_record);
    }
  }

  /**
   * Writes a full-quality JPEG of one video frame to the root of external storage, named by the
   * current second, and stores that path in cameraImagePath. It returns false when no frame can be
   * read or the file cannot be written, and the caller then skips the upload.
   */
  private boolean saveVideoThumbnail(String filePath)
  {
    Bitmap bitmap = getVideoThumbnail(filePath);
    if (bitmap == null) {
      return false;
    }
    long dateTaken = System.currentTimeMillis();
    Date date = new Date(dateTaken);
    SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
    String date1 = sdf.format(date);
    this.cameraImagePath = (Environment.getExternalStorageDirectory().getPath() + "/" + date1 + ".jpg");
    File tempfile = new File(this.cameraImagePath);
    try {
      FileOutputStream fos = new FileOutputStream(tempfile);

      bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
      fos.flush();
      fos.close();

      return true;
    } catch (FileNotFoundException e) {
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
    }

    return false;
  }

  /**
   * First, empty binding of both adapters; their delete and click listeners are attached only once
   * refreshPicList or refreshWordList runs.
   */
  private void setupAdapters()
  {
    this.picAdapter = new MediaGridAdapter(this.context, this.picList, this.picScrollView);

    this.picScrollView.setAdapter(this.picAdapter, this.picAdapter.getCount(), 0, 0, 0);

    this.picScrollView.initSelectView(0);

    this.fileAdapter = new FileListAdapter(this.context, this.wordList, this.fileScrollView);

    this.fileScrollView.setAdapter(this.fileAdapter, this.fileAdapter.getCount(), 0, 0, 0);
  }

  /**
   * Looks up the voice input and recorded-clip views, and hands the hold-to-talk label to
   * customDialogView.
   */
  private void findViews()
  {
    this.voiceLayout = ((LinearLayout)findViewById(R.id.yuyin_ll));
    this.audioButton = ((ImageView)findViewById(R.id.audio_btn));
    this.audioTextView = ((TextView)findViewById(R.id.audio_tv));
    this.textEditText = ((EditText)findViewById(R.id.text_et));
    this.recordLayout = ((LinearLayout)findViewById(R.id.luyin_ll));
    this.lengthTextView = ((TextView)findViewById(R.id.length_tv));
    this.deleteTextView = ((TextView)findViewById(R.id.delete_tv));
    this.playIconView = ((ImageView)findViewById(R.id.play_iv));

    this.audioButton.setOnClickListener(this);
    customDialogView(this.audioTextView);
  }

  private boolean isCanUpload()
  {
    // The note needs some content: this fails only when the text field is empty and no recorded
    // clip is showing (8 is View.GONE).
    if ((TextUtils.isEmpty(this.textEditText.getText().toString())) && (this.recordLayout.getVisibility() == 8))
    {
      ToastUtils.showCustomTextToast(this.context, "请添加"+this.typeLabel+"说明");
      return false;
    }
    return true;
  }

  /**
   * Switches to the recorded-clip view and binds its play and delete actions to this recorder
   * instance.
   */
  private void showRecordedAudio(final AudioRecorder recorder)
  {
    this.voiceLayout.setVisibility(View.GONE);
    this.recordLayout.setVisibility(View.VISIBLE);

    ((ViewGroup)findViewById(R.id.audio_play_ll)).setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View v) {
        stopPlayingAnimation();
        // stopPlayingAnimation above has just reset the background, so the animation starts from
        // frame 0 each time.
        AnimationDrawable drawable = (AnimationDrawable)playIconView.getBackground();
        playIconView.setImageDrawable(null);
        drawable.start();

        recorder.startPlayback();
      }
    });
    this.deleteTextView.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View v) {
        recorder.delete();
        showVoiceInput();
      }
    });
    // A length of 0 or 1 is shown as 1; buildUploadParam strips the trailing mark again to get
    // voiceTime.
    if (recorder.sampleLength() <= 1)
      this.lengthTextView.setText("1”");
    else {
      this.lengthTextView.setText(recorder.sampleLength() + "”");
    }
    if ((this.windowManager != null) && (this.popupView != null))
      this.popupView.setVisibility(View.GONE);
  }

  private void resetRecordHint()
  {
    this.audioTextView.setText("按住说话");
    this.audioTextView.setTextColor(getResources().getColor(R.color.text_color_green_72D73E));
    this.audioTextView.setBackgroundResource(R.drawable.add_record_remind);
    if ((this.windowManager != null) && (this.popupView != null))
      this.popupView.setVisibility(View.GONE);
  }

  /**
   * Mode 0 shows the text field with a record icon, and mode 1 shows the hold-to-talk label with a
   * keyboard icon; any other value changes nothing.
   */
  private void switchInputMode(int mode)
  {
    switch (mode) {
    case 0:
      this.audioButton.setImageResource(R.drawable.add_note_record);
      this.textEditText.setVisibility(View.VISIBLE);
      this.audioTextView.setVisibility(View.GONE);
      break;
    case 1:
      this.audioButton.setImageResource(R.drawable.add_note_key);
      this.textEditText.setVisibility(View.GONE);
      this.audioTextView.setVisibility(View.VISIBLE);
      break;
    }
  }

  /**
   * Uploads with kind 7, then copies the returned id, url and path into a WordInfo along with the
   * picker's name and type, and passes it to handler case 3.
   */
  private void uploadDocument(String path, final String name, final String type)
  {
    FileUploadRequest request = new FileUploadRequest(this.appSession.sUser.getId(), path, 7, null, name, null);

    IResponseListener responseListener = new IResponseListener() {
      public void onResponse(BaseHttpResponse response, BaseHttpRequest request, ControlRunnable runnable) {
        PicInfo picInfo = (PicInfo)((SocketInfoResponse)response).data;

        WordInfo wordInfo = new WordInfo();
        wordInfo.setId(picInfo.getId());
        wordInfo.setUrl(picInfo.getUrl());
        wordInfo.setAbslutepath(picInfo.getAbsultepath());
        wordInfo.setName(name);
        wordInfo.setType(type);

        handler.sendMessage(handler.obtainMessage(3, wordInfo));
      }
    };

    ClientSession.getInstance().asynGetResponse(request, responseListener);
  }

  private void submitNote(UploadYuXiParam param)
  {
    // Fields left unset in param, such as content for a voice note, are passed to the request as
    // they are.
    NoteSubmitRequest request = new NoteSubmitRequest(this.appSession.sUser.getId(), param.type, param.courseId, param.courseSchedId, param.content, param.picIds, param.voicefile, param.voiceTime, param.documentIds, param.videoIds, param.videoThumbIds);

    IResponseListener responseListener = new IResponseListener() {
      public void onResponse(BaseHttpResponse response, BaseHttpRequest request, ControlRunnable runnable) {
        StatusResponse statusResponse = (StatusResponse)response;

        // A null response is dropped, so a failed submit gives no feedback here.
        if (statusResponse != null)
          handler.sendMessage(handler.obtainMessage(1, statusResponse.status));
      }
    };

    ClientSession.getInstance().asynGetResponse(request, responseListener);
  }

  /**
   * Uploads with kind 4, tags the result "1" and sets its path to the compressed local file, which
   * handler case 0 uses for the thumbnail.
   */
  private void uploadPic(final String path)
  {
    FileUploadRequest request = new FileUploadRequest(this.appSession.sUser.getId(), path, 4, null, "", null);

    IResponseListener responseListener = new IResponseListener() {
      public void onResponse(BaseHttpResponse response, BaseHttpRequest request, ControlRunnable runnable) {
        PicInfo mPicInfo = (PicInfo)((SocketInfoResponse)response).data;
        mPicInfo.setAbsultepath(path);
        mPicInfo.setTag("1");
        handler.sendMessage(handler.obtainMessage(0, mPicInfo));
      }
    };

    ClientSession.getInstance().asynGetResponse(request, responseListener);
  }

  /**
   * Called from handler case 4 with the video file path; uploads it with kind 6 and tags the
   * result "2", so the item counts as the video.
   */
  private void uploadVideoThumb(final String path)
  {
    FileUploadRequest request = new FileUploadRequest(this.appSession.sUser.getId(), path, 6, null, "", null);

    IResponseListener responseListener = new IResponseListener() {
      public void onResponse(BaseHttpResponse response, BaseHttpRequest request, ControlRunnable runnable) {
        PicInfo picInfo = (PicInfo)((SocketInfoResponse)response).data;
        picInfo.setAbsultepath(path);
        picInfo.setTag("2");
        handler.sendMessage(handler.obtainMessage(2, picInfo));
      }
    };

    ClientSession.getInstance().asynGetResponse(request, responseListener);
  }

  /**
   * Called with the saved JPEG frame as path and the video file as thumbPath: it uploads the JPEG
   * with kind 8 and stores the video path on the result, so handler case 4 can upload the video
   * next.
   */
  private void uploadVideo(final String path, final String thumbPath)
  {
    FileUploadRequest request = new FileUploadRequest(this.appSession.sUser.getId(), path, 8, null, "", null);

    IResponseListener responseListener = new IResponseListener() {
      public void onResponse(BaseHttpResponse response, BaseHttpRequest request, ControlRunnable runnable) {
        PicInfo picInfo = (PicInfo)((SocketInfoResponse)response).data;
        picInfo.setAbsultepath(thumbPath);
        handler.sendMessage(handler.obtainMessage(4, picInfo));
      }
    };

    ClientSession.getInstance().asynGetResponse(request, responseListener);
  }

  private void setTitleNavBar()
  {
    TitleNavBarView titleNavBarView = (TitleNavBarView)findViewById(R.id.titleNavBarView);
    titleNavBarView.setMessage("发"+this.typeLabel);
    // Cancel also returns RESULT_OK, the same result a successful publish gives.
    titleNavBarView.setCancelButton("", -1, new View.OnClickListener()
    {
      public void onClick(View v) {
        setResult(RESULT_OK);
        finish();
      }
    });
    titleNavBarView.setOkButton("发布", 0, new View.OnClickListener()
    {
      public void onClick(View v) {
        if (isCanUpload())
          submitNote(buildUploadParam(noteType));
      }
    });
  }

  /**
   * Voice and text are exclusive: a visible recorded clip (0 is View.VISIBLE) sends the voice file
   * and length and leaves content unset. Ids are joined with commas in picList order, newest
   * first; for example, [video v1, image b, image a] gives picIds "b,a" and videoIds "v1".
   */
  protected UploadYuXiParam buildUploadParam(String type)
  {
    UploadYuXiParam param = new UploadYuXiParam();
    param.type = type;
    param.courseId = this.courseId;
    param.courseSchedId = this.courseSchedId;
    if (this.recordLayout.getVisibility() == 0) {
      param.voicefile = this.recordFilePath;
      param.voiceTime = this.lengthTextView.getText().toString().replace("”", "");
    }
    else {
      param.content = this.textEditText.getText().toString();
    }
    if (this.picList.size() > 0) {
      param.picIds = "";
      param.videoIds = "";
      for (PicInfo pic : this.picList) {
        if ("1".equals(pic.getTag())) {
          param.picIds = (param.picIds + pic.getId() + ",");
        }
        else {
          param.videoIds = (param.videoIds + pic.getId() + ",");
        }
      }
      // The trailing comma is cut only when something was appended; an empty string stays empty.
      if (param.picIds.length() > 1)
        param.picIds = param.picIds.substring(0, param.picIds.length() - 1);
      if (param.videoIds.length() > 1)
        param.videoIds = param.videoIds.substring(0, param.videoIds.length() - 1);
    }
    if (this.wordList.size() > 0) {
      param.documentIds = "";
      for (WordInfo word : this.wordList) {
        param.documentIds = (param.documentIds + word.getId() + ",");
      }
      // A non-empty list always leaves a trailing comma to cut.
      param.documentIds = param.documentIds.substring(0, param.documentIds.length() - 1);
    }

    if (!"".equals(this.videoThumbId)) {
      param.videoThumbIds = this.videoThumbId;
    }
    return param;
  }

  @Override
  protected void onRecordComplete(AudioRecorder recorder)
  {
    // Keeps the clip's file path for buildUploadParam before showing the clip.
    this.recordFilePath = recorder.getRecorderFile();
    showRecordedAudio(recorder);
  }

  /**
   * Playback has finished, so the play icon animation started in showRecordedAudio is reset.
   */
  public void onCompletion()
  {
    super.onCompletion();
    Log.e("addNote", "onCompletion");
    stopPlayingAnimation();
  }

  /**
   * Playback failed; the icon is reset the same way as on completion.
   */
  public void onError(int error)
  {
    super.onError(error);
    Log.e("addNote", "onError");
    stopPlayingAnimation();
  }

  public void onClick(View v)
  {
    switch (v.getId()) {
    case R.id.audio_btn:
      // Toggles between 0 and 1.
      this.inputMode += 1;
      this.inputMode %= 2;
      switchInputMode(this.inputMode);
      break;
    case R.id.addpic_btn:
      showSelectPicDialog();
      break;
    case R.id.addfile_btn:
      if (!this.appSession.PreventRepeatedClick()) {
        return;
      }
      // At most four document attachments; fileCount is lowered by the delete listener in
      // refreshWordList.
      if (this.fileCount >= 4) {
        ToastHelper.getHandlerToastUI(this.context, "只能上传4个附件"); return;
      }Intent intent = new Intent(this.context, WordTypeActivity.class);
      startActivityForResult(intent, 3026);
      break;
    case R.id.finish_btn:
      if (isCanUpload())
        submitNote(buildUploadParam(this.noteType));
      break;
    default:
      break;
    }
  }

  /**
   * A type of "1" selects the first label, and any other value, including null, selects the
   * second. When no LessonCourse is passed, the course id comes from the "course_id" extra and the
   * schedule id is empty.
   */
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_newadd_note);
    this.noteType = getIntent().getStringExtra("type");
    if("1".equals(this.noteType)){
          this.typeLabel="预习";
    }else{
    	this.typeLabel="作业";
    }
    this.lessonCourse = ((LessonCourse)getDataFromIntent("lessonCourse"));
    if (this.lessonCourse != null) {
      this.courseId = this.lessonCourse.getCourseId();
      this.courseSchedId = this.lessonCourse.getId();
    } else {
      this.courseId = getIntent().getStringExtra("course_id");
      this.courseSchedId = "";
    }
    this.windowManager = ((WindowManager)getSystemService(WINDOW_SERVICE));
    initViews();
  }

  /**
   * Only RESULT_OK is handled. Case 3021 resolves the picked Uri to a path and compresses it to
   * 480 px wide in RGB_565; case 3023 compresses the camera file in RGB_565 with no width set, and
   * both upload the output. Case 3025 starts the two-step video upload, and case 3026 uploads a
   * document if a path is returned.
   */
  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);
    if (resultCode == RESULT_OK) {
      switch (requestCode) {
      case 3021:
        Uri selectedImage = data.getData();
        String imagePath = PicUtils.getInstance().getImageAbsolutePath(this, selectedImage);
        Tiny.FileCompressOptions options = new Tiny.FileCompressOptions();
        options.config = Bitmap.Config.RGB_565;
        options.width = 480;
        Tiny.getInstance().source(imagePath).asFile().withOptions(options).compress(new FileCallback()
        {
          public void callback(boolean isSuccess, String outfile) {
            if (isSuccess)
              onPicCompressed(outfile);
          }
        });
        break;
      case 3023:
        String filePath = cameraHelper.getCameraPath();
        Tiny.FileCompressOptions options2 = new Tiny.FileCompressOptions();
        options2.config = Bitmap.Config.RGB_565;

        Tiny.getInstance().source(filePath).asFile().withOptions(options2).compress(new FileCallback()
        {
          public void callback(boolean isSuccess, String outfile) {
            if (isSuccess)
              onPicCompressed(outfile);
          }
        });
        break;
      case 3025:
        String videoPath = data.getStringExtra("path");
        if (saveVideoThumbnail(videoPath))
          uploadVideo(this.cameraImagePath, videoPath);
        break;
      case 3026:
        String path = data.getStringExtra("path");
        String name = data.getStringExtra("name");
        String type = data.getStringExtra("type");
        if ((path != null) && (!"".equals(path)))
          uploadDocument(path, name, type);
        break;
      }
    }
  }

  /**
   * Removes the recording popup if one was added; errors on removal, such as the view not being
   * attached, are printed and ignored.
   */
  public void onDetachedFromWindow()
  {
    super.onDetachedFromWindow();
    if ((this.windowManager != null) && (this.popupView != null))
      try {
        this.windowManager.removeViewImmediate(this.popupView);
      } catch (Exception e) {
        e.printStackTrace();
      }
  }
}
