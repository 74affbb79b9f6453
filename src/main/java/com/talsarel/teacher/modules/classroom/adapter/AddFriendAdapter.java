/*
 * Shows classmates in a grid as avatar, name and an add-friend marker, and pads the list with
 * blank cells up to a multiple of four. Tapping a classmate whose friend status is 0 sends an
 * add-friend request through ClientSession. Tapping a classmate with any other status opens
 * StudentHomepageActivity for that classmate. When the response arrives, a toast is posted. If the
 * classmate needs no verification, the position goes to mHandler, which sets the status to 1,
 * redraws the grid and notifies the optional AddFriendSucceed listener.
 */
package com.talsarel.teacher.modules.classroom.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talsarel.teacher.R;
import com.talsarel.teacher.SchoolApplication;
import com.talsarel.teacher.entitys.User;
import com.talsarel.teacher.entitys.gaojiao.Classmate;
import com.talsarel.teacher.modules.base.handlerui.HandlerPostUI;
import com.talsarel.teacher.modules.base.toast.HandlerToastUI;
import com.talsarel.teacher.modules.base.widget.roundedimageview.RoundedImageView;
import com.talsarel.teacher.modules.minenotes.StudentHomepageActivity;
import com.talsarel.teacher.protocol.friend.AddFriendRequest;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

import java.util.ArrayList;

import org.tbbj.framework.net.ClientSession;
import org.tbbj.framework.net.ControlRunnable;
import org.tbbj.framework.net.IResponseListener;
import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

/**
 * 添加同学
 * 
 */
public class AddFriendAdapter extends BaseAdapter{

	private Context mContext;
	private SchoolApplication schoolApplication;
	private ArrayList<Classmate> classmates;

	/**
	 * The context must be an Activity, because it is cast to one to reach SchoolApplication. The
	 * padding runs once here, before any row is drawn.
	 */
	public AddFriendAdapter(Context context, ArrayList<Classmate> classmates) {
		super();
		this.mContext = context;
		schoolApplication = (SchoolApplication) ((Activity) mContext)
				.getApplication();
		this.classmates = classmates;
		supplementData();
	}

	/**
	 * Appends filler entries to the list passed in, so the caller's list grows too. With 10
	 * classmates, (10 / 4 + 1) * 4 = 12, so two fillers are added. With 8 or 0 classmates nothing
	 * is added.
	 */
	private void supplementData() {
		if (classmates.size() % 4 != 0) {
			int totalSize = ((classmates.size() / 4) + 1) * 4;
			for (int i = classmates.size(); i < totalSize; i++) {
				Classmate addFriend = new Classmate();
				addFriend.isForFill = true;
				classmates.add(addFriend);
			}
		}
	}

	@Override
	public int getCount() {
		return classmates.size();
	}

	@Override
	public Object getItem(int position) {
		return classmates.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(mContext,
					R.layout.adapter_addfriend_item, null);
		}

		final Classmate addFriend = classmates.get(position);
		View rl_item = convertView.findViewById(R.id.rl_item);
		RoundedImageView headImageView = (RoundedImageView) convertView
				.findViewById(R.id.headImageView); // 头像
		TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name); // 姓名
		ImageView iv_tag = (ImageView) convertView.findViewById(R.id.iv_tag); // 添加按钮

		// Filler cells hide their content and drop the click listener, because convertView may be
		// a recycled real row that still has one.
		if (addFriend.isForFill) {
			headImageView.setVisibility(View.INVISIBLE);
			tv_name.setVisibility(View.INVISIBLE);
			iv_tag.setVisibility(View.INVISIBLE);
			rl_item.setBackgroundColor(mContext.getResources().getColor(
					R.color.white));
			rl_item.setOnClickListener(null);
		} else {
			headImageView.setVisibility(View.VISIBLE);
			tv_name.setVisibility(View.VISIBLE);
			iv_tag.setVisibility(View.VISIBLE);
			rl_item.setBackgroundResource(R.drawable.item_gridview_addfriend);

			try {
				ImageLoader.getInstance().displayImage(
						addFriend.getPicUrl(), headImageView,
						schoolApplication.mDisplayImageOptions,
						new SimpleImageLoadingListener());
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			tv_name.setText(addFriend.getNickName());

			// Only status 1 and status 0 set an icon; any other value keeps whatever image the
			// recycled view already had.
			if (1 == addFriend.getFriendStatus()) {
				iv_tag.setImageResource(R.drawable.add_friend_done);
			} else if (addFriend.getFriendStatus() == 0) {
				iv_tag.setImageResource(R.drawable.add_friend_icon);
			}

			// position and addFriend are captured at each bind, so a click acts on the entry drawn
			// in that row.
			rl_item.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (addFriend.getFriendStatus() == 0) {// 未添加
						addFriend(addFriend, position);
					} else {// 添加
						Intent intent = new Intent();
						User user = new User();
						user.setId(addFriend.getId());
						// Only the id is set on the User handed to the homepage, together with
						// flag 0.
						intent.putExtra("user", user);
						intent.setClass(mContext, StudentHomepageActivity.class);
						intent.putExtra("flag", 0);
						mContext.startActivity(intent);
					}
				}
			});
		}

		return convertView;
	}

	/**
	 * The request carries the signed-in user's id and the classmate's id. onResponse does not read
	 * the response and always posts a toast. It queues the status change only when friendAuth is
	 * 0, because with any other value the other side must still accept.
	 */
	private void addFriend(final Classmate user, final int position) {
		AddFriendRequest request = new AddFriendRequest(
				schoolApplication.sUser.getId(), user.getId(), null);
		IResponseListener responseListener = new IResponseListener() {

			@Override
			public void onResponse(BaseHttpResponse response,
					BaseHttpRequest httpRequest, ControlRunnable control) {
				HandlerPostUI.getHandlerPostUI(new Runnable() {
					@Override
					public void run() {
						if (user.getFriendAuth() == 0) {
							HandlerToastUI.getHandlerToastUI(mContext, "添加成功");
						} else {
							HandlerToastUI.getHandlerToastUI(mContext,
									"添加好友成功，等待对方接受验证");
						}
					}
				});

				if (user.getFriendAuth() == 0) {
					mHandler.sendMessage(mHandler.obtainMessage(0, position));
				}
			}
		};
		ClientSession.getInstance().asynGetResponse(request, responseListener);
	}

	/**
	 * Created without a Looper, so handleMessage runs on the thread that built the adapter, and
	 * the list is changed and redrawn there. Message what 0 carries the row position as a boxed
	 * Integer in obj.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				classmates.get((Integer) msg.obj).setFriendStatus(1);// 设置添加状态为1
				notifyDataSetChanged();
				
				if (mAddFriendSucceed != null) {
					mAddFriendSucceed.onAddFriendSucceed();
				}
				break;

			}
		};
	};

	/**
	 * Optional; if it is left null, nothing is called after a successful add.
	 */
	private AddFriendSucceed mAddFriendSucceed;

	public void setAddFriendSucceed(AddFriendSucceed addFriendSucceed) {
		mAddFriendSucceed = addFriendSucceed;
	}

	public interface AddFriendSucceed {
		public void onAddFriendSucceed();
	}

}
