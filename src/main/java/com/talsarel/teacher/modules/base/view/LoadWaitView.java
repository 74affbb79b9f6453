/*
 * Loading panel: init inflates view_load_wait into this LinearLayout and finds the frame-animation
 * image, the message text and the cancel image. It starts the animation on a posted Runnable.
 * setMessage changes the text, and a click on the cancel image is passed to the listener from
 * setCancelOnClickListener, if one is set.
 */
package com.talsarel.teacher.modules.base.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talsarel.teacher.R;

public class LoadWaitView extends LinearLayout implements View.OnClickListener {
	
	/**
	 * 上下文对象
	 */
	private Context mContext;
	
	/**
	 * 加载中面板帧动画图片
	 */
	private ImageView mLoadImageView;
	
	/**
	 * 提示文字 
	 */
	private TextView mMessageTextView;
	
	/**
	 * 取消按钮
	 */
	private ImageView mCancelImageView;
	
	/**
	 * 加载帧动画
	 */
	private AnimationDrawable mAnimationDrawable;
	
	/**
	 * 取消按钮事件监听器
	 */
	private OnClickListener mCancelOnClickListener;

	public LoadWaitView(Context context) {
		super(context);
		init(context);
	}

	public LoadWaitView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	/**
	 * 初始化加载面板
	 * @param context 上下文对象
	 */
	private void init(Context context) {
		
		//上下文对象
		this.mContext = context;
		
		//添加视图
		LayoutInflater.from(mContext).inflate(R.layout.view_load_wait, this, true);
		
		//加载帧动画图片
		mLoadImageView = (ImageView) findViewById(R.id.loadImageView);
		// 取消按钮
		mCancelImageView = (ImageView) findViewById(R.id.cancelImageView);
		// This view handles the click itself, so the cancel listener can be set or replaced after
		// construction.
		mCancelImageView.setOnClickListener(this);
		//提示文字
		mMessageTextView = (TextView) findViewById(R.id.messageTextView);
		
		//显示帧动画
		mLoadImageView.post(new Runnable() {
			@Override
			public void run() {
				// Runs later from the view's message queue rather than inside init; the image's
				// drawable must be an AnimationDrawable or the cast fails.
				mAnimationDrawable = (AnimationDrawable) mLoadImageView.getDrawable();
				mAnimationDrawable.start();
			}
		});
	}
	
	/**
	 * 设置提示文字
	 * @param messageString 提示文字
	 */
	public void setMessage(String messageString) {
		mMessageTextView.setText(messageString);
	}
	
	/**
	 * 设置取消按钮事件监听器
	 * @param onClickListener 取消按钮事件监听器
	 */
	public LoadWaitView setCancelOnClickListener(OnClickListener onClickListener) {
		this.mCancelOnClickListener = onClickListener;
		// Returns this so calls can be chained.
		return this;
	}

	@Override
	public void onClick(View v) {
		// Only the cancel image has this listener, so the default branch is not reached from
		// init's wiring; with no cancel listener set, a click does nothing.
		switch (v.getId()) {
		case R.id.cancelImageView:
			if(mCancelOnClickListener != null) {
				mCancelOnClickListener.onClick(v);
			}
			break;

		default:
			break;
		}
	}

}
