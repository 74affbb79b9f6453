/*
 * Shows one post as a list header, either a public organization message when the "flag" extra is 0
 * or a student note when it is 1, and below it a paged list of that post's comments that the user
 * can extend, refresh and add to. init reads the intent, builds the adapter and header for the
 * chosen mode, wires the listeners and then calls refreshList. Each network callback builds its
 * new list contents first, then posts a Runnable through HandlerPostUI that replaces the adapter's
 * shared list and updates the header counter via setCommentCount. Both modes share the paging
 * offset mStart. Leaving through cancel returns RESULT_OK with the list position, and in note mode
 * the updated note, only after a comment was added or deleted.
 */
package com.talsarel.teacher.modules.classroom;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.talsarel.teacher.R;
import com.talsarel.teacher.entitys.LessonComment;
import com.talsarel.teacher.entitys.Pic;
import com.talsarel.teacher.entitys.StudentNote;
import com.talsarel.teacher.entitys.gaojiao.Comment;
import com.talsarel.teacher.entitys.gaojiao.PublicOrgMsg;
import com.talsarel.teacher.modules.base.handlerui.HandlerPostUI;
import com.talsarel.teacher.modules.base.recorder.BaseRecordActivity;
import com.talsarel.teacher.modules.base.toast.HandlerToastUI;
import com.talsarel.teacher.modules.base.view.LinearLayoutForListView;
import com.talsarel.teacher.modules.base.view.TitleNavBarView;
import com.talsarel.teacher.modules.base.view.pullview.PullToRefreshBase;
import com.talsarel.teacher.modules.base.view.pullview.PullToRefreshListView;
import com.talsarel.teacher.modules.base.view.resize.ResizeLayout;
import com.talsarel.teacher.modules.base.widget.roundedimageview.RoundedImageView;
import com.talsarel.teacher.modules.classroom.adapter.CommentListAdapter;
import com.talsarel.teacher.modules.classroom.adapter.DoingsInterestingImageAdapter;
import com.talsarel.teacher.modules.im.FaceRelativeLayout;
import com.talsarel.teacher.modules.minenotes.BigPictureActivity;
import com.talsarel.teacher.modules.minenotes.adapter.NoteCommentListAdapter;
import com.talsarel.teacher.protocol.base.BaseEntityResponse;
import com.talsarel.teacher.protocol.base.BaseListResponse;
import com.talsarel.teacher.protocol.classroom.AddCourseNoteCommentRequest;
import com.talsarel.teacher.protocol.classroom.GetLessonCommentListRequest;
import com.talsarel.teacher.protocol.puborg.AddPublicOrgMsgCommentRequest;
import com.talsarel.teacher.protocol.puborg.GetPublicOrgCommentListRequest;
import com.talsarel.teacher.utils.DownloadRecords;
import com.talsarel.teacher.utils.ToolUtil;
import com.talsarel.teacher.utils.Utils;
import com.talsarel.teacher.utils.ValidateOperator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.tbbj.framework.net.ClientSession;
import org.tbbj.framework.net.ControlRunnable;
import org.tbbj.framework.net.IResponseListener;
import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

public class CommentListActivity extends BaseRecordActivity {
	private PullToRefreshListView mPullToRefreshListView;
	private TextView commentCountTextView;
	private ListView mListView;
	/**
	 * Backing list for CommentListAdapter in mode 0; the adapter holds this same instance, so it
	 * is changed in place with clear/addAll and never reassigned.
	 */
	private List<Comment> mComments = new ArrayList<Comment>();
	/**
	 * Note id used by both note-mode requests; mode 0 uses mPublicOrgMsg.getId() instead.
	 */
	private String mCommentId;
	/**
	 * Offset of the next page; reset to 0 on refresh and advanced by 10 on every list response,
	 * whatever the number of items returned.
	 */
	private int mStart = 0;

	private ResizeLayout mResizeLayout;
	private ViewGroup mCommentLayout;
	private TextView mZanTextView, mCommentTextView, mCommentBottomTextView;
	private EditText mSendEditText;
	/**
	 * Set by the resize listener in showSoftkeyboard: true after the layout shrinks, false after
	 * it grows.
	 */
	private boolean mIsShowSoftkeyBorad = false;
	
	private FaceRelativeLayout mFaceRelativeLayout;
	
