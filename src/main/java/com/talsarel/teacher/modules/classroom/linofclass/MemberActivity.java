/*
 * Shows the students of a meeting split into two groups: those who have entered the classroom and
 * those who have not. The entered users and the full student roster arrive as serializable intent
 * extras. initData builds the not-entered list by turning each Student into a ResearchUser and
 * then dropping those whose user id already appears among the entered users. While the activity is
 * alive it is registered with ClassroomMemberManager. addGroup, exitGroup and the audio/video
 * update methods move or change users and then refresh whichever tab classOnSelected says is
 * visible.
 */
package com.talsarel.teacher.modules.classroom.linofclass;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.talsarel.teacher.R;
import com.talsarel.teacher.entitys.ResearchUser;
import com.talsarel.teacher.entitys.gaojiao.Student;
import com.talsarel.teacher.modules.base.BaseActivity;
import com.talsarel.teacher.modules.base.view.TitleNavBarView;
import com.talsarel.teacher.modules.classroom.linofclass.adapter.MemberAdapter;

import java.util.ArrayList;

/**
 * 成员列表
 */
public class MemberActivity extends BaseActivity implements View.OnClickListener {
    private ListView listView;
    private TextView countText, classOnText, notClassOnText;
    /**
     * Replaced in onCreate by the list from the "userlist" extra. The adapter is built around that
     * same list.
     */
    private ArrayList<ResearchUser> enteredUsers;           // 进入课堂的用户
    private ArrayList<Student> students = new ArrayList<Student>();       // 所有学生列表
    /**
     * Filled once by initData and afterwards changed only by addGroup and exitGroup.
     */
    private ArrayList<ResearchUser> notEnteredUsers = new ArrayList<ResearchUser>();    // 没进入课堂用户列表
    private MemberAdapter adapter;

    private String meetingId;
    /**
     * true means the entered tab is showing. Every update checks this flag to decide which list
     * goes to the adapter.
     */
    private boolean classOnSelected = true;

