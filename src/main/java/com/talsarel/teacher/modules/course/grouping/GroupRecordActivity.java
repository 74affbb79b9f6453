/*
 * Lets a teacher browse a course's saved groupings or set up a new one, switching between two
 * panels on one screen. Each time the screen resumes, it fetches the course's group records
 * asynchronously. The network callbacks post a message to the handler, which then either fills the
 * record list or, when nothing comes back or the request fails, shows the new-grouping form. The
 * title-bar button flips between the two panels, and its label, okButtonText, is the shared state
 * that decides which way the next tap goes. Tapping a record opens GroupActivity with type "2",
 * and starting a new grouping opens it with type "1".
 */
package com.talsarel.teacher.modules.course.grouping;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.talsarel.teacher.R;
import com.talsarel.teacher.entitys.CourseGroupData;
import com.talsarel.teacher.http.response.ListResponse;
import com.talsarel.teacher.utils.ToastUtils;
import com.talsarel.teacher.modules.base.BaseActivity;
import com.talsarel.teacher.modules.base.view.TitleNavBarView;
import com.talsarel.teacher.modules.course.request.GetCourseGroupRequest;
import com.talsarel.teacher.modules.course.grouping.adapter.GroupRecordAdapter;

import java.util.ArrayList;
import java.util.List;

import org.tbbj.framework.net.ClientSession;
import org.tbbj.framework.net.ControlRunnable;
import org.tbbj.framework.net.IErrorListener;
import org.tbbj.framework.net.IResponseListener;
import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;
import org.tbbj.framework.protocol.ErrorResponse;

public class GroupRecordActivity extends BaseActivity implements View.OnClickListener {
    private TextView randomGroupView;
    private TextView specifiedGroupView;
    private TextView addView;
    private TextView subtractView;
    private ListView listView;
    private Button beginButton;
    private TextView groupNumView;
    private TextView classPeopleNumView;
    private TextView groupPeopleNumView;
    private LinearLayout selectStuLayout;
    private LinearLayout groupLayout;
    private EditText groupNameEdit;
    /**
     * onClick keeps exactly one of isRandomMode and isSpecifiedMode true and sets groupType to
     * match, "1" for random and "2" for specified.
     */
    private boolean isRandomMode = true;                //是否是随机分组
    private boolean isSpecifiedMode = false;            //是否是指定分组
    /**
     * Starts at 1 and changes only through the add and subtract buttons, which keep it between 1
     * and 10. It is never zero, so the division in refreshPeoplePerGroup is always defined.
     */
    private int groupCount = 1;                         //分组数
    private int peoplePerGroup = 0;                     //每组人数
    /**
     * Parsed once in onCreate from a string extra, and 0 when that extra is missing or empty.
     */
    private int stuCount;                               //班级总人数
    private TitleNavBarView titleNavBar;
    /**
     * Label currently shown on the title-bar ok button. okClickListener compares against this
     * exact text, so it must match the literals set here and in the handler, or a tap does
     * nothing.
     */
    private String okButtonText = "";
    private String groupType = "1";//"1"：系统随机分组；"2": 手动分组;

    private GroupRecordAdapter adapter;
    private String courseId;
    /**
     * Backing list shared with the adapter, so it is cleared and refilled in place rather than
     * replaced. Item clicks index into it by row position.
     */
    private List<CourseGroupData> groups = new ArrayList<CourseGroupData>();

