/*
 * Feeds an expandable list in which each group is a school and each child is a colleague (a
 * TeacherGetWorkMate.Peer) of that school, both read straight from the list given to the
 * constructor. Group rows show the school's picture and name and an arrow that follows expansion.
 * Child rows show the peer's nickname and photo, plus an add button or an added mark chosen by
 * friend status. Tapping add sends an add-workmate request through ClientSession and hides the
 * button once a response comes back. Tapping the row copies the peer into a User and starts
 * TeacherHomepageActivity for a result.
 */
package com.talsarel.teacher.modules.communication.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talsarel.teacher.R;
import com.talsarel.teacher.SchoolApplication;
import com.talsarel.teacher.entitys.TeacherGetWorkMate;
import com.talsarel.teacher.entitys.User;
import com.talsarel.teacher.modules.base.handlerui.HandlerPostUI;
import com.talsarel.teacher.modules.base.onclick.OnClickListener;
import com.talsarel.teacher.modules.communication.TeacherHomepageActivity;
import com.talsarel.teacher.protocol.friend.AddWorkMateRequest;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.tbbj.framework.net.ClientSession;
import org.tbbj.framework.net.ControlRunnable;
import org.tbbj.framework.net.IResponseListener;
import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

public class PeerAdapter extends BaseExpandableListAdapter {
    
    private Context mContext;
    /**
     * The caller's list is held by reference, and counts and views are read from it on every call,
     * so after changing it the caller has to call notifyDataSetChanged.
     */
    private List<TeacherGetWorkMate> mTeacherGetWorkMates;
    private int mFlag = 0;
    /**
     * Supplies the current user id for requests and the shared image display options used for
     * every picture.
     */
    private SchoolApplication schoolApplication;
    
    public PeerAdapter(Context context, List<TeacherGetWorkMate> peerList, int flag) {
        this.mContext = context;
        this.mTeacherGetWorkMates = peerList;
        // The cast requires the application object to be a SchoolApplication; any other type
        // throws ClassCastException here.
        this.schoolApplication = (SchoolApplication) mContext.getApplicationContext();
    }
    
