/*
 * Binds a list of public-organization messages to rows showing the avatar, name, relative post
 * time, emoji-converted text, an image strip and a comment preview. It also drives one shared
 * comment bar supplied from outside the list. Tapping a row's comment control focuses the bar's
 * input and shows the keyboard. On the resize that follows, it stores the row index on the send
 * button and scrolls the row to sit just above the bar. Sending reads that index, closes the bar
 * and posts the comment asynchronously; the reply is appended to the message and the list is
 * redrawn. setViewFlow must be called first, because opening and closing the bar call the
 * ViewFlow's setFixFlag.
 */
package com.talsarel.teacher.modules.publicaccount.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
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
import com.talsarel.teacher.modules.base.handlerui.HandlerPostUI;
import com.talsarel.teacher.modules.base.toast.HandlerToastUI;
import com.talsarel.teacher.modules.base.view.LinearLayoutForListView;
import com.talsarel.teacher.modules.base.view.resize.ResizeLayout;
import com.talsarel.teacher.modules.base.view.viewflow.ViewFlow;
import com.talsarel.teacher.modules.base.widget.roundedimageview.RoundedImageView;
import com.talsarel.teacher.modules.classroom.CommentListActivity;
import com.talsarel.teacher.modules.classroom.adapter.DoingsInterestingImageAdapter;
import com.talsarel.teacher.modules.classroom.adapter.ListCommentListAdapter;
import com.talsarel.teacher.modules.im.FaceConversionUtil;
import com.talsarel.teacher.modules.im.FaceRelativeLayout;
import com.talsarel.teacher.modules.minenotes.BigPictureActivity;
import com.talsarel.teacher.protocol.base.BaseEntityResponse;
import com.talsarel.teacher.protocol.puborg.AddPublicOrgMsgCommentRequest;
import com.talsarel.teacher.utils.ToolUtil;
import com.talsarel.teacher.utils.ValidateOperator;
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

public class PublicAccountInfoAdapter extends BaseAdapter {
	/**
	 * Backing list owned by the caller; AddPublicOrgMsgComment adds comments to its elements in
	 * place and bumps their counts.
	 */
	private List<PublicOrgMsg> mPublicAccountList;
	private Context mContext;
	private ViewFlow mViewFlow;
	private SchoolApplication mApplication;
	/**
	 * Shared comment bar outside the list; its edit text, send button and emoji panel are looked
	 * up once in the constructor.
	 */
	private ViewGroup mCommentLayout;
	private EditText mSendEditText;
	private ResizeLayout mResizeLayout;
	/**
	 * Its tag holds the adapter index of the row being commented on, set by the resize handlers in
	 * onClickComment and read when sending.
	 */
	private Button mBtnSend;
	private ListView mListView;
	private FaceRelativeLayout mFaceRelativeLayout;