    /**
     * Swaps the two panels and relabels the button with the opposite caption, reinstalling itself
     * as the listener so the next tap toggles back.
     */
    private View.OnClickListener okClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (okButtonText.equals("新建分组")) {
                okButtonText = "分组记录";
                titleNavBar.setOkButton(okButtonText, 0, okClickListener);
                groupLayout.setVisibility(View.VISIBLE);
                selectStuLayout.setVisibility(View.GONE);
            } else if (okButtonText.equals("分组记录")) {
                okButtonText = "新建分组";
                titleNavBar.setOkButton(okButtonText, 0, okClickListener);
                groupLayout.setVisibility(View.GONE);
                selectStuLayout.setVisibility(View.VISIBLE);
            }
        }
    };

    // 1: 有分组记录，显示记录列表；2: 无记录，显示新建分组
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message myMessage) {
            super.handleMessage(myMessage);
            switch (myMessage.what) {
                case 1:
                    adapter.notifyDataSetChanged();
                    selectStuLayout.setVisibility(View.VISIBLE);
                    groupLayout.setVisibility(View.GONE);
                    titleNavBar.setMessage("分组记录");
                    okButtonText = "新建分组";
                    titleNavBar.setOkButton(okButtonText, 0, okClickListener);
                    titleNavBar.setOkButtonVisibility(View.VISIBLE);
                    break;

                // The ok button is hidden, so no toggle is offered without records. okButtonText
                // is still set to match the visible form panel.
                case 2:
                    selectStuLayout.setVisibility(View.GONE);
                    groupLayout.setVisibility(View.VISIBLE);
                    titleNavBar.setMessage("分组");
                    okButtonText = "分组记录";
                    titleNavBar.setOkButtonVisibility(View.GONE);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_record);

        // courseId is passed on to the record request and to GroupActivity. stuCount arrives as a
        // string, so "42" becomes 42, and null or empty gives 0.
        courseId = getIntent().getStringExtra("courseId");
        String stuCountStr = getIntent().getStringExtra("stuCount");
        if (stuCountStr != null && !stuCountStr.equals("")) {
            stuCount = Integer.parseInt(stuCountStr);
        } else {
            stuCount = 0;
        }

        // initView must run before setListeren because the listeners attach to views it looks up.
        // setTitleNavBar assigns titleNavBar, which the handler and okClickListener use later.
        initView();
        setListeren();
        setTitleNavBar();
    }

    private void initView() {
        randomGroupView = (TextView) findViewById(R.id.tv_random_group);
        specifiedGroupView = (TextView) findViewById(R.id.tv_specified_group);
        groupPeopleNumView = (TextView) findViewById(R.id.tv_group_people_num);
        classPeopleNumView = (TextView) findViewById(R.id.tv_class_people_num);
        subtractView = (TextView) findViewById(R.id.tv_subtract);
        addView = (TextView) findViewById(R.id.tv_add);
        groupNumView = (TextView) findViewById(R.id.tv_group_num);
        beginButton = (Button) findViewById(R.id.b_begin_group);
        listView = (ListView) findViewById(R.id.listview);
        groupLayout = (LinearLayout) findViewById(R.id.ll_group);
        selectStuLayout = (LinearLayout) findViewById(R.id.ll_select_stu);
        groupNameEdit = (EditText) findViewById(R.id.et_group_name);


        // Shows the starting split for one group, which is the whole class, before the user
        // changes the count.
        refreshPeoplePerGroup(groupCount);
        classPeopleNumView.setText("当前班级人数" + stuCount + "人");
        adapter = new GroupRecordAdapter(context, groups);
        listView.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume, not only in onCreate, picks up records that changed while
        // another screen was on top.
        loadGroupRecords();
    }

    private void loadGroupRecords() {
        GetCourseGroupRequest getCourseGroupRequest = new GetCourseGroupRequest(appSession.getCurrentUserId(), courseId);
        IResponseListener responseListener = new IResponseListener() {

            @Override
            public void onResponse(BaseHttpResponse response, BaseHttpRequest request, ControlRunnable controlRunnable) {
                // A non-empty data list replaces groups entirely before message 1 is posted. Null
                // or empty data posts message 2 instead, and groups keeps its previous contents.
                ListResponse course = (ListResponse) response;
                if (course.data != null && course.data.size() != 0) {
                    groups.clear();
                    for (Object o : course.data) {
                        groups.add((CourseGroupData) o);
                    }
                    handler.sendMessage(handler.obtainMessage(1, groups));
                } else {
                  handler.sendEmptyMessage(2);
                }
            }
        };

        IErrorListener errorListener = new IErrorListener() {

            @Override
            public void onError(ErrorResponse errorResponse, BaseHttpRequest request, ControlRunnable controlRunnable) {
                // Every non-null error, whether of type 100005 or not, leads to the new-grouping
                // form. A null error posts nothing and leaves the panels as they were.
                if (errorResponse != null) {
                    if (errorResponse.getErrorType() == 100005) {
                        handler.sendEmptyMessage(2);
                    } else {
                        handler.sendEmptyMessage(2);
                    }
                }
            }
        };
        ClientSession.getInstance().asynGetResponse(getCourseGroupRequest, responseListener, errorListener);
    }

    /**
     * Integer division rounds down: 42 students in 4 groups shows 10 per group, and 0 students
     * shows 0. The result is also kept in peoplePerGroup.
     */
    private void refreshPeoplePerGroup(int groupCount) {
        peoplePerGroup = stuCount / groupCount;
        groupPeopleNumView.setText("(每组约" + peoplePerGroup + "人)");
    }

    private void setListeren() {
        randomGroupView.setOnClickListener(this);
        specifiedGroupView.setOnClickListener(this);
        subtractView.setOnClickListener(this);
        addView.setOnClickListener(this);
        beginButton.setOnClickListener(this);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Opens an existing record with type "2". It passes the row's student count,
                // parsed from its string form to an int, and the row's group id.
                Intent goGroupActivity = new Intent(context, GroupActivity.class);
                goGroupActivity.putExtra("type", "2");
                goGroupActivity.putExtra("stuCount", Integer.parseInt(groups.get(position).getStuNum()));
                goGroupActivity.putExtra("courseId", courseId);
                goGroupActivity.putExtra("groupId", groups.get(position).getGroupMaxId());

                startActivity(goGroupActivity);
            }
        });
    }

    private void setTitleNavBar() {
        titleNavBar = (TitleNavBarView) findViewById(R.id.titleNavBarView);
        // The back control only closes the screen; there is no pending state to save.
        titleNavBar.setCancelButton("", -1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_random_group:
                // Tapping the mode that is already selected does nothing. Otherwise both flags,
                // groupType, and both buttons' backgrounds and text colours switch together.
                if (!isRandomMode) {
                    isRandomMode = true;
                    isSpecifiedMode = false;
                    groupType = "1";
                    randomGroupView.setBackgroundResource(R.drawable.iv_select1);
                    specifiedGroupView.setBackgroundResource(R.drawable.iv_noselect2);
                    randomGroupView.setTextColor(context.getResources().getColor(R.color.white));
                    specifiedGroupView.setTextColor(context.getResources().getColor(R.color.black));
                }
                break;

            case R.id.tv_specified_group:
                // Mirror of the random branch, with groupType "2" and the highlight moved to the
                // specified button.
                if (!isSpecifiedMode) {
                    isRandomMode = false;
                    isSpecifiedMode = true;
                    groupType = "2";
                    specifiedGroupView.setBackgroundResource(R.drawable.iv_select2);
                    randomGroupView.setBackgroundResource(R.drawable.iv_noselect1);
                    specifiedGroupView.setTextColor(context.getResources().getColor(R.color.white));
                    randomGroupView.setTextColor(context.getResources().getColor(R.color.black));
                }
                break;

            case R.id.tv_add:
                // Caps the count at 10 and updates the per-group figure. For 42 students, going
                // from 3 to 4 groups changes the display from 14 to 10.
                if (groupCount < 10) {
                    groupCount++;
                    groupNumView.setText(groupCount + "");
                    refreshPeoplePerGroup(groupCount);
                } else {
                    ToastUtils.showCustomTextToast(context, "分组数不能大于10组");
                }
                break;

            case R.id.tv_subtract:
                // Floor of 1 group, which keeps refreshPeoplePerGroup from dividing by zero.
                if (groupCount > 1) {
                    groupCount--;
                    groupNumView.setText(groupCount + "");
                    refreshPeoplePerGroup(groupCount);
                } else {
                    ToastUtils.showCustomTextToast(context, "分组数不能小于1组");
                }
                break;

            case R.id.b_begin_group:
                // Only a completely empty name blocks creation; a name made only of spaces passes
                // this check.
                if (!groupNameEdit.getText().toString().equals("")) {
                        Intent goGroupActivity = new Intent(context, GroupActivity.class);
                        // Type "1" marks a new grouping, as opposed to "2" for opening a record.
                        // It carries the mode, class size, group count and name chosen on this
                        // screen.
                        goGroupActivity.putExtra("type", "1");
                        goGroupActivity.putExtra("courseId", courseId);
                        goGroupActivity.putExtra("groupType", groupType);
                        goGroupActivity.putExtra("stuCount", stuCount);
                        goGroupActivity.putExtra("group_num", groupCount);
                        goGroupActivity.putExtra("groupName", groupNameEdit.getText().toString());
                        startActivity(goGroupActivity);
                } else {
                    ToastUtils.showCustomTextToast(context, "请输入分组名称");
                }
                break;

            default:
                break;
        }
    }
}
