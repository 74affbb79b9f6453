/*
 * Shows a list of homework tasks, with their comments, that the launching Intent passes in, in a
 * list whose pull-to-refresh is turned off. onCreate reads the "status" and serialized "task"
 * extras and creates an AudioRecorder that reports back to this activity. It then builds a
 * CourseTaskAdapter that shares the task list, the recorder, the hidden bottom bar and the resize
 * layout. When a comment screen returns with request code 102, the matching task's comments and
 * count are replaced in place and the adapter is refreshed. Recorder completion or error tells the
 * adapter to reset its image view.
 */
package com.talsarel.teacher.modules.course.item;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.talsarel.teacher.R;
import com.talsarel.teacher.entitys.Tasks;
import com.talsarel.teacher.utils.ActivityAssistant;
import com.talsarel.teacher.modules.base.BaseActivity;
import com.talsarel.teacher.modules.base.recorder.AudioRecorder;
import com.talsarel.teacher.modules.base.view.TitleNavBarView;
import com.talsarel.teacher.modules.base.view.pullview.PullToRefreshBase;
import com.talsarel.teacher.modules.base.view.pullview.PullToRefreshListView;
import com.talsarel.teacher.modules.base.view.resize.ResizeLayout;
import com.talsarel.teacher.modules.course.adapter.CourseTaskAdapter;

import java.util.List;

/**
 * 作业详情（包含评论）
 */
public class HomeworksDetailsActivity extends BaseActivity implements AudioRecorder.RecorderStateListener {
    /**
     * Task list from the "task" extra; the adapter holds this same list, so edits made in
     * onActivityResult show up after notifyDataSetChanged.
     */
    private List<Tasks> tasks;

    /**
     * Value of the "status" extra, handed unchanged to the adapter.
     */
    private String status;

    private ViewGroup bottomLayout;
    private ResizeLayout resizeLayout;

    private CourseTaskAdapter taskAdapter;
    private PullToRefreshListView contentsListView;

    private int selectedIndex = 0;
    private AudioRecorder recorder;
    private String loadDirection = "down";


    /**
     * 初始化控件
     */
    private void initView() {
        contentsListView = (PullToRefreshListView) findViewById(R.id.contents_lv);
        // Mode DISABLED turns off pulling, so the list only shows the tasks it was given.
        contentsListView.setMode(PullToRefreshBase.Mode.DISABLED);
        contentsListView.setBackgroundColor(getResources().getColor(R.color.white));
        bottomLayout = (ViewGroup) findViewById(R.id.rl_bottom);
        // The bottom bar starts hidden and is handed to the adapter below.
        bottomLayout.setVisibility(View.GONE);
        resizeLayout = (ResizeLayout) findViewById(R.id.resizeLayout);

        // Needs tasks, status and recorder to be set already, which is why onCreate reads the
        // extras and creates the recorder before calling initView.
        taskAdapter = new CourseTaskAdapter(context, tasks, recorder, bottomLayout, contentsListView.getRefreshableView(), resizeLayout, status);
        contentsListView.setAdapter(taskAdapter);
    }

    /**
     * 初始化title
     */
    private void setTitleNavBar() {
        TitleNavBarView titleNavBarView = (TitleNavBarView) findViewById(R.id.titleNavBarView);
        titleNavBarView.setMessage("作业");
        titleNavBarView.setCancelButton("", -1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HomeworksDetailsActivity.this.finish();
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 评论之后回调，及时更新listview
        if (resultCode == RESULT_OK && requestCode == 102) {
            List comments = (List) data.getSerializableExtra("comments"); // 获取发布之后，最新的评论数据
            String commentnums = data.getStringExtra("commentnums");
            String courseEntry_id = data.getStringExtra("courseEntry_id");

            // Every task whose id equals courseEntry_id gets its comment list cleared and refilled
            // with the returned list, and its count set to the returned "commentnums" string.
            for (int index = 0; index < tasks.size(); index++) {
                if (courseEntry_id.equals(tasks.get(index).getId())) {
                    tasks.get(index).getComments().clear();
                    tasks.get(index).getComments().addAll(0, comments);
                    tasks.get(index).setCommentNum(commentnums);

                    taskAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void onCompletion() {
        // Playback has finished, so the adapter resets its image view.
        taskAdapter.resetImageView();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yuxi);
        status = getIntent().getStringExtra("status");
        tasks = (List<Tasks>) getIntent().getSerializableExtra("task");

        ActivityAssistant.assistActivity(HomeworksDetailsActivity.this);

        // 初始化录音
        recorder = new AudioRecorder();
        recorder.setOnStateChangedListener(HomeworksDetailsActivity.this);
        initView();
        setTitleNavBar();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the recorder when the screen is destroyed.
        if (recorder != null) {
            recorder.stop();
        }
    }

    @Override
    public void onError(int error) {
        // Same reset as onCompletion, so an error leaves the view as a finished playback does.
        taskAdapter.resetImageView();
    }

    @Override
    public void onStateChanged(int state) {

    }

    /**
     * 初始化数据
     */
    private void initData() {
    }

}
