/*
 * Lets the user pick a major from a grid, then shows that major's subjects, and then a tapped
 * subject's questions, all in one ListView. updateData sets the button label and currentCode, and
 * getSubjectData then asks for the major's subjects. The handler either shows those subjects
 * through questionAdapter (message 1), or, when there are none or the call fails, loads questions
 * for the major code directly (message 2). A subject tap calls loadQuestions with its course id,
 * and that response swaps in a new QuestionListAdapter. The major list is fetched only during init
 * into app.majorList, which is handed to the grid's adapter.
 */
package com.talsarel.teacher.modules.questiontest.question_view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.talsarel.teacher.R;
import com.talsarel.teacher.SchoolApplication;
import com.talsarel.teacher.entitys.Dict;
import com.talsarel.teacher.entitys.SchoolQuestion;
import com.talsarel.teacher.entitys.SubjectDict;
import com.talsarel.teacher.http.response.ListResponse;
import com.talsarel.teacher.h.i.GetSubjectRequest;
import com.talsarel.teacher.h.i.MajorListRequest;
import com.talsarel.teacher.h.w.SchoolQuestionsRequest;
import com.talsarel.teacher.utils.ToastUtils;
import com.talsarel.teacher.modules.base.handler.HandlerUtil;
import com.talsarel.teacher.modules.base.toast.ToastHelper;
import com.talsarel.teacher.modules.classroomon.b.MajorAdapter;
import com.talsarel.teacher.modules.homepage.HomeQuestionActivity;
import com.talsarel.teacher.modules.questiontest.f.SchoolQuestionAdapter;

import java.util.ArrayList;
import java.util.List;

import org.tbbj.framework.net.ClientSession;
import org.tbbj.framework.net.ControlRunnable;
import org.tbbj.framework.net.IErrorListener;
import org.tbbj.framework.net.IResponseListener;
import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;
import org.tbbj.framework.protocol.ErrorResponse;

