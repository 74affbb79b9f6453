/*
 * Builds a preview note for the LessonCourse passed under "lessonCourse" from either typed text or
 * one voice recording, plus up to nine pictures. Each picked picture is uploaded at once. Server
 * replies arrive on a network callback and are forwarded to mHandler, which makes the thumbnail
 * and redraws the strip on the UI thread. Submitting, from the title bar's "完成" or from bt_done,
 * checks that text or a recording exists, gathers it with getUploadParam and sends
 * AddCourseNoteRequest; the reply makes mHandler set RESULT_OK and finish. Recording comes from
 * BaseRecordActivity, which hands the finished Recorder to sendRecorder.
 */
package com.talsarel.teacher.modules.classroom;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.drawable.AnimationDrawable;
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

import com.ant.liao.GifView;
import com.talsarel.teacher.R;
import com.talsarel.teacher.components.UploadPic;
import com.talsarel.teacher.entitys.LessonCourse;
import com.talsarel.teacher.entitys.UploadNoteParam;
import com.talsarel.teacher.modules.base.recorder.BaseRecordActivity;
import com.talsarel.teacher.modules.base.recorder.Recorder;
import com.talsarel.teacher.modules.base.toast.HandlerToastUI;
import com.talsarel.teacher.modules.base.view.CustomHorizontalScrollViewInLesson;
import com.talsarel.teacher.modules.base.view.TitleNavBarView;
import com.talsarel.teacher.modules.classroom.adapter.DoingsImageAdapter;
import com.talsarel.teacher.protocol.base.BaseEntityResponse;
import com.talsarel.teacher.protocol.classroom.AddCourseNoteRequest;
import com.talsarel.teacher.protocol.common.UploadPicRequest;
import com.talsarel.teacher.utils.ThumbnailUtils;
import com.talsarel.teacher.utils.ToolUtil;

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

/**
 * 新建预习
 */
public class AddNoteActivity extends BaseRecordActivity implements View.OnClickListener {

    private LessonCourse lessonCourse;

    private CustomHorizontalScrollViewInLesson mCustomHorizontalScrollView;
    /**
     * Starts as 100, but init() overwrites it with 100dp converted to pixels; it is the thumbnail
     * size used in mHandler. Being static, the converted value is shared by every instance.
     */
    private static int IMAGE_WIDTH_HEIGHT = 100; // 图片宽高
    private UploadPic mUploadPic = null;

    /**
     * Thumbnails shown in the strip. Index i here is kept paired with index i in mUploadPics,
     * since deletion removes the same position from both.
     */
    private List<Bitmap> mBitmaps = new ArrayList<Bitmap>();
    /**
     * Server results of finished picture uploads, whose ids become the note's picIds.
     */
    private List<com.talsarel.teacher.entitys.UploadPic> mUploadPics = new ArrayList<com.talsarel.teacher.entitys.UploadPic>();
    private DoingsImageAdapter mDoingsImageAdapter;
    private static final int IMAGE_COUNT = 9;
    /**
     * Uploads started but not yet answered. It is raised in uploadPic and lowered on success in
     * mHandler or on failure in the error listener, so the nine-picture limit also counts pictures
     * still in flight.
     */
    private int mPendingUploads = 0;

    private View ll_add;
    private View ll_done;
    private TextView tv_done;
    private TextView tv_delete;
    private EditText et_record;
    /**
     * Path of the last finished recording, set by sendRecorder and sent as the note's file when
     * the recording is kept.
     */
    private String recordAddress;
    private ImageView iv_tag;
    private TextView tv_record;
    private Button bt_done;
    private ImageView playImage;

