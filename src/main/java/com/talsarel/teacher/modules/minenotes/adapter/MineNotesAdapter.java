/*
 * A list adapter for a user's notes page: row 0 is a profile header and every later row shows one
 * StudentNote. The header's buttons depend on mFlag: private message, add friend, answer a friend
 * request, or none. Note rows can be praised, commented on, deleted by their author, have their
 * pictures enlarged, and play a voice recording. Server calls go through ClientSession
 * asynchronously, and each result is posted back to the UI thread through HandlerPostUI before the
 * list or views change. curImageView is shared by all rows, so only one voice animation runs at a
 * time.
 */
package com.talsarel.teacher.modules.minenotes.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.talsarel.teacher.R;
import com.talsarel.teacher.SchoolApplication;
import com.talsarel.teacher.database.FriendDB;
import com.talsarel.teacher.database.FriendMessageDB;
import com.talsarel.teacher.entitys.ChatObject;
import com.talsarel.teacher.entitys.Message;
import com.talsarel.teacher.entitys.StudentNote;
import com.talsarel.teacher.entitys.User;
import com.talsarel.teacher.modules.base.dialog.CustomAlertDialog;
import com.talsarel.teacher.modules.base.handlerui.HandlerPostUI;
import com.talsarel.teacher.modules.base.recorder.Recorder;
import com.talsarel.teacher.modules.base.toast.HandlerToastUI;
import com.talsarel.teacher.modules.base.view.LinearLayoutForListView;
import com.talsarel.teacher.modules.base.widget.roundedimageview.RoundedImageView;
import com.talsarel.teacher.modules.classroom.CommentListActivity;
import com.talsarel.teacher.modules.classroom.adapter.DoingsInterestingImageAdapter;
import com.talsarel.teacher.modules.im.ChatActivity;
import com.talsarel.teacher.modules.minenotes.BigPictureActivity;
import com.talsarel.teacher.modules.minenotes.StudentHomepageActivity;
import com.talsarel.teacher.protocol.classroom.AddNotePraiseRequest;
import com.talsarel.teacher.protocol.classroom.DelCourseNoteRequest;
import com.talsarel.teacher.protocol.friend.AddFriendRequest;
import com.talsarel.teacher.utils.DownloadRecords;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.tbbj.framework.net.ClientSession;
import org.tbbj.framework.net.ControlRunnable;
import org.tbbj.framework.net.IResponseListener;
import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

/**
 * The tag values mark which layout an inflated row holds, so a recycled view can be checked before
 * it is reused.
 */
public class MineNotesAdapter extends BaseAdapter {

	private static final String HEAD = "head";
	private static final String ITEM = "item";

	private Context mContext;
	private SchoolApplication mApplication;
	private List<StudentNote> mNotesList;
	/**
	 * The header button mode: 0 shows send-message, 1 shows add-friend, 2 shows accept and refuse,
	 * 3 shows none. The constructor always overwrites this default.
	 */
	private int mFlag = 3;
	private List<User> mTopUserList;
	/**
	 * The play icon of the row whose recording is animating, or null. It is replaced whenever
	 * another recording starts.
	 */
	private ImageView curImageView;
	private String reqMsgId;
	/**
	 * The friend-request message that the refuse button in mode 2 marks and saves.
	 */
	private Message message;
	private StudentHomepageActivity activity;
	private Recorder mRecorder;

	public MineNotesAdapter(Context context, List<StudentNote> notesList,
			List<User> topUserList, int flag, String reqMsgId, Message message,Activity activity ,Recorder recorder) {
		this.mContext = context;
		this.mApplication = (SchoolApplication) mContext
				.getApplicationContext();
		this.mTopUserList = topUserList;
		this.mNotesList = notesList;
		this.mFlag = flag;
		this.reqMsgId = reqMsgId;
		this.message = message;
		// The cast means the Activity passed in must be a StudentHomepageActivity, or construction
		// throws ClassCastException.
		this.activity = (StudentHomepageActivity)activity;
		this.mRecorder = recorder;
	}

	public int getCount() {
		// The extra row is the header, so an empty note list still yields a count of 1.
		return mNotesList.size() + 1;
	}

