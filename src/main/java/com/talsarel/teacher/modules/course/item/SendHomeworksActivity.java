/*
 * Activity screen where a user composes and submits homework: a description typed as text or
 * recorded as voice, up to nine pictures (eight when a video is attached), one video and up to
 * four document attachments. Each picked item is compressed where needed and uploaded at once
 * through ClientSession. The network callbacks post their results to messageHandler, which updates
 * the shared lists pics and words, the counters and the two horizontal scroll views on the main
 * thread. A video goes through a chain: a JPEG frame is saved and uploaded first, its server id is
 * kept, and then the video itself is uploaded. Pressing finish checks that a description exists,
 * joins the collected server ids into an UploadYuXiParam and sends a HomeworkSubmitRequest; a
 * status of "0" closes the screen with RESULT_OK.
 */
package com.talsarel.teacher.modules.course.item;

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
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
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
import com.talsarel.teacher.utils.BitmapUtils;
import com.talsarel.teacher.utils.ToastUtils;
import com.talsarel.teacher.modules.base.toast.ToastHelper;
import com.talsarel.teacher.modules.base.recorder.AudioRecorder;
import com.talsarel.teacher.modules.base.recorder.BaseRecordActivity;
import com.talsarel.teacher.modules.base.view.CustomHorizontalScrollViewInLesson;
import com.talsarel.teacher.modules.base.view.TitleNavBarView;
import com.talsarel.teacher.modules.classroom.AllVideosActivity;
import com.talsarel.teacher.modules.classroom.PicSourceDialog;
import com.talsarel.teacher.modules.classroom.adapter.FileListAdapter;
import com.talsarel.teacher.modules.classroom.adapter.MediaGridAdapter;
import com.talsarel.teacher.modules.course.WordTypeActivity;
import com.talsarel.teacher.modules.course.request.HomeworkSubmitRequest;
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
import org.tbbj.framework.net.IErrorListener;
import org.tbbj.framework.net.IResponseListener;
import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;
import org.tbbj.framework.protocol.ErrorResponse;

import tiny.tiny.PicUtils;
import tiny.tiny.Tiny;
import tiny.tiny.Tiny.FileCompressOptions;
import tiny.tiny.callback.FileCallback;

/**
 * 新增作业
 *
 */
public class SendHomeworksActivity extends BaseRecordActivity implements OnClickListener {
    /**
     * Request code for the system video-capture intent started by startRecordVideo.
     */
    public static final int VIDEO_WITH_DATA = 3024;
    /**
     * Request code for AllVideosActivity; its result carries the chosen video's path in the "path"
     * extra.
     */
    public static final int VIDEO_SD_WITH_DATA = 3025;
    /**
     * Request code for WordTypeActivity; its result carries the "path", "name" and "type" extras
     * for one document.
     */
    public static final int FILE_SD_WITH_DATA = 3026;
    private ImageView audioButton;
    private TextView audioTextView;
    private EditText textEdit;
    private LinearLayout recordLayout;
    private LinearLayout voiceLayout;
    private TextView lengthTextView;
    private TextView deleteTextView;
    private ImageView playImageView;
    private Button addPicButton;
    private Button addFileButton;
    private Button finishButton;
    private CustomHorizontalScrollViewInLesson picScrollView;
    private CustomHorizontalScrollViewInLesson fileScrollView;
    /**
     * Path of the last recording, set in onRecordFinished; it is sent only while the
     * recorded-voice layout is visible.
     */
    private String voiceFilePath;
    private WindowManager windowManager;
    private View popupView;
    private PhotoPicker photoHelper = null;
    /**
     * Root of external storage, read once when the activity is constructed; startRecordVideo puts
     * videos under its Tbbj/video folder.
     */
    private final String sdCardPath = Environment.getExternalStorageDirectory().getAbsolutePath();
    private String upId;
    private String courseId;
    private String courseSchedId;
    /**
     * Uploaded pictures and videos in one list, newest first; tag "1" marks a picture and "2" a
     * video, and every entry already has a server id.
     */
    private List<PicInfo> pics = new ArrayList<PicInfo>();
    private int inputMode; // 0:表示文字 1:表示语音
    private long elapsedMillis;
    private String timeStamp;
    /**
     * Edge length of the list thumbnails. It starts as 80 pixels and is replaced in initView by 80
     * dp converted to pixels; being static, the converted value is shared by all instances.
     */
    private static int thumbSizePx = 80;
    private MediaGridAdapter picAdapter;
    private FileListAdapter fileAdapter;
    /**
     * Uploaded document attachments, in the order their uploads answered.
     */
    private List<WordInfo> words = new ArrayList<WordInfo>();
    /**
     * Counters of uploaded items. They change only when an upload response arrives or an entry is
     * deleted, and they gate the pickers: picture limit 9, or 8 with a video; one video; four
     * files.
     */
    private int picCount = 0;
    private int videoCount = 0;
    private int fileCount = 0;
    /**
     * Path of the temporary JPEG frame written by saveVideoThumbnail; it is deleted once the video
     * upload has answered.
     */
    private String cameraPath = "";
    /**
     * Set when the thumbnail upload answers and cleared when the video is deleted;
     * buildUploadParam sends it only when it is non-empty.
     */
    private String videoThumbId = "";//视频缩略图id


