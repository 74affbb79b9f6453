/*
 * Runs a camera code-scanning screen that hands one result back to its caller through setResult
 * and then closes. The "flag" intent extra picks the layout. "into_course" shows a course-code
 * entry field with a confirm button and a title bar. Any other value shows the plain capture
 * layout with exit and album icons. In every mode a RemoteView camera preview is added into the
 * rim frame with a centred square bounding box, and each activity lifecycle call is forwarded to
 * it. A result can come from the live scan callback, from decoding an album photo in
 * onActivityResult, or from the typed course code.
 */
package com.talsarel.teacher.modules.scan;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.huawei.hms.hmsscankit.OnLightVisibleCallBack;
import com.huawei.hms.hmsscankit.OnResultCallback;
import com.huawei.hms.hmsscankit.RemoteView;
import com.huawei.hms.hmsscankit.ScanUtil;
import com.huawei.hms.ml.scan.HmsScan;
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions;
import com.talsarel.teacher.R;
import com.talsarel.teacher.photo.PhotoPicker;
import com.talsarel.teacher.utils.DensityUtil;
import com.talsarel.teacher.utils.ToastUtils;
import com.talsarel.teacher.modules.base.BaseActivity;
import com.talsarel.teacher.modules.base.toast.ToastHelper;
import com.talsarel.teacher.modules.base.view.TitleNavBarView;

import java.io.IOException;

public final class CaptureActivity extends BaseActivity implements OnClickListener {

    /**
     * Tag for Log
     */
    private static final String TAG = CaptureActivity.class.getSimpleName();
    /**
     * Intent extra key for the scan result
     */
    public static final String SCAN_RESULT = "result";
    /**
     * frame for RemoteView
     */
    private FrameLayout scanRim;

    /**
     * Created in onCreate and added to scanRim. Every lifecycle callback below is forwarded to it,
     * so the camera preview starts, pauses and is released along with the activity.
     */
    private RemoteView remoteView;

    /**
     * Display width in pixels, read once in onCreate and used only to centre the scan bounding
     * box.
     */
    int screenWidth;

    int screenHeight;

    // 扫面线
    private ImageView scanLine;
    // 扫描线动画
    private ObjectAnimator lineAnim;
    // 相册
    private ImageView selectPhotoIcon;
    // 退出
    private ImageView finishIcon;
    // 扫码
    private String flag;
    // 确定
    private Button confirmButton;
    // 课程号
    private EditText courseCodeInput;
    /**
     * Side length of the scan frame in dp
     */
    final int scanSize = 240;

