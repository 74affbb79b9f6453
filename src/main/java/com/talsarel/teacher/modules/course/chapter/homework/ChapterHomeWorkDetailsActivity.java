/*
 * Shows one chapter homework to a teacher: its type, open status, dates, counts, text, voice
 * record, pictures, attachments, first video, latest comments and the list of its students.
 * onCreate reads the homework and the query keys from the Intent, builds every view from that
 * homework in initView, then asks the server for the student list. Network callbacks never touch
 * views; they send numbered messages to handler, which on the main thread finishes the screen (1),
 * refills students (2), shows a toast (3) or inserts a new comment (4). The students and comments
 * lists are the same instances held by their adapters, so they are changed in place and the
 * adapter is then notified.
 */
package com.talsarel.teacher.modules.course.chapter.homework;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talsarel.teacher.R;
import com.talsarel.teacher.entitys.ChapterHomeWorkStudentData;
import com.talsarel.teacher.entitys.LessonComment;
import com.talsarel.teacher.entitys.Pic;
import com.talsarel.teacher.entitys.YuXi;
import com.talsarel.teacher.entitys.YuXiDocument;
import com.talsarel.teacher.entitys.YuXiVideo;
import com.talsarel.teacher.http.ApiUrls;
import com.talsarel.teacher.http.response.ListResponse;
import com.talsarel.teacher.http.response.SocketInfoResponse;
import com.talsarel.teacher.utils.ActivityAssistant;
import com.talsarel.teacher.utils.AudioDownloader;
import com.talsarel.teacher.utils.NavigationBarUtil;
import com.talsarel.teacher.utils.StringUtils;
import com.talsarel.teacher.utils.ToastUtils;
import com.talsarel.teacher.modules.base.BaseActivity;
import com.talsarel.teacher.modules.base.dialog.ConfirmDialog;
import com.talsarel.teacher.modules.base.handler.HandlerUtil;
import com.talsarel.teacher.modules.base.toast.ToastHelper;
import com.talsarel.teacher.modules.base.recorder.AudioRecorder;
import com.talsarel.teacher.modules.base.recorder.AudioRecorder.RecorderStateListener;
import com.talsarel.teacher.modules.base.view.CustomLinearLayout;
import com.talsarel.teacher.modules.base.view.LinearLayoutForListView;
import com.talsarel.teacher.modules.base.view.MyListView;
import com.talsarel.teacher.modules.base.view.NoScrollListView;
import com.talsarel.teacher.modules.base.view.TitleNavBarView;
import com.talsarel.teacher.modules.base.view.resize.ResizeLayout;
import com.talsarel.teacher.modules.classroom.adapter.CommentAdapter;
import com.talsarel.teacher.modules.classroom.adapter.DoingsInterestingImageAdapter;
import com.talsarel.teacher.modules.course.adapter.AttachmentAdapter;
import com.talsarel.teacher.modules.course.chapter.homework.adapter.HomeworkStudentAdapter;
import com.talsarel.teacher.modules.course.request.AddTeacherCommentRequest;
import com.talsarel.teacher.modules.course.request.ChapterHomeWorkStudentListRequest;
import com.talsarel.teacher.modules.course.request.DeleteHomeworkRequest;
import com.talsarel.teacher.modules.course.item.CommentsActivity;
import com.talsarel.teacher.modules.minenotes.BigPictureActivity;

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
 * 章节作业详情
 */
public class ChapterHomeWorkDetailsActivity extends BaseActivity implements RecorderStateListener {
    /** 作业类型 */
    private TextView homeworkType;
    /** 课程id */
    private String courseId;
    /** 分组id */
    private String groupId;
    /** 学期号 */
    private String termCode;
    /** 作业状态 */
    private TextView openStatus;
    /** 开放时间 */
    private TextView openTime;
    /** 作业详细内容 */
    private TextView content;
    /** 发送时间 */
    private TextView sendTime;
    /** 评论 */
    private TextView commentButton;
    /** 删除 */
    private TextView deleteButton;
    /** 已提交学生数 */
    private TextView submittedNum;
    /** 未提交学生数 */
    private TextView unsubmittedNum;
    /** 已批改学生数 */
    private TextView gradedNum;

