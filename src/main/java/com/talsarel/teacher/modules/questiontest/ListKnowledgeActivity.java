/*
 * Lists a course's knowledge points and questions as a tree that opens up to three levels deep,
 * one tap at a time. The top-level load fills allQuestions and displayedQuestions, and a handler
 * message then builds the adapter over displayedQuestions. A tap on a row with type "2" fetches
 * its children in the background. ChildQuestionsListener or ParentQuestionsListener, through their
 * updaters, then rebuild displayedQuestions in place from a saved snapshot of the level above. A
 * row with type "1" opens the question's detail page. Network callbacks reach the UI through the
 * handler, using message 0 to bind the adapter and message 2 to show the toast text passed as obj.
 */
package com.talsarel.teacher.modules.questiontest;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.talsarel.teacher.R;
import com.talsarel.teacher.entitys.MyQuestion;
import com.talsarel.teacher.http.ApiUrls;
import com.talsarel.teacher.http.response.ListResponse;
import com.talsarel.teacher.protocol.request.QuestionListRequest;
import com.talsarel.teacher.utils.ToastUtils;
import com.talsarel.teacher.modules.base.BaseActivity;
import com.talsarel.teacher.modules.base.view.TitleNavBarView;
import com.talsarel.teacher.modules.base.view.pullview.PullToRefreshBase;
import com.talsarel.teacher.modules.base.view.pullview.PullToRefreshListView;
import com.talsarel.teacher.modules.questiontest.adapter.KnowledgeQuestionAdapter;

import java.util.ArrayList;
import java.util.List;

import org.tbbj.framework.net.ClientSession;
import org.tbbj.framework.net.ControlRunnable;
import org.tbbj.framework.net.IErrorListener;
import org.tbbj.framework.net.IResponseListener;
import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;
import org.tbbj.framework.protocol.ErrorResponse;

public class ListKnowledgeActivity extends BaseActivity {
    /**
     * Created only by handler message 0, after the first successful load; both updaters call
     * notifyDataSetChanged on it, so they rely on that load having finished.
     */
    KnowledgeQuestionAdapter adapter;
    /**
     * Holds the children from the latest first-level fetch, which ChildQuestionsUpdater replaces
     * on each response.
     */
    List<MyQuestion> childQuestions = new ArrayList<>();
    /**
     * Holds the children from the latest second- or third-level fetch, which
     * ParentQuestionsUpdater replaces on each response.
     */
    List<MyQuestion> subQuestions = new ArrayList<>();
    /**
     * The adapter is built over this list, and every later change clears and refills it in place
     * before calling notifyDataSetChanged.
     */
    ArrayList<MyQuestion> displayedQuestions = new ArrayList<>();
    /**
     * The top-level result, kept so each first-level expand or collapse can start again from it.
     */
    List<MyQuestion> allQuestions = new ArrayList<>();
    /**
     * Snapshot of the list with one first-level point expanded, used as the base for level-3
     * expansions.
     */
    List<MyQuestion> firstExpandedQuestions = new ArrayList<>();
    /**
     * Snapshot after a level-3 expansion, used as the base for level-4 expansions.
     */
    List<MyQuestion> secondExpandedQuestions = new ArrayList<>();

