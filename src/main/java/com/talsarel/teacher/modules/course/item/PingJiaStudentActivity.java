/*
 * Lets a teacher score and comment on one student, attach pictures and at most one video, and then
 * submit the evaluation. onCreate fills the ids and any stored media from the launching intent,
 * and initView turns the stored media into picInfos, the single list the grid shows. Picking media
 * leads through compression or a frame grab to an asynchronous upload; each network reply is
 * posted to handler, which changes picInfos, the counters and videoThumbId and then rebuilds the
 * grid. Submitting joins the ids in picInfos into one request, and a success code finishes the
 * activity with the student id as its result.
 */
package com.talsarel.teacher.modules.course.item;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;

import com.talsarel.teacher.R;
import com.talsarel.teacher.photo.PhotoPicker;
import com.talsarel.teacher.entitys.Evaluate;
import com.talsarel.teacher.entitys.Pic;
import com.talsarel.teacher.entitys.PicInfo;
import com.talsarel.teacher.entitys.UploadWorkParam;
import com.talsarel.teacher.entitys.YuXiVideo;
import com.talsarel.teacher.http.response.SocketInfoResponse;
import com.talsarel.teacher.http.response.StatusResponse;
import com.talsarel.teacher.http.request.UploadMediaRequest;
import com.talsarel.teacher.utils.BitmapUtils;
import com.talsarel.teacher.utils.ToastUtils;
import com.talsarel.teacher.modules.base.BaseActivity;
import com.talsarel.teacher.modules.base.toast.ToastHelper;
import com.talsarel.teacher.modules.base.view.CustomHorizontalScrollViewInLesson;
import com.talsarel.teacher.modules.base.view.TitleNavBarView;
import com.talsarel.teacher.modules.classroom.AllVideosActivity;
import com.talsarel.teacher.modules.classroom.PicSourceDialog;
import com.talsarel.teacher.modules.classroom.adapter.MediaGridAdapter;
import com.talsarel.teacher.modules.course.request.DeleteMediaRequest;
import com.talsarel.teacher.modules.course.request.UploadWorkRequest2;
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

/**
 * 单个学生评价
 * 
 */
public class PingJiaStudentActivity extends BaseActivity implements OnClickListener {

    private EditText gradeEditText;
    private EditText commentEditText;
    private Button addPicButton;
    private CustomHorizontalScrollViewInLesson picView;
    private Button finishButton;

    private MediaGridAdapter adapter;

    /**
     * Static, so shared by every instance; initView overwrites the default 80 with 80dp converted
     * to pixels, and both picture and video thumbnails are built at this square size.
     */
    private static int thumbnailSize = 80;

    /**
     * Counts of pictures and videos in picInfos; they gate the pick dialog and are raised in
     * handler cases 0 and 2 and lowered in case 5.
     */
    private int picCount = 0;
    private int videoCount = 0;

    private PhotoPicker photoPicker = null;

    /**
     * Path of the JPEG frame grabbed from the chosen video; saveVideoThumbnail sets it, handler
     * case 2 uploads it and case 4 deletes it, as does a null reply to the video upload.
     */
    private String savedImagePath = "";
    /**
     * Entries shown in the grid, tagged "1" for a picture and "2" for a video; new uploads go in
     * at index 0, and the grid's view tags are indexes into this list, so each change is followed
     * by refreshPicList.
     */
    private List<PicInfo> picInfos = new ArrayList<PicInfo>();
    /**
     * Stored media of an existing evaluation, copied from evaluate in onCreate and read by
     * buildPicInfos and the video click listener.
     */
    private List<Pic> pics = new ArrayList<Pic>();
    private List<YuXiVideo> videos = new ArrayList<YuXiVideo>();
    private List<Pic> videoThumbs = new ArrayList<Pic>();

    /**
     * Server id of the uploaded video frame; set by handler case 4, cleared when the video is
     * deleted, and sent as videoThumbIds only when non-empty.
     */
    private String videoThumbId = "";

    private String activityName = "";
    private String studentId = "";
    private String courseId;
    private String courseSchedId;
    private String evaluateId;
    /**
     * Non-null when the intent carries an existing evaluation; it then supplies the ids, the old
     * score and comment, and the stored media.
     */
    private Evaluate evaluate;