	/**
	 * Message 1 stops the pull-to-refresh indicator; it is sent right after a request is started,
	 * so the indicator can stop before the data arrives.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {
		
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				mPullToRefreshListView.onRefreshComplete();
				break;

			default:
				break;
			}
			return false;
		}
	});
	/**
	 * 0 selects the public organization message mode and 1 the student note mode; any other value
	 * leaves both adapters null.
	 */
	private int mFlag = 0;
	private PublicOrgMsg mPublicOrgMsg;
	private CommentListAdapter mCommentListAdapter;
	/**
	 * -1 means the caller passed no position, and cancel then sets no result.
	 */
	private int mPosition = -1;
	/**
	 * Becomes RESULT_OK after a comment is added or deleted, which tells cancel to report back.
	 */
	private int mResultCode = 0;
	private StudentNote mStudentNote;
	/**
	 * Backing list shared with NoteCommentListAdapter in mode 1, updated in place like mComments.
	 */
	private List<LessonComment> mLessonComments = new ArrayList<LessonComment>();
	private NoteCommentListAdapter mNoteCommentListAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comment_list);
		init();
	}

	private void init() {
		// Mode 0 needs the "publicorgmsg" extra and mode 1 the "studentnote" extra, since the code
		// below reads them without a null check.
		mCommentId = getIntent().getStringExtra("commentid");// 接收intent信息
		mPosition = getIntent().getIntExtra("position", -1);// 接收intent信息
		mFlag = getIntent().getIntExtra("flag", 0);// 接收intent信息
		mPublicOrgMsg = (PublicOrgMsg) getIntent().getSerializableExtra("publicorgmsg");//接收doings 
		mStudentNote = (StudentNote) getIntent().getSerializableExtra("studentnote");//接收note

		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.listView);// 获取id
		// BOTH enables pull-down, mapped to refreshList, and pull-up, mapped to moreList.
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);// 设置布局下拉刷新及上啦加载更多
		if(mFlag == 0){
			mCommentListAdapter = new CommentListAdapter(mContext, mComments, R.dimen.text_size_15);
			mPullToRefreshListView.setAdapter(mCommentListAdapter);
		} else if(1 == mFlag){
			mNoteCommentListAdapter = new NoteCommentListAdapter(mContext, mLessonComments, R.dimen.text_size_15);
			mPullToRefreshListView.setAdapter(mNoteCommentListAdapter);
		}
		
		mListView = mPullToRefreshListView.getRefreshableView();

		commentCountTextView = (TextView) findViewById(R.id.commentCountTextView);// 获取id
		
		if(mFlag == 0){
			commentCountTextView.setText(mPublicOrgMsg.getCommentNum() + "评论");
		}else if(1 == mFlag){
		  // The note's count is a string that may be empty or the text "null"; both show as "0评论".
		  if( !TextUtils.isEmpty(mStudentNote.getCommentNum()) && !"null".equals(mStudentNote.getCommentNum())){
			commentCountTextView.setText(mStudentNote.getCommentNum() + "评论");
		  }else{
			commentCountTextView.setText("0评论");
		  }
		}
		
		
		mCommentTextView = (TextView) findViewById(R.id.commentTextView);//获取id
		mCommentBottomTextView = (TextView) findViewById(R.id.commentBottomTextView);//获取id
		
		mFaceRelativeLayout = (FaceRelativeLayout) findViewById(R.id.facerelativelayout);//获取id
		View btn_pic = mFaceRelativeLayout.findViewById(R.id.btn_pic);//获取id
		// Hides the picture button of the input panel, so comments are sent as text only.
		btn_pic.setVisibility(View.GONE);
		

		mResizeLayout = (ResizeLayout) findViewById(R.id.resizeLayout);//获取id
		mCommentLayout = (ViewGroup) findViewById(R.id.rl_bottom);//获取id
		// The input bar starts hidden; the resize listener set in showSoftkeyboard reveals it once
		// the keyboard opens.
		mCommentLayout.setVisibility(View.GONE);
		mSendEditText = (EditText) mCommentLayout.findViewById(R.id.et_sendmessage);
		
		// Must be read before getHeadView, which appends "老师" to the note author's name when this
		// is true.
		isTeacher = getIntent().getBooleanExtra("isTeacher", false);
		
		// The header must exist before refreshList, because setCommentCount writes into headView.
		mListView.addHeaderView(getHeadView());// 为listview加头部

		setListener();// 设置监听
		refreshList();// 调用刷新列表
		
		setTitleNavBar();//设置标题栏
	}
	
  private void setTitleNavBar(){
  	

	TitleNavBarView titleNavBarView = (TitleNavBarView) findViewById(R.id.titleNavBarView);//获取id
	titleNavBarView.setMessage("评论");//设置信息
	// The cancel button shares cancel() with the back key, so the result is reported the same way
	// on both paths.
	titleNavBarView.setCancelButton("", -1, new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			cancel();
		}
	});
	titleNavBarView.setOkButtonVisibility(View.INVISIBLE);//设置标题栏
  }

  
	/**
	 * Starts the first page request and updates the header at once from the current count; the
	 * response calls setCommentCount again with the server's total.
	 */
	private void refreshList(){
		if(mFlag == 0){
			getPublicOrgMsgCommentList(false);
		} else if(1 == mFlag){
			GetLessonCommentList(false);
		}
		setCommentCount();
	}

	/**
	 * @Title: GetLessonCommentList
	 * @Description: 老师笔记评论列表
	 * @param moreFlag
	 * @return void
	 */
	private void GetLessonCommentList(final boolean moreFlag) {
		// A fresh load starts at offset 0; load-more keeps the offset left by the previous
		// response.
		if (!moreFlag) // 如果不是加载更多的话
			mStart = 0;// 开始请求的数据项数目

		IResponseListener responseListener = new IResponseListener() {
			public void onResponse(final BaseHttpResponse httpResponse, final BaseHttpRequest httpRequest,
					ControlRunnable controlRunnable) {
				final List<LessonComment> lessonComments = ((BaseListResponse<LessonComment>) httpResponse).list;// 获取评论信息
				final int count = ((BaseListResponse<LessonComment>) httpResponse).total;// 接收过来的信息数
				// The server total replaces the note's count, so the count stays in line with the
				// server after every page.
				mStudentNote.setCommentNum(count + "");
				mStart += 10;// 每次多加10

				// The merged list is built in a copy, so the list the adapter reads changes only
				// inside the posted Runnable.
				final List<LessonComment> originalLessonComments = new ArrayList<LessonComment>();
				originalLessonComments.addAll(mLessonComments);
				if (moreFlag) {
					List<LessonComment> deleteComments = new ArrayList<LessonComment>();
					// Removes older copies of comments the new page also holds, then appends the
					// page: existing [a,b,c] with page [c,d] leaves [a,b] and becomes [a,b,c,d].
					for (int i = 0; i < lessonComments.size(); i++) { // 去掉已存在的重复评论
						for (int j = 0; j < originalLessonComments.size(); j++) {
							if (lessonComments.get(i).getId().equals(originalLessonComments.get(j).getId()))
								deleteComments.add(originalLessonComments.get(j));
						}
					}
					originalLessonComments.removeAll(deleteComments);
					originalLessonComments.addAll(lessonComments);
				}

				// A refresh swaps in the new page only; load-more swaps in the merged list. Unlike
				// the mode-0 path, this one relies on mHandler's message 1 to stop the refresh
				// indicator.
				HandlerPostUI.getHandlerPostUI(new Runnable() {			
					public void run() {
						if (moreFlag) {// 如果是加载更多
							mLessonComments.clear();// 全部清空
							mLessonComments.addAll(originalLessonComments);// 将评论信息全部重新加入
						} else {
							mLessonComments.clear();// 全部清空
							mLessonComments.addAll(lessonComments);// 将评论信息全部重新加入
						}
						mNoteCommentListAdapter.notifyDataSetChanged();
						setCommentCount();
					}
				});
			}
		};

		// Arguments are the user id, the note id, the offset and a page size of 10, which matches
		// the step added to mStart.
		ClientSession.getInstance().asynGetResponse(
				new GetLessonCommentListRequest(schoolApplication.sUser.getId(),mCommentId, mStart, 10), responseListener);

	}

	// 加载更多
	private void moreList(){
		// Same branching as refreshList but keeps mStart, so the next page is appended.
		if(mFlag == 0){
			getPublicOrgMsgCommentList(true);
		} else if(1 == mFlag){
			GetLessonCommentList(true);
		}
		setCommentCount();
	}
	private void setListener() {
		// Only the adapter built for the current mode is non-null, so exactly one delete listener
		// is registered.
		if(mNoteCommentListAdapter!=null){
			mNoteCommentListAdapter.setDeleteListener(new NoteCommentListAdapter.DeleteListener() {
				
				@Override
				public void onDeleteListener() {
					// Deleting counts as a change, so cancel will report back to the caller.
					mResultCode = RESULT_OK;
					if(mFlag == 0){
						
					} else if(1 == mFlag){
						int commentNum = 0;
						try {
							// The note count is stored as text; a value that fails to parse counts
							// as 0, and a stored "12" becomes "11".
							commentNum = Integer.parseInt(mStudentNote.getCommentNum());
						} catch (Exception e) {
						}
						mStudentNote.setCommentNum((commentNum - 1) + "");
						commentCountTextView.setText(mStudentNote.getCommentNum() + "评论");
						setCommentCount();
					}
				}
			});
		}
		
		if(mCommentListAdapter!=null){
			// The mode-0 adapter also takes the NoteCommentListAdapter.DeleteListener type.
			mCommentListAdapter.setDeleteListener(new NoteCommentListAdapter.DeleteListener() {
				
				@Override
				public void onDeleteListener() {
					int commentNum = 0;
					try {
						commentNum = mPublicOrgMsg.getCommentNum();
					} catch (Exception e) {
					}
					mResultCode = RESULT_OK;
					// The count is an int in this mode: 5 becomes 4, and both the top counter and
					// the header are refreshed.
					mPublicOrgMsg.setCommentNum(commentNum-1);
					commentCountTextView.setText(mPublicOrgMsg.getCommentNum() + "评论");
					setCommentCount();
				}
			});
		}
		
		mCommentBottomTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showSoftkeyboard();
			}
			
		});
		
		// Send reads the draft before clearing the field, then hides the keyboard, emoji panel and
		// input bar before sending in the current mode.
		Button btnSend = (Button) mCommentLayout.findViewById(R.id.btn_send);//设置监听
		btnSend.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				HandlerPostUI.getHandlerPostUI(new Runnable() {
					@Override
					public void run() {
						String contentString = mSendEditText.getText().toString();
						EditText et_sendmessage = (EditText) mCommentLayout.findViewById(R.id.et_sendmessage);
						ToolUtil.hideSoftKeyboard(mContext, et_sendmessage);
						mFaceRelativeLayout.hideFaceView();
						et_sendmessage.setText("");
						mCommentLayout.setVisibility(View.GONE);
						mCommentBottomTextView.setVisibility(View.VISIBLE);
						// Validation happens inside the add methods, so empty or all-space input
						// only shows a toast after the field has already been cleared.
						if(mFlag == 0){
							mCommentListAdapter.notifyDataSetChanged();
							AddPublicOrgMsgComment(contentString);
						} else if(1 == mFlag){
							mNoteCommentListAdapter.notifyDataSetChanged();
							addNoteComment(contentString);
						}
					}
				});

			}
		});
		
		
		// Touching the list drops the draft and hides the keyboard; returning false lets the list
		// still scroll and handle clicks.
		mListView.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				EditText et_sendmessage = (EditText) mCommentLayout.findViewById(R.id.et_sendmessage);
				et_sendmessage.setText("");
				ToolUtil.hideSoftKeyboard(mContext, et_sendmessage);
				return false;
			}
		});
		
		mCommentTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// Acts as a toggle: while the keyboard is shown, a tap clears the draft and hides
				// it; otherwise it opens the keyboard.
				if (mIsShowSoftkeyBorad) {
					EditText et_sendmessage = (EditText) mCommentLayout.findViewById(R.id.et_sendmessage);
					et_sendmessage.setText("");
					ToolUtil.hideSoftKeyboard(mContext, et_sendmessage);
					return;
				}
				
				showSoftkeyboard();
			}
			
		});
		
		// Both directions start a request and then post message 1, which ends the indicator
		// without waiting for the response.
		mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				refreshList();
				mHandler.sendEmptyMessage(1);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				moreList();
				mHandler.sendEmptyMessage(1);
			}
		});
		
		mPullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
				
			}
		});
	}

	/**
	 * The EditText is made focusable and focused before the keyboard is requested for it.
	 */
	private void showSoftkeyboard() {
		EditText et_sendmessage = (EditText) mCommentLayout.findViewById(R.id.et_sendmessage);
		et_sendmessage.setFocusable(true);
		et_sendmessage.requestFocus();
		et_sendmessage.setFocusableInTouchMode(true);
		ToolUtil.showSoftKeyboard(mContext, et_sendmessage);

		// The layout's height change stands in for the keyboard state: a smaller new height means
		// the keyboard opened.
		mResizeLayout.setOnResizeListener(new ResizeLayout.OnResizeListener() {
			@Override
			public void OnResize(int w, int h, int oldw, int oldh) {
				if (h < oldh) {
					HandlerPostUI.getHandlerPostUI(new Runnable() {
						@Override
						public void run() {
							mIsShowSoftkeyBorad = true;
							
							mCommentLayout.setVisibility(View.VISIBLE);
							mCommentBottomTextView.setVisibility(View.GONE);
							
							if(mFlag == 0){
								// Scrolls to the end of the list so the newest rows sit above the
								// input bar.
								mListView.setSelection(mCommentListAdapter.getCount());
							} else if(1 == mFlag){
								mListView.setSelection(mNoteCommentListAdapter.getCount());
							}
						}
					});

				} else {
					HandlerPostUI.getHandlerPostUI(new Runnable() {
						@Override
						public void run() {
							mIsShowSoftkeyBorad = false;
							// While the face panel is open, the bar stays visible even though the
							// keyboard has closed; otherwise the bar is hidden and the bottom
							// prompt shown again.
							if(mFaceRelativeLayout.isFaceViewShow()){  //如果表情界面处于显示状态
								if(mFlag == 0){
									mListView.setSelection(mCommentListAdapter.getCount());
								} else if(1 == mFlag){
									mListView.setSelection(mNoteCommentListAdapter.getCount());
								}
							} else {
								mCommentLayout.setVisibility(View.GONE);
								mCommentBottomTextView.setVisibility(View.VISIBLE);
							}
						}
					});
				}
			}
		});
	}
	
	/**
	 * Same paging and merge rules as GetLessonCommentList, but keyed by the message id, and the
	 * posted Runnable also stops the refresh indicator itself.
	 */
	private void getPublicOrgMsgCommentList(final boolean moreFlag) {
		if (!moreFlag)
			mStart = 0;

		IResponseListener responseListener = new IResponseListener() {
			public void onResponse(final BaseHttpResponse httpResponse, final BaseHttpRequest httpRequest,
					ControlRunnable controlRunnable) {
				final List<Comment> comments = ((BaseListResponse<Comment>) httpResponse).list;
				final int count = ((BaseListResponse<Comment>) httpResponse).total;
				// The server total replaces the message's int count on every page.
				mPublicOrgMsg.setCommentNum(count);
				
				mStart += 10;

				final List<Comment> originalComments = new ArrayList<Comment>();
				originalComments.addAll(mComments);
				if (moreFlag) {
					List<Comment> deleteComments = new ArrayList<Comment>();
					// Drops existing entries whose id reappears in this page, then appends the
					// page in server order.
					for (int i = 0; i < comments.size(); i++) {
						for (int j = 0; j < originalComments.size(); j++) {
							if (comments.get(i).getId().equals(originalComments.get(j).getId()))
								deleteComments.add(originalComments.get(j));
						}
					}
					originalComments.removeAll(deleteComments);
					originalComments.addAll(comments);
				}

				HandlerPostUI.getHandlerPostUI(new Runnable() {
					public void run() {
						if (moreFlag) {
							mComments.clear();
							mComments.addAll(originalComments);
						} else {
							mComments.clear();
							mComments.addAll(comments);
						}
						mCommentListAdapter.notifyDataSetChanged();
						// Ends the pull indicator here as well, after the list has been replaced.
						mPullToRefreshListView.onRefreshComplete();
						setCommentCount();
					}
				});
			}
		};

		ClientSession.getInstance().asynGetResponse(
				new GetPublicOrgCommentListRequest(schoolApplication.sUser.getId(), mPublicOrgMsg.getId(), mStart, 10), responseListener);

	}
	
	private void AddPublicOrgMsgComment(String content) {
		// Empty input and input made only of spaces each show a toast and send nothing.
		if (TextUtils.isEmpty(content)) {
			HandlerToastUI.getHandlerToastUI(mContext, "请输入评论内容");
			return;
		} else if (ValidateOperator.isStringSpacing(content)) {
			HandlerToastUI.getHandlerToastUI(mContext, "输入内容不能全为空格");
			return;
		}

		IResponseListener responseListener = new IResponseListener() {
			public void onResponse(final BaseHttpResponse httpResponse, final BaseHttpRequest httpRequest,
					ControlRunnable controlRunnable) {
				HandlerPostUI.getHandlerPostUI(new Runnable() {
					public void run() {
						mResultCode = RESULT_OK;
						Comment comment = ((BaseEntityResponse<Comment>) httpResponse).object;
						// The new comment goes to the top of the list, and the count is raised by
						// 1 locally rather than fetched again; mStart is left unchanged.
						mComments.add(0, comment);
						mCommentListAdapter.notifyDataSetChanged();
						
						mPublicOrgMsg.setCommentNum(mPublicOrgMsg.getCommentNum()+1);
						commentCountTextView.setText(mPublicOrgMsg.getCommentNum() + "评论");
						setCommentCount();
					}
				});
			}
		};

		// Arguments are the user id, the organization id, the text and the message id.
		ClientSession.getInstance().asynGetResponse(
				new AddPublicOrgMsgCommentRequest(schoolApplication.sUser.getId(), mPublicOrgMsg.getPublicOrgId(), content,
						mPublicOrgMsg.getId()), responseListener);

	}
	
	/**
	 * @Title: addNoteComment
	 * @Description: 点击提交按钮提交评论信息
	 * @param commentString
	 * @return void
	 */
	private void addNoteComment(String commentString) {
		// Same validation as AddPublicOrgMsgComment: nothing is sent for empty or all-space text.
		if (TextUtils.isEmpty(commentString)) {//判断是否为空
			HandlerToastUI.getHandlerToastUI(mContext, "请输入评论内容");
			return;
		} else if (ValidateOperator.isStringSpacing(commentString)) {//判断是否全为空格
			HandlerToastUI.getHandlerToastUI(mContext, "输入内容不能全为空格");
			return;
		}

		// Keyed by mCommentId, the note id taken from the intent.
		AddCourseNoteCommentRequest addCourseNoteCommentRequest = new AddCourseNoteCommentRequest(
				schoolApplication.sUser.getId(), mCommentId, commentString);//获取对象
		
		IResponseListener responseListener = new IResponseListener() {
			public void onResponse(final BaseHttpResponse httpResponse, final BaseHttpRequest httpRequest,
					ControlRunnable controlRunnable) {
				HandlerPostUI.getHandlerPostUI(new Runnable() {
					public void run() {
						mResultCode = RESULT_OK;
						LessonComment lessonComment = ((BaseEntityResponse<LessonComment>) httpResponse).object;
						// Inserted at index 0 so the new comment shows first.
						mLessonComments.add(0, lessonComment);//把评论的内容插入mLessonComments中
						mNoteCommentListAdapter.notifyDataSetChanged();
						int commentNum = 0;
						try {
							// A count that fails to parse is treated as 0, so "3" becomes "4" and
							// an empty count becomes "1".
							commentNum = Integer.parseInt(mStudentNote.getCommentNum());
						} catch (Exception e) {
						}
						mStudentNote.setCommentNum((commentNum + 1) + "");
						commentCountTextView.setText(mStudentNote.getCommentNum() + "评论");
						setCommentCount();
					}
				});
			}
		};
		ClientSession.getInstance().asynGetResponse(addCourseNoteCommentRequest, responseListener);
	}
	
	/**
	 * @Title: cancel
	 * @Description: 取消编辑事件
	 * @return void
	 */
	private void cancel() {
		// A result is set only after a change and when a position was given; otherwise the
		// activity just finishes without setting one.
		if (RESULT_OK == mResultCode && -1!=mPosition) {// 如果返回码为成功
			Intent intent = new Intent();// 创建Intent
			intent.putExtra("position", mPosition);// 传递intent信息
			// Mode 0 reports only the position; mode 1 also returns the note carrying its updated
			// count.
			if(mFlag == 0){
			} else if(1 == mFlag){
				intent.putExtra("studentnote", mStudentNote);//传递intent信息
			}
			setResult(mResultCode, intent);// 设置Activity的结果码
		}
		finish();// 结束Activity
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean returnValue = false;// 定义return

		// The back key is consumed and routed through cancel so the result is set; other keys go
		// to the base class.
		if (keyCode == KeyEvent.KEYCODE_BACK) {// 如果按下的是键盘的返回键
			cancel();// 执行取消事件
			returnValue = true;
		} else {
			returnValue = super.onKeyDown(keyCode, event);
		}

		return returnValue;
	}
	// 头部
	private LinearLayout headView = null;

	// 头像地址
	private String mHead = "";
	// 用户姓名
	private String mName = "";
	// 创建时间
	private String mTime = "";
	// 内容
	private String mContent = "";
	// 多图信息
	private ArrayList<Pic> mPics = null;
	
	
	/**
	 * Count text last shown in the header; still "0" when the header is first built, because
	 * setCommentCount runs afterwards.
	 */
	private String mCount = "0"; // 评论数量
	private boolean isTeacher = false;// 是不是老师
	// 获取头部
	private View getHeadView() {
		// Blank source fields become "" so the text views never show null.
		if (headView == null)
			headView = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.view_comment_headview, null);
		
		if(mFlag == 0){
			mHead = StringUtils.isBlank(mPublicOrgMsg.getPublicOrgPic()) ? "" : mPublicOrgMsg.getPublicOrgPic();// 头像地址
			mName = StringUtils.isBlank(mPublicOrgMsg.getPublicOrgName()) ? "" : mPublicOrgMsg.getPublicOrgName();
			mTime = StringUtils.isBlank(mPublicOrgMsg.getCreateDate()) ? "" : Utils.setCreateDate(mPublicOrgMsg.getCreateDate()) ;// 创建时间
			mContent = StringUtils.isBlank(mPublicOrgMsg.getContent()) ? "" : mPublicOrgMsg.getContent(); // 内容
			mPics = (ArrayList<Pic>) mPublicOrgMsg.getPics(); // 多图信息
		}else if(1 == mFlag){
			mHead = StringUtils.isBlank(mStudentNote.getUserPicUrl()) ? "" : mStudentNote.getUserPicUrl();// 头像地址
			mName = StringUtils.isBlank(mStudentNote.getUserNickName()) ? "" : mStudentNote.getUserNickName();
			// The "老师" suffix relies on isTeacher, read from the intent before this method runs.
			mName = isTeacher ? (mName+"老师") : mName ;
			mTime = StringUtils.isBlank(mStudentNote.getCreateDate()) ? "" : Utils.setCreateDate(mStudentNote.getCreateDate()) ;// 创建时间
			mContent = StringUtils.isBlank(mStudentNote.getContent()) ? "" : mStudentNote.getContent(); // 内容
			mPics = (ArrayList<Pic>) mStudentNote.getPics(); // 多图信息
			
			TextView voiceLenghtTextView = (TextView) headView.findViewById(R.id.voiceLenghtTextView);//获取ID
			// Record time is shown in seconds, so "15" is shown as "15s".
			if(!TextUtils.isEmpty(mStudentNote.getVoiceRecordTime()))
				voiceLenghtTextView.setText(mStudentNote.getVoiceRecordTime() + "s");
			
			final ViewGroup voiceLayout = (ViewGroup) headView.findViewById(R.id.voiceLayout);//获取ID
			// The voice row is shown only for a non-empty URL that is not the text "null".
			if(!TextUtils.isEmpty(mStudentNote.getVoiceRecordUrl())
        	   && !"null".equals(mStudentNote.getVoiceRecordUrl())){//判断录音地址是不是存在
				voiceLayout.setVisibility(View.VISIBLE);
			}else{
				voiceLayout.setVisibility(View.GONE);
			}
			
			final ImageView playImageView = (ImageView) headView.findViewById(R.id.playImage);//获取ID
			voiceLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) { //点击事件开始播放声音
					// Stops and rewinds the animation of any previous play button before this one
					// becomes the current one.
					if(curImageView!=null){
						resetImageView();//重置图片
					}
					
					curImageView = playImageView;
					
					final AnimationDrawable animator = (AnimationDrawable) playImageView
							.getBackground();
					// Clears the foreground image so the animated background can be seen while the
					// recording plays.
					playImageView.setImageDrawable(null);
					animator.start(); //开启播放
					// The record time is parsed to an int and passed along with the URL and the
					// animation.
					DownloadRecords.getInstance().executeDownload(mContext, mStudentNote.getVoiceRecordUrl(),mRecorder , animator,Integer.parseInt(mStudentNote.getVoiceRecordTime()));
				}
			});
		}
		
		// 头像信息
		RoundedImageView mHeadRoundedImageView = (RoundedImageView) headView.findViewById(R.id.tv_head);
		// Image loading errors are printed and the rest of the header is still built.
		try {
			ImageLoader.getInstance().displayImage(mHead, mHeadRoundedImageView, schoolApplication.mDisplayImageOptions, new SimpleImageLoadingListener() {
				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// 用户姓名
		TextView mNameTextView = (TextView) headView.findViewById(R.id.tv_name);
		mNameTextView.setText(mName);
		
		// 创建时间
		TextView mTimeTextView = (TextView) headView.findViewById(R.id.tv_time);
		mTimeTextView.setText(mTime);
		// 内容
		TextView mContentTextView = (TextView) headView.findViewById(R.id.tv_content);
		mContentTextView.setText(mContent);
		// 内容为空则隐藏
		if (StringUtils.isBlank(mContent))
			mContentTextView.setVisibility(View.GONE);
		
		setImageGridView(headView,mPics);// 多图设置
		
		//评论数量
		TextView commentCountTextView = (TextView) headView.findViewById(R.id.commentCountTextView);
		commentCountTextView.setText("共" + mCount + "条评论");

		return headView;
	}
	
	/**
	 * @Title: setCommentCount
	 * @Description: 设置评论总数
	 * @return void
	 */
	private void setCommentCount() {
		// Writes only to the header counter; callers update the activity-level counter themselves.
		// A message count of 5 shows as "共5条评论".
		if(mFlag == 0){
			mCount =  mPublicOrgMsg.getCommentNum()+"";
		}else if(1 == mFlag){
			// An empty note count, or the literal "null", shows as 0.
			mCount =  (TextUtils.isEmpty(mStudentNote.getCommentNum()) || "null".equals(mStudentNote.getCommentNum())) ? "0" : mStudentNote.getCommentNum();
		}
		TextView commentCountTextView = (TextView) headView.findViewById(R.id.commentCountTextView);
		commentCountTextView.setText("共" + mCount + "条评论");// 设置评论总数
	}
	
	/*
	 * 设置图片
	 */
	private void setImageGridView(View view,final ArrayList<Pic> pics){
		LinearLayoutForListView imageLayoutForListView = (LinearLayoutForListView) view.findViewById(R.id.imageLinearLayoutForListView);//获取ID
		// The image row is shown only for a non-null, non-empty list.
		if((pics!=null&&pics.size()!=0)){ //判断是否存在图片
			imageLayoutForListView.setVisibility(View.VISIBLE);
			DoingsInterestingImageAdapter adapter = new DoingsInterestingImageAdapter(mContext, pics);//加载图片的adaper
			imageLayoutForListView.setAdapter(adapter);//设置adaper
			adapter.setOnClickListener(new View.OnClickListener() {//监听
				@Override
				public void onClick(View v) {
					// The adapter tags each image view with its index, so the full-size viewer
					// opens the whole list at that picture.
					int position = (Integer) v.getTag();
					Intent intent = new Intent(mContext,BigPictureActivity.class);//intent对象
					intent.putExtra("Pics", pics);
					intent.putExtra("position", position); 
					mContext.startActivity(intent);//startActivity进行传递参数
				}
			});
			
		}else{
			imageLayoutForListView.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Play button whose background animation is currently running; null until the first playback.
	 */
	private ImageView curImageView;
	/**
	 * Stops the animation, rewinds it to frame 0 and sets the animation resource as the background
	 * again, so the next playback starts from the first frame.
	 */
	public void resetImageView(){
		if(curImageView!=null){
			AnimationDrawable animator = (AnimationDrawable) curImageView
					.getBackground();
			animator.stop();
			animator.selectDrawable(0);
			
			curImageView.setImageDrawable(null);
			curImageView.setBackgroundResource(R.anim.anim_play_record);
		}
	}

}
