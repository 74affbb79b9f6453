/*
 * Shows a paged homework list for one course section and plays audio through an AudioRecorder
 * whose callbacks this activity receives. onCreate reads the intent extras, creates the recorder,
 * sets up the pull-to-refresh list and the title bar, whose "发作业" button opens
 * SendChapterHomeworkActivity with the course and section ids. onResume and pull-down load page 0
 * in "down" mode, and pull-up loads the next page in "up" mode. loadHomeworks fixes the mode when
 * the request is made, and its callbacks post to messageHandler, which replaces the list (what 1),
 * appends to it (what 2) or shows a toast (what 3). homeworkCount comes from each response's
 * totalCount and drops by one through setHomeWorkSize.
 */
package com.talsarel.teacher.modules.course.chapter.homework;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.talsarel.teacher.R;
import com.talsarel.teacher.entitys.YuXi;
import com.talsarel.teacher.http.response.ListResponse;
import com.talsarel.teacher.utils.ActivityAssistant;
import com.talsarel.teacher.utils.NavigationBarUtil;
import com.talsarel.teacher.utils.ToastUtils;
import com.talsarel.teacher.modules.base.BaseActivity;
import com.talsarel.teacher.modules.base.recorder.AudioRecorder;
import com.talsarel.teacher.modules.base.view.TitleNavBarView;
import com.talsarel.teacher.modules.base.view.pullview.PullToRefreshBase;
import com.talsarel.teacher.modules.base.view.pullview.PullToRefreshListView;
import com.talsarel.teacher.modules.base.view.resize.ResizeLayout;
import com.talsarel.teacher.modules.course.request.SectionHomeworkRequest;
import com.talsarel.teacher.modules.course.chapter.homework.adapter.HomeworkAdapter;

import java.util.ArrayList;
import java.util.List;

import org.tbbj.framework.net.ClientSession;
import org.tbbj.framework.net.ControlRunnable;
import org.tbbj.framework.net.IErrorListener;
import org.tbbj.framework.net.IResponseListener;
import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;
import org.tbbj.framework.protocol.ErrorResponse;

public class ChapterHomeWorkActivity extends BaseActivity implements AudioRecorder.RecorderStateListener {

    private String sectionId;
    private String courseId;
    private String chapterName;
    private TextView chapterNameView;
    private TextView homeworkCountView;
    private PullToRefreshListView pullListView;
    private ViewGroup bottomLayout;
    private HomeworkAdapter homeworkAdapter;
    /**
     * Shared data for the adapter: what 1 clears and refills it and builds a new adapter over it,
     * while what 2 appends and notifies the current adapter.
     */
    private List<YuXi> homeworkList = new ArrayList<>();
    private ResizeLayout resizeLayout;
    /**
     * Starts at 0. Pull-down resets it and pull-up increments it. onResume resets it and reloads
     * the first page.
     */
    private int pageIndex = 0; // 用作页码
    /**
     * "down" makes a response replace the list (what 1) and "up" makes it append (what 2). It is
     * read when the request is made.
     */
    private String refreshMode = "down";

    private AudioRecorder recorder;
    /**
     * Set from totalCount only when a response has a non-null dataList; setHomeWorkSize lowers it
     * locally without reloading.
     */
    private int homeworkCount; // 作业总数
    private String groupId; // 分组id
    private String semesterCode; // 学期code

