/*
 * Binds a list of public-account messages to ListView rows and runs commenting and deletion on
 * them. Each row shows how long ago the message was created, its content with expressions
 * converted, a delete link shown only to the message's creator, an image strip, and up to five
 * comments with a link to the full list. A single comment bar, owned by the screen and not by any
 * row, is shared by all rows. Tapping a row's comment area opens the keyboard, and the resize
 * callback then shows the bar, stores the row index on the send button and scrolls the list.
 * Sending and deleting issue asynchronous requests, update the backing list, refresh the adapter
 * and notify an optional listener.
 */
package com.talsarel.teacher.modules.publicaccount.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.talsarel.teacher.R;
import com.talsarel.teacher.SchoolApplication;
import com.talsarel.teacher.entitys.Pic;
import com.talsarel.teacher.entitys.gaojiao.Comment;
import com.talsarel.teacher.entitys.gaojiao.PublicOrgMsg;
import com.talsarel.teacher.modules.base.dialog.CustomAlertDialog;
import com.talsarel.teacher.modules.base.handlerui.HandlerPostUI;
import com.talsarel.teacher.modules.base.toast.HandlerToastUI;
import com.talsarel.teacher.modules.base.view.LinearLayoutForListView;
import com.talsarel.teacher.modules.base.view.resize.ResizeLayout;
import com.talsarel.teacher.modules.classroom.CommentListActivity;
import com.talsarel.teacher.modules.classroom.adapter.DoingsInterestingImageAdapter;
import com.talsarel.teacher.modules.classroom.adapter.ListCommentListAdapter;
import com.talsarel.teacher.modules.im.FaceConversionUtil;
import com.talsarel.teacher.modules.im.FaceRelativeLayout;
import com.talsarel.teacher.modules.minenotes.BigPictureActivity;
import com.talsarel.teacher.protocol.base.BaseEntityResponse;
import com.talsarel.teacher.protocol.puborg.AddPublicOrgMsgCommentRequest;
import com.talsarel.teacher.protocol.puborg.DelPublicOrgMsgRequest;
import com.talsarel.teacher.utils.ToolUtil;
import com.talsarel.teacher.utils.ValidateOperator;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.tbbj.framework.net.ClientSession;
import org.tbbj.framework.net.ControlRunnable;
import org.tbbj.framework.net.IResponseListener;
import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

/**
 * The list passed in is used directly, not copied, so additions and removals made here change the
 * caller's list.
 */
public class PublicAccountDetailAdapter extends BaseAdapter {
	private SchoolApplication mApplication;
	private Context mContext;
	private List<PublicOrgMsg> mPublicAccountList;
	/**
	 * Shared input bar outside the list. Its visibility is switched by the send handler, the
	 * list's touch listener and the resize callback.
	 */
	private ViewGroup mCommentLayout;
	/**
	 * The tag holds the adapter index of the row being commented on. It is written in
	 * onClickComment's resize handler and read when sending.
	 */
	private Button mBtnSend;
	private EditText mSendEditText;
	private ListView mListView;
	private FaceRelativeLayout mFaceRelativeLayout;
	private ResizeLayout mResizeLayout;
	private CommentListener mCommentListener;
	private DeleteDynamicListener mDeleteDynamicListener;

	/**
	 * The context's application must be a SchoolApplication because of the cast. commentLayout
	 * must contain et_sendmessage, btn_send and facerelativelayout. Both listeners are installed
	 * once, here.
	 */
	public PublicAccountDetailAdapter(Context context, List<PublicOrgMsg> publicAccountList, ViewGroup commentLayout, ListView listView, ResizeLayout resizeLayout) {
		this.mApplication = (SchoolApplication) context.getApplicationContext();
		this.mResizeLayout = resizeLayout;
		this.mContext = context;
		this.mPublicAccountList = publicAccountList;
		this.mCommentLayout = commentLayout;
		this.mListView = listView;

		mSendEditText = (EditText) mCommentLayout.findViewById(R.id.et_sendmessage);
		mBtnSend = (Button) mCommentLayout.findViewById(R.id.btn_send);
		mFaceRelativeLayout = (FaceRelativeLayout)mCommentLayout.findViewById(R.id.facerelativelayout);
		
		setListener();
	}
	
