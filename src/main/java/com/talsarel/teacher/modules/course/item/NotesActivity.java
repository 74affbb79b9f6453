/*
 * Shows a paged list of lesson notes for one course, split into two tabs that request note type
 * "1" or "2", with pull-down reloading the first page and pull-up fetching the next page of 10.
 * Each load sends an asynchronous request through ClientSession. Its listeners post results to
 * messageHandler, which replaces or appends to the shared notes list that backs the adapter. A
 * sequence counter discards responses from superseded loads. A "write note" button opens
 * AddNoteActivity and reloads the first page when it returns OK, and AudioRecorder callbacks reset
 * the adapter's image views.
 */
package com.talsarel.teacher.modules.course.item;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.talsarel.teacher.R;
import com.talsarel.teacher.entitys.LessonCourse;
import com.talsarel.teacher.entitys.LessonNote;
import com.talsarel.teacher.http.response.ListResponse;
import com.talsarel.teacher.utils.ActivityAssistant;
import com.talsarel.teacher.utils.DensityUtil;
import com.talsarel.teacher.utils.NavigationBarUtil;
import com.talsarel.teacher.utils.ToastUtils;
import com.talsarel.teacher.modules.base.BaseActivity;
import com.talsarel.teacher.modules.base.recorder.AudioRecorder;
import com.talsarel.teacher.modules.base.recorder.AudioRecorder.RecorderStateListener;
import com.talsarel.teacher.modules.base.view.TitleNavBarView;
import com.talsarel.teacher.modules.base.view.pullview.PullToRefreshBase;
import com.talsarel.teacher.modules.base.view.pullview.PullToRefreshListView;
import com.talsarel.teacher.modules.base.view.resize.ResizeLayout;
import com.talsarel.teacher.modules.classroom.AddNoteActivity;
import com.talsarel.teacher.modules.classroom.adapter.LessonContentAdapter;
import com.talsarel.teacher.modules.course.request.LessonNoteListRequest;
import com.talsarel.teacher.service.DownloadHandoutsService;

import java.util.ArrayList;
import java.util.List;

import org.tbbj.framework.net.ClientSession;
import org.tbbj.framework.net.ControlRunnable;
import org.tbbj.framework.net.IErrorListener;
import org.tbbj.framework.net.IResponseListener;
import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;
import org.tbbj.framework.protocol.ErrorResponse;

public class NotesActivity extends BaseActivity implements RecorderStateListener, View.OnClickListener {
    public static final String SORT_TIME = "time";
    public static final String SORT_HOT = "hot";

    /**
     * Data section
     */
    private DownloadHandoutsService downloadService;
    /**
     * Offset of the next page to request; each accepted response adds the page size 10, so the
     * first load at 0 leaves it at 10 and a following pull-up requests 10 and leaves it at 20.
     */
    private int offset = 0;
    private List<LessonNote> notes = new ArrayList<LessonNote>();
    private LessonContentAdapter adapter;

    /**
     * The value is captured per request in loadNotes: "down" makes the response replace the list,
     * any other value makes it append.
     */
    private String loadMode = "down";// down(向下拉加载) up(向上拉加载)
    private String sectionId = "";
    private String courseId = "";
    private String courseSchId = "";
    private boolean isFirstLoad = true;
    /**
     * Incremented by every loadNotes call; a response is applied only if its captured number still
     * equals this field, so only the latest load's result reaches the list.
     */
    private volatile int loadSeq = 0;
    private String type="1";//笔记类型，左侧为1，右侧为2
    /**
     * Compared in onClick so that tapping the tab that is already selected does not restart a
     * load.
     */
    private String side="left";//记录左右状态（left:左 right:右）

    /**
     * View section
     */
    private PullToRefreshListView listView;
    private LinearLayout selectLayout; // 选择布局

    private LinearLayout leftTab;
    private LinearLayout rightTab;
    private TextView leftText;
    private TextView rightText;

    private ViewGroup bottomLayout;
    private ResizeLayout resizeLayout;
    
