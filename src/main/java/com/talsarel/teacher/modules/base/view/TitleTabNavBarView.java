/*
 * A tab-style title bar with a cancel button and three right buttons. Each button passes its
 * clicks to a listener stored by its setter. A right-button click with a listener set gives that
 * button its pressed drawable and resets the other two, so only one is shown selected.
 * clearRightBackground puts all three back to their normal drawables.
 */
package com.talsarel.teacher.modules.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;

import com.talsarel.teacher.R;

public class TitleTabNavBarView extends LinearLayout implements OnClickListener {
	private Context mContext;
	private Button mRightButton1, mRightButton2, mRightButton3;
	private OnClickListener mCancelOnClickListener; 
	private OnClickListener mRight3OnClickListener; 
	private OnClickListener mRight2OnClickListener; 
	private OnClickListener mRight1OnClickListener;
	/**
	 * True after clearRightBackground has reset the three right buttons; any right-button click
	 * that reaches its listener sets it back to false.
	 */
	private boolean isClearRight = false;
	
	
	public TitleTabNavBarView(Context context) {
		super(context);
		init(context);
	}

	public TitleTabNavBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	private void init(Context context) {
		mContext = context;
		LayoutInflater inflater = LayoutInflater.from(mContext);
		//初始化导航条
		inflater.inflate(R.layout.view_title_tab_nav_bar, this, true);
		
		// The cancel button is kept in no field, so setCancelButtonVisibility looks it up again.
		Button cancelButton = (Button) findViewById(R.id.cancelButton);
        cancelButton.setOnClickListener(this);
        mRightButton3 = (Button) findViewById(R.id.rightButton3);
        mRightButton3.setOnClickListener(this);
        mRightButton2 = (Button) findViewById(R.id.rightButton2);
        mRightButton2.setOnClickListener(this);
        mRightButton1 = (Button) findViewById(R.id.rightButton1);
        mRightButton1.setOnClickListener(this);
	}
	

	public void setCancelOnClickListener(OnClickListener l) {
		mCancelOnClickListener = l;
	}
	
	public void setRight3OnClickListener(OnClickListener l) {
		mRight3OnClickListener = l;
	}
	
	public void setRight2OnClickListener(OnClickListener l) {
		mRight2OnClickListener = l;
	}
	
	public void setRight1OnClickListener(OnClickListener l) {
		mRight1OnClickListener = l;
	}
	
	public void clearRightBackground() {
		// The flag skips setting the drawables again when nothing has been selected since the last
		// clear.
		if (!isClearRight) {
			mRightButton1.setBackgroundResource(R.drawable.btn_title_tab_nav_bar_right1);
			mRightButton2.setBackgroundResource(R.drawable.btn_title_tab_nav_bar_right2);
			mRightButton3.setBackgroundResource(R.drawable.btn_title_tab_nav_bar_right3);
			isClearRight = true;
		}
	}
	
	/**
	 * 显示或者隐藏左侧显示的按钮
	 * @param visibility
	 */
	public void setCancelButtonVisibility(int visibility) {
		Button cancelButton = (Button) findViewById(R.id.cancelButton);
		cancelButton.setVisibility(visibility);
	}

	public void onClick(View v) {
		// 函数名：onClick
		// 描述：处理点击事件
		switch (v.getId()) {
		case R.id.cancelButton:
			if (mCancelOnClickListener != null) {
				mCancelOnClickListener.onClick(v);
			}
			break;
		case R.id.rightButton3:
			// The highlight changes only when a listener is set; with none, the click does nothing
			// and the previous selection stays.
			if (mRight3OnClickListener != null) {
				// The drawables change before the listener runs, so a listener that calls
				// clearRightBackground undoes this highlight.
				mRightButton1.setBackgroundResource(R.drawable.btn_title_tab_nav_bar_right1);
				mRightButton2.setBackgroundResource(R.drawable.btn_title_tab_nav_bar_right2);
				mRightButton3.setBackgroundResource(R.drawable.btn_title_tab_nav_bar_right3_pressed);
				isClearRight = false;
				mRight3OnClickListener.onClick(v);
			}
			break;
		case R.id.rightButton2:
			if (mRight2OnClickListener != null) {
				mRightButton1.setBackgroundResource(R.drawable.btn_title_tab_nav_bar_right1);
				mRightButton2.setBackgroundResource(R.drawable.btn_title_tab_nav_bar_right2_pressed);
				mRightButton3.setBackgroundResource(R.drawable.btn_title_tab_nav_bar_right3);
				isClearRight = false;
				mRight2OnClickListener.onClick(v);
			}
			break;
		case R.id.rightButton1:
			if (mRight1OnClickListener != null) {
				mRightButton1.setBackgroundResource(R.drawable.btn_title_tab_nav_bar_right1_pressed);
				mRightButton2.setBackgroundResource(R.drawable.btn_title_tab_nav_bar_right2);
				mRightButton3.setBackgroundResource(R.drawable.btn_title_tab_nav_bar_right3);
				isClearRight = false;
				mRight1OnClickListener.onClick(v);
			}
			break;
		}
	}

}