    /**
     * Receives results posted from network callbacks, so that lists, counters and views change on
     * the main thread. Message codes: 0 picture uploaded, 1 submit status, 2 video uploaded, 3
     * document uploaded, 4 video thumbnail uploaded, 6 toast text.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    picCount++;
                    PicInfo pic0 = (PicInfo) msg.obj;
                    // The thumbnail is decoded from the local file, not fetched from the server.
                    // The entry is inserted at index 0, so the newest item shows first.
                    pic0.setThumbnail(BitmapUtils.setThumbnailBitmap(
                            new File((pic0.getAbsultepath())), thumbSizePx, thumbSizePx));
                    pics.add(0, pic0);
                    refreshPicList();
                    break;
                case 1:
                    String result = (String) msg.obj;
                    // Only status "0" counts as success; any other status leaves the screen open.
                    if ("0".equals(result)) {
                        ToastUtils.showCustomTextToast(context, "发布成功");
                        setResult(RESULT_OK);
                        finish();
                    }
                    break;
                case 2:
                    videoCount++;
                    PicInfo pic2 = (PicInfo) msg.obj;
                    // The thumbnail is grabbed from the local video file. Afterwards the temporary
                    // JPEG written for the thumbnail upload is deleted, because its server id is
                    // already stored.
                    pic2.setThumbnail(createVideoThumbnail(
                            pic2.getAbsultepath(), thumbSizePx, thumbSizePx));
                    pics.add(0, pic2);
                    refreshPicList();
                    removeFile(cameraPath);
                    break;
                case 3://附件
                    // The attachment counter moves in step with words, so the limit of four
                    // checked in onClick holds.
                    fileCount++;
                    WordInfo word = (WordInfo) msg.obj;
                    words.add(word);
                    refreshFileList();
                    break;
                case 4://视频缩略图已上传，继续上传视频
                    // Second step of the video chain: the thumbnail's server id is kept for
                    // submission. Here absultepath carries the original video path, which is
                    // uploaded next.
                    PicInfo pic4 = (PicInfo) msg.obj;
                    videoThumbId = pic4.getId();
                    uploadVideoFile(pic4.getAbsultepath());
                    break;
                case 6:
                    ToastUtils.showCustomTextToast(context, (String) msg.obj);
                    break;
            }
        }
    };

    /**
     * Camera and gallery pictures both arrive here after Tiny compression. The compressed file,
     * not the original, is uploaded and later used for the thumbnail.
     */
    private void uploadCompressedPic(String compressedPath) {
        uploadPicFile(compressedPath);
    }

