/*
 * Shows each LessonCourseIndex as a row with its lessonTime text and a check mark when its
 * selected flag is set. Because the list is held by reference, changing selected on an item and
 * calling notifyDataSetChanged moves the mark.
 */
package com.talsarel.teacher.modules.settings.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talsarel.teacher.R;
import com.talsarel.teacher.entitys.LessonCourseIndex;

import java.util.List;

/**
 * 课表提醒时间的列表：每行一个时间，选中的那行打勾
 */
public class RemindTimeAdapter extends BaseAdapter {

    private Context mContext;
    private List<LessonCourseIndex> mList;

    public RemindTimeAdapter(Context context, List<LessonCourseIndex> list) {
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.adapter_remind_time, null);
        }
        LessonCourseIndex item = mList.get(position);
        TextView timeTextView = (TextView) convertView.findViewById(R.id.remindTimeTextView);
        ImageView selectedImageView = (ImageView) convertView.findViewById(R.id.remindSelectedImageView);
        timeTextView.setText(item.lessonTime);
        // INVISIBLE keeps the mark's space, so row content does not shift between checked and
        // unchecked rows. Setting it on every bind clears a check left on a recycled row.
        selectedImageView.setVisibility(item.selected ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }
}
