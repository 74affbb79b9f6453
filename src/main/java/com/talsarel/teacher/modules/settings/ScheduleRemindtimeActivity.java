/*
 * Lists nine reminder lead times for timetable events and lets the user pick one. Each label
 * becomes a LessonCourseIndex whose selected flag drives the RemindTimeAdapter rows, and
 * setSelectedPosition marks one row at a time. A tap stores the lead time in milliseconds and the
 * row index in the application's schedule_remindtime_sp preferences, then calls
 * CalendarHelper.deleteCalendarEvent with the activity context. On start the saved index, 0 by
 * default, is marked again.
 */
package com.talsarel.teacher.modules.settings;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.talsarel.teacher.R;
import com.talsarel.teacher.entitys.LessonCourseIndex;
import com.talsarel.teacher.util.CalendarHelper;
import com.talsarel.teacher.modules.base.BaseActivity;
import com.talsarel.teacher.modules.base.view.TitleNavBarView;
import com.talsarel.teacher.modules.settings.adapter.RemindTimeAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 课表提醒时间
 */
public class ScheduleRemindtimeActivity extends BaseActivity {

    // 时间选择listview
    private ListView listView;

    private RemindTimeAdapter adapter;

    // 保存选择的提醒时间
    private SharedPreferences.Editor preferencesEditor;

    private CalendarHelper calendarHelper;

    // 保存时间list
    private List<LessonCourseIndex> lessonCourseIndexes = new ArrayList<LessonCourseIndex>();

    /**
     * The row order fixes the meaning of each index that getRemindTimeMillis maps and that is
     * stored as "position". Reordering or adding labels needs matching changes there.
     */
    private String[] remindTimeLabels = {"无","5分钟前", "15分钟前", "30分钟前", "1小时前", "2小时前", "1天前", "2天前", "1周前"};

    /*
     * 设置被选择时间
     */
    private void setSelectedPosition(int opex) {
        // Marks only index opex as selected and clears every other row. An index outside the list
        // clears all rows.
        for (int i = 0; i < lessonCourseIndexes.size(); i++) {
            if (i == opex) {
                lessonCourseIndexes.get(i).selected = true;
            } else
                lessonCourseIndexes.get(i).selected = false;
        }

    }

    /*
     * 设置提醒时间选择
     */
    private void setItemClickListener() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                setSelectedPosition(i);
                adapter.notifyDataSetChanged();
                // clear() drops every key in this preferences file before the new values are
                // written. After commit the file holds only remind_time and position.
                preferencesEditor.clear();
                preferencesEditor.putLong("remind_time", getRemindTimeMillis(i));
                preferencesEditor.putInt("position", i);
                preferencesEditor.commit();

                calendarHelper.deleteCalendarEvent(context);
            }
        });
    }

    /*
     * 初始化view
     */
    private void initView() {
        listView = (ListView) findViewById(R.id.schedule_listview);
        for (int i = 0; i < remindTimeLabels.length; i++) {
            LessonCourseIndex lessonCourseIndex = new LessonCourseIndex();
            lessonCourseIndex.lessonTime = remindTimeLabels[i];
            lessonCourseIndex.selected = false;
            lessonCourseIndexes.add(lessonCourseIndex);
        }

        adapter = new RemindTimeAdapter(context, lessonCourseIndexes);
        listView.setAdapter(adapter);
    }

    private void setTitleNavBar() {
        TitleNavBarView titleNavBarView = (TitleNavBarView) findViewById(R.id.titleNavBarView);
        titleNavBarView.setMessage("设定课表提醒时间");
        titleNavBarView.setCancelButton("", -1, new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                ScheduleRemindtimeActivity.this.finish();
            }
        });
        titleNavBarView.setOkButtonVisibility(View.INVISIBLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_schedule_remindtime);
        // initView must run first, because the click listener and the restored selection use
        // listView, adapter and the filled list. preferencesEditor and calendarHelper are assigned
        // after the listener is attached, which works because they are read only when a row is
        // tapped.
        initView();
        setTitleNavBar();
        setItemClickListener();

        calendarHelper = new CalendarHelper();
        preferencesEditor = schoolApplication.schedule_remindtime_sp.edit();

        setSelectedPosition(schoolApplication.schedule_remindtime_sp.getInt("position", 0));
        adapter.notifyDataSetChanged();
    }


    /*
     * 返回提醒时间数
     */
    private long getRemindTimeMillis(int i) {
        // 如: 选择时间为5分钟前, 则返回5分钟时长
        long remindTimeMillis = 0;
        // Maps a row index to its lead time in milliseconds. For example, index 4 gives 1000*60*60
        // = 3,600,000, and index 8 gives 604,800,000; the largest product still fits in an int
        // before it is widened to long. Indices outside 0 to 8 return 0.
        if(i == 0) {
            remindTimeMillis = 0;
        }

        if(i == 1) {
            remindTimeMillis = 1000 * 60 * 5;
        }

        if (i == 2) {
            remindTimeMillis = 1000 * 60 * 15;
        }

        if(i == 3) {
            remindTimeMillis = 1000 * 60 * 30;
        }

        if(i == 4) {
            remindTimeMillis = 1000 * 60 * 60;
        }

        if (i == 5) {
            remindTimeMillis = 1000 * 60 * 60 * 2;
        }

        if(i == 6) {
            remindTimeMillis = 1000 * 60 * 60 * 24;
        }

        if(i == 7) {
            remindTimeMillis = 1000 * 60 * 60 * 24 * 2;
        }

        if(i == 8) {
            remindTimeMillis = 1000 * 60 * 60 * 24 * 7;
        }

        return remindTimeMillis;
    }
}