    /** 附件列表 */
    private NoScrollListView attachmentList;
    /** 照片列表 */
    private LinearLayoutForListView imageList;
    /** 录音 */
    private RelativeLayout recordLayout;
    /** 录音图标 */
    private ImageView recordIcon;
    /** 录音播放动画 */
    private ImageView playImage;
    /** 替代图片 */
    private ImageView substituteImage;
    /** 录音时长 */
    private TextView voiceDuration;
    /** 视频 */
    private RelativeLayout videoLayout;
    /** 视频缩略图 */
    private ImageView videoThumb;
    /** 学生列表 */
    private MyListView studentList;
    /** 近五条评论列表 */
    private NoScrollListView commentList;
    /** 更多评论按钮 */
    private TextView moreComments;
    /** 近五条评论列表adapter */
    private CommentAdapter commentAdapter;
    /**
     * Root layout; initView adds bottom padding to it only when a navigation bar is showing.
     */
    private ResizeLayout resizeLayout;

    /** 底部栏布局 */
    private ViewGroup bottomBar;
    /** 底部栏-输入框 */
    private EditText commentInput;
    /** 底部栏-发送按钮 */
    private TextView sendTextView;

    /**
     * Container of the comment input and send button; both are looked up inside it rather than in
     * the whole window.
     */
    private CustomLinearLayout faceLayout;

    /**
     * Starts as the homework's own comment list and is the instance handed to commentAdapter;
     * handler case 4 inserts into it, or creates it when the homework had none.
     */
    private List<LessonComment> comments;
    /** 学生数据列表 */
    private List<ChapterHomeWorkStudentData> students = new ArrayList<ChapterHomeWorkStudentData>();
    /** 学生列表适配器 */
    private HomeworkStudentAdapter studentAdapter;

    /**
     * Created in onCreate after initView, registered with this activity as its state listener,
     * handed to AudioDownloader on each play, and stopped in onDestroy.
     */
    private AudioRecorder recorder;
    /**
     * The ImageView whose frame animation is running; it is only ever set to playImage, and
     * resetImageView stops whatever it holds.
     */
    private ImageView playingView;
    /**
     * Read from the "Yuxi" extra in onCreate; initView, every request and the comment adapter read
     * it, so it must be set before initView runs.
     */
    private YuXi homework;

    /**
     * Created during construction on the main thread, so handleMessage runs there; callbacks post
     * to it with codes 1 to 4 instead of touching views from the network thread.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message message) {
            super.handleMessage(message);
            switch (message.what) {
                case 1:// 删除章节作业
                    finish();
                    break;
                case 2:// 查询章节作业学生列表
                    // Clearing and refilling keeps the list instance studentAdapter already holds;
                    // a null obj leaves it empty, which is how a missing server list is shown.
                    students.clear();
                    if (message.obj != null) {
                        students.addAll((List<ChapterHomeWorkStudentData>)message.obj);
                    }
                    studentAdapter.setData(students);
                    break;
                case 3:// 显示错误信息
                    // obj carries the text to show; every sender in this class passes a string or
                    // a server error description.
                    ToastUtils.showCustomTextToast(context, message.obj.toString());
                    break;
                case 4:// 发布评论
                    LessonComment lessonComment = (LessonComment)message.obj;
                    if (comments != null) {
                        // Index 0 puts the newest comment at the top of the list.
                        comments.add(0, lessonComment);
                    } else {
                        comments = new ArrayList<LessonComment>();
                        comments.add(0, lessonComment);
                    }
                    // The homework arrived without comments: the list is bound to them now.
                    if (commentAdapter == null) {
                        commentAdapter = new CommentAdapter(context, comments, commentButton, moreComments, "yuxi", homework.getId());
                        commentList.setAdapter(commentAdapter);
                        commentList.setVisibility(View.VISIBLE);
                    }
                    // Runs in both branches, so a freshly created adapter is also redrawn with the
                    // inserted comment.
                    commentAdapter.notifyDataSetChanged();
                    break;
            }
        }
    };

    /**
     * 发表评论
     * 
     * @param comment
     */
    private void postComment(String comment) {
        // Null or "" input stops here with a toast and no request is sent.
        if (TextUtils.isEmpty(comment)) {
            ToastHelper.getHandlerToastUI(context, "请输入评论内容");
            return;
        }
        // Input for which StringUtils.isStringSpacing reports true is rejected in the same way,
        // before any request.
        if (StringUtils.isStringSpacing(comment)) {
            ToastHelper.getHandlerToastUI(context, "输入内容不能全为空格");
            return;
        }

        // On success the server's comment object goes to handler code 4; on error code 3 shows a
        // failure toast.
        final String intId = homework.getId();
        AddTeacherCommentRequest request = new AddTeacherCommentRequest(appSession.getCurrentUserId(), intId, comment);
        IResponseListener responseListener = new IResponseListener() {

            @Override
            public void onResponse(BaseHttpResponse response, BaseHttpRequest request, ControlRunnable controlRunnable) {
                SocketInfoResponse mResponse = (SocketInfoResponse)response;
                // A null response produces nothing; otherwise result is cast to LessonComment and
                // passed on as message 4.
                if (mResponse != null) {
                    LessonComment sc = (LessonComment)mResponse.result;
                    handler.sendMessage(handler.obtainMessage(4, sc));
                }
            }
        };
        IErrorListener errorListener = new IErrorListener() {

            @Override
            public void onError(ErrorResponse error, BaseHttpRequest request2, ControlRunnable controlRunnable) {
                // Only a non-null error reaches the failure toast.
                if (error != null) {
                    handler.sendMessage(handler.obtainMessage(3, "添加评论失败"));
                }
            }
        };
        ClientSession.getInstance().asynGetResponse(request, responseListener, errorListener);
    }