    private AudioRecorder recorder;

    /**
     * Created as a field of the activity, so messages run on the main thread's looper; code 1
     * replaces the list, 2 appends, 3 shows msg.obj as a toast.
     */
    Handler messageHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1:
                    // 加载最新数据成功
                    notes.clear();
                    notes.addAll((ArrayList<LessonNote>) msg.obj);
                    adapter.notifyDataSetChanged();
                    break;
                case 2:
                    // 加载更多数据成功
                    notes.addAll((ArrayList<LessonNote>) msg.obj);
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }

                    break;
                case 3:
                    // 提示消息
                    ToastUtils.showCustomTextToast(context, msg.obj.toString());
                    break;
                default:
                    break;
            }
        };
    };

    /**
     * 初始化组件
     */
    private void initView() {
        listView = (PullToRefreshListView) findViewById(R.id.contents_lv);
        // BOTH enables pull-down and pull-up, which map to the two callbacks registered in
        // initListeners.
        listView.setMode(PullToRefreshBase.Mode.BOTH);

        selectLayout = (LinearLayout) findViewById(R.id.select_ll);
        selectLayout.setVisibility(View.VISIBLE);
        
        leftTab = (LinearLayout) findViewById(R.id.left_tll);
        rightTab = (LinearLayout) findViewById(R.id.right_tll);

        leftText = (TextView) findViewById(R.id.left_tv);
        rightText = (TextView) findViewById(R.id.right_tv);
        
        // The initial tab styling matches the initial side "left" and type "1"; onClick repeats
        // the same styling when switching back.
        leftTab.setBackgroundResource(R.drawable.line_bg2);
        leftText.setTextColor(getResources().getColor(R.color.text_color_green_45B035));
        rightTab.setBackground(null);
        rightText.setTextColor(getResources().getColor(R.color.black));
        
        bottomLayout = (ViewGroup) findViewById(R.id.rl_bottom);
        bottomLayout.setVisibility(View.GONE);
        
        resizeLayout = (ResizeLayout) findViewById(R.id.resizeLayout);
        
        //判断底部是否有虚拟键盘
        if(NavigationBarUtil.isNavigationBarShow(getWindowManager())) {
        	//设置ResizeLayout的pading
        	resizeLayout.setPadding(0, 0, 0, DensityUtil.dip2px(40, appSession.scale));
        }
        
        // The adapter holds the same list instance that messageHandler mutates, so
        // notifyDataSetChanged is enough to show new data; recorder must already exist here, which
        // onCreate ensures by creating it before initView.
        adapter = new LessonContentAdapter(context, (ArrayList<LessonNote>) notes, bottomLayout,
				listView.getRefreshableView(),resizeLayout,recorder);
        listView.setAdapter(adapter);
    }

    /**
     * 加载笔记数据
     */
    private void loadNotes(String userId, String lessonid,
            int offset2, String type) {
        // The page size is fixed at "10", matching the increment applied to offset; courseId is
        // what callers pass as lessonid, and sectionId comes from the intent.
        final LessonNoteListRequest request = new LessonNoteListRequest(userId, offset2+"", "10",lessonid, type,sectionId);
        // The sequence number and mode are taken now, at send time, so a later tab switch or pull
        // cannot change how this response is handled.
        final int seq = ++loadSeq;
        final String mode = loadMode;
        IResponseListener responseListener = new IResponseListener() {
            @Override
            public void onResponse(BaseHttpResponse baseResponse,
                    BaseHttpRequest request, ControlRunnable controlRunnable) {
                ListResponse ts = (ListResponse) baseResponse;
                // Example: a left-tab request gets seq 1, the user switches tabs and a new request
                // gets seq 2; when the seq 1 response arrives loadSeq is 2, so it is dropped
                // without touching offset or the list.
                if (seq != loadSeq) {
                    return;
                }
                // Advances by 10 whatever the page size returned, so a page of 4 notes still moves
                // offset from 0 to 10; a reload in "down" mode reset it to 0 first, so it ends at
                // 10.
                offset += 10;
                ArrayList<LessonNote> lst = new ArrayList<LessonNote>();
                // A null list produces only the "no notes" toast and leaves the displayed list as
                // is, while a non-null empty list is posted normally and, in "down" mode, clears
                // the list.
                if (ts.list != null) {
                    for (LessonNote lessonNote : (List<LessonNote>) ts.list) {
                        lst.add(lessonNote);
                    }
                    // loadMode is read when the request is sent, not when the response arrives.
                    // "down" replaces the list (message 1); anything else appends to it (message
                    // 2).
                    if ("down".equals(mode)) {
                        messageHandler.sendMessage(messageHandler.obtainMessage(
                                1, lst));
                    } else {
                        messageHandler.sendMessage(messageHandler.obtainMessage(
                                2, lst));
                    }
                } else {
                    messageHandler.sendMessage(messageHandler.obtainMessage(3,
                            "暂无课堂笔记"));
                }
            }
        };

        IErrorListener errorListener = new IErrorListener() {
            @Override
            public void onError(ErrorResponse response,
                    BaseHttpRequest request, ControlRunnable controlRunnable) {
                if (response != null) {
                    // Error type 100005 is shown as "no more notes"; other errors show the
                    // server's description, and a null response shows nothing. Errors never
                    // advance offset, so the next pull-up asks for the same page again.
                    if (response.getErrorType() == 100005) {
                        messageHandler.sendMessage(messageHandler
                                .obtainMessage(3, "暂无更多课堂笔记"));
                    } else {
                        messageHandler.sendMessage(messageHandler
                                .obtainMessage(3, response.getErrorDesc()));
                    }
                }
            }
        };
        // Pull refreshes set isFirstLoad to false and use the four-argument overload with a null
        // last argument; the initial load and tab switches use the three-argument form.
        if (!isFirstLoad) {
            ClientSession.getInstance().asynGetResponse(request, responseListener, errorListener, null);
        } else {
            ClientSession.getInstance().asynGetResponse(request, responseListener, errorListener);
        }
    }

    private void initListeners() {
        leftTab.setOnClickListener(this);
        rightTab.setOnClickListener(this);
        
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadMode = "down";
                offset = 0;
                isFirstLoad = false;
                loadNotes(appSession.getCurrentUserId(), courseId, offset, type);
                // The request is asynchronous, so the pull indicator is closed right away rather
                // than when the data arrives.
                listView.onRefreshComplete();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadMode = "up";
                isFirstLoad = false;
                // offset is not reset here, so this requests the page after the last accepted one
                // for the current type.
                loadNotes(appSession.getCurrentUserId(), courseId, offset, type);
                listView.onRefreshComplete();
            }
        });

    }

    private void setTitleNavBar() {
        TitleNavBarView titleNavBarView = (TitleNavBarView) this.findViewById(R.id.titleNavBarView);
        titleNavBarView.setMessage("笔记");
        titleNavBarView.setCancelButton("", -1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleNavBarView.setOkButton2("写笔记", R.drawable.icon_fayuxi, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // PreventRepeatedClick gates the handler so a quick double tap does not open
                // AddNoteActivity twice.
                if (appSession.PreventRepeatedClick()) {
                        Intent intent = new Intent(NotesActivity.this, AddNoteActivity.class);
                        // AddNoteActivity files the note under the lessonCourse extra's course and lesson
                        LessonCourse lesson = new LessonCourse();
                        lesson.setCourseId(courseId);
                        lesson.setId(courseSchId);
                        intent.putExtra("lessonCourse", lesson);
                        // The ids are passed both inside the LessonCourse and as separate extras,
                        // together with the current tab's type and section.
                        intent.putExtra("courseid", courseId);
                        intent.putExtra("courseSchid",courseSchId);
                        intent.putExtra("sectionId", sectionId);
                        intent.putExtra("type", type);
                        // Request code 100 is the one onActivityResult matches to reload the list.
                        startActivityForResult(intent, 100);
                }
            }
        });
    }
    
    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == Activity.RESULT_OK) {
			if(requestCode==100) {//新建笔记后刷新列表
				// Reloads the first page of the currently selected type; isFirstLoad keeps
				// whatever value the last tab switch or pull gave it.
				loadMode = "down";
				offset = 0;
				loadNotes(appSession.getCurrentUserId(), courseId, offset, type);
			}
			
			// Results with request code 2 carry an updated comment list and comment count for one
			// note, identified by courseEntry_id; every note whose id matches has its comments
			// replaced in place and the adapter refreshed.
			if (requestCode == 2) {
				@SuppressWarnings("unchecked")
				List comments = (List) data.getSerializableExtra("comments");
				String commentnums = data.getStringExtra("commentnums");
				String courseEntry_id = data.getStringExtra("courseEntry_id");
				for (int i = 0; i < notes.size(); i++) {
					if (courseEntry_id.equals(notes.get(i).getId())) {
						notes.get(i).getComments().clear();
						notes.get(i).getComments().addAll(comments);
						notes.get(i).setCommentNum(commentnums);
						adapter.notifyDataSetChanged();
					}
				}
			}
		}
	}

	/**
     * 录音状态监听
     */
    @Override
    public void onStateChanged(int state) {
        
    }

    /**
     * 录音状态监听
     */
    @Override
    public void onError(int error) {
        // On a recorder error, as on completion below, the adapter puts its image views back into
        // their reset state.
        adapter.resetImageView();
    }

    /**
     * 录音状态监听
     */
    @Override
    public void onCompletion() {
        adapter.resetImageView();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yuxi);
        courseId = getIntent().getStringExtra("course_id");
        courseSchId = getIntent().getStringExtra("courseSch_id");
        sectionId = getIntent().getStringExtra("sectionId");
        // The recorder is created and its listener set before initView, because the adapter is
        // constructed with it.
        recorder = new AudioRecorder();
        recorder.setOnStateChangedListener(this);
        initView();
        setTitleNavBar();
        initListeners();
        ActivityAssistant.assistActivity(this);
        // The first load uses offset 0, type "1" and mode "down", with isFirstLoad still true.
        loadNotes(appSession.getCurrentUserId(), courseId, offset, type);
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping the recorder on destroy ends any recording or playback still running once the
        // screen closes.
        if(this.recorder != null) {
            this.recorder.stop();
        }
    }

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.left_tll:
			// Switching tabs clears the list and notifies the adapter immediately, so the other
			// type's notes vanish before the new response arrives; offset returns to 0 and
			// isFirstLoad becomes true again.
			if(!"left".equals(side)) {
				side="left";
				leftTab.setBackgroundResource(R.drawable.line_bg2);
		        leftText.setTextColor(getResources().getColor(R.color.text_color_green_45B035));
		        rightTab.setBackground(null);
		        rightText.setTextColor(getResources().getColor(R.color.black));
		        type="1";
		        loadMode = "down";
		        isFirstLoad = true;
		        offset=0;
		        notes.clear();
		        adapter.notifyDataSetChanged();
				loadNotes(appSession.getCurrentUserId(), courseId, offset, type);
			}
			break;
		case R.id.right_tll:
			// Mirrors the left-tab branch with the styling swapped and type "2".
			if(!"right".equals(side)) {
				side="right";
				rightTab.setBackgroundResource(R.drawable.line_bg2);
				leftTab.setBackground(null);
				rightText.setTextColor(getResources().getColor(R.color.text_color_green_45B035));
		        leftText.setTextColor(getResources().getColor(R.color.black));
		        type="2";
		        loadMode = "down";
		        isFirstLoad = true;
		        offset=0;
		        notes.clear();
		        adapter.notifyDataSetChanged();
				loadNotes(appSession.getCurrentUserId(), courseId, offset, type);
			}
			break;
		}
		
	}

}
