/*
 * Adapts a user search result list: each row shows the nickname, the photo and an add or added
 * marker from the user's friend status, and tapping a row opens that user's homepage for a result.
 * mFlag picks the student or teacher homepage, while friend status picks the "flag" extra passed
 * along. Rows are recycled, so each call sets the visible state again for statuses 0 and 1, and
 * other status values leave the four marker views as the recycled row had them.
 */
package com.talsarel.teacher.modules.communication.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talsarel.teacher.R;
import com.talsarel.teacher.SchoolApplication;
import com.talsarel.teacher.entitys.User;
import com.talsarel.teacher.modules.base.onclick.OnClickListener;
import com.talsarel.teacher.modules.communication.TeacherHomepageActivity;
import com.talsarel.teacher.modules.minenotes.StudentHomepageActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

public class AddStepFriendsSearchAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * Keeps the caller's list by reference, so its changes show after notifyDataSetChanged.
	 */
	private List<User> mUsers = new ArrayList<User>();
	private SchoolApplication schoolApplication;

	/** 0表示学生朋友，1表示老师朋友 */
	private int mFlag = 0;

	public AddStepFriendsSearchAdapter(Context context, List<User> users, int flag) {
		this.mContext = context;
		this.mUsers = users;
		// The cast requires the application object to be a SchoolApplication; it supplies the
		// shared image display options.
		this.schoolApplication = (SchoolApplication) mContext.getApplicationContext();
		this.mFlag = flag;
	}

	@Override
	public int getCount() {
		return mUsers.size();
	}

	@Override
	public Object getItem(int position) {
		return mUsers.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated with no parent, so the row's layout params come from the list.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_step_friend_add_friend_search_list_item, null);
		}

		TextView name = (TextView) convertView.findViewById(R.id.name);
		ImageView photo = (ImageView) convertView.findViewById(R.id.photo);
		View add = convertView.findViewById(R.id.add);

		View added = convertView.findViewById(R.id.added);
		View invite = convertView.findViewById(R.id.invite);
		View wait = convertView.findViewById(R.id.wait);

		final User user = mUsers.get(position);

		name.setText(user.getNickName());

		// Status 1 shows only "added", status 0 shows only "add"; invite and wait stay hidden in
		// both.
		if (1 == user.getFriendStatus()) {
			add.setVisibility(View.GONE);
			added.setVisibility(View.VISIBLE);
			invite.setVisibility(View.GONE);
			wait.setVisibility(View.GONE);
		} else if (0 == user.getFriendStatus()) {

			add.setVisibility(View.VISIBLE);
			added.setVisibility(View.GONE);
			invite.setVisibility(View.GONE);
			wait.setVisibility(View.GONE);

		}

		try {
			String imageUrl = user.getPicUrl();

			// An empty picture URL skips loading and clears the photo view.
			if (!TextUtils.isEmpty(imageUrl)) {
				ImageLoader.getInstance().displayImage(user.getPicUrl(), photo, schoolApplication.mDisplayImageOptions, new SimpleImageLoadingListener() {
					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

					}
				});
			} else {
				// Cancelling the pending load keeps a recycled view from later receiving an
				// earlier user's picture.
				ImageLoader.getInstance().cancelDisplayTask(photo);
				photo.setImageDrawable(null);
			}
		} catch (Exception e) {
			// Any failure while loading is rethrown as an unchecked exception rather than leaving
			// the row half-filled.
			throw new RuntimeException("Caught exception retrieving image: ", e);
		}

		convertView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick() {

				Intent intent = new Intent();
				intent.putExtra("user", user);

				// A friend (status 1) opens the homepage with flag 0 and a non-friend (status 0)
				// with flag 1; TeacherHomepageActivity shows its resource list for both.
				if (1 == user.getFriendStatus()) {

					if (mFlag == 0) {
						intent.setClass(mContext, StudentHomepageActivity.class);
					} else if (1 == mFlag) {
						intent.setClass(mContext, TeacherHomepageActivity.class);
					}

					intent.putExtra("flag", 0);

				} else if (user.getFriendStatus() == 0) {

					if (mFlag == 0) {
						intent.setClass(mContext, StudentHomepageActivity.class);
					} else if (1 == mFlag) {
						intent.setClass(mContext, TeacherHomepageActivity.class);
					}

					intent.putExtra("flag", 1);
				}

				// No target class is set when the status or mFlag is anything but 0 or 1, so the
				// tap does nothing; otherwise mContext must be an Activity for the cast below.
				if (intent.getComponent() == null) {
					return;
				}
				((Activity) mContext).startActivityForResult(intent, 1);
			}
		});

		return convertView;
	}

}
