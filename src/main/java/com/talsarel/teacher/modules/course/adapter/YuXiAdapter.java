/*
 * Drives a list of preview or homework entries together with a bottom comment bar and an
 * AudioRecorder, both supplied by the caller. Tapping a row's comment label stores that row's
 * position and shows the bar. The send button, wired once in the constructor, posts the text for
 * that position through commentRequest; on success the comment is prepended, the count rebuilt,
 * the bar hidden and the list redrawn. curPlayingItem and curImageView together mark which row
 * shows the playing icon.
 */
package com.talsarel.teacher.modules.course.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.talsarel.teacher.R;
import com.talsarel.teacher.SchoolApplication;
import com.talsarel.teacher.entitys.LessonComment;
import com.talsarel.teacher.entitys.YuXi;
import com.talsarel.teacher.http.response.SocketInfoResponse;
import com.talsarel.teacher.modules.base.recorder.AudioRecorder;
import com.talsarel.teacher.modules.base.view.resize.ResizeLayout;
import com.talsarel.teacher.modules.course.request.AddTeacherCommentRequest;
import com.talsarel.teacher.utils.ToastUtils;

import java.util.List;

import org.tbbj.framework.net.ClientSession;
import org.tbbj.framework.net.ControlRunnable;
import org.tbbj.framework.net.IResponseListener;
import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

/**
 * 预习/作业的列表：发布人、时间、内容、语音（点一下用 recorder 播放）、第一张图、交了与没交的人数；
 * 点“评论”时底部评论条出现，发送后评论记到这一条上
 */
public class YuXiAdapter extends BaseAdapter {

	protected Context mContext;
	private List<YuXi> mItems;
	private AudioRecorder mRecorder;
	private ViewGroup mBottomBar;
	private ListView mListView;
	/**
	 * Shown in the submit label when an item has no submit count; WorksAdapter passes "作品".
	 */
	private String mTitle;
	/**
	 * The play icon that currently shows the playing state. getView drops it when that recycled
	 * view is rebound to another item.
	 */
	private ImageView curImageView;
	private YuXi curPlayingItem;
	/** the row the comment bar writes to */
	private int commentPosition = -1;