    /**
     * 删除章节作业
     * 
     * @param intId
     */
    private void deleteHomework(String intId) {
        // Only a result string equal to "1" counts as success and sends message 1, which finishes
        // the activity; any other result, and any error, since no error listener is passed, leaves
        // the screen unchanged.
        DeleteHomeworkRequest request = new DeleteHomeworkRequest(appSession.getCurrentUserId(), intId);
        IResponseListener responseListener = new IResponseListener() {

            @Override
            public void onResponse(BaseHttpResponse response, BaseHttpRequest request, ControlRunnable controlRunnable) {
                SocketInfoResponse mResponse = (SocketInfoResponse)response;
                if (mResponse != null) {
                    String resultStr = (String)mResponse.result;
                    if ("1".equals(resultStr)) {
                        handler.sendEmptyMessage(1);
                    }
                }
            }
        };
        ClientSession.getInstance().asynGetResponse(request, responseListener);
    }

    /**
     * 播放视频
     * 
     * @param url
     * @param context
     */
    private void playVideo(String url, Context context) {
        // 获取Intent
        Intent intent = new Intent();
        // 设置Intent Action属性
        intent.setAction(Intent.ACTION_VIEW);
        // 获取文件file的MIME类型
        String type = "";
        // The MIME subtype comes from the URL ending, compared in lower case: "clip.MOV" gives
        // "video/mov" and "a.mp4" gives "video/mp4"; any other ending leaves the subtype empty, so
        // the type is just "video/".
        if (url.toLowerCase().endsWith(".mp4")) {
            type = "mp4";
        } else if (url.toLowerCase().endsWith(".3gp")) {
            type = "3gp";
        } else if (url.toLowerCase().endsWith(".mov")) {
            type = "mov";
        } else if (url.toLowerCase().endsWith(".wmv")) {
            type = "wmv";
        }
        // 设置intent的data和Type属性。
        intent.setDataAndType(Uri.parse(url), "video/" + type);
        // 跳转
        context.startActivity(intent);
    }