    /**
     * Sends the final homework request built by buildUploadParam, adding the current user id, upId
     * from the launching intent and the fixed literal "2". Success and failure both go to
     * messageHandler (codes 1 and 6), so the toast and finish happen through the handler.
     */
    private void submitHomework(UploadYuXiParam request) {
        HomeworkSubmitRequest requests = new HomeworkSubmitRequest(app.sUser.getId(),
                upId, request.courseId, request.courseSchedId,
                request.content, request.picIds, request.voicefile, request.voiceTime,
                request.documentIds, request.videoIds, request.videoThumbIds, "2");

        IResponseListener listener = new IResponseListener() {
            @Override
            public void onResponse(BaseHttpResponse response, BaseHttpRequest httpRequest,
                                   ControlRunnable controlRunnable) {
                StatusResponse as = (StatusResponse) response;
                if (as != null) {
                    messageHandler.sendMessage(messageHandler.obtainMessage(1, as.status));
                }
            }
        };
        IErrorListener error = new IErrorListener() {

            @Override
            public void onError(ErrorResponse error, BaseHttpRequest httpRequest,
                                ControlRunnable controlRunnable) {
                // Error type 135 gets its own toast, saying the collection period for this item
                // has ended. Every other error, including a null one, shows a generic retry
                // message.
                if (error != null && error.getErrorType() == 135) {
                    messageHandler.sendMessage(messageHandler.obtainMessage(6, "该学业展示项采集时间已过"));
                    return;
                }
                messageHandler.sendMessage(messageHandler.obtainMessage(6, "发布失败，请重试"));
            }
        };

        ClientSession.getInstance().asynGetResponse(requests, listener, error);
    }

    /**
     * Deletes a regular file. A missing path or a directory is left alone, and the result of
     * delete is ignored.
     */
    private void removeFile(String path) {
        File file = new File(path);
        if (!file.exists()) {
            return;
        }
        if (file.isFile()) {
            file.delete();
        }
    }

    /**
     * Builds a timestamped .mp4 path under Tbbj/video in external storage, creating folders as
     * needed, and asks the camera app to record there. The timestamp is kept in timeStamp so that
     * getVideoPath can rebuild the same path.
     */
    private void startRecordVideo() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
        Date curDate = new Date(System.currentTimeMillis());
        timeStamp = format.format(curDate);
        String dirPath = sdCardPath + "/Tbbj";
        File dir = new File(dirPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File path = new File(dir.getAbsolutePath() + "/video");
        if (!path.exists()) {
            path.mkdirs();
        }

        String imageName = path.getAbsolutePath() + "/" + timeStamp + ".mp4";
        File file = new File(imageName);
        Uri imageUri = Uri.fromFile(file);
        Intent intent = new Intent();
        intent.setAction(MediaStore.ACTION_VIDEO_CAPTURE);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(intent, VIDEO_WITH_DATA);
    }

