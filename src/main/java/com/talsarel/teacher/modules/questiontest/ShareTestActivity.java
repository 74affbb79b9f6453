/*
 * Collects share settings for a test (subject, course, share range and, for partial sharing, a
 * list of teachers) and submits them with the exam id through ShareTestRequest. onCreate reads the
 * Intent extras "examId" and "flag" before initView runs, because initView hides the subject and
 * course rows when the flag is the classroom-quiz value. Every picker goes through
 * showChoiceDialog, whose OK handler stores the chosen row in selectedDictIndex,
 * selectedSubjectIndex or selectedRangeIndex. Network callbacks post their outcome to handler:
 * what 1 finishes with RESULT_OK, 2 toasts the text in obj, and 3 opens the course picker.
 * Selected teachers come back from SelectOpenPeopleActivity in onActivityResult and are shown in
 * the grid by OpenPeopleAdapter.
 */
package com.talsarel.teacher.modules.questiontest;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talsarel.teacher.R;
import com.talsarel.teacher.entitys.Dict;
import com.talsarel.teacher.entitys.OpenRangeData;
import com.talsarel.teacher.entitys.SubjectDict;
import com.talsarel.teacher.entitys.User;
import com.talsarel.teacher.http.response.ListResponse;
import com.talsarel.teacher.http.response.StatusResponse;
import com.talsarel.teacher.h.i.GetSubjectRequest;
import com.talsarel.teacher.http.test.ShareTestRequest;
import com.talsarel.teacher.utils.ToastUtils;
import com.talsarel.teacher.modules.base.BaseActivity;
import com.talsarel.teacher.modules.base.dialog.ConfirmDialog;
import com.talsarel.teacher.modules.base.view.NoScrollGridView;
import com.talsarel.teacher.modules.base.view.TitleNavBarView;
import com.talsarel.teacher.modules.questiontest.test_view.ChoiceDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.tbbj.framework.net.ClientSession;
import org.tbbj.framework.net.ControlRunnable;
import org.tbbj.framework.net.IErrorListener;
import org.tbbj.framework.net.IResponseListener;
import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;
import org.tbbj.framework.protocol.ErrorResponse;

public class ShareTestActivity extends BaseActivity implements OnClickListener {
    private EditText courseEdit, disciplineEdit, openPeopleEdit, shareRangeEdit;
    private ImageView arrowView, addPeopleView;
    private TextView sureView;
    /**
     * Range labels: fully public, partly public, private. initView gives index i the id i+1, and
     * that id is sent as the share state. Indexes 0 and 2 are sent without people, while index 1
     * needs at least one selected user.
     */
    private String[] openRangeNames = {"全部公开", "部分公开", "私有"};
    private NoScrollGridView gridView;
    /**
     * Teachers chosen for partial sharing. The list is handed to SelectOpenPeopleActivity as its
     * starting selection, replaced by the list it returns, and shrunk by the delete confirm.
     */
    private List<User> selectedUsers = new ArrayList<>();
    private OpenPeopleAdapter adapter;

    private ChoiceDialog choiceDialog;
    private List<Dict> dictList = new ArrayList<>();
    private List<SubjectDict> subjectList = new ArrayList<>();
    private List<OpenRangeData> openRangeList = new ArrayList<>();
    private RelativeLayout firstLayout, secondLayout, peopleLayout;
    private View lineView;
    /**
     * -1 means nothing is chosen. Otherwise each index points into dictList, subjectList and
     * openRangeList respectively.
     */
    private int selectedDictIndex = -1, selectedSubjectIndex = -1, selectedRangeIndex = -1;
    private String examId;

    /**
     * Read from the Intent extra "flag". The classroom-quiz value hides the subject and course
     * rows, and the submit branch then sends empty KmId and CourseId.
     */
    private String flag;

