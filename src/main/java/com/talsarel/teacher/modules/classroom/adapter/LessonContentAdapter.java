/*
 * Binds a list of lesson notes to list rows, each showing the author, a relative time, a praise
 * count, either text or a playable voice clip, pictures, and up to five comments. One comment bar
 * (edit text, send button and face panel) is shared by all rows. Tapping a row's comment label
 * raises the keyboard, and a resize callback then shows the bar, scrolls that row above it and
 * stores the row's index in the send button's tag. Sending a comment, praising and deleting each
 * go out as asynchronous requests whose listeners post a message to mHandler, which updates
 * lessonNotes or the praise label and refreshes the list. setViewFlow must be called before the
 * bar is used, because the send, touch and resize paths all call mViewFlow.
 */
package com.talsarel.teacher.modules.classroom.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.talsarel.teacher.R;
import com.talsarel.teacher.SchoolApplication;
import com.talsarel.teacher.entitys.LessonComment;
import com.talsarel.teacher.entitys.LessonNote;
import com.talsarel.teacher.entitys.Pic;
import com.talsarel.teacher.entitys.StudentNote;
import com.talsarel.teacher.modules.base.dialog.CustomAlertDialog;
import com.talsarel.teacher.modules.base.handlerui.HandlerPostUI;
import com.talsarel.teacher.modules.base.recorder.Recorder;
import com.talsarel.teacher.modules.base.toast.HandlerToastUI;
import com.talsarel.teacher.modules.base.view.LinearLayoutForListView;
import com.talsarel.teacher.modules.base.view.resize.ResizeLayout;
import com.talsarel.teacher.modules.base.view.viewflow.ViewFlow;
import com.talsarel.teacher.modules.base.widget.roundedimageview.RoundedImageView;
import com.talsarel.teacher.modules.classroom.CommentListActivity;
import com.talsarel.teacher.modules.im.FaceRelativeLayout;
import com.talsarel.teacher.modules.minenotes.BigPictureActivity;
import com.talsarel.teacher.protocol.classroom.AddCourseNoteCommentRequest;
import com.talsarel.teacher.protocol.classroom.AddNotePraiseRequest;
import com.talsarel.teacher.protocol.classroom.DelCourseNoteRequest;
import com.talsarel.teacher.utils.DownloadRecords;
import com.talsarel.teacher.utils.ToolUtil;
import com.talsarel.teacher.utils.ValidateOperator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import org.tbbj.framework.net.ClientSession;
import org.tbbj.framework.net.ControlRunnable;
import org.tbbj.framework.net.IResponseListener;
import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