    /**
     * Created along with the activity, so it runs on the activity's thread; network replies are
     * passed here so that picInfos, the counters and the grid are changed on that thread.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
            // Picture uploaded: the reply's PicInfo, already tagged "1" and holding the local
            // path, gets a thumbnail made from the local file and goes to the front of the list.
            case 0:
                picCount++;
                final PicInfo upAppendix = (PicInfo) msg.obj;
                Bitmap bitmap;
                bitmap = BitmapUtils.setThumbnailBitmap(new File(upAppendix.getAbsultepath()), thumbnailSize, thumbnailSize);
                upAppendix.setThumbnail(bitmap);
                picInfos.add(0, upAppendix);
                refreshPicList();
                break;
            // Reply to the submit; only code "0" counts as success, returning RESULT_OK with the
            // student id under "id" and closing the page; any other code leaves the page open with
            // no message.
            case 1:
                final String result = (String) msg.obj;
                if ("0".equals(result)) {
                    ToastUtils.showCustomTextToast(mContext, "评价完成");
                    Intent intent = new Intent();
                    intent.putExtra("id", studentId);
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;
            // Video uploaded: its thumbnail comes from a frame of the local video, but the grid is
            // not rebuilt yet; uploadVideoThumb sends the saved frame JPEG and case 4 refreshes
            // the list once that upload replies.
            case 2:
                videoCount++;
                final PicInfo upVideo = (PicInfo) msg.obj;
                upVideo.setThumbnail(createVideoThumbnail(upVideo.getAbsultepath(), thumbnailSize, thumbnailSize));
                picInfos.add(0, upVideo);
                uploadVideoThumb(savedImagePath, upVideo.getAbsultepath());
                break;
            // Frame uploaded: its server id is kept for the submit, the grid now shows the video
            // entry, and the local frame JPEG is removed.
            case 4:
                final PicInfo upImgAppendix = (PicInfo) msg.obj;
                videoThumbId = upImgAppendix.getId();
                refreshPicList();
                deleteLocalFile(savedImagePath);
                break;
            // Delete confirmed by the server: the entry whose id equals the key is removed, and
            // its tag decides which counter drops; a video removal also clears videoThumbId so no
            // frame id of a removed video is submitted.
            case 5:
                final String picId = (String) msg.obj;
                for (int i = 0; i < picInfos.size(); i++) {
                    PicInfo temp = picInfos.get(i);
                    if (picId.equals(temp.getId())) {
                        if ("1".equals(temp.getTag())) {
                            picCount--;
                        } else {
                            videoCount--;
                            videoThumbId = "";
                        }
                        picInfos.remove(i);
                        refreshPicList();
                    }
                }
                break;
            default:
                break;
            }
        };
    };

    /**
     * 上传压缩后的图片
     * 
     * @param path
     */
    private void uploadPicturePath(String path) {
        // Called from the compression callbacks with the compressed file's path.
        uploadPicture(path);
    }

    /**
     * 根据返回的id删除
     * 
     * @param userId
     * @param picId
     * @param thumbId
     */
    private void deletePic(String userId, final String picId, final String thumbId) {
        // Asks the server to delete picId; on a null reply or any code other than "0" the local
        // list stays unchanged.
        DeleteMediaRequest request = new DeleteMediaRequest(userId, picId);
        IResponseListener listener = new IResponseListener() {

            @Override
            public void onResponse(BaseHttpResponse response, BaseHttpRequest request, ControlRunnable runnable) {
                StatusResponse resp = (StatusResponse) response;
                if (resp != null) {
                    if ("0".equals(resp.code)) {
                        // For a video the entry's own id is also passed as thumbId. A non-empty
                        // thumbId therefore takes precedence as the key sent to case 5.
                        if (thumbId != null && !"".equals(thumbId)) {
                            handler.sendMessage(handler.obtainMessage(5, thumbId));
                        } else {
                            handler.sendMessage(handler.obtainMessage(5, picId));
                        }
                    }
                }
            }
        };
        ClientSession.getInstance().asynGetResponse(request, listener);
    }

    /**
     * 删除文件
     * 
     * @param filePath
     */
    private void deleteLocalFile(String filePath) {
        // Only an existing regular file is removed; a missing path or a directory is left alone,
        // and the delete result is not checked.
        File file = new File(filePath);
        if (file.exists() && file.isFile()) {
            file.delete();
        }
    }