	public Object getItem(int position) {
		if (position == 0) {
			return HEAD;
		}
		// 第0项是头部，笔记从第1项开始
		return mNotesList.get(position - 1);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * The adapter does not override getViewTypeCount, so ListView may hand a header view to a note
	 * row and the reverse. The HEAD and ITEM tags catch this and inflate the right layout again.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (null == convertView) {
			if (position == 0) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.view_mine_homepage_top, null);
				convertView.setTag(HEAD);
			} else {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.adapter_mine_notes, null);
				convertView.setTag(ITEM);
			}
		} else {
			if (position == 0) {
				if (!HEAD.equals(convertView.getTag())) {
					// 说明目前条目是item的，不是正确的HeadView,重新加载
					convertView = LayoutInflater.from(mContext).inflate(
							R.layout.view_mine_homepage_top, null);
					convertView.setTag(HEAD);
				}
			} else {
				if (!ITEM.equals(convertView.getTag())) {
					// 说明目前条目是HeadView的，不是正确的item,重新加载
					convertView = LayoutInflater.from(mContext).inflate(
							R.layout.adapter_mine_notes, null);
					convertView.setTag(ITEM);
				}
			}
		}

		if (position == 0) {
			// An empty top-user list leaves a blank User, so the picture and name checks below
			// skip it and the header shows no avatar or name.
			User user = new User();
			if (mTopUserList.size() > 0) {
				user = mTopUserList.get(position);
			}
			RoundedImageView headImageView = (RoundedImageView) convertView
					.findViewById(R.id.headImageView);
			if (!TextUtils.isEmpty(user.getPicUrl())) {
				ImageLoader.getInstance().displayImage(user.getPicUrl(),
						headImageView, mApplication.mDisplayImageOptions,
						new SimpleImageLoadingListener() {
							@Override
							public void onLoadingComplete(String imageUri,
									View view, Bitmap loadedImage) {
							}
						});
			}
			TextView nameTextView = (TextView) convertView
					.findViewById(R.id.nameTextView);
			if (!TextUtils.isEmpty(user.getNickName())) {
				nameTextView.setText(user.getNickName());
			}
			TextView classNameTextView = (TextView) convertView
					.findViewById(R.id.classNameTextView);
			classNameTextView.setText("笔记");
			ViewGroup stateHandlerLayout = (ViewGroup) convertView
					.findViewById(R.id.stateHandlerLayout);
			Button refusalButton = (Button) convertView
					.findViewById(R.id.refusalButton);
			Button acceptButton = (Button) convertView
					.findViewById(R.id.acceptButton);
			Button sendMessageButton = (Button) convertView
					.findViewById(R.id.sendMessageButton);
			Button addFriendButton = (Button) convertView
					.findViewById(R.id.addFriendButton);

			if (mFlag == 0) {// 可发私信
				sendMessageButton.setVisibility(View.VISIBLE);
				sendMessageButton.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Builds the chat screen's extras. It reuses the stored ChatObject for
						// this friend and the signed-in user, or builds a new one from the header
						// user when none is stored.
						User user = mTopUserList.get(0);
						Intent intent = new Intent(mContext, ChatActivity.class);
						intent.putExtra("name", user.getNickName());
						intent.putExtra("bisType", 1);
						intent.putExtra("bisId", user.getId());
						ChatObject chatObject = FriendDB.getInstance(mContext).getFriend(user.getId(), mApplication.sUser.getId());
						if (chatObject == null) {
							chatObject = new ChatObject();
							chatObject.id = user.getId();
							chatObject.photo = user.getPicUrl();
							chatObject.name = user.getNickName();
							chatObject.userId = mApplication.sUser.getId();
						}
						intent.putExtra("ChatObject", chatObject);
						mContext.startActivity(intent);
					}
				});
				addFriendButton.setVisibility(View.GONE);
				stateHandlerLayout.setVisibility(View.GONE);
			} else if (1 == mFlag) {// 可添加好友
				sendMessageButton.setVisibility(View.GONE);
				addFriendButton.setVisibility(View.VISIBLE);
				addFriendButton.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						// The header is row 0, so position here is 0 and picks the first top user.
						addFriend(mTopUserList.get(position));
					}
				});
				stateHandlerLayout.setVisibility(View.GONE);
			} else if (2 == mFlag) {// 处理好友请求
				sendMessageButton.setVisibility(View.GONE);
				addFriendButton.setVisibility(View.GONE);
				stateHandlerLayout.setVisibility(View.VISIBLE);
				refusalButton.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						// Refusing marks the message with type -2, saves it, clears the unread
						// count for that sender, and then closes the page.
						message.setMsgType(-2);
						FriendMessageDB.getInstance(mContext).updateMessage(message);
						FriendDB.getInstance(mContext).updateCountClear(message.getUserId(), mApplication.sUser.getId());
						activity.finish();
					}
				});
				acceptButton.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						// Accepting is left to the hosting activity, which gets the user and the
						// code "1".
						activity.processMessage(mTopUserList.get(position), "1");
					}
				});
			} else if (3 == mFlag) { // 都不显示
				sendMessageButton.setVisibility(View.GONE);
				addFriendButton.setVisibility(View.GONE);
				stateHandlerLayout.setVisibility(View.GONE);
			}
		} else {
			final StudentNote studentNote = mNotesList.get(position - 1);
			ViewGroup group = (ViewGroup) convertView
					.findViewById(R.id.classNameLayout);
			TextView classNameTextView = (TextView) convertView
					.findViewById(R.id.classNameTextView);
			classNameTextView.setText(studentNote.getCourseName());

			TextView contentTextView = (TextView) convertView
					.findViewById(R.id.contentTextView);
			contentTextView.setText(studentNote.getContent());

			TextView createTimeTextView = (TextView) convertView
					.findViewById(R.id.createTimeTextView);
			createTimeTextView.setText(setCreateDate(studentNote
					.getCreateDate())); // 计算时间

			TextView notesNameTextView = (TextView) convertView
					.findViewById(R.id.notesNameTextView);
			// The span runs from 0 to length minus 2, so only the nickname is coloured blue and
			// the two-character suffix keeps its default colour. For example, "ab" becomes "ab笔记",
			// of length 4, with the span covering 0 to 2.
			String nameString = studentNote.getUserNickName() + "笔记";
			SpannableString ss = new SpannableString(nameString);
			ss.setSpan(
					new ForegroundColorSpan(mContext.getResources().getColor(
							R.color.blue)), 0, nameString.length() - 2,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			notesNameTextView.setText(ss);

			 Button deleteButton = (Button) convertView
			 .findViewById(R.id.deleteButton);
			 
			 // Only the note's author sees the delete button. INVISIBLE rather than GONE keeps the
			 // row layout the same for other users.
			 if (mApplication.sUser.getId().equals(studentNote.getUserId())) {
				 deleteButton.setVisibility(View.VISIBLE);
			 } else {
				 deleteButton.setVisibility(View.INVISIBLE);
			 }
			 
			 deleteButton.setOnClickListener(new OnClickListener() {
			
			 @Override
			 public void onClick(View v) {
				 // position - 1 converts the list row to the note's index in mNotesList.
				 showDeleteDialog(position - 1, studentNote);
				 
			 }
			 });

			// The id used for praise and comments depends on note type: "1" uses the note's own
			// id, "2" uses its note id, and any other type leaves an empty string.
			String tempIdString = "";
			if ("1".equals(studentNote.getNoteType())) {
				tempIdString = studentNote.getId();
			} else if ("2".equals(studentNote.getNoteType())) {
				tempIdString = studentNote.getNoteId();
			}
			final String idString = tempIdString;
			Button zanButton = (Button) convertView
					.findViewById(R.id.zanButton);
			// The server may send the text "null" for a missing count, so that string is shown as
			// 0 just like an empty value.
			if (!TextUtils.isEmpty(studentNote.getPraiseNum()) && !"null".equals(studentNote.getPraiseNum())) {
				zanButton.setText(studentNote.getPraiseNum());
			} else {
				zanButton.setText("0");
			}

			zanButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// The clicked Button is passed as a TextView, since Button is a TextView
					// subclass.
					updatePraise(idString, (Button) v, studentNote);
				}
			});

			setImageGridView(studentNote, convertView); // 设置图片

			final TextView commentTextView = (TextView) convertView.findViewById(R.id.commentTextView);
			if (!TextUtils.isEmpty(studentNote.getCommentNum()) && !"null".equals(studentNote.getCommentNum())) {
				commentTextView.setText("评论" + studentNote.getCommentNum());
			} else {
				commentTextView.setText("评论" + 0);
			}
			
			// The row index and view are stored as tags on the comment view.
			commentTextView.setTag(R.id.list_item_index, position);
			commentTextView.setTag(R.id.list_item_view, convertView);
			commentTextView.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					int index=(Integer)v.getTag(R.id.list_item_index)-1;
					Intent intent=new Intent(mContext, CommentListActivity.class);
					intent.putExtra("isTeacher", "2".equals(mApplication.sUser.getUserLevel()));
					intent.putExtra("flag",1 );
					intent.putExtra("commentid", idString);
					// The comments screen gets the note, its index in mNotesList and the note id.
					// It is started for a result with request code 0 through the hosting activity.
					intent.putExtra("position", position-1);
					intent.putExtra("studentnote", studentNote);
					((StudentHomepageActivity)mContext).startActivityForResult(intent,0);
					
				}
			});
			TextView voiceLenghtTextView = (TextView) convertView
					.findViewById(R.id.voiceLenghtTextView);
			if (!TextUtils.isEmpty(studentNote.getVoiceRecordTime())) {
				voiceLenghtTextView.setText(studentNote.getVoiceRecordTime()
						+ "s");
			} else {
				voiceLenghtTextView.setText("");
			}

			ViewGroup voiceLayout = (ViewGroup) convertView
					.findViewById(R.id.voiceLayout);
			
			// The voice area shows only when a recording URL exists and is not the text "null".
			if (!TextUtils.isEmpty(studentNote.getVoiceRecordUrl()) && !"null".equals(studentNote.getVoiceRecordUrl())){
				voiceLayout.setVisibility(View.VISIBLE);
			} else {
				voiceLayout.setVisibility(View.GONE);
			}
			
			final ImageView playImageView = (ImageView) convertView.findViewById(R.id.playImage);
			voiceLayout.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					// Any animation still running on another row is stopped and reset first, so
					// only one play icon animates.
					if (null != curImageView) {
						resetImageView();
					}
					curImageView = playImageView;
					AnimationDrawable animator = (AnimationDrawable) playImageView.getBackground();
					// The foreground image is cleared so the animated background shows through.
					// The animation and the recorded length are then passed to DownloadRecords
					// along with the URL and recorder.
					playImageView.setImageDrawable(null);
					animator.start();
					DownloadRecords.getInstance().executeDownload(mContext,studentNote.getVoiceRecordUrl(), mRecorder, animator, Integer.parseInt(studentNote.getVoiceRecordTime()));
				}
			});
		}
		return convertView;
	}

	/**
	 * Sends a praise request for the note. Once any response arrives, it adds 1 to the local count
	 * on the UI thread. The response body is not read. A count that will not parse, such as
	 * "null", counts as 0, so the button then shows 1.
	 */
	protected void updatePraise(String courseNoteId, final TextView tv_praise_count, final StudentNote studentNote) {
		 final AddNotePraiseRequest request = new AddNotePraiseRequest(mApplication.sUser.getId(), courseNoteId);
		 IResponseListener responseListener = new IResponseListener() {
		 public void onResponse(BaseHttpResponse response, BaseHttpRequest request, ControlRunnable controlRunnable) {
			 HandlerPostUI.getHandlerPostUI(new Runnable() {
				 public void run() {
					 int number = 0;
					 
					 try {
						 number = Integer.parseInt(studentNote.getPraiseNum());
					 } catch (Exception e) {
						 
					 }
					 
					 studentNote.setPraiseNum (String.valueOf(number+1));
					 tv_praise_count.setText(studentNote.getPraiseNum());
				 }
			 });

		 }
		 };
		 ClientSession.getInstance().asynGetResponse(request, responseListener);
	}

	/**
	 * Shows a note's pictures through a new DoingsInterestingImageAdapter each time the row binds.
	 * The area is hidden only when the picture count is exactly "0".
	 */
	private void setImageGridView(final StudentNote studentNote, View view) {
		LinearLayoutForListView imageLayoutForListView = (LinearLayoutForListView) view
				.findViewById(R.id.imageLinearLayoutForListView);
		if ("0".equals(studentNote.getPicNum())) {
			imageLayoutForListView.setVisibility(View.GONE);
		} else {
			imageLayoutForListView.setVisibility(View.VISIBLE);
			DoingsInterestingImageAdapter imageAdapter = new DoingsInterestingImageAdapter(mContext, studentNote.getPics());
			imageLayoutForListView.setAdapter(imageAdapter);
			imageAdapter.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					// Each picture view's tag holds its index. BigPictureActivity gets the whole
					// picture list plus that index as its starting picture.
					int position = (Integer) v.getTag();
					System.out.println("position : " + position);
					Intent intent = new Intent(mContext, BigPictureActivity.class);
					intent.putExtra("Pics", (ArrayList) studentNote.getPics());
					intent.putExtra("position", position);
					mContext.startActivity(intent);
				}
			});

		}

	}

	/**
	 * Asks for confirmation before deleting. Only the OK button calls deleteNote, and cancel does
	 * nothing beyond closing the dialog.
	 */
	private void showDeleteDialog(final int position, final StudentNote studentNote) {

		CustomAlertDialog customAlertDialog = new CustomAlertDialog(mContext,
				R.style.CustomDialog);

		customAlertDialog.setTitle(-1, "温馨提示");

		customAlertDialog.setMessage("是否删除当前笔记？");

		customAlertDialog.setOkButton("删除", -1,
				new android.view.View.OnClickListener() {

					@Override
					public void onClick(View v) {

						deleteNote( position, studentNote);

					}
				});

		customAlertDialog.setCancelButton("取消", -1,
				new android.view.View.OnClickListener() {

					@Override
					public void onClick(View v) {

					}
				});

		customAlertDialog.show();

	}

	/**
	 * The note itself is removed from the list once the response arrives, whatever its current
	 * position.
	 */
	private void deleteNote(final int position, final StudentNote studentNote) {
		// The request uses the note's own id, whatever its note type.
		DelCourseNoteRequest request = new DelCourseNoteRequest(mApplication.sUser.getId(), studentNote.getId());
		IResponseListener responseListener = new IResponseListener() {

			public void onResponse(BaseHttpResponse response,
					BaseHttpRequest request, ControlRunnable controlRunnable) {

				HandlerPostUI.getHandlerPostUI(new Runnable() {

					@Override
					public void run() {
						// Removing by object, not index, stays correct even if rows shifted while
						// the request was pending. Then the list is redrawn.
						mNotesList.remove(studentNote);
						MineNotesAdapter.this.notifyDataSetChanged();

					}
				});
			}
		};
		ClientSession.getInstance().asynGetResponse(request, responseListener);
	}

	/**
	 * Sends a friend request with no extra message. After any response, the toast depends on the
	 * target's friendAuth: 0 means added directly, any other value means waiting for the other
	 * side to accept.
	 */
	private void addFriend(final User user) {
		AddFriendRequest request = new AddFriendRequest(mApplication.sUser.getId(), user.getId(), null);
		IResponseListener responseListener = new IResponseListener() {
			
			public void onResponse(BaseHttpResponse response,
					BaseHttpRequest request, ControlRunnable controlRunnable) {
				
				HandlerPostUI.getHandlerPostUI(new Runnable() {
					
					@Override
					public void run() {
						if (user.getFriendAuth() == 0){
							HandlerToastUI.getHandlerToastUI(mContext, "添加成功");
						} else {
							HandlerToastUI.getHandlerToastUI(mContext, "添加好友成功，等待对方接受验证");
						}
						
					}
				});
			}
		};
		ClientSession.getInstance().asynGetResponse(request, responseListener);}

	// 设置时间
	private String setCreateDate(String createDate) {
		
		long nowTime = System.currentTimeMillis();
		
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd HH:mm");
		
		String timeDesc = null;
		
		try {
			long whenTime = sdf.parse(createDate).getTime();
			long distanceTime = nowTime - whenTime;
			
			// Each unit has the larger units taken off, so hour runs 0 to 23 and min runs 0 to 59
			// for past times.
			long day = distanceTime / (1000 * 60 * 60 * 24);
			long hour = distanceTime / (1000 * 60 * 60) - day * 24;
			long min = distanceTime / (1000 * 60) - day * 24 * 60 - hour * 60;
			
			if (day > 0) {
				timeDesc = day + "天前";
			} else if (hour > 0) {
				timeDesc = hour + "小时前";
			} else if (min > 0) {
				timeDesc = min + "分钟前";
			} else {
				timeDesc = "刚刚";
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return timeDesc;
	}
	
	/**
	 * Stops the current animation, rewinds it to frame 0, and sets the play-record animation back
	 * as the background. It keeps curImageView, so calling it again just resets the same view.
	 */
	public void resetImageView() {
		if (null != curImageView) {
			AnimationDrawable animator = (AnimationDrawable) curImageView.getBackground();
			animator.stop();
			animator.selectDrawable(0);
			curImageView.setImageDrawable(null);
			curImageView.setBackgroundResource(R.anim.anim_play_record);
		}
	}

}