public class SchoolQuestionView extends LinearLayout {
    private Context context;
    private SchoolApplication app;
    private View rootView;
    private Button collegeButton;
    private GridView majorGrid;
    private ListView questionList;
    private List<SubjectDict> subjects = new ArrayList();
    private List<SchoolQuestion> questions = new ArrayList();
    private SchoolQuestionAdapter questionAdapter;
    private MajorAdapter majorAdapter;
    /**
     * Holds the kmId of the major last chosen through updateData and is null until then, so the
     * first grid tap always counts as a new choice.
     */
    private String currentCode;
    private int page = 1;
    private HomeQuestionActivity activity;
    /**
     * Created without a looper argument, so it runs on the looper of the thread that built the
     * view. getSubjectData's callbacks reach the views only through these messages.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Message 1 means the subjects list has just been replaced by a non-empty
                // response.
                case 1:
                    questionList.setVisibility(View.VISIBLE);
                    questionList.setAdapter(questionAdapter);
                    questionAdapter.setDataQuestion(subjects);
                    break;
                // Message 2 falls back to asking for questions by the major code itself, with an
                // empty keyword.
                case 2:
                    subjects.clear();
                    questions.clear();
                    questionList.setVisibility(View.VISIBLE);
                    loadQuestions(currentCode, "");
                    break;
                case 3:
                    ToastUtils.showCustomTextToast(context, msg.obj.toString());
                    break;
            }
        }
    };

    public SchoolQuestionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.app = (SchoolApplication) context.getApplicationContext();
        // context and app are set before init because init inflates with this.context and hands
        // app.majorList to the grid's adapter.
        init(context);
    }

    public SchoolQuestionView(Context context, HomeQuestionActivity activity) {
        super(context);
        this.activity = activity;
        this.context = context;
        this.app = (SchoolApplication) context.getApplicationContext();
        // Only this constructor sets the orientation in code; the XML constructor leaves it to the
        // layout attributes.
        this.setOrientation(LinearLayout.VERTICAL);
        init(context);
    }

    private void getMajorList() {
        BaseHttpRequest request = new MajorListRequest();
        IResponseListener listener = new IResponseListener() {
            public void onResponse(final BaseHttpResponse response, BaseHttpRequest request, ControlRunnable controlRunnable) {
                final ListResponse res = (ListResponse) response;
                // majorList lives on the application object, so it is shared beyond this view. It
                // is cleared on every response and stays empty when the response has no items.
                // The list is changed and the adapter notified on the UI thread.
                HandlerUtil.getHandlerPostUI(new Runnable() {
                    public void run() {
                        app.majorList.clear();
                        if (res.list != null && res.list.size() > 0) {
                            for (Object aRes : res.list) {
                                app.majorList.add((Dict) aRes);
                            }
                        }
                        majorAdapter.notifyDataSetChanged();
                    }
                });

            }
        };
        ClientSession.getInstance().asynGetResponse(request, listener);
    }

    private void loadQuestions(String code, String KeyWords) {
        // The two zeros and the keyword go into the request as given. Every call in this class
        // passes an empty keyword.
        BaseHttpRequest request = new SchoolQuestionsRequest(this.app.sUser.getUserUUID(), 0, 0, code, KeyWords);
        IResponseListener listener = new IResponseListener() {
            public void onResponse(final BaseHttpResponse response, BaseHttpRequest request, ControlRunnable controlRunnable) {
                HandlerUtil.getHandlerPostUI(new Runnable() {
                    public void run() {
                        ListResponse it = (ListResponse) response;
                        // Only a non-null, non-empty list changes anything. Otherwise the list
                        // view keeps whatever adapter and rows it already had.
                        boolean visFlag = it.list != null;
                        boolean resFlag = visFlag && it.list.size() != 0;
                        if (visFlag & resFlag) {
                            questions.clear();
                            // questions now refers to the response's own list. A new
                            // QuestionListAdapter then replaces questionAdapter on the list view,
                            // and the item listener relies on that swap to tell question rows from
                            // subject rows.
                            questions = it.list;
                            SchoolQuestionAdapter.QuestionListAdapter qa = new SchoolQuestionAdapter.QuestionListAdapter(questions, context);
                            questionList.setAdapter(qa);
                        }

                    }
                });
            }
        };
        IErrorListener errListener = new IErrorListener() {
            public void onError(ErrorResponse error, BaseHttpRequest request, ControlRunnable controlRunnable) {
                if (error != null) {
                    // Error type 100005 gets a fixed message, while any other non-null error shows
                    // its own description.
                    if (error.getErrorType() == 100005) {
                        ToastHelper.getHandlerToastUI(context, "暂无更多提问信息");
                    } else {
                        ToastHelper.getHandlerToastUI(context, error.getErrorDesc());
                    }
                }

            }
        };
        ClientSession.getInstance().asynGetResponse(request, listener, errListener);
    }

    private void init(Context context) {
        // The layout is inflated into this view itself, so rootView is this layout and the lookups
        // below find its children.
        this.rootView = LayoutInflater.from(this.context).inflate(R.layout.view_question_school, this, true);
        // getMajorList is started before majorAdapter is built. Its response only reaches
        // majorAdapter inside a runnable posted through HandlerUtil.
        this.getMajorList();
        this.collegeButton = (Button) this.rootView.findViewById(R.id.bt_switch_college);
        this.majorGrid = (GridView) this.rootView.findViewById(R.id.mGridView);
        this.questionList = (ListView) this.rootView.findViewById(R.id.myListView);
        // The grid's adapter receives the shared app.majorList and currentCode, which is still
        // null at this point.
        this.majorAdapter = new MajorAdapter(this.context, this.app.majorList, this.currentCode);
        this.majorGrid.setAdapter(this.majorAdapter);
        this.questionAdapter = new SchoolQuestionAdapter(this.context);
        this.questionList.setAdapter(this.questionAdapter);
        this.setListeners();
    }

    private void setListeners() {
        this.collegeButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // Reopens the grid in place of the list and passes the current code to the grid's
                // adapter, but only when app.PreventRepeatedClick() returns true.
                if (app.PreventRepeatedClick()) {
                    majorGrid.setVisibility(View.VISIBLE);
                    questionList.setVisibility(View.GONE);
                    majorAdapter.setCurrentPriCode(currentCode);
                }
            }
        });
        // 点课程：载入该课程的题目
        this.questionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps load questions only while the subject adapter is showing. Once
                // loadQuestions has swapped in a QuestionListAdapter, taps here do nothing.
                if (parent.getAdapter() == questionAdapter) {
                    loadQuestions(((SubjectDict) questionAdapter.getItem(position)).getCourseId(), "");
                }
            }
        });
        this.majorGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Choosing the major already shown just closes the grid, and any other choice goes
                // through updateData. For example, while currentCode is still null, the first tap
                // always reaches updateData.
                if (app.majorList.get(position).getKmId().equals(currentCode)) {
                    majorGrid.setVisibility(View.GONE);
                    questionList.setVisibility(View.VISIBLE);
                } else {
                    majorGrid.setVisibility(View.GONE);
                    updateData(app.majorList.get(position));
                }

            }
        });
    }

    /**
     * A success with items sends message 1, and any non-null error or a success with no items
     * sends message 2.
     */
    public void getSubjectData(String classId) {
        BaseHttpRequest request = new GetSubjectRequest(classId);
        IResponseListener listener = new IResponseListener() {
            public void onResponse(final BaseHttpResponse response, BaseHttpRequest request, ControlRunnable controlRunnable) {
                ListResponse it = (ListResponse) response;
                if (it.list != null && it.list.size() > 0) {
                    subjects.clear();
                    // The field is replaced with the response's list before message 1 is sent, so
                    // the handler shows this new list.
                    subjects = it.list;
                    handler.sendEmptyMessage(1);
                } else {
                    handler.sendEmptyMessage(2);
                }

            }
        };
        IErrorListener errorListener = new IErrorListener() {
            public void onError(ErrorResponse error, BaseHttpRequest request, ControlRunnable controlRunnable) {
                if (error != null) {
                    // A null error sends no message, so the view stays as it was.
                    handler.sendEmptyMessage(2);
                }

            }
        };
        ClientSession.getInstance().asynGetResponse(request, listener, errorListener, null);
    }


    public void updateData(Dict dict) {
        this.collegeButton.setText(dict.getKmName());
        // currentCode is set before the subject request because both the grid's same-major check
        // and message 2 read it.
        this.currentCode = dict.getKmId();
        this.getSubjectData(this.currentCode);
        this.questionAdapter.setCurrentPriCode(this.currentCode);
    }
}