	private void setListener() {
		//发送评论
		mBtnSend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				System.out.println("send : " + mSendEditText.getText().toString());
				// The text is read inside the Runnable before the field is cleared a few steps
				// later; reversing that order would send an empty comment.
				HandlerPostUI.getHandlerPostUI(new Runnable() {
					@Override
					public void run() {
						int position = (Integer)mBtnSend.getTag();
						String contentString = mSendEditText.getText().toString();
						EditText et_sendmessage = (EditText)mCommentLayout.findViewById(R.id.et_sendmessage);
						ToolUtil.hideSoftKeyboard(mContext, et_sendmessage);
						mFaceRelativeLayout.hideFaceView();
						et_sendmessage.setText("");
						mCommentLayout.setVisibility(View.GONE);
						// Refreshes only the hidden bar's state. The new comment appears only
						// after the server response is appended in AddPublicOrgMsgComment.
						notifyDataSetChanged();
						AddPublicOrgMsgComment(position,contentString);
					}
				});
			}
		});
		
		//点击ListView使评论框消失
		mListView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent arg1) {
				// Any touch on the list discards the typed text and closes the keyboard, face
				// panel and bar.
				EditText et_sendmessage = (EditText)mCommentLayout.findViewById(R.id.et_sendmessage);
				et_sendmessage.setText("");
				ToolUtil.hideSoftKeyboard(mContext, et_sendmessage);
				mFaceRelativeLayout.hideFaceView();
				mCommentLayout.setVisibility(View.GONE);
				// Returning false leaves the event unconsumed, so the list still scrolls and
				// handles clicks.
				return false;
			}
		});
	}

	@Override
	public int getCount() {
		return mPublicAccountList.size();
	}

	@Override
	public Object getItem(int position) {
		return mPublicAccountList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Rows are recycled, so every bound view below must set its visibility and listeners in
		// both branches; otherwise state from a previous message would leak.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.adapter_public_account_detail, null);
		}
		final PublicOrgMsg publicOrgMsg = mPublicAccountList.get(position);
		
		//创建时间
		TextView publicAccountCreateTimeTextView = (TextView)convertView.findViewById(R.id.publicAccountCreateTimeTextView);
		String createDateString = setCreateDate(publicOrgMsg.getCreateDate());
		publicAccountCreateTimeTextView.setText(createDateString);
		
		//内容文字
		TextView contentTextview = (TextView) convertView.findViewById(R.id.contentTextview);
		SpannableString spannableString = FaceConversionUtil.getInstace().getExpressionString(mContext, publicOrgMsg.getContent());
		contentTextview.setText(spannableString);
		
		//删除动态
		TextView deleteTextView = (TextView)convertView.findViewById(R.id.deleteTextView);
		// Only the message's creator sees the delete link. INVISIBLE keeps the link's space in the
		// layout.
		if (publicOrgMsg.getCreateUserId().equals(mApplication.sUser.getId())) {
			deleteTextView.setVisibility(View.VISIBLE);
		}else{
			deleteTextView.setVisibility(View.INVISIBLE);
		}
		// This listener is replaced on each bind, so it always holds the position and message of
		// the current binding.
		deleteTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showDeleteDialog(position,publicOrgMsg);
			}
		});
		
		//评论
		setCommentEditText(position,convertView); 
		setImageGridView(position,convertView);
		setCommentListView(position,convertView);	
		
		
		return convertView;
	}
	
	/**
	 * @Description: 删除动态
	 * 
	 * @param position 删除动态的位置
	 */
	private void showDeleteDialog(final int position,final PublicOrgMsg publicOrgMsg) {
		// The cancel listener does nothing, so only the OK button leads to a request.
		CustomAlertDialog customAlertDialog = new CustomAlertDialog(mContext, R.style.CustomDialog);
		//Dialog Title
		customAlertDialog.setTitle(-1, "温馨提示");
		//dialog message
		customAlertDialog.setMessage("是否删除当前动态？");
		//确定
		customAlertDialog.setOkButton("删除", -1, new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				DelPublicOrgMsg(position,publicOrgMsg);
			}
		});
		//取消
		customAlertDialog.setCancelButton("取消", -1, new View.OnClickListener() {
			@Override
			public void onClick(View view) {
			}
		});
		customAlertDialog.show();
	}
	
	/**
	 * 
	 * @Description: 动态创建时间间隔
	 * 
	 * @param time  动态的创建时间
	 * @return 时间间隔描述，解析失败时为null
	 */
	private String setCreateDate(String time) {
		// 获得当前系统时间
		long nowTime = System.currentTimeMillis();
		String timeDesc = null;
		// Expects an eight-digit date, a space, then hour and minute. Any other format lands in
		// the catch block and yields null.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd HH:mm");
		try {
			Date date = sdf.parse(time);
			// Example: a message created 26 hours 5 minutes ago gives 93,900,000 ms. That makes
			// day = 1, hour = 26 − 24 = 2 and min = 1565 − 1440 − 120 = 5, and the result is
			// "1天前".
			long createTime = nowTime - date.getTime();
			long day = createTime / (24 * 60 * 60 * 1000);// 天
			long hour = (createTime / (60 * 60 * 1000) - day * 24);// 时
			long min = ((createTime / (60 * 1000)) - day * 24 * 60 - hour * 60);// 分
			// Only the largest nonzero unit is shown. 45 minutes gives "45分钟前", under one minute
			// gives "刚刚", and a creation time in the future also gives "刚刚", since all three
			// values are then zero or negative.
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
	 * The view must carry the list_item_index and list_item_view tags set by setCommentEditText or
	 * setCommentListView. The resize listener is installed on every tap and reads the row from
	 * those tags.
	 */
	private void onClickComment(final View view){
		final EditText et_sendmessage = (EditText)mCommentLayout.findViewById(R.id.et_sendmessage);
		//将焦点移动到输入框，并打开输入法
		et_sendmessage.setFocusable(true);
		et_sendmessage.requestFocus();
		et_sendmessage.setFocusableInTouchMode(true);
		ToolUtil.showSoftKeyboard(mContext, et_sendmessage);
		
		mResizeLayout.setOnResizeListener(new ResizeLayout.OnResizeListener() {
			@Override
			public void OnResize(int w, int h, int oldw, int oldh) {
				
				// A shrinking height is treated as the keyboard opening: the bar is shown and the
				// row is scrolled into place.
				if(h < oldh){
					HandlerPostUI.getHandlerPostUI(new Runnable() {
						@Override
						public void run() {
							int listItemIndex = (Integer)view.getTag(R.id.list_item_index);
							//列表位置比条目索引大1
							int position = listItemIndex + 1;
							View listItemView = (View) view.getTag(R.id.list_item_view);
							// position − 1 is the adapter index again, which the send handler
							// passes to AddPublicOrgMsgComment.
							mBtnSend.setTag(position - 1);
							mCommentLayout.setVisibility(View.VISIBLE);
							
							int itemViewHeight = listItemView.getHeight();
							ViewGroup commentLayout = (ViewGroup)listItemView.findViewById(R.id.commentBottomLayout);//获取评论布局
							int commentLayoutHeight = commentLayout.getHeight();
							
							// Example: with a list 1000 px tall, a row 400 px tall and a comment
							// section 150 px tall, top = 750. The row's bottom is then at 1150, so
							// the part of the row above its comment section ends at the list's
							// bottom edge, just above the bar.
							int top = mListView.getHeight() - itemViewHeight + commentLayoutHeight;
							
							mListView.setSelectionFromTop(position, top);
						}
					});
				}
				else{
					HandlerPostUI.getHandlerPostUI(new Runnable() {
						@Override
						public void run() {
							int listItemIndex = (Integer)view.getTag(R.id.list_item_index);
							//列表位置比条目索引大1
							int position = listItemIndex + 1;
							View listItemView = (View) view.getTag(R.id.list_item_view);
							
							// A grown layout with the face panel open means the keyboard was
							// swapped for the panel. The bar stays open and the row is realigned.
							// Otherwise the bar is hidden.
							if(mFaceRelativeLayout.isFaceViewShow()){
								ViewGroup commentLayout = (ViewGroup)listItemView.findViewById(R.id.commentBottomLayout);//获取评论布局
								int commentLayoutHeight = commentLayout.getHeight();
								
								mBtnSend.setTag(position - 1);
								
								int itemViewHeight = listItemView.getHeight();
								int top = mListView.getHeight() - itemViewHeight + commentLayoutHeight;
								
								mListView.setSelectionFromTop(position, top);
							}else{
								mCommentLayout.setVisibility(View.GONE);
							}
						}
					});
				}
			}
		});
	}
	
	
	/**
	 * @Description: 设置 点击动态，获取评论框的ediText
	 */
	private void setCommentEditText(int position , View converView) {
		// These tags let onClickComment find the row's index and root view from the tapped view
		// alone.
		TextView commentTextView = (TextView)converView.findViewById(R.id.commentTextView);
		commentTextView.setTag(R.id.list_item_index, position);
		commentTextView.setTag(R.id.list_item_view ,converView);
		
		commentTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onClickComment(view);
			}
		});
	}
	
	/**
	 * @Description设置评论显示
	 * 
	 * @param position
	 * @param converView
	 */
	private void setCommentListView(int position , View converView) {
		
		final PublicOrgMsg publicOrgMsg = mPublicAccountList.get(position);
		
		//评论布局
		LinearLayoutForListView commentLinearLayoutForListView = (LinearLayoutForListView)converView.findViewById(R.id.commentLinearLayoutForListView);
		
		TextView moreTextView = (TextView) converView.findViewById(R.id.moreTextView);// 显示更多
		ViewGroup commentLayout = (ViewGroup)converView.findViewById(R.id.commentBottomLayout);//获取评论布局
		// Same tags as in setCommentEditText, so tapping existing comments also opens the bar for
		// this row.
		commentLayout.setTag(R.id.list_item_index, position);
		commentLayout.setTag(R.id.list_item_view ,converView);
		
		//评论型转换
		List<Comment> diaryComments = new ArrayList<Comment>();
		// Copies the comments so the adapters below hold their own list, not the message's list.
		if (publicOrgMsg.getComments().size() > 0) {
			for (int i = 0; i < publicOrgMsg.getComments().size(); i++) {
				diaryComments.add(publicOrgMsg.getComments().get(i));
			}
		}
		
		ListCommentListAdapter mCommentAdapter = new ListCommentListAdapter(mContext, diaryComments, R.dimen.text_size_12);
		ListCommentListAdapter m5CommentAdapter = null;
		
		// If the count getter throws, commentNum stays 0 and the comment views are hidden.
		int commentNum = 0;
		try {
			commentNum = publicOrgMsg.getCommentNum();
		} catch (Exception e) {
		}
		if (commentNum > 5) {
			// Preview adapter over a view of the first five copied comments.
			m5CommentAdapter = new ListCommentListAdapter(mContext, diaryComments.subList(0, 5), R.dimen.text_size_12);
		}
		
		/****************** 隐藏或显示 comment评论 根据实际情况 ********************/
		if (commentNum > 5) {
			commentLinearLayoutForListView.setVisibility(View.VISIBLE);
			moreTextView.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					Intent intent = new Intent(mContext, CommentListActivity.class);
					intent.putExtra("publicorgmsg", publicOrgMsg);
					mContext.startActivity(intent);
				}
			});
			moreTextView.setText("更多");
			commentLinearLayoutForListView.setAdapter(m5CommentAdapter);
			moreTextView.setVisibility(View.VISIBLE);
			commentLayout.setVisibility(View.GONE);
		} else {
			moreTextView.setVisibility(View.GONE);
			//当评论列表没有数据显示时，该评论列表也隐藏
			if(commentNum==0){
				commentLinearLayoutForListView.setVisibility(View.GONE);
				commentLayout.setVisibility(View.GONE);
			}else{
				commentLinearLayoutForListView.setVisibility(View.VISIBLE);
				commentLinearLayoutForListView.setAdapter(mCommentAdapter);
				commentLayout.setVisibility(View.VISIBLE);
				commentLayout.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View view) {
						onClickComment(view);
					}
				});
			}
		}
	}
	
	/**
	 * @Description设置图片显示
	 * 
	 * @param position
	 * @param converView
	 */
	private void setImageGridView(final int position , View converView) {
		 PublicOrgMsg publicOrgMsg = mPublicAccountList.get(position);
		 
		 final List<Pic> picList = publicOrgMsg.getPics();
		 LinearLayoutForListView forListView = (LinearLayoutForListView)converView.findViewById(R.id.imageLinearLayoutForListView);

		 // A null or empty picture list hides the image strip, which a recycled row may have
		 // shown.
		 if (picList == null || picList.size() == 0) {
			 forListView.setVisibility(View.GONE);
		 } else {
			forListView.setVisibility(View.VISIBLE);
			DoingsInterestingImageAdapter doingsInterestingImageAdapter = new DoingsInterestingImageAdapter(mContext, picList);
			forListView.setAdapter(doingsInterestingImageAdapter);

			doingsInterestingImageAdapter.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Read from the tapped picture view's tag and passed to BigPictureActivity as
					// the starting picture. It shadows the row position.
					int position = (Integer) view.getTag();
					System.out.println("position : " + position);

					Intent intent = new Intent(mContext,BigPictureActivity.class);
					// The cast requires getPics to return an ArrayList at runtime.
					intent.putExtra("Pics", (ArrayList) picList);
					intent.putExtra("position",position);
					mContext.startActivity(intent);
				}
			});
		}
	}
	
	/**
	 * 
	* @Description: 评论
	 */
	private void AddPublicOrgMsgComment(final int position,final String content){
    	// Checks run in order: empty text, then text made only of spaces. Either case shows a
    	// toast and sends no request.
    	if (TextUtils.isEmpty(content)) {
			HandlerToastUI.getHandlerToastUI(mContext,"请输入评论内容");
		} else if (ValidateOperator.isStringSpacing(content)) {
			HandlerToastUI.getHandlerToastUI(mContext,"输入内容不能全为空格");
		}else{
			PublicOrgMsg publicOrgMsg = mPublicAccountList.get(position);
			// Sends the current user id, the message's public-org id, the text and the message id.
			ClientSession.getInstance().asynGetResponse(new AddPublicOrgMsgCommentRequest(mApplication.sUser.getId(), publicOrgMsg.getPublicOrgId(), content, publicOrgMsg.getId()),new IResponseListener() {

					@Override
					public void onResponse(final BaseHttpResponse response, BaseHttpRequest request, ControlRunnable controlRunnable) {
						HandlerPostUI.getHandlerPostUI(new Runnable() {
							@Override
							public void run() {
								// The message is looked up by index again when the response
								// arrives. The response object is cast to the new Comment.
								PublicOrgMsg publicOrgMsg = mPublicAccountList.get(position);
								Comment newComment = (Comment) ((BaseEntityResponse)response).object;
								publicOrgMsg.getComments().add(newComment); 
								// Raising the count keeps setCommentListView's thresholds in step
								// with the appended comment.
								publicOrgMsg.setCommentNum(publicOrgMsg.getCommentNum() + 1);

								notifyDataSetChanged();
                                if (mCommentListener != null) {
                                	mCommentListener.onCommentListener();
								}
							}
						});
					}
				});
		}
    }
	
	/**
	 * @Description: 删除动态
	 */
	private void DelPublicOrgMsg(final int position,final PublicOrgMsg publicOrgMsg){
		// Sent only after the dialog's OK button. The response is not inspected before the message
		// is removed.
		ClientSession.getInstance().asynGetResponse(new DelPublicOrgMsgRequest(mApplication.sUser.getId(),publicOrgMsg.getId()),
				new IResponseListener() {
					@Override
					public void onResponse(BaseHttpResponse response, BaseHttpRequest message, ControlRunnable clientSession) {

						HandlerPostUI.getHandlerPostUI(new Runnable() {
							@Override
							public void run() {
								// Removes the message itself, not the index captured when the
								// row was drawn.
								mPublicAccountList.remove(publicOrgMsg);
								notifyDataSetChanged();
								// The listener is optional, and the removal happens whether or not
								// one is set.
								if (mDeleteDynamicListener != null) {
									mDeleteDynamicListener.onDeleteDynamicListener();
								}
							}
						});
					}
				});
    }
	
	/**
	 * Called after a comment returned by the server has been added and the list refreshed.
	 */
	public interface CommentListener{
		public void onCommentListener();
	}
	
	/**
	 * Holds one listener at a time; a later call replaces the earlier one.
	 */
	public void setOnCommentListener(CommentListener l){
		this.mCommentListener = l;
	}
	
	/**
	 * Called after a deleted message has been removed from the list and the list refreshed.
	 */
	public interface DeleteDynamicListener{
		public void onDeleteDynamicListener();
	}
	
	/**
	 * Holds one listener at a time; null disables the callback.
	 */
	public void setOnDeleteDynamicListener(DeleteDynamicListener l){
		this.mDeleteDynamicListener = l;
	}
}
