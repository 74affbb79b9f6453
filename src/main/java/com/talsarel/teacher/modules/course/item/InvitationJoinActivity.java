/*
 * Shows a course's QR image, course code and joined-student count, and keeps the count current by
 * polling. onResume starts a Timer that fires at once and then every 5 seconds, sending one of two
 * requests chosen by the "flag" extra. The response listener refills the shared courses list and
 * posts a message to joinHandler. On the main thread, joinHandler finds the entry whose cId equals
 * openCourseId and shows its join count. Long-pressing the QR image saves it as a JPEG and asks
 * the media scanner to index it, and the title bar's share button opens a ShareDialog with the
 * code and image.
 */
package com.talsarel.teacher.modules.course.item;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talsarel.teacher.R;
import com.talsarel.teacher.entitys.gaojiao.CreateCourseInfoBean;
import com.talsarel.teacher.http.response.ListResponse;
import com.talsarel.teacher.utils.ToastUtils;
import com.talsarel.teacher.modules.base.BaseActivity;
import com.talsarel.teacher.modules.base.components.share.ShareDialog;
import com.talsarel.teacher.modules.base.view.TitleNavBarView;
import com.talsarel.teacher.modules.course.request.CreatedCourseStudentsRequest;
import com.talsarel.teacher.modules.course.request.JoinedStudentsRequest;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.tbbj.framework.net.ClientSession;
import org.tbbj.framework.net.ControlRunnable;
import org.tbbj.framework.net.IResponseListener;
import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

/**
 * 邀请同学加入
 */
public class InvitationJoinActivity extends BaseActivity {
    /**
     * Filled by the network callbacks and read by joinHandler; each response clears it before
     * adding the new entries.
     */
    private List<CreateCourseInfoBean> courses = new ArrayList<CreateCourseInfoBean>();

    /**
     * Polling timer, created in onResume and cancelled in onDestroy.
     */
    private Timer refreshTimer;

    private TextView joinedCountView;
    private TextView courseCodeView;
    private ImageView qrImageView;

    /**
     * QR image from the "bitmap" extra, used by the image view, the save action and the share
     * dialog.
     */
    private Bitmap qrBitmap;

    /**
     * Course code from the "openCourseId" extra; it is shown on screen, given to the share dialog
     * and matched against each entry's cId.
     */
    private String openCourseId;
    /**
     * Decides which request the timer sends; see onResume.
     */
    private String flag;

    private ShareDialog shareDialog;

    /**
     * 获取加入该课程的人员，然后显示加入人数
     *
     * @param userId
     */
    private void loadStudentsByUser(String userId) {
        JoinedStudentsRequest whiteboardRequest = new JoinedStudentsRequest(userId);
        IResponseListener responseListener = new IResponseListener() {
            @Override
            public void onResponse(BaseHttpResponse response, BaseHttpRequest request, ControlRunnable runnable) {
                ListResponse joinedStudentsResponse = (ListResponse) response;
                // Cleared before the null check, so a response with no list leaves courses empty
                // and sends no message, and the count on screen stays as it was.
                courses.clear();
                if (joinedStudentsResponse.list != null) {
                    for (Object info : joinedStudentsResponse.list) {
                        courses.add((CreateCourseInfoBean) info);
                    }
                    // Message 1 is handled by joinHandler on its own thread, not on the callback's
                    // thread.
                    InvitationJoinActivity.this.joinHandler.sendEmptyMessage(1);
                }
            }
        };
        ClientSession client = ClientSession.getInstance();
        client.asynGetResponse(whiteboardRequest, responseListener, null, null);
    }


    /**
     * Same flow as loadStudentsByUser, but it sends CreatedCourseStudentsRequest and posts message
     * 0.
     */
    private void loadCreatedCourseStudents(String userId) {
        CreatedCourseStudentsRequest whiteboardRequest = new CreatedCourseStudentsRequest(userId);
        IResponseListener responseListener = new IResponseListener() {
            @Override
            public void onResponse(BaseHttpResponse response, BaseHttpRequest request, ControlRunnable runnable) {
                ListResponse createdCourseStudentsResponse = (ListResponse) response;
                courses.clear();
                if (createdCourseStudentsResponse.list != null) {

                    for (Object info : createdCourseStudentsResponse.list) {
                        courses.add((CreateCourseInfoBean) info);
                    }
                    InvitationJoinActivity.this.joinHandler.sendEmptyMessage(0);
                }
            }
        };
        ClientSession client = ClientSession.getInstance();
        client.asynGetResponse(whiteboardRequest, responseListener, null, null);

    }