    private PullToRefreshListView listView;
    private String courseName;
    private String courseId;
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // Each message 0 builds a new adapter over the same displayedQuestions list.
                    adapter = new KnowledgeQuestionAdapter(displayedQuestions, mContext, courseId);
                    listView.setAdapter(adapter);
                    break;
                case 2:
                    ToastUtils.showCustomTextToast(mContext, msg.obj.toString());
                    break;
            }
        }

    };

    private void loadKnowledgeQuestions(String courseId) {
        // An empty zsdId and dept request the top level of the course; the child loads below send
        // the tapped row's zsdId and dept instead.
        QuestionListRequest mQuestionListRequest = new QuestionListRequest(schoolApplication.sUser.getId(), courseId, "", "");
        IResponseListener mIResponseListener = new IResponseListener() {
            @Override
            public void onResponse(BaseHttpResponse response, BaseHttpRequest request, ControlRunnable controlRunnable) {
                ListResponse mListResponse = (ListResponse) response;

                // Both lists are cleared before the result is checked, so an empty response also
                // leaves them empty.
                displayedQuestions.clear();
                allQuestions.clear();

                if (mListResponse.list != null && mListResponse.list.size() > 0) {
                    for (Object item : mListResponse.list) {
                        // Each list item is cast to MyQuestion, and any other element type throws
                        // ClassCastException. The same objects go into both lists, so selection
                        // flags set through one list show up in the other.
                        MyQuestion myQuestion = (MyQuestion) item;
                        displayedQuestions.add(myQuestion);
                        allQuestions.add(myQuestion);
                    }

                    handler.sendEmptyMessage(0);
                } else {
                    handler.sendMessage(handler.obtainMessage(2, "暂无知识点和提问内容"));
                }
            }
        };
        IErrorListener mIErrorListener = new IErrorListener() {
            @Override
            public void onError(ErrorResponse errorResponse, BaseHttpRequest request,
                    ControlRunnable controlRunnable) {
                // A null error response shows nothing.
                if (errorResponse != null) {
                    handler.sendMessage(handler.obtainMessage(2, "暂无知识点和提问内容"));
                }
            }
        };
        ClientSession.getInstance().asynGetResponse(mQuestionListRequest, mIResponseListener, mIErrorListener);
    }

    private void loadChildQuestions(String zsdId, String dept, int position) {
        QuestionListRequest mQuestionListRequest = new QuestionListRequest(schoolApplication.sUser.getId(), courseId, zsdId, dept);
        // The position lets the updater read the tapped row's selection flag to decide between
        // expanding and collapsing.
        ChildQuestionsListener mIResponseListener = new ChildQuestionsListener(this, position, zsdId);
        IErrorListener mIErrorListener = new IErrorListener() {
            @Override
            public void onError(ErrorResponse errorResponse, BaseHttpRequest request,
                    ControlRunnable controlRunnable) {
                if (errorResponse != null) {
                    handler.sendMessage(handler.obtainMessage(2, "暂无知识点和提问内容"));
                }
            }
        };
        ClientSession.getInstance().asynGetResponse(mQuestionListRequest, mIResponseListener, mIErrorListener);
    }

    private void loadSubQuestions(String zsdId, String dept, int position, int level) {
        QuestionListRequest mQuestionListRequest = new QuestionListRequest(schoolApplication.sUser.getId(), courseId, zsdId, dept);
        // The level picks the snapshot the updater rebuilds from: 3 uses firstExpandedQuestions
        // and 4 uses secondExpandedQuestions.
        ParentQuestionsListener mIResponseListener = new ParentQuestionsListener(this, level, zsdId);
        IErrorListener mIErrorListener = new IErrorListener() {
            @Override
            public void onError(ErrorResponse errorResponse, BaseHttpRequest request,
                    ControlRunnable controlRunnable) {
                if (errorResponse != null) {
                    handler.sendMessage(handler.obtainMessage(2, "暂无知识点和提问内容"));
                }
            }
        };
        ClientSession.getInstance().asynGetResponse(mQuestionListRequest, mIResponseListener, mIErrorListener);
    }

    private void initListView() {
        listView = (PullToRefreshListView) findViewById(R.id.listView);
        // Pull-to-refresh is turned off, so the list is loaded once in onCreate.
        listView.setMode(PullToRefreshBase.Mode.DISABLED);

        courseName = getIntent().getStringExtra("CourseName");
        // courseId is read here, and the loads that onCreate starts afterwards depend on it.
        courseId = getIntent().getStringExtra("CourseId");

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows are sorted by dept and type: dept "1" goes to the first-level child load,
                // dept "2" to loadSubQuestions at level 3, and dept "3" at level 4, each only with
                // type "2". Type "1" opens the question details, and any other combination does
                // nothing. getDept and getType must be non-null on the tapped row.
                if (displayedQuestions.get(position).getDept().equals("1")
                        && displayedQuestions.get(position).getType().equals("2")) {
                    loadChildQuestions(displayedQuestions.get(position).getZsdId(),
                            displayedQuestions.get(position).getDept(), position);
                } else if (displayedQuestions.get(position).getDept().equals("2")
                        && displayedQuestions.get(position).getType().equals("2")) {
                    loadSubQuestions(displayedQuestions.get(position).getZsdId(),
                            displayedQuestions.get(position).getDept(), position, 3);
                } else if (displayedQuestions.get(position).getDept().equals("3")
                        && displayedQuestions.get(position).getType().equals("2")) {
                    loadSubQuestions(displayedQuestions.get(position).getZsdId(),
                            displayedQuestions.get(position).getDept(), position, 4);
                } else if (displayedQuestions.get(position).getType().equals("1")
                        && displayedQuestions.get(position).getType().equals("1")) {

                    Intent intent = new Intent();
                    intent.setClass(mContext, QuestionDetailsActivity.class);

                    // For example, with user id 7 and question id 42 the query becomes
                    // "?id=7&machineType=phone&questionId=42", appended to QUESTION_DETAILS_URL.
                    String url = ApiUrls.QUESTION_DETAILS_URL + "?id=" + schoolApplication.getCurrentUserId()
                            + "&machineType=phone&questionId="
                            + displayedQuestions.get(position).getId();

                    String courseSchedId = schoolApplication.curGID;
                    intent.putExtra("flag", 4);
                    intent.putExtra("url", url);
                    intent.putExtra("name", displayedQuestions.get(position).getName());
                    intent.putExtra("courseSchedId", courseSchedId);
                    intent.putExtra("examQuestionId", displayedQuestions.get(position).getId());
                    intent.putExtra("questionType", displayedQuestions.get(position).getQuestionType());

                    mContext.startActivity(intent);
                }
            }
        });

    }

    private void setTitleNavBar() {
        TitleNavBarView titleNavBarView = (TitleNavBarView) findViewById(R.id.titleNavBarView);
        titleNavBarView.setMessage(courseName);
        titleNavBarView.setCancelButton("", -1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleNavBarView.setOkButtonVisibility(View.INVISIBLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_knowledge);
        initListView();
        setTitleNavBar();
        // This must come after initListView, which sets courseId; setTitleNavBar likewise needs
        // the courseName that initListView reads.
        loadKnowledgeQuestions(courseId);
    }

    /**
     * Clears every selection flag, which leaves no row marked as expanded.
     */
    public void updateSelectState(ArrayList<MyQuestion> currentMyQuestions) {
        for (int i = 0; i < currentMyQuestions.size(); i++) {
            currentMyQuestions.get(i).isSelected = false;
        }
    }

    /**
     * Marks every item whose zsdId equals the given one and clears all the rest; for zsdIds [A, B,
     * C] and "B", only B ends up selected. Each item's getZsdId must be non-null.
     */
    public void updateSelectState(ArrayList<MyQuestion> currentMyQuestions, String zsdId) {
        for (int i = 0; i < currentMyQuestions.size(); i++) {
            if (currentMyQuestions.get(i).getZsdId().equals(zsdId)) {
                currentMyQuestions.get(i).isSelected = true;
            } else {
                currentMyQuestions.get(i).isSelected = false;
            }
        }
    }
}