    private void setupTitleBar() {
        TitleNavBarView titleNavBarView = (TitleNavBarView) findViewById(R.id.titleNavBarView);
        titleNavBarView.setCancelButton("", -1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleNavBarView.setMessage("学生列表");
    }

    /**
     * The total comes from the roster size and is not recomputed. For example, 30 students with 12
     * entered gives 18 not entered after initData, and the text reads 30, 12 and 18.
     */
    private void refreshViews() {
        adapter.setData(enteredUsers);
        countText.setText("学生总人数:" + students.size() + "人,已进入" + enteredUsers.size() + "人," + "未进入" + notEnteredUsers.size() + "人");
    }

    private void initData() {
        for (int i = 0; i < students.size(); i++) {
            ResearchUser user = new ResearchUser();
            user.setUserName(students.get(i).getStuName());
            user.setUserID(students.get(i).getStuId());
            // Users who have not entered start with camera and microphone marked "0".
            user.camIsOn = "0";
            user.micIsOn = "0";
            notEnteredUsers.add(user);
        }
        // Matching is by user id. Entered users who are not in the roster are left untouched.
        for (int i = 0; i < enteredUsers.size(); i++) {
            for (int j = 0; j < notEnteredUsers.size(); j++) {
                if (enteredUsers.get(i).getUserID().equals(notEnteredUsers.get(j).getUserID())){
                    notEnteredUsers.remove(j);
                }
            }
        }
    }


    private void initView() {
        countText = (TextView) findViewById(R.id.tv_count);
        classOnText = (TextView) findViewById(R.id.tv_classon);
        notClassOnText = (TextView) findViewById(R.id.tv_no_classon);
        listView = (ListView) findViewById(R.id.xlistView);
        classOnText.setOnClickListener(this);
        notClassOnText.setOnClickListener(this);
    }

    // 有人加入组
    public void addGroup(String userId) {
        // Only users currently in the not-entered list can be moved. An unknown or already entered
        // id changes nothing but still refreshes the view.
        int index = -1;
        for (int i = 0; i < notEnteredUsers.size(); i++) {
            if (userId.equals(notEnteredUsers.get(i).getUserID())) {
                index = i;
                break;
            }
        }
        if (index != -1) {
            enteredUsers.add(notEnteredUsers.get(index));
            notEnteredUsers.remove(index);
            adapter.setData(enteredUsers);
        }
        // The visible list is chosen by the current tab, so a join seen while the not-entered tab
        // is open removes that user from the displayed list.
        if (classOnSelected) {
            adapter.setData(enteredUsers);
        } else {
            adapter.setData(notEnteredUsers);
        }
        countText.setText("学生总人数:" + students.size() + "人,已进入" + enteredUsers.size() + "人," + "未进入" + notEnteredUsers.size() + "人");

    }
    // 有人退出组
    public void exitGroup(String userId) {
        // Moves the first entered user with this id and stops. An id that is not found leaves both
        // lists as they are.
        for (int i = 0; i < enteredUsers.size(); i++) {
            if (userId.equals(enteredUsers.get(i).getUserID())) {
                notEnteredUsers.add(enteredUsers.get(i));
                enteredUsers.remove(i);
                break;
            }
        }
        if (classOnSelected) {
            adapter.setData(enteredUsers);
        } else {
            adapter.setData(notEnteredUsers);
        }
        countText.setText("学生总人数:" + students.size() + "人,已进入" + enteredUsers.size() + "人," + "未进入" + notEnteredUsers.size() + "人");

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_classon:
                classOnSelected = true;
                adapter.setData(enteredUsers);
                countText.setText("学生总人数:" + students.size() + "人,已进入" + enteredUsers.size() + "人," + "未进入" + notEnteredUsers.size() + "人");
                classOnText.setBackgroundResource(R.drawable.bg_green_radius_50);
                classOnText.setTextColor(context.getResources().getColor(R.color.white));
                notClassOnText.setBackgroundResource(R.drawable.bg_white_radius_50);
                notClassOnText.setTextColor(context.getResources().getColor(R.color.black));
                break;
            case R.id.tv_no_classon:
                adapter.setData(notEnteredUsers);
                classOnSelected = false;
                countText.setText("学生总人数:" + students.size() + "人,已进入" + enteredUsers.size() + "人," + "未进入" + notEnteredUsers.size() + "人");
                notClassOnText.setBackgroundResource(R.drawable.bg_green_radius_50);
                notClassOnText.setTextColor(context.getResources().getColor(R.color.white));
                classOnText.setBackgroundResource(R.drawable.bg_white_radius_50);
                classOnText.setTextColor(context.getResources().getColor(R.color.black));
                break;
            default:
                break;
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_interaction_member);
        initView();
        // Registers this instance so outside code can reach it. onDestroy clears the registration.
        ClassroomMemberManager.getInstance().setMembersActivity(this);
        meetingId = getIntent().getStringExtra("id");
        enteredUsers = (ArrayList<ResearchUser>) getIntent().getSerializableExtra("userlist");
        students = (ArrayList<Student>) getIntent().getSerializableExtra("students");
        // The adapter must exist before initData and refreshViews, because refreshViews calls
        // setData on it.
        adapter = new MemberAdapter(meetingId, this, enteredUsers);
        listView.setAdapter(adapter);
        initData();
        refreshViews();
        setupTitleBar();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ClassroomMemberManager.getInstance().setMembersActivity(null);
    }

    /**
     * 更新音频状态
     *
     * @param userId 用户ID
     * @param status 音频状态
     */
    public void updateAudioStatus(String userId, String status) {
        // Only entered users are searched, so a status for someone not in the classroom is
        // dropped.
        for (ResearchUser userInfo : enteredUsers) {
            if (userInfo.getUserID().equals(userId)) {
                userInfo.micIsOn = status;
                break;
            }
        }
        // When the not-entered tab is visible, the change is stored but not redrawn until the user
        // switches tabs.
        if (classOnSelected) {
            adapter.setData(enteredUsers);
        }
    }

    /**
     * 更新视频状态
     *
     * @param userId 用户ID
     * @param status 视频状态
     */
    public void updateVideoStatus(String userId, String status) {
        for (ResearchUser userInfo : enteredUsers) {
            if (userInfo.getUserID().equals(userId)) {
                userInfo.camIsOn = status;
                break;
            }
        }
        if (classOnSelected) {
            adapter.setData(enteredUsers);
        }
    }
}