    private void initView() {
        chapterNameView = (TextView) findViewById(R.id.tv_chapter_name);
        homeworkCountView = (TextView) findViewById(R.id.tv_homework_num);
        chapterNameView.setText(chapterName);

        pullListView = (PullToRefreshListView) findViewById(R.id.listview);
        // BOTH turns on both pull-down and pull-up, which feed the two listener methods below.
        pullListView.setMode(PullToRefreshBase.Mode.BOTH);
        bottomLayout = (ViewGroup) findViewById(R.id.rl_bottom);
        // Starts hidden; the same view is passed to every adapter built in the handler.
        bottomLayout.setVisibility(View.GONE);
        resizeLayout = (ResizeLayout) findViewById(R.id.resizeLayout);
        boolean isNavigationBarShow = NavigationBarUtil.isNavigationBarShow(getWindowManager());
        if (isNavigationBarShow) {
            // setPadding takes pixels, so a fixed 126 px bottom padding is added only when a
            // navigation bar is shown.
            resizeLayout.setPadding(0, 0, 0, 126);
        }

        // listview下拉上拉
        pullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                refreshMode = "down";
                pageIndex = 0;
                loadHomeworks(courseId, sectionId, pageIndex);
                // Called right after the request is sent, so the refresh indicator closes before
                // data arrives; what 1 calls it again when a first page lands.
                pullListView.onRefreshComplete();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                refreshMode = "up";
                // The page number rises before the request; if the server answers error type
                // 100005 for it, onError steps it back. For example, with pages 0 and 1 loaded,
                // pull-up sets 2, the error restores 1, and the next pull-up asks for 2 again.
                pageIndex++;
                loadHomeworks(courseId, sectionId, pageIndex);
                pullListView.onRefreshComplete();
            }
        });
    }

    private void setTitleNavBar() {
        TitleNavBarView titleNavBarView = (TitleNavBarView) findViewById(R.id.titleNavBarView);
        titleNavBarView.setMessage("作业");
        titleNavBarView.setOkButtonVisibility(View.VISIBLE);
        titleNavBarView.setCancelButton("", -1, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleNavBarView.setOkButton("发作业", -1, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, SendChapterHomeworkActivity.class);
                intent.putExtra("courseId", courseId);
                intent.putExtra("sectionId", sectionId);
                startActivity(intent);
            }
        });
    }

    private Handler messageHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    homeworkList.clear();
                    List<YuXi> list1 = (ArrayList<YuXi>) msg.obj;
                    homeworkList.addAll(list1);
                    // A fresh adapter on every replace, built with the current recorder, views and
                    // group and semester codes; the recorder callbacks reach whichever adapter was
                    // built last.
                    homeworkAdapter = new HomeworkAdapter(mContext, homeworkList, recorder, bottomLayout, pullListView.getRefreshableView(), resizeLayout, groupId, semesterCode);
                    homeworkCountView.setText("作业总数: " + homeworkCount + "份");
                    pullListView.setAdapter(homeworkAdapter);
                    pullListView.onRefreshComplete();
                    break;
                case 2:
                    List<YuXi> list2 = (ArrayList<YuXi>) msg.obj;
                    homeworkList.addAll(list2);
                    homeworkCountView.setText("作业总数: " + homeworkCount + "份");
                    // An "up" response can land before any "down" response has built an adapter,
                    // so notify only when one exists.
                    if (homeworkAdapter != null) {
                        homeworkAdapter.notifyDataSetChanged();
                    }
                    break;
                case 3:
                    ToastUtils.showCustomTextToast(mContext, msg.obj.toString());
                    break;
            }
        }
    };

    /**
     * 获取指定章节下的作业
     * 
     * @param courseId
     *            课程id
     * @param sectionId
     *            章节id
     * @param pageIndex
     *            页码
     */
    private void loadHomeworks(String courseId, String sectionId, final int pageIndex) {
        SectionHomeworkRequest req = new SectionHomeworkRequest(application.getCurrentUserId(), courseId, sectionId, pageIndex);
        // The mode is copied now, so a later change to refreshMode does not redirect this
        // response; if pull-up sends an "up" request and onResume then sets "down", that older
        // response still appends.
        final String mode = refreshMode;
        IResponseListener responseListener = new IResponseListener() {
            @Override
            public void onResponse(BaseHttpResponse r, BaseHttpRequest request, ControlRunnable controlRunnable) {
                ListResponse res = (ListResponse) r;
                ArrayList<YuXi> homeworkList = new ArrayList();
                if (res.dataList != null) {
                    homeworkCount = res.totalCount;
                    for (YuXi crPracticeSection : (List<YuXi>) res.dataList) {
                        homeworkList.add(crPracticeSection);
                    }
                    if ("down".equals(mode)) {
                        messageHandler.sendMessage(messageHandler.obtainMessage(1, homeworkList));
                    } else {
                        messageHandler.sendMessage(messageHandler.obtainMessage(2, homeworkList));
                    }

                } else {
                    // A null dataList only shows "暂无作业"; it leaves the list, homeworkCount and
                    // pageIndex unchanged.
                    messageHandler.sendMessage(messageHandler.obtainMessage(3, "暂无作业"));
                }
            }
        };

        IErrorListener errorListener = new IErrorListener() {
            @Override
            public void onError(ErrorResponse error, BaseHttpRequest request, ControlRunnable controlRunnable) {
                if (error != null) {
                    if (error.getErrorType() == 100005) {
                        // The parameter hides the field, so the field is named in full; it is
                        // stepped back only for an "up" request whose page is still current, so a
                        // reset to 0 by pull-down or onResume in the meantime is kept.
                        if ("up".equals(mode) && ChapterHomeWorkActivity.this.pageIndex == pageIndex) {
                            ChapterHomeWorkActivity.this.pageIndex--;
                        }
                        messageHandler.sendMessage(messageHandler.obtainMessage(3, "暂无更多作业"));
                    } else {
                        messageHandler.sendMessage(messageHandler.obtainMessage(3, error.getErrorDesc()));
                    }
                }
            }
        };
        ClientSession.getInstance().asynGetResponse(req, responseListener, errorListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tea_chapter_homework_old);
        ActivityAssistant.assistActivity(this);

        courseId = getIntent().getStringExtra("course_id");
        sectionId = getIntent().getStringExtra("sectionId");
        chapterName = getIntent().getStringExtra("chapterName");
        groupId = getIntent().getStringExtra("fzId");
        semesterCode = getIntent().getStringExtra("xqCode");
        // This activity is registered as the recorder's listener, so the recorder's completion and
        // error reach onCompletion and onError below.
        recorder = new AudioRecorder();
        recorder.setOnStateChangedListener(this);
        initView();
        setTitleNavBar();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume, including the return from SendChapterHomeworkActivity, reloads from page 0
        // in replace mode.
        refreshMode = "down";
        pageIndex = 0;
        loadHomeworks(courseId, sectionId, pageIndex);
    }

    @Override
    public void onStateChanged(int state) {

    }

    @Override
    public void onError(int error) {
        // Both the error and completion callbacks hand the reset to the current adapter.
        homeworkAdapter.resetImageView();
    }

    @Override
    public void onCompletion() {
        homeworkAdapter.resetImageView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != recorder) {
            // The recorder is stopped when the activity is destroyed.
            recorder.stop();
        }
    }

    /**
     * 作业数量减少一份
     */
    public void setHomeWorkSize() {
        // Only the local count and its label change; the list itself is not reloaded.
        homeworkCount--;
        homeworkCountView.setText("作业总数: " + homeworkCount + "份");
    }
}