    /**
     * Shows the three-way source chooser. Each button rechecks its limit and that external storage
     * is mounted before it launches anything.
     */
    private void showSelectPicDialog() {
        PicSourceDialog dialog = PicSourceDialog.getUpSelectPicDialog(this);
        dialog.setCameraOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 进入照相模式
                int limit = 8;
                // Pictures and the video share nine slots: with a video attached, pictures stop at
                // 8; without one, at 9. For example, picCount 8 with videoCount 0 still allows one
                // more photo, but picCount 8 with videoCount 1 shows the limit toast.
                if (videoCount == 0) {
                    limit = 9;
                }
                if (picCount < limit) {
                    if (Environment.getExternalStorageState().equals(
                            Environment.MEDIA_MOUNTED)) {
                        photoHelper.doTakePhoto(context);
                    } else {
                        ToastHelper
                                .getHandlerToastUI(SendHomeworksActivity.this,
                                        "当前SD卡不可用");
                    }
                } else {
                    ToastHelper.getHandlerToastUI(context, "图片已到达上限");
                }
            }
        });
        dialog.setGalleryPicOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 进入相册模式
                int limit = 8;
                if (videoCount == 0) {
                    limit = 9;
                }
                if (picCount < limit) {
                    if (Environment.getExternalStorageState().equals(
                            Environment.MEDIA_MOUNTED)) {
                        photoHelper.doPickPhotoFromGallery(context);
                    } else {
                        ToastHelper
                                .getHandlerToastUI(SendHomeworksActivity.this,
                                        "当前SD卡不可用");
                    }
                } else {
                    ToastHelper.getHandlerToastUI(context, "图片已到达上限");
                }
            }
        });
        dialog.setGalleryVideoOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 进入视频模式
                if (videoCount < 1) {
                    if (Environment.getExternalStorageState().equals(
                            Environment.MEDIA_MOUNTED)) {
                        // Only one video may be attached; the chosen path comes back under
                        // VIDEO_SD_WITH_DATA.
                        openVideoGallery();
                    } else {
                        ToastHelper
                                .getHandlerToastUI(SendHomeworksActivity.this,
                                        "当前SD卡不可用");
                    }
                } else {
                    ToastHelper.getHandlerToastUI(context, "只能上传一个视频");
                }
            }
        });
        dialog.setShowText("通过相机拍照", "从手机图库选择", "视频");
        dialog.show();
    }

    // 视频地址
    private String getVideoPath() {
        // Rebuilds the path chosen in startRecordVideo, so it is only meaningful after timeStamp
        // has been set there.
        String dirPath = sdCardPath + "/Tbbj/video/" + timeStamp + ".mp4";
        return dirPath;
    }

    // 获取视频缩略图并缩放到指定尺寸
    private Bitmap createVideoThumbnail(String filePath, int width, int height) {
        // Grabs a frame from the video and scales it to width by height for the media list.
        Bitmap bitmap = getVideoThumbnail(filePath);
        bitmap = BitmapUtils.extractThumbnail(bitmap, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        return bitmap;
    }

    // 选择本地视频
    private void openVideoGallery() {
        Intent intent = new Intent(this, AllVideosActivity.class);
        startActivityForResult(intent, VIDEO_SD_WITH_DATA);
    }

    @Override
    protected void onRecordFinished(AudioRecorder recorder) {
        // Called by the base recorder when recording ends. The path is kept for buildUploadParam,
        // and the recorded-voice panel replaces the record button.
        voiceFilePath = recorder.getRecorderFile();
        showRecordedVoice(recorder);
    }

    @Override
    public void onCompletion() {
        // Playback has finished: after the base class handles it, the play animation is reset.
        super.onCompletion();
        Log.e("addNote", "onCompletion");
        stopPlayAnimation();
    }

    private void showRecordReset() {
        // Returns to record mode after the recording is deleted. With recordLayout gone,
        // buildUploadParam sends text instead of voice and isCanUpload requires text.
        recordLayout.setVisibility(View.GONE);
        voiceLayout.setVisibility(View.VISIBLE);
        resetRecordButton();
    }

    /**
     * Returns a frame of the video, or null when the source can't be read or decoded. The
     * retriever is released on every path.
     */
    public Bitmap getVideoThumbnail(String uri) {
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(uri);
            bitmap = retriever.getFrameAtTime();
        } catch (IllegalArgumentException ex) {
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

    private void initView() {
        // Order matters: these lookups only work after setContentView in onCreate, and
        // initAdapters needs picScrollView and fileScrollView to be found first.
        setTitleNavBar();
        findViews();
        addPicButton = (Button) findViewById(R.id.addpic_btn);
        addFileButton = (Button) findViewById(R.id.addfile_btn);
        finishButton = (Button) findViewById(R.id.finish_btn);
        addPicButton.setOnClickListener(this);
        addFileButton.setOnClickListener(this);
        finishButton.setOnClickListener(this);
        // Converts 80 dp to pixels for the thumbnails that messageHandler creates later.
        thumbSizePx = ToastUtils.dipToPx(this.context, 80);
        photoHelper = new PhotoPicker(this);
        picScrollView = (CustomHorizontalScrollViewInLesson) findViewById(R.id.pic_view);
        fileScrollView = (CustomHorizontalScrollViewInLesson) findViewById(R.id.file_view);
        initAdapters();
    }

    /**
     * Opens an external player with a MIME type taken from the extension; for example, clip.MOV
     * gives video/mov. An unlisted extension leaves the type as "video/".
     */
    private void playVideo(String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        String type = "";
        if (path.toLowerCase().endsWith(".mp4")) {
            type = "mp4";
        } else if (path.toLowerCase().endsWith(".3gp")) {
            type = "3gp";
        } else if (path.toLowerCase().endsWith(".mov")) {
            type = "mov";
        } else if (path.toLowerCase().endsWith(".wmv")) {
            type = "wmv";
        }
        intent.setDataAndType(Uri.fromFile(new File(path)), "video/" + type);
        startActivity(intent);
    }

    /**
     * Rebuilds the adapter from words on every change, so the positions stored in view tags match
     * the current list.
     */
    private void refreshFileList() {
        fileAdapter = new FileListAdapter(context, words, fileScrollView);
        fileScrollView.setAdapter(fileAdapter, fileAdapter.getCount(), 0, 0, 0);
        fileAdapter.setDeleteOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The delete button's tag holds the position in words. The counter drops, so a new
                // attachment can be added.
                fileCount--;
                int pic_id = (Integer) v.getTag();
                words.remove(pic_id);
                refreshFileList();
            }
        });
        fileAdapter.setOnWordClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

    }

    /**
     * Rebuilds the media adapter and its three listeners after each add or delete; view tags hold
     * positions in pics.
     */
    private void refreshPicList() {
        picAdapter = new MediaGridAdapter(context, pics, picScrollView);
        picScrollView.setAdapter(picAdapter, picAdapter.getCount(), 0, 0, 0);
        picAdapter.setDeleteOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                int pic_id = (Integer) v.getTag();
                // Tag "1" is a picture. Anything else is the single video, whose thumbnail id is
                // cleared so that it is not submitted.
                if ("1".equals(pics.get(pic_id).getTag())) {
                    picCount--;
                } else {
                    videoCount--;
                    videoThumbId = "";
                }
                pics.remove(pic_id);
                refreshPicList();
            }
        });
        picAdapter.setOnPicClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (app.PreventRepeatedClick()) {
                    // The viewer receives only pictures, so the tapped position is shifted down
                    // once for each video before it. Example: with pics = [video, picture,
                    // picture], a tap on index 2 gives position 1 in a list of two pictures.
                    int index = (Integer) v.getTag();
                    PicInfo img = null;
                    // 跳转到查看大图
                    ArrayList<Pic> piclist = new ArrayList<Pic>();
                    for (int i = 0; i < pics.size(); i++) {
                        img = pics.get(i);
                        if ("1".equals(img.getTag())) {
                            Pic pic = new Pic();
                            pic.setId(img.getId());
                            pic.setUrl("file://" + img.getAbsultepath());
                            piclist.add(pic);
                        } else {
                            if (index > i) {
                                index--;
                            }
                        }
                    }
                    Intent intent = new Intent(context, BigPictureActivity.class);
                    intent.putExtra("Pics", piclist);
                    intent.putExtra("position", index);
                    startActivity(intent);
                }
            }
        });
        picAdapter.setOnVideoClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                int index = (Integer) v.getTag();
                // Plays the local video file, not the uploaded copy.
                playVideo(pics.get(index).getAbsultepath());
            }
        });
    }

    /**
     * Stops the voice animation and selects its first frame. It then resets the background to the
     * animation resource, ready for the next playback.
     */
    private void stopPlayAnimation() {
        if (playImageView != null) {
            AnimationDrawable animationDrawable = (AnimationDrawable) playImageView.getBackground();
            animationDrawable.stop();
            animationDrawable.selectDrawable(0);
            playImageView.setImageDrawable(null);
            playImageView.setBackgroundResource(R.drawable.anim_play_record);
        }
    }

    /**
     * Writes a frame of the video as a quality-100 JPEG named by the current time in the external
     * storage root, and stores that path in cameraPath. Returns false when no frame can be read or
     * the file can't be written.
     */
    private boolean saveVideoThumbnail(String videoPath) {
        Bitmap bitmap = getVideoThumbnail(videoPath);
        if (bitmap == null) {
            return false;
        }
        long dateTaken = System.currentTimeMillis();
        Date date = new Date(dateTaken);
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        String title = format.format(date);
        // cameraPath is set before the write, so uploadVideoThumbFile and the later removeFile use
        // the same file.
        cameraPath = Environment.getExternalStorageDirectory().getPath() + "/" + title + ".jpg";
        File file = new File(cameraPath);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Binds empty adapters at start; later updates go through refreshPicList and refreshFileList.
     */
    private void initAdapters() {
        picAdapter = new MediaGridAdapter(context, pics, picScrollView);
        picScrollView.setAdapter(picAdapter, picAdapter.getCount(), 0, 0, 0);
        picScrollView.initSelectView(0);

        fileAdapter = new FileListAdapter(context, words, fileScrollView);
        fileScrollView.setAdapter(fileAdapter, fileAdapter.getCount(), 0, 0, 0);
    }

    /**
     * Looks up the voice-input views and hands audioTextView to customDialogView from the base
     * class.
     */
    private void findViews() {
        voiceLayout = (LinearLayout) findViewById(R.id.yuyin_ll);
        audioButton = (ImageView) findViewById(R.id.audio_btn);
        audioTextView = (TextView) findViewById(R.id.audio_tv);
        textEdit = (EditText) findViewById(R.id.text_et);
        recordLayout = (LinearLayout) findViewById(R.id.luyin_ll);
        lengthTextView = (TextView) findViewById(R.id.length_tv);
        deleteTextView = (TextView) findViewById(R.id.delete_tv);
        playImageView = (ImageView) findViewById(R.id.play_iv);
        audioButton.setOnClickListener(this);
        customDialogView(audioTextView);
    }

    /**
     * Shows the recorded-voice panel, with play and delete actions bound to this recorder.
     */
    private void showRecordedVoice(final AudioRecorder recorder) {
        voiceLayout.setVisibility(View.GONE);
        recordLayout.setVisibility(View.VISIBLE);

        ViewGroup playViewGroup = (ViewGroup) findViewById(R.id.audio_play_ll);
        playViewGroup.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                stopPlayAnimation(); // 防止之前动画未被终止
                AnimationDrawable animationDrawable = (AnimationDrawable) playImageView
                        .getBackground();
                // The image is cleared so the animated background shows, then playback starts;
                // onCompletion or onError stops the animation.
                playImageView.setImageDrawable(null);
                animationDrawable.start();
                recorder.startPlayback();
            }
        });
        deleteTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deleting the recording also restores the record button, so the voice is no
                // longer submitted.
                recorder.delete();
                showRecordReset();
            }
        });

        // A length of 1 or less still shows as 1”, so 0 gives 1” and 7 gives 7”. buildUploadParam
        // later strips the ” to recover the number.
        if (recorder.sampleLength() <= 1) {
            lengthTextView.setText("1”");
        } else {
            lengthTextView.setText(recorder.sampleLength() + "”");
        }

        if (windowManager != null && popupView != null) {
            popupView.setVisibility(View.GONE);
        }
    }

    private void resetRecordButton() {
        // Restores the record button's text, colour and background after a deletion.
        audioTextView.setText("按住说话");
        audioTextView.setTextColor(getResources().getColor(R.color.text_color_green_72D73E));
        audioTextView.setBackgroundResource(R.drawable.add_record_remind);
        if (windowManager != null && popupView != null) {
            popupView.setVisibility(View.GONE);
        }
    }

    /**
     * A description is required, either as text or as a recording (recordLayout visible). Empty
     * text with no recording shows a toast and blocks submission.
     */
    private boolean isCanUpload() {
        // 两种方式说明都为空，请添加作业说明
        if (TextUtils.isEmpty(textEdit.getText().toString())
                && recordLayout.getVisibility() == View.GONE) {
            ToastUtils.showCustomTextToast(context, "请添加作业说明");
            return false;
        }
        return true;
    }

    /**
     * Mode 0 shows the text field and mode 1 the voice label; each mode sets its own icon on the
     * audio button. Other values change nothing.
     */
    private void switchInputMode(int mode) {
        switch (mode) {
            case 0:
                // 文字模式
                audioButton.setImageResource(R.drawable.add_note_record);
                textEdit.setVisibility(View.VISIBLE);
                audioTextView.setVisibility(View.GONE);
                break;
            case 1:
                // 语音模式
                audioButton.setImageResource(R.drawable.add_note_key);
                textEdit.setVisibility(View.GONE);
                audioTextView.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * Uploads one document with upload kind 7. It turns the returned PicInfo into a WordInfo
     * carrying the name and type from WordTypeActivity, and the handler adds it under code 3.
     */
    private void uploadDocument(String path, String name, String type) {
        FileUploadRequest request = new FileUploadRequest(app.sUser
                .getId(), path, 7, null, name, null);
        IResponseListener listener = new IResponseListener() {
            @Override
            public void onResponse(BaseHttpResponse response,
                                   BaseHttpRequest httpRequest, ControlRunnable controlRunnable) {
                SocketInfoResponse result = (SocketInfoResponse) response;
                // Only a response listener is given, so the document joins the list only when a
                // response with data arrives.
                PicInfo pic = (PicInfo) result.data;
                WordInfo word = new WordInfo();
                word.setId(pic.getId());
                word.setUrl(pic.getUrl());
                word.setAbslutepath(pic.getAbsultepath());
                word.setName(name);
                word.setType(type);
                messageHandler.sendMessage(messageHandler.obtainMessage(3, word));
            }
        };
        ClientSession.getInstance().asynGetResponse(request, listener);
    }

    /**
     * Uploads a compressed picture with kind 4 and tags the result "1". The local path is kept for
     * the thumbnail and for the big-picture viewer.
     */
    private void uploadPicFile(String path) {
        FileUploadRequest request = new FileUploadRequest(app.sUser.getId(), path, 4, null, "", null);
        IResponseListener listener = new IResponseListener() {
            @Override
            public void onResponse(BaseHttpResponse response, BaseHttpRequest httpRequest, ControlRunnable controlRunnable) {
                SocketInfoResponse result = (SocketInfoResponse) response;
                PicInfo pic = (PicInfo) result.data;
                pic.setAbsultepath(path);
                pic.setTag("1");
                messageHandler.sendMessage(messageHandler.obtainMessage(0, pic));
            }
        };
        ClientSession.getInstance().asynGetResponse(request, listener);
    }

    /**
     * Final step of the video chain: uploads the video with kind 6, tags it "2" and keeps the
     * local path so that messageHandler can grab its thumbnail.
     */
    private void uploadVideoFile(String path) {
        FileUploadRequest request = new FileUploadRequest(app.sUser.getId(), path, 6, null, "", null);
        IResponseListener listener = new IResponseListener() {
            @Override
            public void onResponse(BaseHttpResponse response, BaseHttpRequest httpRequest, ControlRunnable controlRunnable) {
                SocketInfoResponse result = (SocketInfoResponse) response;
                PicInfo pic = (PicInfo) result.data;
                pic.setAbsultepath(path);
                pic.setTag("2");
                messageHandler.sendMessage(messageHandler.obtainMessage(2, pic));
            }
        };
        ClientSession.getInstance().asynGetResponse(request, listener);
    }

    /**
     * First step of the video chain: uploads the saved JPEG frame with kind 8. thumbPath receives
     * the video path from onActivityResult and is stored in absultepath, so that code 4 can start
     * the video upload.
     */
    private void uploadVideoThumbFile(String path, final String thumbPath) {
        FileUploadRequest request = new FileUploadRequest(app.sUser.getId(), path, 8, null, "", null);
        IResponseListener listener = new IResponseListener() {
            @Override
            public void onResponse(BaseHttpResponse response, BaseHttpRequest httpRequest, ControlRunnable controlRunnable) {
                SocketInfoResponse result = (SocketInfoResponse) response;
                PicInfo pic = (PicInfo) result.data;
                pic.setAbsultepath(thumbPath);
                messageHandler.sendMessage(messageHandler.obtainMessage(4, pic));
            }
        };
        ClientSession.getInstance().asynGetResponse(request, listener);
    }

    /**
     * Sets the title. The cancel button also returns RESULT_OK, the same result as a successful
     * submission.
     */
    private void setTitleNavBar() {
        TitleNavBarView titleNavBarView = (TitleNavBarView) findViewById(R.id.titleNavBarView);
        titleNavBarView.setMessage("交作业");
        titleNavBarView.setCancelButton("", -1, new OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK);
                finish();
            }
        });
        titleNavBarView.setOkButtonVisibility(View.GONE);
    }

    /**
     * Collects the form into an UploadYuXiParam. A shown recording takes precedence over text;
     * otherwise the text is sent. Ids are joined with commas: for example, pictures p1 and p2 plus
     * video v1 give picIds "p1,p2" and videoIds "v1".
     */
    protected UploadYuXiParam buildUploadParam(String type) {
        UploadYuXiParam request = new UploadYuXiParam();
        request.type = type;
        request.courseId = courseId;
        request.courseSchedId = courseSchedId;

        if (recordLayout.getVisibility() == View.VISIBLE) {
            request.voicefile = voiceFilePath;
            // Strips the ” suffix, so "7”" becomes "7".
            request.voiceTime = lengthTextView.getText().toString().replace("”", "");
        } else {
            request.content = textEdit.getText().toString();
        }
        if (pics.size() > 0) {
            request.picIds = "";
            request.videoIds = "";
            for (PicInfo info : pics) {
                if ("1".equals(info.getTag())) {
                    request.picIds += info.getId() + ",";
                } else {
                    request.videoIds += info.getId() + ",";
                }
            }
            // Drops the trailing comma. An empty string stays empty when the list holds no picture
            // or no video.
            if (request.picIds.length() > 1) {
                request.picIds = request.picIds.substring(0, request.picIds.length() - 1);
            }
            if (request.videoIds.length() > 1) {
                request.videoIds = request.videoIds.substring(0, request.videoIds.length() - 1);
            }
        }
        if (words.size() > 0) {
            request.documentIds = "";
            for (WordInfo word : words) {
                request.documentIds += (word.getId() + ",");
            }
            // words is non-empty here, so there is always a trailing comma to drop.
            request.documentIds = request.documentIds.substring(0, request.documentIds.length() - 1);
        }
        // The thumbnail id is sent only when a video thumbnail was uploaded and has not been
        // deleted since.
        if (!"".equals(this.videoThumbId)) {
            request.videoThumbIds = this.videoThumbId;
        }
        return request;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            String fileName;
            switch (requestCode) {
                case 3023:// 相机
                    fileName = photoHelper.getCameraPath();
                    FileCompressOptions options0 = new Tiny.FileCompressOptions();
                    options0.config = Bitmap.Config.RGB_565;
                    Tiny.getInstance().source(fileName)
                            .asFile().withOptions(options0).compress(new FileCallback() {
                        @Override
                        public void callback(boolean isSuccess, String outfile) {
                            // return the compressed file path
                            if (isSuccess) {
                                //上传
                                uploadCompressedPic(outfile);
                            }
                        }
                    });
                    break;

                case 3021:// 图库
                    Uri originalUri = data.getData(); // 获得图片的uri
                    // The gallery URI is resolved to a file path, because Tiny and the upload both
                    // work on paths.
                    fileName = PicUtils.getInstance().getImageAbsolutePath(this, originalUri);
                    FileCompressOptions options2 = new Tiny.FileCompressOptions();
                    options2.config = Bitmap.Config.RGB_565;
                    options2.width = 480;
                    Tiny.getInstance().source(fileName)
                            .asFile().withOptions(options2).compress(new FileCallback() {
                        @Override
                        public void callback(boolean isSuccess, String outfile) {
                            // return the compressed file path
                            if (isSuccess) {
                                //上传
                                uploadCompressedPic(outfile);
                            }
                        }
                    });
                    break;
                case VIDEO_SD_WITH_DATA:
                    fileName = data.getStringExtra("path");
                    // If no frame can be saved, nothing is uploaded and the chosen video is
                    // dropped.
                    if (saveVideoThumbnail(fileName)) {
                        uploadVideoThumbFile(this.cameraPath, fileName);
                    }
                    break;
                case FILE_SD_WITH_DATA:
                    String path = data.getStringExtra("path");
                    String name = data.getStringExtra("name");
                    String type = data.getStringExtra("type");
                    // Null or empty paths are ignored.
                    if (path != null && !"".equals(path)) {
                        uploadDocument(path, name, type);
                    }
                    break;
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.audio_btn:
                // Toggles between 0 and 1: 0 becomes 1 and 1 becomes 0.
                inputMode = (++inputMode) % 2;
                switchInputMode(inputMode);
                break;
            case R.id.addpic_btn:
                showSelectPicDialog();
                break;
            case R.id.addfile_btn:
                // At most four attachments; fileCount counts only those whose upload has answered.
                if (fileCount < 4) {
                    Intent intent = new Intent(context, WordTypeActivity.class);
                    startActivityForResult(intent, FILE_SD_WITH_DATA);
                } else {
                    ToastHelper.getHandlerToastUI(context, "只能上传4个附件");
                }
                break;
            case R.id.finish_btn:
                // Validation runs first, so a submission happens only with text or a recording.
                if (isCanUpload()) {
                    UploadYuXiParam request = buildUploadParam("2");
                    submitHomework(request);
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onError(int error) {
        super.onError(error);
        Log.e("addNote", "onError");
        stopPlayAnimation();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (windowManager != null && popupView != null) {
            try {
                windowManager.removeViewImmediate(popupView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newadd_note);
        courseId = getIntent().getStringExtra("courseId");
        courseSchedId = getIntent().getStringExtra("courseSchedId");
        upId = getIntent().getStringExtra("upId");
        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        initView();
    }

}