    /**
     * 处理选择对话框
     */
    private void showSelectPicDialog() {
        // Offers camera, gallery picture and video; each choice checks the limits before opening
        // anything and then needs external storage to be mounted.
        PicSourceDialog dialog = PicSourceDialog.getUpSelectPicDialog(this);
        dialog.setCameraOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // Pictures share nine slots with the video: with videoCount 1 and picCount 8 the
                // check 8 >= 8 blocks another photo, while with no video a ninth is still allowed.
                int maxPicNum = 0;
                if (videoCount == 0) {// 未选择视频
                    maxPicNum = 9;
                } else {
                    maxPicNum = 8;
                }
                if (picCount >= maxPicNum) {
                    ToastHelper.getHandlerToastUI(mContext, "图片已到达上限");
                    return;
                }
                // 通过相机拍照
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    photoPicker.doTakePhoto(PingJiaStudentActivity.this.mContext);
                } else {
                    ToastHelper.getHandlerToastUI(PingJiaStudentActivity.this, "没有SD卡");
                }
            }
        });
        dialog.setGalleryPicOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                int maxPicNum = 0;
                if (videoCount == 0) {// 未选择视频
                    maxPicNum = 9;
                } else {
                    maxPicNum = 8;
                }
                if (picCount >= maxPicNum) {
                    ToastHelper.getHandlerToastUI(mContext, "图片已到达上限");
                    return;
                }
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    // 从手机图库中选取图片
                    photoPicker.doPickPhotoFromGallery(PingJiaStudentActivity.this.mContext);
                } else {
                    ToastHelper.getHandlerToastUI(PingJiaStudentActivity.this, "没有SD卡");
                }
            }
        });
        dialog.setGalleryVideoOnClickListener(new OnClickListener() {
            public void onClick(View v) {

                // One video per evaluation; another can be picked only after the first is deleted
                // and case 5 lowers videoCount.
                if (videoCount >= 1) {
                    ToastHelper.getHandlerToastUI(mContext, "只能上传一个视频");
                    return;
                }
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    // 从手机图库中选取视频
                    openVideoPicker();
                } else {
                    ToastHelper.getHandlerToastUI(PingJiaStudentActivity.this, "没有SD卡");
                }
            }
        });
        dialog.setShowText("通过相机拍照", "从手机图库中选取图片", "视频");
        dialog.show();
    }

    /**
     * Grabs a frame from the local video and scales it to width by height, passing
     * ThumbnailUtils.OPTIONS_RECYCLE_INPUT so the grabbed frame is marked for recycling once the
     * thumbnail exists.
     */
    private Bitmap createVideoThumbnail(String url, int width, int height) {
        Bitmap bitmap = null;
        // 获取视频的截图
        bitmap = getVideoThumbnail(url);
        bitmap = BitmapUtils.extractThumbnail(bitmap, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        return bitmap;
    }

    /**
     * 相册选取视频
     */
    public static final int VIDEO_SD_WITH_DATA = 3025;

    /**
     * AllVideosActivity returns the chosen file under the "path" extra, which onActivityResult
     * reads for request code VIDEO_SD_WITH_DATA.
     */
    private void openVideoPicker() {
        Intent intent = new Intent(this, AllVideosActivity.class);
        startActivityForResult(intent, VIDEO_SD_WITH_DATA);
    }

    /**
     * 把返回列表信息组装到PicInfo图片对象中
     * 
     * @param pics
     * @param videoThumbs
     * @return
     */
    private List<PicInfo> buildPicInfos(List<Pic> pics, List<Pic> videoThumbs) {
        // Turns the stored media of an existing evaluation into entries: every picture becomes a
        // "1" entry in order, then one "2" entry for the video is put in front.
        List<PicInfo> picInfos = new ArrayList<PicInfo>();
        if (pics != null && pics.size() > 0) {
            for (Pic pic : pics) {
                PicInfo item = new PicInfo();
                item.setTag("1");
                item.setUrl(pic.getUrl());
                item.setId(pic.getId());
                picInfos.add(item);
            }
        }
        // Only the first frame is used, so at most one video entry is made. Its id comes from the
        // first stored video when there is one, else from the frame, so delete and submit work
        // with the video id; note it reads the videos field, not a parameter.
        if (videoThumbs != null && videoThumbs.size() > 0) {
            PicInfo item = new PicInfo();
            item.setTag("2");
            item.setUrl(videoThumbs.get(0).getUrl());
            item.setId(videos.size() > 0 ? videos.get(0).getId() : videoThumbs.get(0).getId());
            picInfos.add(0, item);
        }
        return picInfos;
    }

    /**
     * 播放视频
     */
    private void playVideo(String path) {
        // The MIME subtype comes from the file extension, case-insensitively: "/x/a.MP4" gives
        // "video/mp4"; an extension other than mp4, 3gp, mov or wmv gives "video/" with an empty
        // subtype.
        Intent it = new Intent(Intent.ACTION_VIEW);
        String str = "";
        if (path.toLowerCase().endsWith(".mp4")) {
            str = "mp4";
        } else if (path.toLowerCase().endsWith(".3gp")) {
            str = "3gp";
        } else if (path.toLowerCase().endsWith(".mov")) {
            str = "mov";
        } else if (path.toLowerCase().endsWith(".wmv")) {
            str = "wmv";
        }
        it.setDataAndType(Uri.parse(path), "video/" + str);
        startActivity(it);
    }

    /**
     * 提交
     * 
     * @param param
     */
    private void submitWork(UploadWorkParam param) {
        // The evaluating teacher's id comes from app.sUser; the rest, including the comma-joined
        // media ids, comes from buildUploadParam.
        UploadWorkRequest2 request = new UploadWorkRequest2(app.sUser.getId(), param.courseId, param.courseSchedId, param.content,
                param.evaluateId, param.userId, param.score, param.picIds, param.voicefile, param.voiceTime, param.videoIds, param.videoThumbIds);
        IResponseListener listener = new IResponseListener() {

            @Override
            public void onResponse(BaseHttpResponse response, BaseHttpRequest request, ControlRunnable runnable) {
                StatusResponse resp = (StatusResponse) response;
                if (resp != null) {
                    // A null reply is dropped and the page stays open; otherwise the status code
                    // goes to handler case 1.
                    handler.sendMessage(handler.obtainMessage(1, resp.code));
                }
            }
        };
        ClientSession.getInstance().asynGetResponse(request, listener);
    }

    /**
     * 刷新图片列表
     */
    private void refreshPicList() {
        // 更换当前对象
        adapter = new MediaGridAdapter(mContext, picInfos, picView);
        // A new adapter is built on every refresh, so all three listeners below are attached again
        // each time; without them the new grid would not react to taps.
        picView.setAdapter(adapter, adapter.getCount(), 0, 0, 0);

        adapter.setDeleteOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The view tag is the index into picInfos. For a video entry the entry's own id is
                // used both for the server delete and to remove it locally.
                int position = (Integer) v.getTag();
                if ("2".equals(picInfos.get(position).getTag())) {
                    String videoId = picInfos.get(position).getId();
                    String thumbId = picInfos.get(position).getId();
                    deletePic(app.getCurrentUserId(), videoId, thumbId);
                } else {
                    String picId = picInfos.get(position).getId();
                    deletePic(app.getCurrentUserId(), picId, "");
                }
            }
        });

        adapter.setOnPicClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The viewer opens only when app.PreventRepeatedClick() returns true.
                if (app.PreventRepeatedClick()) {
                    int position = (Integer) v.getTag();
                    // The viewer gets only picture entries, so the clicked index is shifted down
                    // once for each non-picture entry before it: with picInfos [video, pic, pic] a
                    // click on index 2 becomes 1, the second picture in temp.
                    ArrayList<Pic> temp = new ArrayList<Pic>();
                    for (int j = 0; j < picInfos.size(); j++) {
                        PicInfo info = picInfos.get(j);
                        if ("1".equals(info.getTag())) {
                            Pic pic = new Pic();
                            pic.setId(info.getId());
                            if (evaluate != null) {
                                pic.setUrl(info.getUrl());
                            } else {
                                String url = "file://" + info.getAbsultepath();
                                pic.setUrl(url);
                            }
                            temp.add(pic);
                        } else {
                            if (position > j) {
                                position = position - 1;
                            }
                        }
                    }

                    // 被点击图片对应的图片列表url以及当前位置
                    Intent intent = new Intent(mContext, BigPictureActivity.class);
                    intent.putExtra("Pics", temp);
                    intent.putExtra("position", position);
                    startActivity(intent);
                }
            }
        });

        adapter.setOnVideoClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                int position = (Integer) v.getTag();
                // A stored video of an existing evaluation plays its first stored video URL. One
                // uploaded here plays the local path of the clicked entry.
                if (evaluate != null && TextUtils.isEmpty(picInfos.get(position).getAbsultepath())) {
                    // 从服务器取返回的id，找到url在已保存的数组videos中获取并播放
                    playVideo(videos.get(0).getUrl());
                } else {
                    // 从已添加的视频列表直接根据tag获取对应的路径
                    playVideo(picInfos.get(position).getAbsultepath());
                }
            }
        });
    }

    /**
     * 保存视频截图
     * 
     * @param divideMsgResource
     * @return
     */
    private boolean saveVideoThumbnail(String divideMsgResource) {
        // Without a frame it returns false, and the caller then skips the video upload.
        Bitmap bitmap = getVideoThumbnail(divideMsgResource);
        if (bitmap == null) {
            return false;
        }
        // The file is named after the current time to the second in yyyyMMddHHmmss form and placed
        // in the external storage root.
        long nowTime = System.currentTimeMillis();
        Date date = new Date(nowTime);
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        String curTime = format.format(date);

        File file = null;
        boolean hasSave = false;
        // savedImagePath is set before writing, so it holds this path even when the write fails.
        savedImagePath = Environment.getExternalStorageDirectory().getPath() + "/" + curTime + ".jpg";
        file = new File(savedImagePath);
        try {
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
            hasSave = true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            hasSave = false;
        } catch (IOException e) {
            e.printStackTrace();
            hasSave = false;
        }
        return hasSave;
    }

    /**
     * 初始化
     */
    private void initAdapter() {
        // 更换当前对象
        adapter = new MediaGridAdapter(mContext, picInfos, picView);
        // Builds the adapter and selects item 0, without the listeners refreshPicList attaches.
        picView.setAdapter(adapter, adapter.getCount(), 0, 0, 0);
        picView.initSelectView(0);
    }

    /**
     * 上传图片
     * 
     * @param path
     */
    private void uploadPicture(final String path) {
        File file = new File(path);
        // The second argument sets the media type: "1" here, "2" in uploadVideo and "3" in
        // uploadVideoThumb.
        UploadMediaRequest uploadRequest = new UploadMediaRequest(app.sUser.getId(), "1", file, null);

        IResponseListener listener = new IResponseListener() {

            @Override
            public void onResponse(BaseHttpResponse response, BaseHttpRequest request, ControlRunnable runnable) {
                SocketInfoResponse resp = (SocketInfoResponse) response;
                if (resp == null) {
                    return;
                }
                // The reply's data is taken as the uploaded PicInfo; the local path is attached so
                // case 0 can build the thumbnail, while a null reply leaves the picture out.
                final PicInfo upAppendix = (PicInfo) resp.data;
                upAppendix.setAbsultepath(path);
                upAppendix.setTag("1");
                handler.sendMessage(handler.obtainMessage(0, upAppendix));
            }
        };
        ClientSession.getInstance().asynGetResponse(uploadRequest, listener);
    }

    /**
     * 上传视频
     * 
     * @param path
     */
    private void uploadVideo(final String path) {
        File file = new File(path);
        UploadMediaRequest uploadRequest = new UploadMediaRequest(app.sUser.getId(), "2", file, null);

        IResponseListener listener = new IResponseListener() {

            @Override
            public void onResponse(BaseHttpResponse response, BaseHttpRequest request, ControlRunnable runnable) {
                // Without a reply the frame upload never starts, so the frame JPEG is removed here
                // instead of in case 4.
                SocketInfoResponse resp = (SocketInfoResponse) response;
                if (resp == null) {
                    deleteLocalFile(savedImagePath);
                    return;
                }
                PicInfo upAppendix = (PicInfo) resp.data;
                upAppendix.setAbsultepath(path);
                upAppendix.setTag("2");
                handler.sendMessage(handler.obtainMessage(2, upAppendix));
            }
        };
        ClientSession.getInstance().asynGetResponse(uploadRequest, listener);
    }

    private void uploadVideoThumb(final String videoPath, final String path) {
        File file = new File(videoPath);
        // Sends the file at the first argument, which case 2 passes as the saved frame JPEG; the
        // second argument, the local video path, is stored on the returned entry.
        UploadMediaRequest uploadRequest = new UploadMediaRequest(app.sUser.getId(), "3", file, null);

        IResponseListener listener = new IResponseListener() {

            @Override
            public void onResponse(BaseHttpResponse response, BaseHttpRequest request, ControlRunnable runnable) {
                SocketInfoResponse resp = (SocketInfoResponse) response;
                final PicInfo upAppendix = (PicInfo) resp.data;
                upAppendix.setAbsultepath(path);
                handler.sendMessage(handler.obtainMessage(4, upAppendix));
            }
        };
        ClientSession.getInstance().asynGetResponse(uploadRequest, listener);
    }

    /**
     * 初始化页面
     */
    private void initView() {
        gradeEditText = (EditText) findViewById(R.id.grade_et);
        commentEditText = (EditText) findViewById(R.id.comment_et);
        addPicButton = (Button) findViewById(R.id.addpic_btn);
        picView = (CustomHorizontalScrollViewInLesson) findViewById(R.id.pic_view);
        finishButton = (Button) findViewById(R.id.finish_btn);

        if (evaluate != null) {
            gradeEditText.setText(evaluate.getScore());
            commentEditText.setText(evaluate.getContent());
        }

        addPicButton.setOnClickListener(this);
        finishButton.setOnClickListener(this);

        // Converts the size to pixels before any thumbnail is built.
        thumbnailSize = ToastUtils.dipToPx(mContext, 80);

        photoPicker = new PhotoPicker(this);

        // picInfos is rebuilt from the stored media; for a new evaluation pics and videoThumbs are
        // empty and the grid starts empty.
        picInfos.clear();
        picInfos.addAll(buildPicInfos(pics, videoThumbs));

        refreshPicList();
    }

    private boolean isCanUpload() {
        // The score must be non-empty and not start with "0", so "0" and "05" are rejected while
        // "85" passes; the comment must be non-empty. Each failure shows its own toast and stops
        // the submit.
        if (TextUtils.isEmpty(gradeEditText.getText().toString())) {
            ToastUtils.showCustomTextToast(mContext, "请添加总分");
            return false;
        }

        if (gradeEditText.getText().toString().startsWith("0")) {
            ToastUtils.showCustomTextToast(mContext, "请输入正确的分数");
            return false;
        }

        if (TextUtils.isEmpty(commentEditText.getText().toString())) {
            ToastUtils.showCustomTextToast(mContext, "请添加评语");
            return false;
        }
        return true;
    }

    /**
     * 设置标题导航栏
     */
    private void setTitleNavBar() {

        final TitleNavBarView titleNavBar = (TitleNavBarView) findViewById(R.id.titleNavBarView);
        titleNavBar.setMessage("评价" + activityName);
        // Cancel closes without setting a result.
        titleNavBar.setCancelButton("", -1, new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Same check and submit as the finish button.
        titleNavBar.setOkButton("完成", -1, new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isCanUpload()) {
                    submitWork(buildUploadParam());
                }
            }
        });
    }

    /**
     * picIds and videoIds are set only when picInfos has entries; otherwise they keep whatever
     * UploadWorkParam holds by default.
     */
    protected UploadWorkParam buildUploadParam() {
        UploadWorkParam param = new UploadWorkParam();
        param.userId = studentId;
        param.evaluateId = evaluateId;
        param.courseId = courseId;
        param.courseSchedId = courseSchedId;
        param.score = gradeEditText.getText().toString();//评价分数
        param.content = commentEditText.getText().toString();//评价内容
        if (picInfos.size() > 0) {
            param.picIds = "";
            param.videoIds = "";
            for (PicInfo info : picInfos) {
                // Every entry not tagged "1" counts as a video.
                if ("1".equals(info.getTag())) {
                    param.picIds += info.getId() + ",";
                } else {
                    param.videoIds += info.getId() + ",";
                }
            }
            // Drops the trailing comma: ids "a" and "b" build "a,b," and leave "a,b".
            if (param.picIds.length() > 1) {
                param.picIds = param.picIds.substring(0, param.picIds.length() - 1);
            }
            if (param.videoIds.length() > 1) {
                param.videoIds = param.videoIds.substring(0, param.videoIds.length() - 1);
            }
        }
        // videoThumbIds stays unset when no frame has been uploaded.
        if (!"".equals(videoThumbId)) {
            param.videoThumbIds = videoThumbId;
        }
        return param;
    }

    public Bitmap getVideoThumbnail(String videoPath) {
        Bitmap bitmap = null;
        // getFrameAtTime() without a time picks a representative frame; a source that cannot be
        // read leaves null, and the retriever is released in every case.
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);
            bitmap = retriever.getFrameAtTime();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (RuntimeException e) {
            e.printStackTrace();
        } finally {
            try {
                retriever.release();
            } catch (RuntimeException | IOException e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker returns here with nothing uploaded.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
        // Result carrying a content URI: it is resolved to a file path and compressed with Tiny to
        // 480 px wide in RGB_565 before upload; a failed compression uploads nothing.
        case 3021:

            Uri galleryUri = data.getData();
            PicUtils picUtils = PicUtils.getInstance();
            String path = picUtils.getImageAbsolutePath(this, galleryUri);

            Tiny.FileCompressOptions options1 = new Tiny.FileCompressOptions();
            options1.config = Bitmap.Config.RGB_565;
            options1.width = 480;
            Tiny.getInstance().source(path).asFile().withOptions(options1).compress(new FileCallback() {
                @Override
                public void callback(boolean isSuccess, String outfile) {
                    if (isSuccess) {
                        uploadPicturePath(outfile);
                    }
                }
            });
            break;
        // Result whose image is at photoPicker.getCameraPath(): compressed in RGB_565 with no
        // width set, then uploaded the same way.
        case 3023:
            final String cameraPath = photoPicker.getCameraPath();
            Tiny.FileCompressOptions options = new Tiny.FileCompressOptions();
            options.config = Bitmap.Config.RGB_565;
            Tiny.getInstance().source(cameraPath).asFile().withOptions(options).compress(new FileCallback() {
                @Override
                public void callback(boolean isSuccess, String outfile) {
                    if (isSuccess) {
                        uploadPicturePath(outfile);
                    }
                }
            });
            break;
        // The video itself is uploaded only after a frame was saved, because its thumbnail upload
        // reads savedImagePath.
        case VIDEO_SD_WITH_DATA:
            String videoPath = data.getStringExtra("path");
            // 视频截图
            boolean ishasSave = saveVideoThumbnail(videoPath);
            if (ishasSave) {
                uploadVideo(videoPath);
            }
            break;
        default:
            break;
        }

    }

    @Override
    public void onClick(View v) {
        // Same validation and submission path as the title bar's OK button.
        switch (v.getId()) {
        case R.id.addpic_btn:
            showSelectPicDialog();
            break;
        case R.id.finish_btn:
            if (isCanUpload()) {
                submitWork(buildUploadParam());
            }
        default:
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pj_stu);

        // An Evaluate extra takes precedence; only without it are the separate string extras read.
        evaluate = (Evaluate) getIntent().getSerializableExtra("evaluate");
        if (evaluate != null) {
            activityName = evaluate.getName();
            studentId = evaluate.getId();
            courseId = evaluate.getCourseId();
            courseSchedId = evaluate.getCourseSchedId();
            evaluateId = evaluate.getEvaluateId();

            pics.clear();
            pics.addAll(evaluate.getPics());
            videos.clear();
            videos.addAll(evaluate.getVideos());
            videoThumbs.clear();
            videoThumbs.addAll(evaluate.getVideoThumbs());
            // The counters start from the stored media so the picking limits count it too.
            picCount = pics.size();
            videoCount = videos.size();
        } else {
            activityName = getIntent().getStringExtra("name");
            studentId = getIntent().getStringExtra("id");
            courseId = getIntent().getStringExtra("courseId");
            courseSchedId = getIntent().getStringExtra("courseSchedId");
            evaluateId = getIntent().getStringExtra("evaluateId");
        }
        // initView needs the lists filled above, and setTitleNavBar needs activityName.
        initView();
        setTitleNavBar();
    }
}