	public YuXiAdapter(Context context, List<YuXi> items, AudioRecorder recorder, ViewGroup bottomBar, ListView listView,
			ResizeLayout resizeLayout, String title) {
		mContext = context;
		mItems = items;
		mRecorder = recorder;
		mBottomBar = bottomBar;
		mListView = listView;
		mTitle = title;
		// The send button targets commentPosition rather than a row captured here, because the bar
		// is shared by every row.
		Button send = (Button) mBottomBar.findViewById(R.id.btn_send);
		send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				EditText input = (EditText) mBottomBar.findViewById(R.id.et_sendmessage);
				String content = input.getText().toString().trim();
				if (content.length() == 0) {
					ToastUtils.showCustomTextToast(mContext, "请输入评论内容");
				} else if (commentPosition >= 0 && commentPosition < mItems.size()) {
					sendComment(mItems.get(commentPosition), content);
				}
			}
		});
	}

	/** 老师对预习/作业的评论 */
	protected BaseHttpRequest commentRequest(String userId, String entryId, String content) {
		return new AddTeacherCommentRequest(userId, entryId, content);
	}

	private void sendComment(final YuXi item, String content) {
		// The cast needs a SchoolApplication whose sUser is set; its id is sent as the commenting
		// user.
		String userId = ((SchoolApplication) mContext.getApplicationContext()).sUser.getId();
		ClientSession.getInstance().asynGetResponse(commentRequest(userId, item.getId(), content), new IResponseListener() {
			@Override
			public void onResponse(BaseHttpResponse response, BaseHttpRequest request, ControlRunnable runnable) {
				// The cast expects a SocketInfoResponse carrying a LessonComment. Null data is
				// reported as a failure, and the bar and the typed text are left as they were.
				LessonComment comment = (LessonComment) ((SocketInfoResponse<?>) response).data;
				if (comment == null) {
					ToastUtils.showCustomTextToast(mContext, "评论失败");
					return;
				}
				item.getComments().add(0, comment);
				// The count is rebuilt from the list size, so three comments give "3", instead of
				// being incremented from the old text.
				item.setCommentNum(String.valueOf(item.getComments().size()));
				((EditText) mBottomBar.findViewById(R.id.et_sendmessage)).setText("");
				mBottomBar.setVisibility(View.GONE);
				// Setting this back to -1 makes a later tap on send do nothing until a comment
				// label is tapped again.
				commentPosition = -1;
				notifyDataSetChanged();
			}
		});
	}

	@Override
	public int getCount() {
		return mItems.size();
	}

	@Override
	public Object getItem(int position) {
		return mItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.adapter_yuxi_item, null);
		}
		final YuXi item = mItems.get(position);
		SchoolApplication app = (SchoolApplication) mContext.getApplicationContext();
		ImageView head = (ImageView) convertView.findViewById(R.id.headImageView);
		// The default head is set first, so a recycled row with an empty photo URL does not keep
		// the previous poster's photo.
		head.setImageResource(R.drawable.iv_head);
		if (!TextUtils.isEmpty(item.getUserPicUrl())) {
			ImageLoader.getInstance().displayImage(item.getUserPicUrl(), head, app.mDisplayImageOptions);
		}
		((TextView) convertView.findViewById(R.id.tv_name)).setText(item.getUserNickName());
		((TextView) convertView.findViewById(R.id.tv_time)).setText(item.getCreateDate());
		((TextView) convertView.findViewById(R.id.tv_content)).setText(item.getContent());
		((TextView) convertView.findViewById(R.id.tv_submit)).setText(
				item.getSubmitNum() == null ? mTitle : "已交" + item.getSubmitNum() + "人  未交" + item.getNotSubmitNum() + "人");

		final ImageView play = (ImageView) convertView.findViewById(R.id.playImage);
		// Comparing the item by reference restores the playing icon when the playing item's row is
		// rebound after scrolling, and that view becomes curImageView.
		if (item == curPlayingItem) {
			curImageView = play;
			play.setImageResource(R.drawable.add_note_key);
		} else {
			// If this recycled view held the playing icon but now shows another item, curImageView
			// is cleared so resetImageView cannot repaint an unrelated row.
			if (curImageView == play) {
				curImageView = null;
			}
			play.setImageResource(R.drawable.add_note_record);
		}
		play.setVisibility(TextUtils.isEmpty(item.getVoiceRecordUrl()) ? View.GONE : View.VISIBLE);
		play.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The old icon is reset and playback stopped before the new URL starts, so only
				// one row shows the playing icon.
				resetImageView();
				mRecorder.stop();
				mRecorder.startPlayback(item.getVoiceRecordUrl());
				curImageView = play;
				curPlayingItem = item;
				play.setImageResource(R.drawable.add_note_key);
			}
		});

		ImageView pic = (ImageView) convertView.findViewById(R.id.iv_content);
		boolean hasPic = item.getPics() != null && !item.getPics().isEmpty();
		pic.setVisibility(hasPic ? View.VISIBLE : View.GONE);
		if (hasPic) {
			ImageLoader.getInstance().displayImage(item.getPics().get(0).getUrl(), pic, app.mDisplayImageOptions);
		}

		TextView comment = (TextView) convertView.findViewById(R.id.tv_comment);
		comment.setText("评论(" + (item.getCommentNum() == null ? "0" : item.getCommentNum()) + ")");
		comment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// This is the position captured when the row was bound; the send button reads it
				// later.
				commentPosition = position;
				mBottomBar.setVisibility(View.VISIBLE);
				mBottomBar.findViewById(R.id.et_sendmessage).requestFocus();
				mListView.setSelection(position + 1);
			}
		});
		return convertView;
	}

	/** 录音播完或出错时，正在播放的那条恢复原图标 */
	public void resetImageView() {
		if (curImageView != null) {
			curImageView.setImageResource(R.drawable.add_note_record);
			curImageView = null;
		}
		curPlayingItem = null;
	}
}