public class LessonContentAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<LessonNote> lessonNotes;
	/**
	 * The play image whose animation is currently running, so it can be stopped when another voice
	 * clip is tapped.
	 */
	private ImageView curImageView;
	
	private FaceRelativeLayout mFaceRelativeLayout;
	private EditText mSendEditText;
	private Button mBtnSend;
	
	private ViewGroup mCommentLayout;
	private ListView mListView;
	private ViewFlow mViewFlow;
	
	private ResizeLayout mResizeLayout;
	private Recorder mRecorder;
	
	private SchoolApplication schoolApplication;
	
	/**
	 * The context is cast to Activity here and again when opening the comment list, so it must be
	 * an Activity. setCommentView runs straight away, so commentLayout must already contain the
	 * edit text, send button and face panel.
	 */
	public LessonContentAdapter(Context context, ArrayList<LessonNote> lessonNotes, ViewGroup commentLayout,
			ListView listView, ResizeLayout resizeLayout,Recorder mRecorder) {
		this.mContext = context;
		this.schoolApplication = (SchoolApplication) ((Activity)mContext).getApplication();
		this.lessonNotes = lessonNotes;
		this.mCommentLayout = commentLayout;
		this.mListView = listView;
		this.mResizeLayout = resizeLayout;
		this.mRecorder = mRecorder;
		setCommentView();
	}
	
	private void setCommentView() {
		mSendEditText = (EditText) mCommentLayout.findViewById(R.id.et_sendmessage);
		mBtnSend = (Button) mCommentLayout.findViewById(R.id.btn_send);
		mFaceRelativeLayout = (FaceRelativeLayout) mCommentLayout.findViewById(R.id.facerelativelayout);
		setListener();
	}
	
	private void setListener(){
		// 发送
		mBtnSend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The send work is wrapped in a Runnable handed to HandlerPostUI rather than run
				// inline.
				System.out.println("send : " + mSendEditText.getText().toString());
				HandlerPostUI.getHandlerPostUI(new Runnable() {
					@Override
					public void run() {
						// 调用服务器接口更新评论状态，并更新数据
						int position = (Integer) mBtnSend.getTag();
						// The bar is cleared and closed even when addNoteComment rejects the text,
						// so an empty or all-space entry just dismisses the bar after the toast.
						addNoteComment(position, mSendEditText.getText().toString());
						ToolUtil.hideSoftKeyboard(mContext,mSendEditText);
						mFaceRelativeLayout.hideFaceView();
						mSendEditText.setText("");
						mCommentLayout.setVisibility(View.GONE);
						mViewFlow.setFixFlag(false);
					}
				});
			}
		});
		
		// 触碰取消视图
		mListView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				EditText et_sendmessage = (EditText) mCommentLayout.findViewById(R.id.et_sendmessage);
				et_sendmessage.setText("");
				ToolUtil.hideSoftKeyboard(mContext,et_sendmessage);
				mFaceRelativeLayout.hideFaceView();
				mCommentLayout.setVisibility(View.GONE);
				mViewFlow.setFixFlag(false);
				return false;
			}
		});
	}
	
	/**
	 * 添加评论
	 * @param position 评论的笔记位置
	 * @param commentString 评论的内容
	 */
	private void addNoteComment(int position, final String commentString) {
		// Empty text is checked first, then text made only of spaces. Only text that passes both
		// checks reaches the server.
		if (TextUtils.isEmpty(commentString)){
			HandlerToastUI.getHandlerToastUI(mContext, "请输入评论内容");
		} else if(ValidateOperator.isStringSpacing(commentString)) {
			HandlerToastUI.getHandlerToastUI(mContext, "输入内容不能全为空格");
		} else {
			AddCourseNoteCommentRequest request = new AddCourseNoteCommentRequest(schoolApplication.sUser.getId(), lessonNotes.get(position).getId(), commentString);
			final int finalPosition = position;
			// The listener does not read the response. Any reply posts message 0 with the row
			// position and text, and handleMessage then adds the comment to the local note.
			IResponseListener responseListener = new IResponseListener() {

				@Override
				public void onResponse(BaseHttpResponse baseHttpResponse, BaseHttpRequest baseHttpRequest,
						ControlRunnable controlRunnable) {
					Bundle bundle = new Bundle();
					bundle.putInt("position", finalPosition);
					bundle.putString("commentString", commentString);
					mHandler.sendMessage(mHandler.obtainMessage(0, bundle));
				}
			};
			ClientSession.getInstance().asynGetResponse(request, responseListener);
		}
	}

	@Override
	public int getCount() {
		return lessonNotes.size();
	}

	@Override
	public Object getItem(int position) {
		return lessonNotes.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is simply the position, so it changes when a note above this one is deleted.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Rows are recycled, so every visibility and listener below is set again on each bind
		// instead of relying on the inflated defaults.
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.adapter_lesson_content_item, null);
		}

		final LessonNote lessonNote = lessonNotes.get(position);
		final int currentPositon = position;
		// 头像
		RoundedImageView headImageView = (RoundedImageView) convertView.findViewById(R.id.headImageView);
		// 名字
		TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
		// 时间
		TextView tv_time = (TextView) convertView.findViewById(R.id.tv_time);
		// 评论
		TextView tv_comment = (TextView) convertView.findViewById(R.id.tv_comment);
		// 删除
		TextView tv_delete = (TextView) convertView.findViewById(R.id.tv_delete);

		try {
			ImageLoader.getInstance().displayImage(lessonNote.getUserPicUrl(), headImageView, 
					schoolApplication.mDisplayImageOptions, new SimpleImageLoadingListener() {
						@Override
						public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}

		// An isTeacher value of "1" appends the teacher suffix and uses the teacher colour. For
		// example, nickname "Li" is shown as "Li老师".
		tv_name.setText("1".equals(lessonNote.getIsTeacher()) ? (ToolUtil.getString(lessonNote.getUserNickName()) + "老师")
				: ToolUtil.getString(lessonNote.getUserNickName()));

		tv_name.setTextColor("1".equals(lessonNote.getIsTeacher()) ? mContext.getResources().getColor(
				R.color.text_color_note_teacher) : mContext.getResources().getColor(R.color.black));

		tv_time.setText(ToolUtil.getString(setCreateDate(lessonNote.getCreateDate())));

		// When no comments are loaded, the label shows the bare word. Otherwise the count from
		// getCommentNum is appended. A non-numeric count is only printed, and the label is left as
		// it was.
		if (lessonNote.getComments() == null || lessonNote.getComments().size() == 0) {
			tv_comment.setText("评论");
		} else {
			try {
				tv_comment.setText("评论" + Integer.parseInt(lessonNote.getCommentNum()));
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		// The delete action is offered only when the logged-in user's id equals the note author's
		// id. The position captured here is the one later passed to deleteNote.
		if (schoolApplication.sUser.getId().equals(lessonNote.getUserId())) {
			tv_delete.setVisibility(View.VISIBLE);
			tv_delete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showDialog("确定删除吗？", currentPositon);
				}
			});
		} else {
			tv_delete.setVisibility(View.GONE);
		}

		// 赞
		ImageView iv_praise = (ImageView) convertView.findViewById(R.id.iv_praise);
		final TextView tv_praise_count = (TextView) convertView.findViewById(R.id.tv_praise_count);
		tv_praise_count.setText(lessonNote.getPraiseNum());
		// A count of "0" is hidden with INVISIBLE rather than GONE, so the row layout keeps its
		// space for the number.
		if(!"0".equals(lessonNote.getPraiseNum())){
			tv_praise_count.setVisibility(View.VISIBLE);
		}else{
			tv_praise_count.setVisibility(View.INVISIBLE);
		}
		tv_praise_count.setText(lessonNote.getPraiseNum());
				
		// The icon and the count both send a praise request. Each reply bumps only the TextView,
		// so rebinding the row shows the note's stored praise number again.
		iv_praise.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				updatePraise(schoolApplication.sUser.getId(), lessonNote.getId(), tv_praise_count);
			}
		});

		tv_praise_count.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				updatePraise(schoolApplication.sUser.getId(), lessonNote.getId(), tv_praise_count);
			}
		});

		// 内容
		TextView tv_content = (TextView) convertView.findViewById(R.id.tv_content);
		ImageView iv_content = (ImageView) convertView.findViewById(R.id.iv_content);
		final ImageView playImageView = (ImageView) convertView.findViewById(R.id.playImage);
		final ImageView substituteImage = (ImageView) convertView.findViewById(R.id.substituteImage);
		TextView voice_duration = (TextView) convertView.findViewById(R.id.voice_duration);
		
		//（字符串判断）
        if (TextUtils.isEmpty(lessonNote.getVoiceRecordUrl()) || TextUtils.isEmpty(lessonNote.getVoiceRecordTime())) {
            tv_content.setVisibility(View.VISIBLE);
            iv_content.setVisibility(View.GONE);
            playImageView.setVisibility(View.GONE);
            voice_duration.setVisibility(View.GONE);
            tv_content.setText(ToolUtil.getString(lessonNote.getContent()));
        } else {
            tv_content.setVisibility(View.GONE);
            iv_content.setVisibility(View.VISIBLE);
            playImageView.setVisibility(View.VISIBLE);
            voice_duration.setVisibility(View.VISIBLE);
            // isPlay picks between the animated play image and the static substitute image. The
            // tap handler below leaves at most one note with isPlay set.
            if(!lessonNote.isPlay){
            	playImageView.setVisibility(View.GONE);
            	substituteImage.setVisibility(View.VISIBLE);
            }else{
            	playImageView.setVisibility(View.VISIBLE);
            	substituteImage.setVisibility(View.GONE);
            }
            iv_content.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The tapped note is marked as playing and every other note is cleared, so
					// after a rebind only this row shows the play image.
					for(int i=0;i<lessonNotes.size();i++){
						if(i == currentPositon){
							lessonNotes.get(i).isPlay = true;
							playImageView.setVisibility(View.VISIBLE);
							substituteImage.setVisibility(View.GONE);
						}else{
							lessonNotes.get(i).isPlay = false;
						}
					}
					// The previous clip's animation is stopped and reset before curImageView is
					// pointed at this row.
					if (curImageView != null) {
                        resetImageView();
                    }
                    curImageView = playImageView;
                    // The animation lives in the view's background. Clearing the foreground
                    // drawable lets it show, and resetImageView undoes both steps.
                    AnimationDrawable animator = (AnimationDrawable) playImageView.getBackground();
                    playImageView.setImageDrawable(null);
                    animator.start();
                    // The duration is parsed as whole seconds, so "12" becomes 12. A non-integer
                    // string would throw NumberFormatException inside this click.
                    DownloadRecords.getInstance().executeDownload(
                    		mContext, 
                    		lessonNote, 
                    		mRecorder, 
                    		animator,
                            Integer.parseInt(lessonNote.getVoiceRecordTime()));
				}
			});
            
            // The duration is shown with an "s" suffix, e.g. "12" becomes "12s".
            voice_duration.setText(String.valueOf(lessonNote.getVoiceRecordTime()) + "s");
        }
		

		// 图片
		setImageGridView(convertView, (ArrayList<Pic>)lessonNote.getPics());

		// 评论点击
		setCommentEditText(position, convertView);
		
		ListView listView = (ListView) convertView.findViewById(R.id.listView_comment);
		View moreTextView = convertView.findViewById(R.id.moreTextView);

		if (lessonNote.getComments() == null || lessonNote.getComments().size() <= 0) {
			listView.setVisibility(View.GONE);
			moreTextView.setVisibility(View.GONE);
		} else {
			try {
				// The more link appears when either the server count or the loaded list exceeds
				// five. For example, count "7" with 3 loaded shows it, count "4" with 4 loaded
				// hides it, and a non-numeric count hides it.
				if (Integer.parseInt(lessonNote.getCommentNum()) <= 5&&lessonNote.getComments().size()<=5) {
					moreTextView.setVisibility(View.GONE);
				} else {
					moreTextView.setVisibility(View.VISIBLE);
					moreTextView.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// The full comment list is opened with a StudentNote built from this
							// note's fields, plus flag 1 and the row position. Because it uses
							// startActivityForResult with request code 2, the hosting activity's
							// onActivityResult receives the outcome.
							Intent intent = new Intent(mContext,CommentListActivity.class);
							StudentNote mStudentNote = new StudentNote();
							mStudentNote.setCommentNum(lessonNote.getCommentNum());
							mStudentNote.setUserPicUrl(lessonNote.getUserPicUrl());
							mStudentNote.setUserNickName(lessonNote.getUserNickName());
							mStudentNote.setCreateDate(lessonNote.getCreateDate());
							mStudentNote.setContent(lessonNote.getContent());
							mStudentNote.setPics(lessonNote.getPics());
							mStudentNote.setVoiceRecordTime(lessonNote.getVoiceRecordTime());
							mStudentNote.setVoiceRecordUrl(lessonNote.getVoiceRecordUrl());
							intent.putExtra("isTeacher","1".equals(lessonNote.getIsTeacher()));
							intent.putExtra("flag",1);
							intent.putExtra("commentid",lessonNote.getId());
							intent.putExtra("studentnote",mStudentNote);
							intent.putExtra("position", currentPositon);
							((Activity)mContext).startActivityForResult(intent,2);
						}
					});
				}
			} catch (NumberFormatException e) {
				moreTextView.setVisibility(View.GONE);
				e.printStackTrace();
			}
			listView.setVisibility(View.VISIBLE);

			// Comments are trimmed on a copy, not the note's own list, before being handed to
			// the nested adapter.
			ArrayList<LessonComment> shownComments = new ArrayList<LessonComment>(lessonNote.getComments());
			// Only the first five are kept. With 8 comments, subList(5, 8) is cleared and indices
			// 0 to 4 remain. New local comments are inserted at index 0, so they always survive
			// the trim.
			if(shownComments.size()>5){
				shownComments.subList(5, shownComments.size()).clear();
			}
			
			LessonContentCommentAdapter commentAdapter = new LessonContentCommentAdapter(mContext, shownComments);
			listView.setAdapter(commentAdapter);
		}
		return convertView;
	}

	public void showDialog(String msg, final int currentPositon) {
		// Cancel only closes the dialog. OK deletes the note at the position captured when the row
		// was bound.
		CustomAlertDialog.getCustomAlertDialog(mContext, R.style.ShadowCustomDialog)
				.setTitle(-1, "温馨提示").setMessage(msg)
				.setOkButton("确定", -1, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						deleteNote(currentPositon);
					}
				})
				.setCancelButton("取消", -1, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				})
				.show();
	}
	
	/**
	 * The date is parsed as "yyyyMMdd HH:mm". The elapsed milliseconds are split into whole days,
	 * the hours left over and the minutes left over, and the largest non-zero unit is shown. For
	 * example, 26h30m gives "1天前", 90 minutes gives "1小时前", and 45 seconds gives "刚刚". A future
	 * date yields non-positive parts and also shows "刚刚". A ParseException returns null.
	 */
	private String setCreateDate(String createDate) {
		long nowTime = System.currentTimeMillis();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd HH:mm");
		String timeDesc = null;
		try {
			long l = nowTime - sdf.parse(createDate).getTime();
			long day = l / (24 * 60 * 60 * 1000);
			long hour = (l / (60 * 60 * 1000) - day * 24);
			long min = ((l / (60 * 1000)) - day * 24 * 60 - hour * 60);
			if (day > 0) {
				timeDesc = String.valueOf(day) + "天前";
			} else if (hour > 0) {
				timeDesc = String.valueOf(hour) + "小时前";
			} else if (min > 0) {
				timeDesc = String.valueOf(min) + "分钟前";
			} else {
				timeDesc = "刚刚";
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return timeDesc;
	}
	
	/**
	 * 修改赞状态
	 * @param id
	 * @param courseNoteId
	 * @param tv_praise_count
	 */
	protected void updatePraise(String id, final String courseNoteId, final TextView tv_praise_count) {
		// id is the current user's id. The reply, whatever its content, posts message 2 carrying
		// the label to increment.
		AddNotePraiseRequest request = new AddNotePraiseRequest(id,courseNoteId);
		IResponseListener responseListener = new IResponseListener() {
			@Override
			public void onResponse(BaseHttpResponse baseHttpResponse, BaseHttpRequest baseHttpRequest,
					ControlRunnable controlRunnable) {
				mHandler.sendMessage(mHandler.obtainMessage(2, tv_praise_count));
			}
		};
		ClientSession.getInstance().asynGetResponse(request, responseListener);
	}
	
	/**
	 * 删除指定位置的笔记
	 * @param position
	 */
	private void deleteNote(final int position) {
		// The note is looked up by position when the request is built. Message 1 later removes
		// that same index from lessonNotes.
		DelCourseNoteRequest request = new DelCourseNoteRequest(schoolApplication.sUser.getId(), lessonNotes.get(position).getId());
		IResponseListener responseListener = new IResponseListener() {
			
			@Override
			public void onResponse(BaseHttpResponse baseHttpResponse, BaseHttpRequest baseHttpRequest,
					ControlRunnable controlRunnable) {
				mHandler.sendMessage(mHandler.obtainMessage(1, position));
			}
		};
		ClientSession.getInstance().asynGetResponse(request, responseListener);
	}
	
	/**
	 * @param position
	 *            评论的位置
	 */
	private void setCommentEditText(final int position, View view) {
		// The row index and row view are stored as tags on the label, so the resize callback can
		// find which row to scroll and which index to give the send button.
		TextView tv_comment = (TextView) view.findViewById(R.id.tv_comment);
		tv_comment.setTag(R.id.list_item_index, position);
		tv_comment.setTag(R.id.list_item_view, view);

		tv_comment.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View view) {
				// 评论
				EditText et_sendmessage = (EditText) mCommentLayout.findViewById(R.id.et_sendmessage);
				// Focus is requested before the keyboard is shown. The resize listener is replaced
				// on every tap, so only the most recently tapped row is targeted.
				et_sendmessage.setFocusable(true);
				et_sendmessage.requestFocus();
				et_sendmessage.setFocusableInTouchMode(true);
				ToolUtil.showSoftKeyboard(mContext,et_sendmessage);

				mResizeLayout.setOnResizeListener(new ResizeLayout.OnResizeListener() {
					@Override
					public void OnResize(int w, int h, int oldw, final int oldh) {
						// A smaller new height means the layout shrank, as when the keyboard
						// appears.
						if(h < oldh) {
							HandlerPostUI.getHandlerPostUI(new Runnable() {
								@Override
								public void run() {
									mCommentLayout.setVisibility(View.VISIBLE);
									
									// The list position passed is the row index plus one, and y is
									// the list height minus the row height. For example, a list of
									// 800 and a row of 300 place it at offset 500. The send
									// button's tag gets the plain row index.
									int selected = ((Integer)view.getTag(R.id.list_item_index)).intValue() + 1;
									View v = (View) view.getTag(R.id.list_item_view);
									
									mBtnSend.setTag(selected - 1);
									int height = v.getHeight();
									int y = mListView.getHeight() - height;
									mListView.setSelectionFromTop(selected, y);
									// The ViewFlow is fixed while the bar is open. Every path that
									// closes the bar sets the flag back to false.
									mViewFlow.setFixFlag(true);
								}
							});
						} else {
							HandlerPostUI.getHandlerPostUI(new Runnable() {
								
								@Override
								public void run() {
									// When the layout grows back, the bar stays open only if the
									// face panel is showing, for example after switching from the
									// keyboard to emoticons. Otherwise it is closed.
									if(mFaceRelativeLayout.isFaceViewShow()) {
										int selected = ((Integer)view.getTag(R.id.list_item_index)).intValue() + 1;
										View v = (View) view.getTag(R.id.list_item_view);
										
										mBtnSend.setTag(selected - 1);
										int height = v.getHeight();
										int y = mListView.getHeight() - height;
										mListView.setSelectionFromTop(selected, y);
									} else {
										mCommentLayout.setVisibility(View.GONE);
										mViewFlow.setFixFlag(false);
									}
								}
							});
						}
					}
				});
			}
		});
	}

	private void setImageGridView(View view, final ArrayList<Pic> pics) {
		LinearLayoutForListView imageLayoutForListView = (LinearLayoutForListView) view
				.findViewById(R.id.imageLinearLayoutForListView);
		// A null or empty picture list hides the grid. Otherwise a new image adapter is built on
		// every bind.
		if (pics == null || pics.size() == 0) {
			imageLayoutForListView.setVisibility(View.GONE);
		} else {
			imageLayoutForListView.setVisibility(View.VISIBLE);
			DoingsInterestingImageAdapter imageAdapter = new DoingsInterestingImageAdapter(mContext, pics);
			imageLayoutForListView.setAdapter(imageAdapter);
			imageAdapter.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// The clicked view's tag holds the picture's index, and it is passed with the
					// whole list so the viewer opens on that picture.
					int position = (Integer) arg0.getTag();
					System.out.println("position : " + position);
					Intent intent = new Intent(mContext, BigPictureActivity.class);
					intent.putExtra("Pics", pics);
					intent.putExtra("position", position);
					mContext.startActivity(intent);
				}
			});
		}
	}
	
	/**
	 * The Handler is created during adapter construction, so it runs on that thread's Looper.
	 * Network replies are funnelled here so that lessonNotes and the views are changed on that
	 * thread. Message 0 adds a comment, 1 removes a note and 2 increments a praise label.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				Bundle bundle = (Bundle) msg.obj;
				LessonComment comment = new LessonComment();
				comment.setCommentUserName(schoolApplication.sUser.getNickName());
				comment.setContent(bundle.getString("commentString"));
				LessonNote commentLessonNote = lessonNotes.get(bundle.getInt("position"));
				try {
					// The comment count is stored as a string and bumped by one, e.g. "4" becomes
					// "5". A non-numeric count is left unchanged while the comment is still added.
					commentLessonNote.setCommentNum("" + (Integer.parseInt(commentLessonNote.getCommentNum()) + 1));
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
				if (commentLessonNote.getComments() == null) {
					commentLessonNote.setComments(new ArrayList<LessonComment>());
				}
				// Index 0 puts the new comment first, where the five-item trim in getView keeps
				// it.
				commentLessonNote.getComments().add(0, comment);
				notifyDataSetChanged();
				break;
			case 1:
				// intValue forces the remove-by-index overload. Passing the Integer itself would
				// call remove(Object) and remove nothing.
				lessonNotes.remove(((Integer)msg.obj).intValue());
				notifyDataSetChanged();
				break;
			case 2:
				try {
					TextView tv_praise_count = ((TextView)msg.obj);
					// The current label text is incremented, e.g. "3" becomes "4". The label is
					// made visible, since a count of "0" was hidden.
					int praiseCount = Integer.parseInt(tv_praise_count.getText().toString());
					tv_praise_count.setText(String.valueOf(praiseCount + 1));
					tv_praise_count.setVisibility(View.VISIBLE);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
		}
	};

	public void setViewFlow(ViewFlow viewFlow) {
		// This must be called before the comment bar can open or close, because those paths call
		// mViewFlow.
		mViewFlow = viewFlow;	
	}

	/** 恢复到结束动画效果 */
    public void resetImageView() {
        // The animation is stopped and rewound to its first frame, and the background is set back
        // to the play animation resource, ready for the next tap.
        if (curImageView != null) {
            AnimationDrawable animator = (AnimationDrawable)curImageView.getBackground();
            animator.stop();
            animator.selectDrawable(0);
            curImageView.setImageDrawable(null);
            curImageView.setBackgroundResource(R.anim.anim_play_record);
        }
    }
}