    public Object getChild(int groupPosition, int childPosition) {
        // Returns the Peer at childPosition in the group's user list; positions out of range throw
        // from List.get.
        return mTeacherGetWorkMates.get(groupPosition).getUserList().get(childPosition);
    }
    
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions, which agrees with hasStableIds returning false.
        return childPosition;
    }
    
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Rows are recycled, so a reused convertView still holds an earlier peer's state and
            // the fields below are set again for the current one.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_peer, null);
        }
        final TeacherGetWorkMate.Peer peer = mTeacherGetWorkMates.get(groupPosition).getUserList().get(childPosition);
        
        TextView name = (TextView) convertView.findViewById(R.id.name);
        name.setText(peer.getNickName());
        
        ImageView photo = (ImageView) convertView.findViewById(R.id.photo);
        // With an empty picture URL no load starts, so the ImageView keeps whatever drawable it
        // already has.
        if (!TextUtils.isEmpty(peer.getPicUrl())) {
            ImageLoader.getInstance().displayImage(peer.getPicUrl(), photo, schoolApplication.mDisplayImageOptions);
        }
        
        View add = convertView.findViewById(R.id.add);
        View added = convertView.findViewById(R.id.added);
        View invite = convertView.findViewById(R.id.invite);
        View wait = convertView.findViewById(R.id.wait);
        
        // Friend status arrives as a string: "1" shows the added mark and "0" shows the add
        // button, with invite and wait hidden in both cases.
        if ("1".equals(peer.getFriendStatus())) {
            add.setVisibility(View.GONE);
            added.setVisibility(View.VISIBLE);
            invite.setVisibility(View.GONE);
            wait.setVisibility(View.GONE);
        } else if ("0".equals(peer.getFriendStatus())) {
            add.setVisibility(View.VISIBLE);
            added.setVisibility(View.GONE);
            invite.setVisibility(View.GONE);
            wait.setVisibility(View.GONE);
        }
        
        // A new listener is attached on each bind so that it captures this position's peer and not
        // one left over from a recycled row.
        add.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                AddWorkMateRequest(peer, v);
            }
        });
        
        convertView.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick() {
                // The peer's fields are copied into a User because the homepage activity receives
                // the user as an intent extra.
                User user = new User();
                user.setId(peer.getUserId());
                user.setPhone(peer.getPhone());
                user.setNickName(peer.getNickName());
                user.setRealName(peer.getRealName());
                try {
                    // Numeric fields arrive as strings; if parsing fails, for example on null or
                    // non-numeric text, the exception is swallowed and that User field stays
                    // unset.
                    user.setGender(Integer.parseInt(peer.getGender()));
                } catch (Exception e) {}
                user.setPicUrl(peer.getPicUrl());
                try {
                    user.setFriendAuth(Integer.parseInt(peer.getFriendAuth()));
                } catch (Exception e) {}
                user.setAcademyId(peer.getAcademyId());
                user.setAcademyName(peer.getAcademyName());
                user.setSchoolCode(peer.getSchoolCode());
                try {
                    user.setFriendStatus(Integer.parseInt(peer.getFriendStatus()));
                } catch (Exception e) {}
                
                Intent intent = new Intent();
                intent.putExtra("user", user);
                intent.putExtra("isPeer", true);
                
                // Status "1" opens the homepage with flag 0 and status "0" opens it with flag 1;
                // both get the same user extra and isPeer=true.
                if ("1".equals(peer.getFriendStatus())) {
                    intent.setClass(mContext, TeacherHomepageActivity.class);
                    intent.putExtra("flag", 0);
                } else if ("0".equals(peer.getFriendStatus())) {
                    intent.setClass(mContext, TeacherHomepageActivity.class);
                    intent.putExtra("flag", 1);
                }
                
                // Any other status never sets a class, so the intent has no component and nothing
                // starts. Otherwise mContext is cast to Activity and the homepage is started with
                // request code 1.
                if (intent.getComponent() == null) {
                    return;
                }
                ((Activity) mContext).startActivityForResult(intent, 1);
            }
        });
        
        return convertView;
    }
    
    public int getChildrenCount(int groupPosition) {
        // Each group's user list is read fresh on every call, so the count always follows the
        // current contents of the caller's list.
        return mTeacherGetWorkMates.get(groupPosition).getUserList().size();
    }
    
    public Object getGroup(int groupPosition) {
        return mTeacherGetWorkMates.get(groupPosition);
    }
    
    public int getGroupCount() {
        return mTeacherGetWorkMates.size();
    }
    
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }
    
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.adapter_my_question_test_group, null);
        }
        
        TeacherGetWorkMate.School school = mTeacherGetWorkMates.get(groupPosition).getSchool();
        
        ImageView leftImageView = (ImageView) convertView.findViewById(R.id.leftImageView);
        // The school picture follows the same rule as child photos: an empty URL leaves the
        // current image in place.
        if (!TextUtils.isEmpty(school.getPicUrl())) {
            ImageLoader.getInstance().displayImage(school.getPicUrl(), leftImageView, schoolApplication.mDisplayImageOptions);
        }
        
        ImageView rightImageView = (ImageView) convertView.findViewById(R.id.rightImageView);
        // The arrow points down while the group is expanded and up while it is collapsed.
        if (isExpanded) rightImageView.setImageResource(R.drawable.arrow_down);
        else rightImageView.setImageResource(R.drawable.arrow_up);
        
        TextView groupNameTextView = (TextView) convertView.findViewById(R.id.groupNameTextView);
        groupNameTextView.setText(school.getSchoolName());
        
        return convertView;
    }
    
    public boolean hasStableIds() {
        return false;
    }
    
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
    
    /**
     * The request carries the current user id, the peer's id, school code and friend-auth value,
     * and the fixed remark "remark". The listener never inspects the response: any callback hides
     * the tapped add view, and the change is handed to HandlerPostUI instead of being made inside
     * the network callback.
     */
    private void AddWorkMateRequest(TeacherGetWorkMate.Peer peer, final View view) {
        ClientSession.getInstance().asynGetResponse(new AddWorkMateRequest(schoolApplication.getCurrentUserId(), peer.getUserId(),
                peer.getSchoolCode(), peer.getFriendAuth(), "remark"), new IResponseListener() {
            
            @Override
            public void onResponse(BaseHttpResponse response, BaseHttpRequest request, ControlRunnable controlRunnable) {
                HandlerPostUI.getHandlerPostUI(new Runnable() {
                    
                    public void run() {
                        view.setVisibility(View.GONE);
                    }
                });
            }
        });
    }
    
}