    /**
     * Lazily inflated floating overlay showing the recording animation; it is added to
     * windowManager once and afterwards only shown or hidden.
     */
    private View gif;
    private WindowManager windowManager;
    private long touchDownTime;
    /**
     * Toggles between 0 (text box shown) and 1 (hold-to-talk button shown) on each tap of iv_tag.
     */
    private int inputTag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_note);
        lessonCourse = (LessonCourse) getDataFromIntent("lessonCourse");
        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        init();
    }

    private void init() {
        setTitleNavBar();
        setRecordView();
        IMAGE_WIDTH_HEIGHT = ToolUtil.dipToPx(mContext, 100);
        mUploadPic = new UploadPic(this);
        mCustomHorizontalScrollView = (CustomHorizontalScrollViewInLesson) findViewById(R.id.customHorizontalScrollView);
        setImageData();
        View addImageLayout = findViewById(R.id.addImageLayout);
        addImageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Counts thumbnails already shown plus uploads that have not returned yet.
                if (mBitmaps.size() + mPendingUploads >= IMAGE_COUNT) {
                    // With, say, 7 thumbnails shown and 2 uploads outstanding the sum is 9, so a
                    // further pick is refused with a toast.
                    HandlerToastUI.getHandlerToastUI(mContext, "最多只能上传9张图片");
                } else {
                    mUploadPic.doPickPhotoAction();
                }
            }
        });

        playImage = (ImageView) findViewById(R.id.playImage);
    }

    private void setGifView() {
        gif = View.inflate(mContext, R.layout.window_add_record, null);
        GifView myGifView = (GifView) gif.findViewById(R.id.gif);
        myGifView.setGifImage(R.drawable.gif_recordind);
    }

    private void setRecordView() {
        ll_add = findViewById(R.id.ll_add);
        iv_tag = (ImageView) findViewById(R.id.iv_tag);
        tv_record = (TextView) findViewById(R.id.tv_record);
        et_record = (EditText) findViewById(R.id.et_record);
        ll_done = findViewById(R.id.ll_done);
        tv_done = (TextView) findViewById(R.id.tv_done);
        tv_delete = (TextView) findViewById(R.id.tv_delete);
        iv_tag.setOnClickListener(this);
        bt_done = (Button) findViewById(R.id.bt_done);
        bt_done.setOnClickListener(this);
        this.customDialogView(tv_record);
        // The filter drops an inserted chunk that is exactly one newline or one space, so single
        // Enter or space keystrokes have no effect. Longer pasted text containing them passes
        // unchanged.
        et_record.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
                                       int dstart, int dend) {
                if (source.toString().equals("\n")) { return ""; }
                if (source.toString().equals(" ")) { return ""; }
                return source;
            }
        }});

    }

    @Override
    protected void sendRecorder(Recorder recorder) {
        // Overrides the base recorder hook: it keeps the file path for getUploadParam and switches
        // to the playback/delete row.
        recordAddress = recorder.getRecorderFile();
        showRecordDoneView(recorder);
    }

    private void showOnRecordView() {
        tv_record.setText("松开停止录音");
        tv_record.setTextColor(getResources().getColor(R.color.white));
        tv_record.setBackgroundResource(R.drawable.add_recording);
        // The first call inflates the overlay and adds it through a posted Runnable, so addView
        // runs from the handler after the current call returns; later calls only make it visible
        // again. NOT_FOCUSABLE and NOT_TOUCHABLE let touches reach the hold-to-talk button
        // underneath.
        if (windowManager != null) {
            if (gif == null) {
                setGifView();
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                                WindowManager.LayoutParams.WRAP_CONTENT,
                                WindowManager.LayoutParams.WRAP_CONTENT,
                                WindowManager.LayoutParams.TYPE_APPLICATION,
                                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                                        | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                                PixelFormat.TRANSLUCENT);
                        windowManager.addView(gif, lp);
                    }
                });

            } else {
                gif.setVisibility(View.VISIBLE);
            }
        }
    }

    private void showRecordInitialView() {
        tv_record.setText("按住说话");
        tv_record.setTextColor(getResources().getColor(R.color.text_color_green_72D73E));
        tv_record.setBackgroundResource(R.drawable.add_record_remind);
        if (windowManager != null) {
            if (gif != null) {
                gif.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Hides the input row, shows the recording row, and binds its play and delete taps to this
     * recorder.
     */
    private void showRecordDoneView(final Recorder recorder) {
        ll_add.setVisibility(View.GONE);
        ll_done.setVisibility(View.VISIBLE);
        ViewGroup playLayout = (ViewGroup) findViewById(R.id.playLayout);
        playLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resetting first stops any animation left from an earlier play, so repeated taps
                // restart from the first frame.
                resetPlay();
                AnimationDrawable animator = (AnimationDrawable) playImage.getBackground();
                playImage.setImageDrawable(null);
                animator.start();
                recorder.startPlayback();
            }
        });

        tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deleting discards the recording and returns to the hold-to-talk state. ll_done
                // becoming GONE is what makes getUploadParam send text instead of voice.
                recorder.delete();
                hideRecordDoneView();
            }
        });
        // Lengths of 0 and 1 both show as 1”, so a very short recording is never labelled 0.
        // getUploadParam later parses this label back into voiceTime.
        if (recorder.sampleLength() <= 1) {
            tv_done.setText(1 + "”");
        } else {
            tv_done.setText(recorder.sampleLength() + "”");
        }

        if (windowManager != null) {
            if (gif != null) {
                gif.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 设置多张照片数据
     */
    private void setImageData() {
        // Initial strip built from the still-empty thumbnail list, with 100dp cells.
        mDoingsImageAdapter = new DoingsImageAdapter(mContext, mBitmaps);
        mCustomHorizontalScrollView.setAdapter(mDoingsImageAdapter, mDoingsImageAdapter.getCount(),
                ToolUtil.dipToPx(mContext, 100), ToolUtil.dipToPx(mContext, 100), 1);
    }

    private void setTitleNavBar() {
        TitleNavBarView titleNavBarView = (TitleNavBarView) findViewById(R.id.titleNavBarView);
        titleNavBarView.setMessage("新建预习");
        titleNavBarView.setCancelButton("", -1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddNoteActivity.this.finish();
            }
        });
        titleNavBarView.setOkButton("完成", 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both submit paths, this button and bt_done, run the same check-then-upload
                // sequence.
                if (isCanUpload()) {
                    uploadNote(getUploadParam());
                }
            }
        });
    }

    /**
     * The note carries either the voice (file and seconds) or the typed text, chosen only by
     * whether the recording row is visible. Example: the label "12”" loses its ” mark and parses
     * to voiceTime 12.
     */
    protected UploadNoteParam getUploadParam() {
        UploadNoteParam uploadNoteParam = new UploadNoteParam();
        if (ll_done.getVisibility() == View.VISIBLE) {
            uploadNoteParam.file = recordAddress;
            String time_doing = tv_done.getText().toString().replace("”", "");
            uploadNoteParam.voiceTime = Integer.parseInt(time_doing);
        } else {
            uploadNoteParam.content = et_record.getText().toString();
        }

        // Ids are joined with commas and the trailing comma is cut: ids 5 and 7 build "5,7," and
        // then "5,7". With no uploaded pictures, picIds is left untouched.
        if (mUploadPics.size() > 0) {
            uploadNoteParam.picIds = "";
            for (com.talsarel.teacher.entitys.UploadPic uploadPic : mUploadPics) {
                uploadNoteParam.picIds += uploadPic.getId() + ",";
            }
            uploadNoteParam.picIds = uploadNoteParam.picIds.substring(0,
                    uploadNoteParam.picIds.length() - 1);
            return uploadNoteParam;
        }
        return uploadNoteParam;
    }

    private void uploadNote(UploadNoteParam param) {
        // Sends the user id, course id and lesson id with the gathered parameters. On the server's
        // reply, mHandler message 1 closes the screen with RESULT_OK.
        AddCourseNoteRequest request = new AddCourseNoteRequest(schoolApplication.sUser.getId(),
                lessonCourse.getCourseId(), lessonCourse.getId(), param.content, param.picIds,
                param.file, param.voiceTime);
        IResponseListener responseListener = new IResponseListener() {
            @Override
            public void onResponse(BaseHttpResponse baseResponse, BaseHttpRequest baseRequest,
                                   ControlRunnable controlRunnable) {
                mHandler.sendEmptyMessage(1);
            }
        };
        ClientSession.getInstance().asynGetResponse(request, responseListener);
    }

    private boolean isCanUpload() {
        // Refuses only when the text box is empty and no recording is kept. Text typed before
        // switching to voice input still counts, since hiding the box keeps its contents.
        if (TextUtils.isEmpty(et_record.getText().toString())
                && ll_done.getVisibility() == View.GONE) {
            ToolUtil.showCustomTextToast(mContext, "请添加预习说明");
            return false;
        }
        return true;
    }

    private void addImage(String imagePathString) {
        uploadPic(imagePathString);
    }

    private void uploadPic(final String pic) {
        // Counted before the request goes out, so a quick second pick already sees this picture
        // against the limit.
        mPendingUploads++;
        UploadPicRequest request = new UploadPicRequest(schoolApplication.sUser.getId(), pic,
                4, null, null);
        IResponseListener responseListener = new IResponseListener() {
            @Override
            public void onResponse(BaseHttpResponse baseResponse, BaseHttpRequest baseRequest,
                                   ControlRunnable controlRunnable) {
                BaseEntityResponse<com.talsarel.teacher.entitys.UploadPic> response =
                        (BaseEntityResponse<com.talsarel.teacher.entitys.UploadPic>) baseResponse;
                // Runs in the network callback. The thumbnail work is passed to mHandler with the
                // local path, so views are touched only on the UI thread.
                com.talsarel.teacher.entitys.UploadPic uploadPic = response.object;
                mUploadPics.add(uploadPic);
                mHandler.sendMessage(mHandler.obtainMessage(0, pic));
            }
        };
        IErrorListener errorListener = new IErrorListener() {
            @Override
            public void onError(ErrorResponse error, BaseHttpRequest baseRequest,
                                ControlRunnable controlRunnable) {
                // A failed upload no longer counts against the limit.
                mPendingUploads--;
            }
        };
        ClientSession.getInstance().asynGetResponse(request, responseListener, errorListener);
    }

    private void refreshImageList() {
        // Rebuilds the adapter from mBitmaps on every change and reattaches the delete listener
        // each time.
        mDoingsImageAdapter = new DoingsImageAdapter(mContext, mBitmaps);
        mCustomHorizontalScrollView.setAdapter(mDoingsImageAdapter, mDoingsImageAdapter.getCount(),
                10, 10, 1);
        mDoingsImageAdapter.setDeleteOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The delete button's tag holds its position. Removing that index from both lists
                // keeps thumbnails and uploaded ids paired, and then the strip is rebuilt.
                int position = (Integer) v.getTag();
                mBitmaps.remove(position);
                mUploadPics.remove(position);
                refreshImageList();
            }
        });
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message 0 carries a finished picture's local path; message 1 means the note was
            // saved.
            switch (msg.what) {
                case 0:
                    // The guard keeps the counter from dropping below zero.
                    if (mPendingUploads > 0) {
                        mPendingUploads--;
                    }
                    // The thumbnail is decoded from the local file, not the server copy, at
                    // IMAGE_WIDTH_HEIGHT pixels square.
                    mBitmaps.add(ThumbnailUtils.setThumbnailBitmap(new File((String) msg.obj),
                            IMAGE_WIDTH_HEIGHT, IMAGE_WIDTH_HEIGHT));
                    refreshImageList();
                    break;
                case 1:
                    setResult(RESULT_OK);
                    finish();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled. Request 3021 takes the path from the returned
        // Intent via getGalleryPath, and 3023 takes the path UploadPic kept for the camera; either
        // path goes straight to upload.
        String cameraPath = "";
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 3021: {
                    cameraPath = mUploadPic.getGalleryPath(data);
                    System.out.println("PHOTO_PICKED_WITH_DATA cameraPath : " + cameraPath);
                    addImage(cameraPath);
                    break;
                }
                case 3023: {
                    cameraPath = mUploadPic.getCameraPath();
                    System.out.println("CAMERA_WITH_DATA cameraPath : " + cameraPath);
                    addImage(cameraPath);
                    break;
                }
                default:
                    break;
            }

        }
    }

    /**
     * Removes the floating overlay so it does not outlive the screen; removal errors are printed
     * and ignored.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (windowManager != null) {
            if (gif != null) {
                try {
                    windowManager.removeViewImmediate(gif);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Case 0 shows the text box with the add_note_record icon, and case 1 shows the hold-to-talk
     * button with the add_note_key icon. Other values change nothing.
     */
    private void switchWordAndRecordView(int switchTag) {
        switch (switchTag) {
            case 0:
                iv_tag.setImageResource(R.drawable.add_note_record);
                et_record.setVisibility(View.VISIBLE);
                tv_record.setVisibility(View.GONE);
                break;
            case 1:
                iv_tag.setImageResource(R.drawable.add_note_key);
                et_record.setVisibility(View.GONE);
                tv_record.setVisibility(View.VISIBLE);
        }
    }

    private void hideRecordDoneView() {
        ll_done.setVisibility(View.GONE);
        ll_add.setVisibility(View.VISIBLE);
        showRecordInitialView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_tag:
                // Pre-increment then modulo flips 0 to 1 and 1 to 0, so the first tap switches
                // from text to voice input.
                inputTag = (++inputTag) % 2;
                switchWordAndRecordView(inputTag);
                break;
            case R.id.bt_done:
                if (isCanUpload()) {
                    uploadNote(getUploadParam());
                }
                break;
        }
    }

    @Override
    public void onCompletion() {
        super.onCompletion();
        Log.e("addNote", "onCompletion");
        resetPlay();

    }

    @Override
    public void onError(int what) {
        super.onError(what);
        Log.e("addNote", "onError");
        resetPlay();
    }

    /**
     * Stops the frame animation, rewinds it to frame 0, and reinstalls anim_play_record as the
     * background so the next play starts from a fresh drawable. The null check covers calls made
     * before init() found playImage.
     */
    private void resetPlay() {
        if (playImage != null) {
            AnimationDrawable animator = (AnimationDrawable) playImage.getBackground();
            animator.stop();
            animator.selectDrawable(0);
            playImage.setImageDrawable(null);
            playImage.setBackgroundResource(R.anim.anim_play_record);
        }
    }
}