    /**
     * 展示删除确定对话框
     */
    private void showDeleteConfirm(final int position) {
        new ConfirmDialog(context, R.style.ShadowCustomDialog)
                .setTitle(-1, "温馨提示")
                .setMessage("确定删除吗")
                .setOkButton("确定", -1, new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Must run before the remove on the next line, because it reads the
                        // nickname of the user still at position. It clears that user's isSelected
                        // mark in appSession.userList.
                        unselectUser(selectedUsers.get(position).getNickName());
                        selectedUsers.remove(position);
                        // Rebinding the grid also refreshes the positions captured by the
                        // remaining rows' delete listeners, since getView attaches a new listener
                        // on every bind.
                        adapter.notifyDataSetChanged();
                    }
                })
                .setCancelButton("取消", -1, new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                })
                .show();
    }

    /**
     * Matches by nickname, so every entry in appSession.userList with that nickname is unselected,
     * not only the first.
     */
    private void unselectUser(String name) {
        for (int i = 0; i < appSession.userList.size(); i++) {
            if (name.equals(appSession.userList.get(i).getNickName())) {
                appSession.userList.get(i).isSelected = false;
            }
        }
    }

    /**
     * Marks only the row at position as selected and clears the rest, so a position of -1 clears
     * them all. Example: position 2 in a list of 4 gives false, false, true, false. selectRange
     * and selectDict follow the same pattern.
     */
    private void selectSubject(int position) {
        for (int i = 0; i < subjectList.size(); i++) {
            if (i == position) {
                subjectList.get(i).selected = true;
            } else {
                subjectList.get(i).selected = false;

            }
        }
    }

    private void selectRange(int position) {
        for (int i = 0; i < openRangeList.size(); i++) {
            if (i == position) {
                openRangeList.get(i).isSelected = true;
            } else {
                openRangeList.get(i).isSelected = false;
            }
        }
    }

    private void selectDict(int position) {
        for (int i = 0; i < dictList.size(); i++) {
            if (i == position) {
                dictList.get(i).selected = true;
            } else {
                dictList.get(i).selected = false;

            }
        }
    }

    /**
     * Parameters the caller does not use are passed as empty strings. examId comes from the
     * Intent, not from the arguments.
     */
    private void shareTest(String TeaId, String state, String KmId, String CourseId, String SharedIds, String
            SharedName) {
        ShareTestRequest request = new ShareTestRequest(TeaId, state, KmId, CourseId, SharedIds, SharedName, examId);
        IResponseListener responseListener = new IResponseListener() {
            @Override
            public void onResponse(BaseHttpResponse response, BaseHttpRequest request, ControlRunnable runnable) {
                StatusResponse webResponse = (StatusResponse) response;
                if (webResponse != null) {
                    // Status "0" posts message 1, which finishes with RESULT_OK. Any other status
                    // toasts the failure text. A null response posts nothing.
                    if (webResponse.status.equals("0")) {
                        handler.sendEmptyMessage(1);
                    } else {
                        handler.sendMessage(handler.obtainMessage(2, "分享失败"));
                    }
                }
            }
        };

        IErrorListener errorListener = new IErrorListener() {
            @Override
            public void onError(ErrorResponse errorResponse, BaseHttpRequest request, ControlRunnable runnable) {
                if (errorResponse != null) {
                    // Error type 100005 and every other type show the same failure toast. A null
                    // errorResponse shows nothing.
                    switch (errorResponse.getErrorType()) {
                        case 100005:
                            handler.sendMessage(handler.obtainMessage(2, "分享失败"));
                            break;

                        default:
                            handler.sendMessage(handler.obtainMessage(2, "分享失败"));
                            break;
                    }
                }
            }
        };
        // Asynchronous: the outcome arrives only through the two listeners above.
        ClientSession.getInstance().asynGetResponse(request, responseListener, errorListener);
    }

    /**
     * Each call site passes exactly one non-null list. The title must equal one of the three
     * literal titles checked in the OK handler, because it decides which branch runs.
     */
    private void showChoiceDialog(final List<Dict> dicts, final List<SubjectDict> subjects,
                                  final List<OpenRangeData> openRanges, final String title) {
        // A fresh dialog is built on every call, with no row forced as the initial choice; which
        // row appears chosen follows the selected flags set by selectDict, selectSubject or
        // selectRange just before.
        choiceDialog = new ChoiceDialog(context, R.style.ButtomDialogStyle,
                dicts, subjects, openRanges, null, title);
        if (choiceDialog.isShowing()) return;
        choiceDialog.setOkButton(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (title.equals("请选择学科")) {
                    if (choiceDialog.getPosition() != -1) {
                        // Picking a different subject invalidates the course. The course text is
                        // cleared and selectedSubjectIndex is reset to -1, so submit asks for a
                        // course again. Re-picking the same subject keeps the course, and position
                        // -1 changes nothing.
                        if (selectedDictIndex != choiceDialog.getPosition()) {
                            selectedDictIndex = choiceDialog.getPosition();
                            courseEdit.setText("");
                            selectedSubjectIndex = -1;
                            disciplineEdit.setText(dicts.get(selectedDictIndex).getKmName());
                        }
                    }
                } else if (title.equals("请选择课程")) {
                    // Unlike the subject branch, the index is stored even when it is -1. The field
                    // text changes only when a row is chosen.
                    selectedSubjectIndex = choiceDialog.getPosition();
                    if (selectedSubjectIndex != -1) {
                        courseEdit.setText(subjects.get(selectedSubjectIndex).getCourseName());
                    }

                } else if (title.equals("分享范围设置")) {
                    // With no row chosen, OK keeps the previous range and changes nothing.
                    if (choiceDialog.getPosition() == -1) {
                        return;
                    }
                    selectedRangeIndex = choiceDialog.getPosition();
                    shareRangeEdit.setText(openRanges.get(selectedRangeIndex).getName());
                    // Indexes 0 (public) and 2 (private) need no people, so the whole people
                    // section is hidden. Index 1 shows it, and the add icon appears only once
                    // users exist; before that the user taps the people field instead.
                    if (selectedRangeIndex == 0 || selectedRangeIndex == 2) {
                        peopleLayout.setVisibility(View.GONE);
                        gridView.setVisibility(View.GONE);
                        addPeopleView.setVisibility(View.GONE);
                    } else {
                        peopleLayout.setVisibility(View.VISIBLE);
                        gridView.setVisibility(View.VISIBLE);
                        if (selectedUsers.size() != 0) {
                            addPeopleView.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        });
        choiceDialog.show();
    }

    private void initView() {
        courseEdit = findViewById(R.id.et_course_name);
        disciplineEdit = findViewById(R.id.et_discipline_name);
        openPeopleEdit = findViewById(R.id.et_open_people);
        shareRangeEdit = findViewById(R.id.et_share_range);
        addPeopleView = findViewById(R.id.iv_add_people);
        sureView = findViewById(R.id.tv_sure);
        gridView = findViewById(R.id.gridView);
        lineView = findViewById(R.id.view_line);
        peopleLayout = findViewById(R.id.relativeLayout);
        firstLayout = findViewById(R.id.rl1);
        secondLayout = findViewById(R.id.rl2);
        // Classroom quizzes share without subject or course, so those two rows are hidden. The
        // tv_sure branch in onClick skips them as well.
        if (flag.equals("课堂测验")) {
            firstLayout.setVisibility(View.GONE);
            secondLayout.setVisibility(View.GONE);
        }
        arrowView = findViewById(R.id.iv_sanjiao_open_people_right);
        adapter = new OpenPeopleAdapter();
        gridView.setAdapter(adapter);


        // The subject list comes from the session and may be null; the subject picker checks for
        // null before opening.
        dictList = appSession.majorList;
        for (int i = 0; i < openRangeNames.length; i++) {
            OpenRangeData data = new OpenRangeData();
            data.setName(openRangeNames[i]);
            // Ids become "1", "2" and "3". Example: index 1 ("partly public") gets id "2", which
            // is sent as the state.
            data.setId(i + 1 + "");
            data.isSelected = false;
            openRangeList.add(data);
        }
    }

    private void setListeren() {
        shareRangeEdit.setOnClickListener(this);
        openPeopleEdit.setOnClickListener(this);
        disciplineEdit.setOnClickListener(this);
        courseEdit.setOnClickListener(this);
        sureView.setOnClickListener(this);
        addPeopleView.setOnClickListener(this);
    }

    private void setTitleNavBar() {
        TitleNavBarView titleNavBarView = findViewById(R.id.titleNavBarView);
        titleNavBarView.setMessage("分享");
        titleNavBarView.setCancelButton("", -1, new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleNavBarView.setOkButtonVisibility(View.GONE);
    }

    /**
     * Fetches the courses for KmId. A non-empty result replaces subjectList and posts message 3,
     * which opens the course picker. An empty list posts nothing, so neither a dialog nor a toast
     * appears. An error toasts that there is no course data.
     */
    public void getSubjectData(String KmId) {
        GetSubjectRequest mGetKokugoRequest = new GetSubjectRequest(KmId);
        IResponseListener responseListener = new IResponseListener() {
            @SuppressWarnings("unchecked")
            @Override
            public void onResponse(BaseHttpResponse response, BaseHttpRequest request,
                                   ControlRunnable runnable) {
                ListResponse webResponse = (ListResponse) response;
                List<SubjectDict> temp = webResponse.list;
                if (temp != null && temp.size() > 0) {
                    subjectList.clear();
                    // subjectList now points at the response's list. The handler's selectSubject
                    // call then marks the previously stored selectedSubjectIndex in this new list.
                    subjectList = webResponse.list;
                    handler.sendEmptyMessage(3);
                }
            }
        };
        IErrorListener errorListener = new IErrorListener() {
            @Override
            public void onError(ErrorResponse errorResponse, BaseHttpRequest request, ControlRunnable runnable) {
                if (errorResponse != null) {
                    handler.sendMessage(handler.obtainMessage(2, "暂无课程数据"));
                }
            }
        };
        ClientSession.getInstance().asynGetResponse(mGetKokugoRequest, responseListener, errorListener, null);
    }

    /**
     * Created in a field initializer, so it is bound to the main thread's looper. This lets the
     * network callbacks change views and finish the activity through messages.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    Intent mIntent = new Intent();
                    setResult(RESULT_OK, mIntent);
                    finish();
                    break;

                case 2:
                    ToastUtils.showCustomTextToast(context, msg.obj.toString());
                    break;
                case 3:
                    // Defensive check: message 3 is posted only after a non-empty list.
                    if (subjectList == null || subjectList.size() == 0) {
                        ToastUtils.showCustomTextToast(context, "没有课程数据");
                        return;
                    }
                    selectSubject(selectedSubjectIndex);
                    showChoiceDialog(null, subjectList, null, "请选择课程");
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 is used by both entry points to SelectOpenPeopleActivity: the add icon
        // and the people field.
        if (resultCode == RESULT_OK) {
            if (requestCode == 0) {
                selectedUsers.clear();
                // The field now refers to the returned list. The adapter reads the field on every
                // call, so the grid picks up the new list.
                selectedUsers = (List<User>) data.getSerializableExtra("user");
                adapter.notifyDataSetChanged();
                // Once people are chosen, the arrow, the divider and the hint give way to the add
                // icon.
                arrowView.setVisibility(View.INVISIBLE);
                lineView.setVisibility(View.INVISIBLE);
                openPeopleEdit.setHint("");
                addPeopleView.setVisibility(View.VISIBLE);

            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_sure:
                // Classroom quizzes need only a share range. The other path also needs a subject
                // and a course.
                if (flag.equals("课堂测验")) {
                    if (selectedRangeIndex != -1) {
                        if (selectedRangeIndex == 0 || selectedRangeIndex == 2) {
                            String state = openRangeList.get(selectedRangeIndex).getId();
                            shareTest(appSession.getCurrentUserId(), state, "", "", "", "");
                        } else {
                            if (selectedUsers.size() != 0) {
                                String state = openRangeList.get(selectedRangeIndex).getId();
                                String SharedIds = "";
                                String SharedName = "";
                                // Joins ids and nicknames with ';', then strips the trailing
                                // separator. Example: users with ids 7 and 9 give "7;9;" and then
                                // "7;9". The list is non-empty here, so the substring is valid.
                                for (int i = 0; i < selectedUsers.size(); i++) {
                                    SharedIds += selectedUsers.get(i).getId() + ";";
                                    SharedName += selectedUsers.get(i).getNickName() + ";";
                                }
                                SharedIds = SharedIds.substring(0, SharedIds.length() - 1);
                                SharedName = SharedName.substring(0, SharedName.length() - 1);

                                shareTest(appSession.getCurrentUserId(), state, "", "", SharedIds, SharedName);
                            } else {
                                ToastUtils.showCustomTextToast(context, "您还没有选择公开人员");
                            }
                        }
                    } else {
                        ToastUtils.showCustomTextToast(context, "请选择分享范围");
                    }
                } else {
                    // Subject and course must both be chosen; a subject change resets the course
                    // index to -1.
                    if (selectedDictIndex != -1 && selectedSubjectIndex != -1) {
                        if (selectedRangeIndex != -1) {
                            if (selectedRangeIndex == 0 || selectedRangeIndex == 2) {
                                String state = openRangeList.get(selectedRangeIndex).getId();
                                String KmId = dictList.get(selectedDictIndex).getKmId();
                                String CourseId = subjectList.get(selectedSubjectIndex).getCourseId();
                                shareTest(appSession.getCurrentUserId(), state, KmId, CourseId, "", "");
                            } else {
                                if (selectedUsers.size() != 0) {
                                    String state = openRangeList.get(selectedRangeIndex).getId();
                                    String KmId = dictList.get(selectedDictIndex).getKmId();
                                    String CourseId = subjectList.get(selectedSubjectIndex).getCourseId();

                                    String SharedIds = "";
                                    String SharedName = "";
                                    for (int i = 0; i < selectedUsers.size(); i++) {
                                        SharedIds += selectedUsers.get(i).getId() + ";";
                                        SharedName += selectedUsers.get(i).getNickName() + ";";
                                    }
                                    // Same joining as in the classroom-quiz branch: trailing ';'
                                    // removed from both strings.
                                    SharedIds = SharedIds.substring(0, SharedIds.length() - 1);
                                    SharedName = SharedName.substring(0, SharedName.length() - 1);

                                    shareTest(appSession.getCurrentUserId(), state, KmId, CourseId, SharedIds, SharedName);
                                } else {
                                    ToastUtils.showCustomTextToast(context, "您还没有选择公开人员");
                                }
                            }

                        } else {
                            ToastUtils.showCustomTextToast(context, "请先完善分享信息");
                        }
                    } else {
                        ToastUtils.showCustomTextToast(context, "请先完善分享信息");
                    }
                }
                break;
            // Opens the people picker with the current selection. Unlike the people field, it
            // needs no range check, because it is shown only after people exist with range index
            // 1.
            case R.id.iv_add_people: {
                Intent intent = new Intent(context, SelectOpenPeopleActivity.class);
                intent.putExtra("SelectUser", (Serializable) selectedUsers);
                startActivityForResult(intent, 0);
                break;
            }
            case R.id.et_open_people:
                // People can only be picked after a share range is set.
                if (selectedRangeIndex != -1) {
                    Intent intent = new Intent(context, SelectOpenPeopleActivity.class);
                    intent.putExtra("SelectUser", (Serializable) selectedUsers);
                    startActivityForResult(intent, 0);
                } else {
                    ToastUtils.showCustomTextToast(context, "请先选择分享范围");
                }
                break;
            case R.id.et_share_range:
                // Preselects the current range so the dialog reflects the earlier choice. -1
                // leaves all rows unselected.
                selectRange(selectedRangeIndex);
                showChoiceDialog(null, null, openRangeList, "分享范围设置");
                break;
            case R.id.et_discipline_name:
                if (dictList != null) {
                    // Marks the stored subject so the dialog shows it.
                    selectDict(selectedDictIndex);
                    showChoiceDialog(dictList, null, null, "请选择学科");
                } else {
                    ToastUtils.showCustomTextToast(context, "没有学科数据");
                }
                break;
            case R.id.et_course_name:
                // The course request needs the chosen subject's KmId. The picker opens only after
                // the response, through message 3.
                if (selectedDictIndex != -1) {
                    getSubjectData(dictList.get(selectedDictIndex).getKmId());
                } else {
                    ToastUtils.showCustomTextToast(context, "请先选择学科");
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_test);
        // Both extras must be read before initView, which compares flag.
        examId = getIntent().getStringExtra("examId");
        flag = getIntent().getStringExtra("flag");
        initView();
        setListeren();
        setTitleNavBar();
        appSession.GetAllTeacher();
    }

    /*跟人分享适配器*/
    class OpenPeopleAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // Reads the selectedUsers field on each call, so replacing the list in
            // onActivityResult is reflected after notifyDataSetChanged.
            return selectedUsers.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Standard view-holder reuse: the row views are looked up once and kept in the tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(context, R.layout.adapter_gridview_open_people_item, null);
                holder.nameText = convertView.findViewById(R.id.tv_teacher_name);
                holder.deleteIcon = convertView.findViewById(R.id.iv_delete);
                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.nameText.setText(selectedUsers.get(position).getNickName());
            // The listener is reset on every bind because recycled views would otherwise keep the
            // previous row's position.
            holder.deleteIcon.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDeleteConfirm(position);
                }
            });
            return convertView;
        }

        class ViewHolder {
            TextView nameText;
            ImageView deleteIcon;
        }

    }
}