    /**
     * Shows the text of a message with what == 1 as a custom toast. Messages with any other code
     * are ignored.
     */
    Handler messageHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                if (msg.obj.toString() != null) {
                    ToastUtils.showCustomTextToast(context, msg.obj.toString());
                }
            }
        }
    };

    /**
     * Sets the title according to flag and wires the bar's buttons. Cancel closes the screen
     * without setting a result. For selectSchool, or when flag is null, the right-hand button is
     * hidden. For any other flag it becomes an album button that starts the gallery pick.
     */
    private void setTitleNavBar() {
        TitleNavBarView titleNavBarView = (TitleNavBarView) findViewById(R.id.titleNavBarView);
        if (flag.equals("into_course")) {
            titleNavBarView.setMessage("加入课程");
        } else if (flag.equals("deblocking")) {
            titleNavBarView.setMessage("扫码解锁");
        } else if (flag.equals("selectSchool")) {
            titleNavBarView.setMessage("扫码选学校");
        } else if (flag.equals("deviceinformation")) {
            titleNavBarView.setMessage("扫码查看设备信息");
        }
        titleNavBarView.setCancelButton("", -1, new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                CaptureActivity.this.finish();
            }
        });

        if (flag != null) {
            if (flag.equals("selectSchool")) {
                // 过滤选择学校
                titleNavBarView.setOkButtonVisibility(View.GONE);
            } else {
                titleNavBarView.setOkButtonVisibility(View.VISIBLE);
                titleNavBarView.setOkButton("相册", 0, new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        select_photo();
                    }
                });
            }
        } else {
            titleNavBarView.setOkButtonVisibility(View.GONE);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for the album pick (PhotoPicker, 3021) is decoded. Cancelled picks and other request codes
        // fall through and leave the screen open.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // 相册选取的返回
                case PhotoPicker.PHOTO_PICKED_WITH_DATA: {
                    try {
                        // Loads the picked image as a full bitmap from the returned content URI.
                        // It is then decoded with photo mode set, since the source is a still
                        // image rather than a camera frame.
                        Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData());
                        HmsScanAnalyzerOptions options = new HmsScanAnalyzerOptions.Creator().setPhotoMode(true)
                            .create();
                        HmsScan[] hmsScans = ScanUtil.decodeWithBitmap(CaptureActivity.this, bitmap, options);
                        // Only the first decoded code is used, and only if its raw text is
                        // non-empty. When nothing usable is found, the screen stays open and no
                        // message is shown.
                        if (hmsScans != null) {
                            if (hmsScans.length > 0 && hmsScans[0] != null
                                && !TextUtils.isEmpty(hmsScans[0].getOriginalValue())) {
                                Intent intent = new Intent();
                                intent.putExtra(CaptureActivity.SCAN_RESULT, hmsScans[0]);
                                setResult(RESULT_OK, intent);
                                CaptureActivity.this.finish();
                            }
                        }

                    } catch (IOException e) {
                        // A failure to read the image is only logged, so the user remains on the
                        // scan screen.
                        e.printStackTrace();
                    }

                    break;
                }
            }
        }
    }

    /**
     * Handles only the confirm button of the course-code layout. A non-empty code is returned as a
     * String extra under SCAN_RESULT, while scans return an HmsScan parcelable under the same key,
     * so the caller must tell the two apart by type. Empty input shows a prompt toast and keeps
     * the screen open.
     */
    @Override
    public void onClick(View view) {
        // 确定
        if (view.getId() == R.id.b_true) {
            String courseCode = courseCodeInput.getText().toString();
            if (courseCode.equals("") || courseCode == null) {
                ToastUtils.showCustomTextToast(context, "请输入课程识别码");
            } else {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString(SCAN_RESULT, courseCode);
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);
                CaptureActivity.this.finish();
            }

        }
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //Keep the screen bright
        // 保持屏幕亮度.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // 根据flag判断,是扫码加入课程的Activity还是解锁的Activity
        Intent intent = getIntent();
        // The caller must pass a flag extra. It is used at once to choose the layout, and
        // setTitleNavBar reads it again for the title and the album button.
        flag = intent.getStringExtra("flag");

        // 选择课程
        if (flag.equals("into_course")) {
            setContentView(R.layout.activity_addcourse_capture);
            confirmButton = findViewById(R.id.b_true);
            courseCodeInput = findViewById(R.id.et_course_code);
            confirmButton.setOnClickListener(this);
            setTitleNavBar();
        } else {
            // Any flag other than into_course gets the plain capture layout. Its exit icon
            // finishes without a result, and its album icon starts the gallery pick.
            setContentView(R.layout.activity_capture);
            finishIcon = findViewById(R.id.iv_finish);
            selectPhotoIcon = findViewById(R.id.select_photo);

            finishIcon.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    CaptureActivity.this.finish();
                }
            });
            selectPhotoIcon.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    select_photo();
                }
            });
        }
        // Both layouts must contain the rim frame and the scan line view, because these lookups
        // run after either branch.
        scanRim = findViewById(R.id.rim);
        // 扫描线
        scanLine = findViewById(R.id.capture_scan_line);
        // The scan line slides down 500 dp from its start, converted with the app's stored scale,
        // over 1500 ms at constant speed. It then jumps back and repeats until onDestroy cancels
        // it.
        lineAnim = ObjectAnimator.ofFloat(scanLine, View.TRANSLATION_Y, 0,
                (float) DensityUtil.dip2px(500, schoolApplication.scale));
        lineAnim.setDuration(1500);
        lineAnim.setInterpolator(new LinearInterpolator());
        lineAnim.setRepeatCount(ValueAnimator.INFINITE);
        lineAnim.setRepeatMode(ValueAnimator.RESTART);
        lineAnim.start();
        // Initialize the screen height and width
        // 初始化屏幕高宽
        float density = getResources().getDisplayMetrics().density;
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        //Calculate the square side
        // 计算正方形的边长
        int scanLenght = (int) (scanSize * density);
        // Centres a square of scanSize dp on the display. For example, with density 3.0 on a 1080
        // x 2340 screen the side is 720 px, giving left 180, right 900, top 810 and bottom 1530.
        // Because both halves use integer division, an odd side loses one pixel.
        Rect rect = new Rect();
        rect.left = screenWidth / 2 - scanLenght / 2;
        rect.right = screenWidth / 2 + scanLenght / 2;
        rect.top = screenHeight / 2 - scanLenght / 2;
        rect.bottom = screenHeight / 2 + scanLenght / 2;

        // Initialize the RemoteView instance and set the callback method.
        // 初始化RemoteView 实例,设置回调.
        remoteView = new RemoteView.Builder().setContext(this).setBoundingBox(rect).setFormat(HmsScan.ALL_SCAN_TYPE)
            .build();

        // The light-visibility callback is registered with an empty body, so its changes have no
        // effect here.
        remoteView.setOnLightVisibleCallback(new OnLightVisibleCallBack() {
            @Override
            public void onVisibleChanged(boolean visible) {
            }
        });
        // Called for live camera detections. Null, empty or blank results are ignored and scanning
        // continues. The first valid result vibrates for 100 ms, is returned under SCAN_RESULT and
        // closes the screen.
        remoteView.setOnResultCallback(new OnResultCallback() {
            //Processing the results of the scan
            // 处理扫描结果.
            @Override
            public void onResult(HmsScan[] result) {
                //Check the result and continue to use remoteview.
                //判空，保证连续可靠.
                if (result != null && result.length > 0 && result[0] != null && !TextUtils.isEmpty(result[0].getOriginalValue())) {
                    //Vibrate to remind the scan is complete
                    //可使用Vibrator根据设备实现功能.
                    Vibrator vibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
                    vibrator.vibrate(100);
                    //created intent and set scan results to intent.
                    //将扫描结果放入Intent.
                    Intent intent = new Intent();
                    intent.putExtra(CaptureActivity.SCAN_RESULT, result[0]);
                    setResult(RESULT_OK, intent);
                    CaptureActivity.this.finish();
                }
            }
        });
        //Load remoteview in your activity life cycle
        // 设置生命周期回调.
        remoteView.onCreate(savedInstanceState);
        // Set the frame parameters
        // 设置布局参数.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        //Add remoteview as an activity of view to the end of the frame
        // 添加remoteview到布局中
        scanRim.addView(remoteView, params);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        //Activity destruction lifecycle callback
        remoteView.onDestroy();
        // The line animation repeats without end, so it is cancelled here; otherwise it would keep
        // running after the screen is destroyed.
        lineAnim.cancel();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onPause() {
        super.onPause();
        // Activity pause push back camera.
        // Activity 暂停,暂停摄像头预览.
        remoteView.onPause();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onResume() {
        super.onResume();
        //Activity resume reopen the camera.
        // Activity 重新获得焦点,唤醒摄像头.
        remoteView.onResume();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onStart() {
        super.onStart();
        //Activity start life cycle callback
        remoteView.onStart();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onStop() {
        super.onStop();
        //Activity stop life cycle callback
        remoteView.onStop();
    }

    // 照片扫描
    public void select_photo() {
        // The gallery is opened only when external storage reports MEDIA_MOUNTED; otherwise a
        // toast says there is no SD card. The picked image comes back through onActivityResult.
        PhotoPicker photoPicker = new PhotoPicker(CaptureActivity.this);
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            photoPicker.doPickPhotoFromGallery(CaptureActivity.this);
        } else {
            ToastHelper.getHandlerToastUI(this, "没有SD卡");
        }
    }

}
