/*
 * Feeds an expandable friend list that has a pinned group header: each FriendGroup becomes a group
 * labelled by its groupString, and each of its friends becomes a child row with nickname and
 * avatar. Tapping a child opens StudentHomepageActivity for that user, while a long press offers
 * deletion, which is handed to the owning MineFriendsView. getPinnedHeaderState always reports 2,
 * so notifyDataSetChanged(IphoneTreeView) expands every group after each refresh.
 * configurePinnedHeader relabels the pinned header for the group the tree view passes in.
 */
package com.talsarel.teacher.modules.communication.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talsarel.teacher.R;
import com.talsarel.teacher.SchoolApplication;
import com.talsarel.teacher.entitys.FriendGroup;
import com.talsarel.teacher.entitys.User;
import com.talsarel.teacher.modules.base.onclick.OnClickListener;
import com.talsarel.teacher.modules.base.view.iphonetreeview.IphoneTreeView;
import com.talsarel.teacher.modules.communication.view.MineFriendsView;
import com.talsarel.teacher.modules.minenotes.StudentHomepageActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

public class MyStepFriendsAdapter extends BaseExpandableListAdapter
		implements IphoneTreeView.PinnedHeaderAdapter {

	private Context mContext;
	private List<FriendGroup> mFriendGroups;
	private SchoolApplication schoolApplication;
	private MineFriendsView myStepFriendsView;

	public MyStepFriendsAdapter(Context context,
			List<FriendGroup> friendGroups,MineFriendsView myStepFriendsView) {
		this.mContext = context;
		this.myStepFriendsView=myStepFriendsView;
		this.mFriendGroups = friendGroups;
		schoolApplication=(SchoolApplication)mContext.getApplicationContext();
	}

	@Override
	public int getGroupCount() {
		return mFriendGroups.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Each group's friends list must be non-null.
		return mFriendGroups.get(groupPosition).friends.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return mFriendGroups.get(groupPosition).groupString;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Returns the friend's nickname, not the User; getChildView reads the User straight from
		// the groups.
		return mFriendGroups.get(groupPosition).friends
				.get(childPosition).getNickName();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child ids only tell rows apart within one group, and hasStableIds reports false.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}
	
	@Override
	public void notifyDataSetChanged(IphoneTreeView listView) {
		super.notifyDataSetChanged();
		// getPinnedHeaderState ignores its arguments and always answers 2, so this branch runs on
		// every refresh and expands all groups.
		if (2 == this.getPinnedHeaderState(0, 0)) {
			// 展开所有group
			for (int groupPos = 0; groupPos < getGroupCount(); groupPos++) {
				listView.expandGroup(groupPos);
			}
		}
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		// A new view is inflated on every call; the recycled convertView is never reused for group
		// rows.
		convertView = LayoutInflater.from(mContext).inflate(
				R.layout.adapter_friend_group, null);
		TextView groupTextView = (TextView) convertView
				.findViewById(R.id.groupTextView);
		groupTextView.setText(mFriendGroups.get(groupPosition).groupString);
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild,View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.adapter_friend_child, null);
		}
		TextView name = (TextView) convertView.findViewById(R.id.name);
		ImageView photo = (ImageView) convertView.findViewById(R.id.photo);
		final User user = mFriendGroups.get(groupPosition).friends
				.get(childPosition);
		name.setText(user.getNickName());
		// Any failure while starting the image load is rethrown unchecked, with the original
		// exception attached as its cause.
		try {
			if (!TextUtils.isEmpty(user.getPicUrl())) {
				ImageLoader.getInstance().displayImage(user.getPicUrl(), photo,
						schoolApplication.mDisplayImageOptions, new SimpleImageLoadingListener() {
					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					}
				});
			}
		} catch (Exception e) {
			throw new RuntimeException("Caught exception retrieving image: ", e);
		}
		convertView.setOnLongClickListener(new View.OnLongClickListener() {		
			@Override
			public boolean onLongClick(View v) {
				// Picking any item in the dialog deletes the friend, because the chosen index is
				// never examined.
				new AlertDialog.Builder(mContext)
						.setTitle("删除好友")
						.setItems(R.array.select_dialog_items_delete_friend,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										myStepFriendsView.delFriend(user.getId());
									}
								}).show();
				return true;
			}
		});
		convertView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick() {
				Intent intent=new Intent(mContext,StudentHomepageActivity.class);
				// The opened page receives flag 0 and the tapped friend as extras.
				intent.putExtra("flag", 0);
				intent.putExtra("user", user);
				mContext.startActivity(intent);
			}
		});
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public int getPinnedHeaderState(int groupPosition, int childPosition) {
		// Always 2, for every position, which drives the expand-all branch in
		// notifyDataSetChanged.
		return 2;
	}

	@Override
	public void configurePinnedHeader(View header, int groupPosition,
			int childPosition, int alpha) {
		TextView textView = (TextView) header.findViewById(R.id.groupTextView);
		// The header is relabelled with the given group's name; the alpha value is not applied.
		textView.setText(mFriendGroups.get(groupPosition).groupString);
	}

	@Override
	public boolean getChildLastView(int childPosition) {
		return false;
	}

	@Override
	public List<String> getIndexList() {
		// Collects group labels in group order, one per group, with duplicates kept.
		List<String> strings = new ArrayList<String>();
		for (FriendGroup friendGroup : mFriendGroups) {
			strings.add(friendGroup.groupString);
		}
		return strings;
	}
}