    /**
     * 点击评论时显示评论输入栏
     */
    private void bindCommentButton() {
        // The bottom bar hidden in initView is shown here; the send button hides it again.
        commentButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                bottomBar.setVisibility(View.VISIBLE);
                // Focus is enabled before requestFocus so the request can take effect, then the
                // soft keyboard is opened on the input.
                commentInput.setFocusable(true);
                commentInput.requestFocus();
                commentInput.setFocusableInTouchMode(true);
                ToastUtils.showSoftKeyboard(context, commentInput);
            }
        });
    }

    /**
     * 初始化评论输入栏
     */
    private void initCommentInput() {
        // Called from initView after bottomBar is found, since the send handler later hides
        // bottomBar.
        faceLayout = (CustomLinearLayout)this.findViewById(R.id.facerelativelayout);
        commentInput = (EditText)faceLayout.findViewById(R.id.et_sendmessage);

        sendTextView = (TextView)faceLayout.findViewById(R.id.send_tv);
        bindSendButton();
    }

    // 照片的设置
    private void showPics(LinearLayoutForListView pImageList, final ArrayList<Pic> pics) {
        // Null or empty pictures hide the list; otherwise a new adapter is bound on each call.
        if (pics == null || pics.size() == 0) {
            pImageList.setVisibility(View.GONE);
        } else {
            pImageList.setVisibility(View.VISIBLE);
            DoingsInterestingImageAdapter picAdapter = new DoingsInterestingImageAdapter(context, pics);
            pImageList.setAdapter(picAdapter);
            picAdapter.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (appSession.PreventRepeatedClick()) {// 判断是否点的太快
                        // The clicked view's tag holds its index as an Integer; the whole list
                        // plus that index go to BigPictureActivity so it can open at the tapped
                        // picture.
                        int index = (Integer)v.getTag();
                        Intent intent = new Intent(context, BigPictureActivity.class);
                        // 图片的集合
                        intent.putExtra("Pics", pics);
                        // 图片点击的条数
                        intent.putExtra("position", index);
                        context.startActivity(intent);
                    }
                }
            });
        }
    }

    /**
     * 发送
     */
    private void bindSendButton() {
        sendTextView.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is read and sent before the input is cleared, so postComment must stay
                // ahead of setText(""); the bar is hidden even when postComment rejects the text.
                HandlerUtil.getHandlerPostUI(new Runnable() {
                    @Override
                    public void run() {
                        postComment(commentInput.getText().toString());
                        ToastUtils.hideSoftKeyboard(context, commentInput);
                        commentInput.setText("");
                        bottomBar.setVisibility(View.GONE);
                    }
                });
            }
        });
    }

    /**
     * 查询章节作业学生列表
     */
    private void getChapterHomeWorkStudentList() {
        // The request is keyed by the course, term and group from the Intent plus the homework id;
        // it runs once from onCreate and again from onActivityResult.
        ChapterHomeWorkStudentListRequest request = new ChapterHomeWorkStudentListRequest(courseId, homework.getId(), termCode, groupId);
        IResponseListener responseListener = new IResponseListener() {

            @Override
            public void onResponse(BaseHttpResponse response, BaseHttpRequest request, ControlRunnable controlRunnable) {
                @SuppressWarnings("unchecked")
                ListResponse mResponse = (ListResponse)response;
                // students is the same list instance handed to studentAdapter in initView, so it
                // is refilled in place on the UI thread when message 2 is handled.
                // A null list is sent as well, so it also empties students.
                List<ChapterHomeWorkStudentData> studentDatas = (List<ChapterHomeWorkStudentData>)mResponse.list;
                if (studentDatas != null) {
                    handler.sendMessage(handler.obtainMessage(2, studentDatas));
                } else {
                    handler.sendMessage(handler.obtainMessage(2, null));
                    // Message 2 with null empties the list first, then message 3 shows the no-data
                    // toast, in that order.
                    handler.sendMessage(handler.obtainMessage(3, "暂无数据"));
                }
            }
        };
        IErrorListener errorListener = new IErrorListener() {

            @Override
            public void onError(ErrorResponse error, BaseHttpRequest request2, ControlRunnable controlRunnable) {
                if (error != null) {
                    // Error type 100005 is shown with the same no-data text as an empty list; any
                    // other error shows the server's description.
                    if (error.getErrorType() == 100005) {
                        handler.sendMessage(handler.obtainMessage(3, "暂无数据"));
                    } else {
                        handler.sendMessage(handler.obtainMessage(3, error.getErrorDesc()));
                    }
                }
            }
        };
        ClientSession.getInstance().asynGetResponse(request, responseListener, errorListener);
    }

    /** 初始化控件 */
    private void initView() {
        // Must run after setContentView and after homework is read, since every lookup and text
        // below depends on both.
        homeworkType = (TextView)this.findViewById(R.id.tv_homework_type);
        openStatus = (TextView)this.findViewById(R.id.tv_open_status);
        openTime = (TextView)this.findViewById(R.id.tv_homeword_open_time);
        content = (TextView)this.findViewById(R.id.tv_homeword_content);
        sendTime = (TextView)this.findViewById(R.id.send_time_tv);
        commentButton = (TextView)this.findViewById(R.id.comment_tv);
        deleteButton = (TextView)this.findViewById(R.id.delete_tv);
        submittedNum = (TextView)this.findViewById(R.id.tv_already_submitnum);
        unsubmittedNum = (TextView)this.findViewById(R.id.tv_no_submitnum);
        gradedNum = (TextView)this.findViewById(R.id.tv_pg_num);

        attachmentList = (NoScrollListView)this.findViewById(R.id.fujian_lv);
        imageList = (LinearLayoutForListView)findViewById(R.id.imagelistView);
        recordLayout = (RelativeLayout)this.findViewById(R.id.record_rl);
        recordIcon = (ImageView)this.findViewById(R.id.record_iv);
        playImage = (ImageView)this.findViewById(R.id.playImage);
        substituteImage = (ImageView)this.findViewById(R.id.substituteImage);
        voiceDuration = (TextView)this.findViewById(R.id.voice_duration);
        videoLayout = (RelativeLayout)this.findViewById(R.id.video_rl);
        videoThumb = (ImageView)this.findViewById(R.id.video_iv);
        studentList = (MyListView)this.findViewById(R.id.listview);
        moreComments = (TextView)this.findViewById(R.id.more_tv);
        resizeLayout = (ResizeLayout)this.findViewById(R.id.resizeLayout);
        // A fixed bottom padding of 126 pixels is added only when NavigationBarUtil reports a
        // visible navigation bar.
        if (NavigationBarUtil.isNavigationBarShow(this.getWindowManager())) {
            resizeLayout.setPadding(0, 0, 0, 126);
        }
        commentList = (NoScrollListView)this.findViewById(R.id.listView_comment);
        bottomBar = (ViewGroup)this.findViewById(R.id.rl_bottom);
        // Hidden until the comment button is clicked.
        bottomBar.setVisibility(View.GONE);
        initCommentInput();

        // Only "1" and "0" set a label; any other value keeps the layout's text.
        if (homework.getIs_fz().equals("1")) {
            homeworkType.setText("小组作业");
        } else if (homework.getIs_fz().equals("0")) {
            homeworkType.setText("班级作业");
        }
        // 作业状态 0未开放，1提交中，2已关闭
        if (homework.getOpenStatus().equals("0")) {
            openStatus.setText("未开放");
            openStatus.setTextColor(context.getResources().getColor(R.color.red));
        } else if (homework.getOpenStatus().equals("1")) {
            openStatus.setText("提交中");
            openStatus.setTextColor(context.getResources().getColor(R.color.green_15A260));
        } else if (homework.getOpenStatus().equals("2")) {
            openStatus.setText("已关闭");
            openStatus.setTextColor(context.getResources().getColor(R.color.black));
        }
        // Shown as start and end joined by "-", e.g. openDate "09:00" and endDate "18:00" give
        // "开放时间: 09:00-18:00".
        openTime.setText("开放时间: " + homework.getOpenDate() + "-" + homework.getEndDate());
        sendTime.setText(ToastUtils.setCreateDate(homework.getCreateDate()));
        submittedNum.setText("已提交: " + homework.getSubmitNum() + "人");
        unsubmittedNum.setText("未提交: " + homework.getNotSubmitNum() + "人");
        gradedNum.setText("已批改: " + homework.getPgNum() + "人");

        // The text view is shown only for non-null, non-empty content.
        if (homework.getContent() != null && !homework.getContent().equals("")) {
            content.setVisibility(View.VISIBLE);
            content.setText(homework.getContent());
        } else {
            content.setVisibility(View.GONE);
        }
        final String recordUrl = homework.getVoiceRecordUrl();
        // Null or empty record URL hides the whole record block, so no play listener is attached.
        if (recordUrl == null || "".equals(recordUrl)) {
            recordLayout.setVisibility(View.GONE);
        } else {
            recordLayout.setVisibility(View.VISIBLE);
            // The duration string is shown with an "s" suffix, e.g. "12" becomes "12s".
            voiceDuration.setText(homework.getVoiceRecordTime() + "s");
            recordLayout.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Any animation still running from a previous tap is stopped and rewound
                    // before this one starts.
                    if (playingView != null) {
                        resetImageView();
                    }
                    playImage.setVisibility(View.VISIBLE);
                    substituteImage.setVisibility(View.GONE);
                    playingView = playImage;

                    // playImage's background must be an AnimationDrawable; clearing the foreground
                    // image lets its frames show, and the same drawable is handed to the
                    // downloader together with the recorder.
                    AnimationDrawable anim = (AnimationDrawable)playImage.getBackground();
                    playImage.setImageDrawable(null);
                    anim.start();
                    // The duration is parsed with Integer.parseInt, so the record time string must
                    // hold a whole number of seconds, e.g. "12".
                    AudioDownloader.getInstance().executeDownload(context, homework, recorder, anim,
                        Integer.parseInt(homework.getVoiceRecordTime()));

                }
            });
        }

        // 只有作业布置人可删除
        if (appSession.sUser.getId().equals(homework.getUserId())) {
            // Shown only when the current user's id equals the homework's user id; a click opens
            // the confirm dialog, whose OK button calls deleteHomework.
            deleteButton.setVisibility(View.VISIBLE);
            deleteButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDialog("确定删除吗？");
                }
            });
        } else {
            deleteButton.setVisibility(View.GONE);
        }

        List<YuXiDocument> listUrlFile = homework.getDocuments();
        // Null or empty documents hide the attachment list.
        if (listUrlFile != null && listUrlFile.size() > 0) {
            attachmentList.setVisibility(View.VISIBLE);
            AttachmentAdapter attachmentAdapter = new AttachmentAdapter(context, listUrlFile, 0);
            attachmentList.setAdapter(attachmentAdapter);
        } else {
            attachmentList.setVisibility(View.GONE);
        }

        // Relative picture URLs are prefixed in place on the homework's own Pic objects:
        // "/img/a.jpg" becomes ApiUrls.resourceBaseUrl + "/img/a.jpg", while anything starting
        // with "http", https included, is left alone.
        ArrayList<Pic> listPic = (ArrayList<Pic>)homework.getPics();
        if (listPic != null && listPic.size() > 0) {
            for (Pic pic : listPic) {
                if (!pic.getUrl().startsWith("http")) {
                    pic.setUrl(ApiUrls.resourceBaseUrl + pic.getUrl());
                }
            }
            // Visibility is set here and again inside showPics; both agree for a non-empty list.
            imageList.setVisibility(View.VISIBLE);
            showPics(imageList, listPic);
        } else {
            imageList.setVisibility(View.GONE);
        }

        // Only the first video and the first thumbnail are used, and both get resourceBaseUrl
        // prefixed unconditionally, unlike the pictures above.
        List<YuXiVideo> videos = homework.getVideos();
        List<Pic> thumbs = homework.getVideoThumbs();
        if (videos != null && videos.size() > 0) {
            videoLayout.setVisibility(View.VISIBLE);
            // 加载缩略图
            if (thumbs != null && thumbs.size() > 0) {
                String thumbUrl = ApiUrls.resourceBaseUrl + thumbs.get(0).getUrl();
                // Glide loads the thumbnail asynchronously into videoThumb; with no thumbnails the
                // view keeps its layout image.
                com.bumptech.glide.Glide.with(context).load(thumbUrl).into(videoThumb);
            }
            final String videoUrl = ApiUrls.resourceBaseUrl + videos.get(0).getUrl();
            videoLayout.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    playVideo(videoUrl, context);
                }
            });
        } else {
            videoLayout.setVisibility(View.GONE);
        }

        comments = homework.getComments();
        boolean isEmpty = (comments == null) || (comments.size() == 0);
        if (!isEmpty) {
            // The button shows the loaded comment count, e.g. a list of 3 gives "3"; with none it
            // shows the plain label.
            commentButton.setText("" + comments.size());
        } else {
            commentButton.setText("评论");
        }
        bindCommentButton();

        if (comments != null && comments.size() > 0) {
            commentList.setVisibility(View.VISIBLE);
            // The more button appears when the server count or the loaded list exceeds 5;
            // commentNum must parse as an integer here, and the tap opens CommentsActivity for a
            // result with request code 102.
            if (Integer.parseInt(homework.getCommentNum()) > 5 || homework.getComments().size() > 5) {
                moreComments.setVisibility(View.VISIBLE);
                // 进入评论页面
                moreComments.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, CommentsActivity.class);
                        intent.putExtra("yuxi", homework);
                        intent.putExtra("type", "yuxi");
                        ((Activity)context).startActivityForResult(intent, 102);
                    }
                });
            } else {
                moreComments.setVisibility(View.GONE);
            }

            // The adapter is bound only when comments exist; otherwise handler case 4 creates it
            // when the first comment is posted.
            commentAdapter = new CommentAdapter(context, comments, commentButton, moreComments, "yuxi", homework.getId());
            commentList.setAdapter(commentAdapter);
        } else {
            commentList.setVisibility(View.GONE);
            moreComments.setVisibility(View.GONE);
        }

        // Gets the shared, still empty students list and the homework's tasks; rows appear when
        // message 2 refills the list.
        studentAdapter = new HomeworkStudentAdapter(context, students, this.homework.getTasks());
        studentList.setAdapter(studentAdapter);
    }

    /**
     * The title bar shows a fixed title with no OK button; its cancel button closes this screen.
     */
    private void setTitleNavBar() {
        TitleNavBarView titleNavBarView = (TitleNavBarView)findViewById(R.id.titleNavBarView);
        titleNavBarView.setMessage("作业");
        titleNavBarView.setOkButtonVisibility(View.GONE);
        titleNavBarView.setCancelButton("", -1, new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 0 with RESULT_OK re-queries the student list; every other request code
        // and result is ignored.
        switch (requestCode) {
            case 0:// 刷新学生列表
                if (resultCode == RESULT_OK) {
                    getChapterHomeWorkStudentList();
                }
                break;
        }
    }

    /**
     * A recorder error and a finished playback both stop and rewind the play animation.
     */
    @Override
    public void onError(int error) {
        resetImageView();
    }

    /**
     * State changes from the recorder need no UI update here.
     */
    @Override
    public void onStateChanged(int state) {

    }

    @Override
    public void onCompletion() {
        resetImageView();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: the layout is set before any findViewById, the extras before initView
        // reads homework, and the student request after initView so studentAdapter exists when
        // message 2 arrives.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chapter_homework_details);
        ActivityAssistant.assistActivity(this);
        /** 获取课程ID */
        courseId = getIntent().getStringExtra("courseId");
        /** 获取分组ID */
        groupId = getIntent().getStringExtra("fzId");
        /** 获取学期号 */
        termCode = getIntent().getStringExtra("xqCode");
        /** 获取需要查询作业学生列表的章节作业 */
        homework = (YuXi)getIntent().getSerializableExtra("Yuxi");

        setTitleNavBar();
        initView();
        getChapterHomeWorkStudentList();

        // The recorder is created after initView; the play listener only reads this field when
        // tapped, so it already holds the recorder by then.
        recorder = new AudioRecorder();
        recorder.setOnStateChangedListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any playback when the screen is destroyed.
        if (recorder != null) {
            recorder.stop();
        }
    }

    /**
     * Stops the frame animation, rewinds it to frame 0, clears the foreground image and resets the
     * background to anim_play_record so the next tap starts from a fresh drawable; with nothing
     * playing it does nothing.
     */
    public void resetImageView() {
        if (playingView != null) {
            AnimationDrawable fFrameAnimation = (AnimationDrawable)playingView.getBackground();
            fFrameAnimation.stop();
            fFrameAnimation.selectDrawable(0);
            playingView.setImageDrawable(null);
            playingView.setBackgroundResource(R.drawable.anim_play_record);
        }
    }

    /**
     * The OK button deletes using the current homework id; the cancel listener is empty, and OK
     * does not close the screen itself, since only a "1" result through message 1 does.
     */
    public void showDialog(String message) {
        ConfirmDialog myDialog = new ConfirmDialog(context, R.style.ShadowCustomDialog);
        myDialog.setTitle(-1, "温馨提示").setMessage(message).setOkButton("确定", -1, new OnClickListener() {
            @Override
            public void onClick(View v) {
                final String intId = homework.getId();
                deleteHomework(intId);
            }
        }).setCancelButton("取消", -1, new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        }).show();
    }
}
