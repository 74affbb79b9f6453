/*
 * Binds the class members to rows, each showing the name and whether the microphone and the camera
 * are on. On means micIsOn or camIsOn equals ResearchUser's constant. setData swaps the whole list
 * and redraws.
 */
package com.talsarel.teacher.modules.classroom.linofclass.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talsarel.teacher.R;
import com.talsarel.teacher.entitys.ResearchUser;

import java.util.List;

/**
 * The members of the online class meetingId: the name, and whether the microphone and the camera
 * are on ("1") or off.
 */
public class MemberAdapter extends BaseAdapter {

    private final String meetingId;
    private final Context context;
    private List<ResearchUser> users;

    public MemberAdapter(String meetingId, Context context, List<ResearchUser> users) {
        this.meetingId = meetingId;
        this.context = context;
        this.users = users;
    }

    /**
     * Stores the caller's list by reference, so later changes to it appear on the next redraw;
     * null empties the view.
     */
    public void setData(List<ResearchUser> users) {
        this.users = users;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the list view never asks getItem or getView for a
        // position.
        return users == null ? 0 : users.size();
    }

    @Override
    public Object getItem(int position) {
        return users.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_interaction_member, parent, false);
        }
        // equals is called on the constant, so a null micIsOn or camIsOn shows as off rather than
        // throwing.
        ResearchUser user = users.get(position);
        ((TextView) convertView.findViewById(R.id.tv_member_name)).setText(user.getUserName());
        ((TextView) convertView.findViewById(R.id.tv_member_mic)).setText(ResearchUser.MIC_IS_ON.equals(user.micIsOn) ? "麦克风开" : "麦克风关");
        ((TextView) convertView.findViewById(R.id.tv_member_cam)).setText(ResearchUser.CAMERA_IS_ON.equals(user.camIsOn) ? "摄像头开" : "摄像头关");
        return convertView;
    }
}