    /**
     * 初始化控件
     */
    private void initView() {
        qrImageView = (ImageView) findViewById(R.id.iv_two_code);
        joinedCountView = (TextView) findViewById(R.id.tv_already_join);
        courseCodeView = (TextView) findViewById(R.id.tv_course_code);

        Bundle bundle = getIntent().getExtras();
        // The launching Intent must carry extras, since the bundle is used without a null check.
        qrBitmap = (Bitmap) bundle.getParcelable("bitmap");
        openCourseId = getIntent().getStringExtra("openCourseId");
        flag = getIntent().getStringExtra("flag");
        String addNo = getIntent().getStringExtra("addno");
        qrImageView.setImageBitmap(qrBitmap);
        courseCodeView.setText("课程识别码:" + openCourseId);
        // The first count comes from the "addno" extra and stays until a poll result replaces it.
        joinedCountView.setText("已有" + addNo + "位同学加入");

        qrImageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                saveQrImage(qrBitmap);
                // Returning false leaves the long click unconsumed.
                return false;
            }
        });
    }

    private void saveQrImage(Bitmap bmp) {
        // Target folder under external storage; mkdirs also creates any missing parent folders.
        File file = new File(Environment.getExternalStorageDirectory(), "GaoJiao/Download");
        if (!file.exists()) {
            file.mkdirs();
        }
        // Named after the current time in milliseconds, so saves made in different milliseconds
        // don't overwrite each other.
        String fileName = System.currentTimeMillis() + ".jpg";
        File appDir = new File(file, fileName);
        FileOutputStream fos;
        try {
            fos = new FileOutputStream(appDir);
            // Quality 100 is the highest JPEG quality setting.
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // On a write failure the method returns here, so neither the scan broadcast nor the
            // toast is sent.
            return;
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        // 最后通知图库更新
        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + appDir.getAbsolutePath())));

        ToastUtils.showCustomTextToast(this, "图片已保存到相册");
    }

    /**
     * 显示底部分享弹出框
     */
    private void showShareDialog() {
        // Created on first use and reused after that.
        if (shareDialog == null) {
            shareDialog = new ShareDialog(this, R.style.umeng_socialize_popup_dialog);
        }
        // If the dialog is already showing, a second tap does nothing.
        if (!shareDialog.isShowing()) {
            shareDialog.setMessage(openCourseId);
            shareDialog.setBitmap(qrBitmap);
            shareDialog.setCanceledOnTouchOutside(true);
            shareDialog.show();
        }
    }

    /**
     * 初始化title
     */
    private void setTitleNavBar() {
        TitleNavBarView titleNavBarView = (TitleNavBarView) findViewById(R.id.titleNavBarView);
        titleNavBarView.setMessage("邀请同学加入");

        titleNavBarView.setCancelButton("", -1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InvitationJoinActivity.this.finish();
            }
        });
        titleNavBarView.setVisibility(View.VISIBLE);
        titleNavBarView.setOkButton2("分享", R.drawable.icon_fayuxi, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShareDialog();
            }
        });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invitationjoin);
        // 初始化titleBar
        setTitleNavBar();
        // 初始化控件
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Any existing timer is cancelled first, so coming back to the screen leaves only one poll
        // schedule running.
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
            refreshTimer = new Timer();
        } else {
            refreshTimer = new Timer();
        }

        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                // Only the exact string "创建的课程" selects the created-course request; any other
                // value uses JoinedStudentsRequest.
                if (flag.equals("创建的课程")) {
                    loadCreatedCourseStudents(appSession.sUser.getUserUUID());
                } else {
                    loadStudentsByUser(appSession.sUser.getUserUUID());
                }
            }
        };
        // A delay of 0 runs the first poll at once; 5 * 1000 ms then gives one poll every 5
        // seconds.
        refreshTimer.schedule(task, 0, 5 * 1000);
    }

    /**
     * Created while the activity is constructed, so it handles messages on the main thread, where
     * the views can be changed.
     */
    private Handler joinHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Cases 0 and 1 do the same work: each entry whose non-null cId equals
                // openCourseId writes its getAddNo value into the count text. If several entries
                // match, the last one wins; if none match, the text stays unchanged.
                case 0:
                    for (int i = 0; i < courses.size(); i++) {
                        if (courses.get(i).getcId() != null) {
                            if (courses.get(i).getcId().equals(openCourseId)) {
                                joinedCountView.setText("已有" + courses.get(i).getAddNo() + "位同学加入");
                            }
                        }
                    }
                    break;
                case 1:
                    for (int i = 0; i < courses.size(); i++) {
                        if (courses.get(i).getcId() != null) {
                            if (courses.get(i).getcId().equals(openCourseId)) {
                                joinedCountView.setText("已有" + courses.get(i).getAddNo() + "位同学加入");
                            }
                        }
                    }
                    break;
            }
        }
    };

}