	/**
	 * commentLayout must contain et_sendmessage, btn_send and facerelativelayout, and the send and
	 * list-touch listeners are attached here, so the adapter is usable as soon as it is built.
	 */
	public PublicAccountInfoAdapter(Context context, List<PublicOrgMsg> publicAccountList, ViewGroup commentLayout,
			ListView listView, ResizeLayout resizeLayout) {
		mApplication = (SchoolApplication) context.getApplicationContext();
		mResizeLayout = resizeLayout;
		mContext = context;
		mPublicAccountList = publicAccountList;
		mCommentLayout = commentLayout;
		mListView = listView;
		mSendEditText = (EditText) mCommentLayout.findViewById(R.id.et_sendmessage);
		mBtnSend = (Button) mCommentLayout.findViewById(R.id.btn_send);
		mFaceRelativeLayout = (FaceRelativeLayout) mCommentLayout.findViewById(R.id.facerelativelayout);
		setListener();
	}
	/**
	 * 为发送按钮设置监听器
	 */
	private void setListener() {
		mBtnSend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				System.out.println("send : " + mSendEditText.getText().toString());
				HandlerPostUI.getHandlerPostUI(new Runnable() {

					@Override
					public void run() {
						// The index comes from the tag set when the keyboard opened for a row; the
						// text is captured here, before the field is cleared below, so clearing
						// cannot lose it.
						int position = (Integer) mBtnSend.getTag();
						String contentString = mSendEditText.getText().toString();
						// 收起软键盘并将mCommentLayout隐藏
						EditText et_sendmessage = (EditText) mCommentLayout.findViewById(R.id.et_sendmessage);
						ToolUtil.hideSoftKeyboard(mContext, et_sendmessage);
						mFaceRelativeLayout.hideFaceView();
						et_sendmessage.setText("");
						mCommentLayout.setVisibility(View.GONE);
						PublicAccountInfoAdapter.this.notifyDataSetChanged();
						mViewFlow.setFixFlag(false);
						// Validation and the request happen only after the bar is closed, so an
						// empty comment still closes the bar and then shows a toast.
						AddPublicOrgMsgComment(position, contentString);
					}
				});

			}
		});

		// 滚动listview隐藏软键盘
		mListView.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// 收起软键盘
				EditText et_sendmessage = (EditText) mCommentLayout.findViewById(R.id.et_sendmessage);
				et_sendmessage.setText("");
				ToolUtil.hideSoftKeyboard(mContext, et_sendmessage);
				mFaceRelativeLayout.hideFaceView();
				mCommentLayout.setVisibility(View.GONE);
				mViewFlow.setFixFlag(false);
				// Returning false leaves the touch to the ListView, so scrolling still works while
				// the bar is dismissed.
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
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows are reused as they are; the helpers below set visibility on each of their
		// branches, so a row does not keep layout state from the message it showed before.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_public_account_info, null);
		}
		PublicOrgMsg publicOrgMsg = mPublicAccountList.get(position);
		RoundedImageView headImageView = (RoundedImageView) convertView.findViewById(R.id.headImageView);
		if (!TextUtils.isEmpty(publicOrgMsg.getPublicOrgPic())) {
			ImageLoader.getInstance().displayImage(publicOrgMsg.getPublicOrgPic(), headImageView,
					mApplication.mDisplayImageOptions, new SimpleImageLoadingListener() {
						@Override
						public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
							super.onLoadingComplete(imageUri, view, loadedImage);
						}
					});
		} else {
			ImageLoader.getInstance().displayImage(null, headImageView, mApplication.mDisplayImageOptions);
		}

		TextView publicAccountNameTextView = (TextView) convertView.findViewById(R.id.publicAccountNameTextView);
		publicAccountNameTextView.setText(publicOrgMsg.getPublicOrgName());

		TextView publicAccountCreateTimeTextView = (TextView) convertView.findViewById(R.id.publicAccountCreateTimeTextView);
		String createDateString = setCreateDate(publicOrgMsg.getCreateDate());
		publicAccountCreateTimeTextView.setText(createDateString);

		TextView contentTextview = (TextView) convertView.findViewById(R.id.contentTextview);
		SpannableString spannableString = FaceConversionUtil.getInstace().getExpressionString(mContext, publicOrgMsg.getContent());
		contentTextview.setText(spannableString);
		
		setCommentEditText(position, convertView);
		setImageGridView(position, convertView);
		setCommentListView(position, convertView);
		return convertView;
	}
	/**
	 * 把创建时间转换为距现在的时间描述
	 */
	private String setCreateDate(String createDate){
		// Parses the time with the pattern yyyyMMdd HH:mm and reports only the largest nonzero
		// unit. Example: a gap of 26 h 5 min gives day 1, hour 2, min 5, so 1天前; a gap of 90 min
		// gives hour 1, so 1小时前. Under a minute, or a time in the future (a negative gap), falls
		// through to 刚刚. A string that fails to parse leaves timeDesc null, and the TextView
		// receives null.
		long nowTime = System.currentTimeMillis();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd HH:mm");
		String timeDesc = null;
		try {
			long differ =  nowTime - sdf.parse(createDate).getTime();
			
			long day = differ / (24 * 60 * 60 * 1000);
			// hour and min are remainders after removing whole days and whole hours, so for 26 h
			// the hour is 2, not 26.
			long hour = (differ / (60 * 60 * 1000) - day * 24);
			long min = ((differ / (60 * 1000)) - day * 24 * 60 - hour * 60);
			if (day > 0) {
				timeDesc = day + "天前";
			}else if (hour > 0) {
				timeDesc = hour + "小时前";
			}else if (min > 0) {
				timeDesc = min + "分钟前";
			}else {
				timeDesc = "刚刚";
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return timeDesc;
	}
	/**
	 * The view must carry the list_item_index and list_item_view tags set by setCommentEditText or
	 * setCommentListView. The keyboard is requested first, and positioning waits for the resize
	 * that the keyboard triggers.
	 */
	private void onClickComment(View view) {
		
		// 改变评论框所对应的位置
		EditText et_sendmessage = (EditText) mCommentLayout.findViewById(R.id.et_sendmessage);
		et_sendmessage.setFocusable(true);
		et_sendmessage.requestFocus();
		et_sendmessage.setFocusableInTouchMode(true);
		ToolUtil.showSoftKeyboard(mContext, et_sendmessage);
		//设置resizeLayout的监听器,判断是键盘的收缩还是弹起.
		mResizeLayout.setOnResizeListener(new ResizeLayout.OnResizeListener() {
			@Override
			public void OnResize(int w, int h, int oldw, int oldh) {
				// A shrinking height is taken as the keyboard opening.
				if (h < oldh) {
					// 先拿到当前bt所在item的位置是第几个item
					// 通过setSelectionFromTop(position, y)设置位置
					// 数值+1为评论所在的item显示的位置
					HandlerPostUI.getHandlerPostUI(new Runnable() {
						@Override
						public void run() {
							
							// setSelectionFromTop is given the adapter index plus one, while the
							// send button keeps the plain index for AddPublicOrgMsgComment.
							int postion = (Integer) view.getTag(R.id.list_item_index) + 1;
							View selfView = (View) view.getTag(R.id.list_item_view);
							mBtnSend.setTag(postion - 1);
							mCommentLayout.setVisibility(View.VISIBLE);
							int selfHeigth = selfView.getHeight();
							// rel为该条目的自定义的评论布局
							ViewGroup rel = (ViewGroup) selfView.findViewById(R.id.commentBottomLayout);
							int height = rel.getHeight();
							// Puts the row's top at y so the part above commentBottomLayout ends
							// at the list's bottom edge. Example: a list of 800, a row of 300 and
							// a bottom layout of 60 give y = 560. The row then spans 560 to 860,
							// and the visible 240 px stop where commentBottomLayout begins.
							int y = mListView.getHeight() - selfHeigth + height;
							mListView.setSelectionFromTop(postion, y);
							mViewFlow.setFixFlag(true);
						}
					});
				} else {
					HandlerPostUI.getHandlerPostUI(new Runnable() {
						@Override
						public void run() {
							int postion = (Integer) view.getTag(R.id.list_item_index) + 1;
							View selfView = (View) view.getTag(R.id.list_item_view);
							// If the layout grew while the emoji panel is showing, the row is
							// realigned and the bar stays open. Otherwise the keyboard was
							// dismissed and the bar closes.
							if (mFaceRelativeLayout.isFaceViewShow()) {
								// rel为该条目的自定义的评论布局
								ViewGroup rel = (ViewGroup) selfView.findViewById(R.id.commentBottomLayout);

								int height = rel.getHeight();
								mBtnSend.setTag(postion - 1);
								int selfHeigth = selfView.getHeight();
								int y = mListView.getHeight() - selfHeigth + height;
								mListView.setSelectionFromTop(postion, y);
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
	/**
	 * 为评论按钮记录所在条目并设置点击监听
	 */
	private void setCommentEditText(int position, View view) {
		TextView commentTextView = (TextView) view.findViewById(R.id.commentTextView);
		// Both tags are read back by onClickComment to find the row index and the row height.
		commentTextView.setTag(R.id.list_item_index, position);
		commentTextView.setTag(R.id.list_item_view, view);
		commentTextView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				
				onClickComment(view);
				
			}
		});

	}
	
	private void setCommentListView(int position, View view) {
		final PublicOrgMsg publicOrgMsg = mPublicAccountList.get(position);
		LinearLayoutForListView commentLayoutForListView = (LinearLayoutForListView) view.findViewById(R.id.commentLinearLayoutForListView);
		TextView moreTextView = (TextView) view.findViewById(R.id.moreTextView);
		ViewGroup commentBottomLayout = (ViewGroup) view.findViewById(R.id.commentBottomLayout);
		commentBottomLayout.setTag(R.id.list_item_index, position);
		commentBottomLayout.setTag(R.id.list_item_view, view);
		List<Comment> diaryComments = new ArrayList<Comment>();
		// Copies into a fresh list, so the subList below and the comment adapters do not work on
		// the message's own list object.
		if(publicOrgMsg.getComments().size() > 0){
			for (int i = 0; i < publicOrgMsg.getComments().size(); i++) {
				diaryComments.add(publicOrgMsg.getComments().get(i));
			}
		}
		ListCommentListAdapter mCommentAdapter = new ListCommentListAdapter(mContext, diaryComments, R.dimen.text_size_12);
		ListCommentListAdapter m5CommentAdapter = null;
		int commentNum = 0;
		// If reading the count throws, it stays 0, which hides the comment area.
		try {
			commentNum = publicOrgMsg.getCommentNum();
		} catch (Exception e) {
		}
		// The branch follows the reported commentNum, not the size of the copied list. Example:
		// commentNum 7 shows the first five comments with a 更多 link to CommentListActivity and
		// hides commentBottomLayout. A count of 3 shows all three with a tappable
		// commentBottomLayout. A count of 0 hides both.
		if (commentNum > 5) {
			m5CommentAdapter = new ListCommentListAdapter(mContext, diaryComments.subList(0, 5), R.dimen.text_size_12);
		}

		if (commentNum > 5) {
			commentLayoutForListView.setVisibility(View.VISIBLE);

			moreTextView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent getCommentListIntent = new Intent(mContext, CommentListActivity.class);
					getCommentListIntent.putExtra("publicorgmsg", publicOrgMsg);
					mContext.startActivity(getCommentListIntent);

				}
			});
			moreTextView.setText("更多");
			commentLayoutForListView.setAdapter(m5CommentAdapter);
			moreTextView.setVisibility(View.VISIBLE);
			commentBottomLayout.setVisibility(View.GONE);
		} else {
			moreTextView.setVisibility(View.GONE);
			if (commentNum == 0) {// 没评论
				commentLayoutForListView.setVisibility(View.GONE);
				commentBottomLayout.setVisibility(View.GONE);
			} else {
				commentLayoutForListView.setVisibility(View.VISIBLE);
				commentLayoutForListView.setAdapter(mCommentAdapter);
				commentBottomLayout.setVisibility(View.VISIBLE);
				commentBottomLayout.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						onClickComment(view);

					}
				});
			}

		}

	}
	private void setImageGridView(int position, View view) {
		PublicOrgMsg publicOrgMsg = mPublicAccountList.get(position);
		// Rows without pictures hide the strip. Otherwise a tapped image opens BigPictureActivity
		// with the whole list and the tapped index, which is read from the clicked view's tag.
		final List<Pic> picList = publicOrgMsg.getPics();
		LinearLayoutForListView imageLayoutForListView = (LinearLayoutForListView) view.findViewById(R.id.imageLinearLayoutForListView);
		if (picList == null || picList.size() == 0) {
			imageLayoutForListView.setVisibility(View.GONE);
		} else {
			imageLayoutForListView.setVisibility(View.VISIBLE);
			DoingsInterestingImageAdapter imageAdapter = new DoingsInterestingImageAdapter(mContext, picList);
			imageLayoutForListView.setAdapter(imageAdapter);
			imageAdapter.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int pos = (Integer) v.getTag();
					System.out.println("position : " + pos);
					Intent intent = new Intent(mContext, BigPictureActivity.class);
					intent.putExtra("Pics", (ArrayList<Pic>) picList);
					intent.putExtra("position", pos);
					mContext.startActivity(intent);
				}
			});
		}
	}
	/**
	 * Must be set before the comment bar is opened or closed, since those paths call setFixFlag on
	 * it.
	 */
	public void setViewFlow(ViewFlow viewFlow) {
		mViewFlow = viewFlow;
	}
	/**
	 * Rejects empty and all-space content with a toast before any request is sent. The position
	 * indexes mPublicAccountList both when building the request and again when the reply arrives.
	 */
	private void AddPublicOrgMsgComment(final int position, String content){
		if (TextUtils.isEmpty(content)) {
			HandlerToastUI.getHandlerToastUI(mContext, "请输入评论内容");
			return;
		}
		/*  检查 输入内容 是否全 为空格 */
		if (ValidateOperator.isStringSpacing(content)) {
			HandlerToastUI.getHandlerToastUI(mContext, "输入内容不能全为空格");
			return;
		}
		final PublicOrgMsg publicOrgMsg = mPublicAccountList.get(position);
		ClientSession.getInstance().asynGetResponse(new AddPublicOrgMsgCommentRequest(mApplication.sUser.getId(), publicOrgMsg.getPublicOrgId(), content, publicOrgMsg.getId()), new IResponseListener() {
			@Override
			public void onResponse(BaseHttpResponse response,
					BaseHttpRequest request, ControlRunnable control) {

				HandlerPostUI.getHandlerPostUI(new Runnable() {

					@Override
					public void run() {

						PublicOrgMsg publicOrgMsg = mPublicAccountList.get(position);
						// The reply's object is taken as the created Comment. Adding it and
						// bumping commentNum makes the next getView show it, and pushes the row
						// into the 更多 branch once the count passes five.
						Comment comment = (Comment) ((BaseEntityResponse) response).object;
						publicOrgMsg.getComments().add(comment);
						publicOrgMsg.setCommentNum(publicOrgMsg
								.getCommentNum() + 1);

						PublicAccountInfoAdapter.this.notifyDataSetChanged();

					}
				});
			}
		});
	}

}
