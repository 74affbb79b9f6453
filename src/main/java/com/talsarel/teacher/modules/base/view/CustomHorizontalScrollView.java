/*
 * Lays adapter item views out as a grid inside a horizontally scrolling frame. One vertical
 * LinearLayout, created in init by every constructor, holds horizontal row layouts of mColumnsNum
 * cells each, with empty ImageViews as column and row spacers. setAdapter stores the adapter,
 * column count and spacing, then calls fullLayout, which clears the container and rebuilds every
 * row from the adapter. fullLayout reads the adapter, so setAdapter has to run before any direct
 * call to it. Each cell is tagged with its position and sends clicks to onClick, which reports
 * that position to the listener from setOnItemClickListener.
 */
package com.talsarel.teacher.modules.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import com.talsarel.teacher.utils.ToolUtil;

/**
 * 自定义首页表格类
 */
public class CustomHorizontalScrollView extends HorizontalScrollView implements View.OnClickListener {

	/**
	 * 布局上下文对象
	 */
	private Context mContext;

	/**
	 * 主布局容器 
	 */
	private LinearLayout mMainLinearLayout;
	
	/**
	 * 分割线宽度
	 */
	private int mDividerWidth;
	
	/**
	 * 分割线高度
	 */
	private int mDividerHeight;
	
	/**
	 * 横向分割线背景色
	 */
	private int mDividerHeightImageId;
	
	/**
	 * 列数
	 */
	private int mColumnsNum = 1;

	/**
	 * Adapter
	 */
	private ListAdapter mListAdapter;
	
	/**
	 * item点击监听器
	 */
	private AdapterView.OnItemClickListener mOnItemClickListener;

	public CustomHorizontalScrollView(Context context) {
		super(context);
		init(context);
	}

	public CustomHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public CustomHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * 初始化
	 * @param context 上下文对象
	 */
	private void init(Context context) {

		// 上下文对象
		this.mContext = context;
		
		// 默认分割线宽度
		mDividerWidth = 20;

		// 定义主布局容器, 并且初始化属性
		this.mMainLinearLayout = new LinearLayout(context);
		// 定义布局属性
		this.mMainLinearLayout.setOrientation(LinearLayout.VERTICAL);
		this.mMainLinearLayout.setGravity(Gravity.CENTER);
		this.mMainLinearLayout.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		// 添加到自定义ScrollView视图
		this.addView(mMainLinearLayout);
	}

	/**
	 * 设置数据
	 * @param listAdapter 列表数据适配器
	 * @param columnsNum 每行单元格个数
	 * @param dividerWidth 分割线宽度
	 * @param dividerHeight 行间距
	 * @param measure 值是由哪个单位转换过来的, 1: px, 2: dip
	 */
	public void setAdapter(ListAdapter listAdapter, int columnsNum, int dividerWidth, int dividerHeight, int measure) {
		this.mListAdapter = listAdapter;
		this.mColumnsNum = columnsNum;
		// Only measure == 1 keeps the values as pixels; every other value, not only 2, sends both
		// through ToolUtil.dipToPx. columnsNum must be at least 1, because fullLayout uses it as a
		// divisor with %.
		if(measure == 1) {
			this.mDividerWidth = dividerWidth;
			this.mDividerHeight = dividerHeight;
		} else {
			this.mDividerWidth = ToolUtil.dipToPx(mContext, dividerWidth);
			this.mDividerHeight = ToolUtil.dipToPx(mContext, dividerHeight);
		}
		
		// 初始化布局
		fullLayout();
	}
	
	/**
	 * 设置数据
	 * @param listAdapter 列表数据适配器
	 * @param columnsNum 每行单元格个数
	 * @param dividerWidth 分割线宽度
	 * @param dividerHeight 行间距
	 * @param measure 值是由哪个单位转换过来的, 1: px, 2: dip
	 */
	public void setAdapter(ListAdapter listAdapter, int columnsNum, int dividerWidth, int dividerHeight, int dividerHeightImageId, int measure) {
		this.mListAdapter = listAdapter;
		this.mColumnsNum = columnsNum;
		if(measure == 1) {
			this.mDividerWidth = dividerWidth;
			this.mDividerHeight = dividerHeight;
		} else {
			this.mDividerWidth = ToolUtil.dipToPx(mContext, dividerWidth);
			this.mDividerHeight = ToolUtil.dipToPx(mContext, dividerHeight);
		}
		// fullLayout passes this value to setBackgroundColor, so it is read as an ARGB color, and
		// 0 leaves the row spacers unpainted. The five-argument overload does not touch it, so a
		// value set here stays for later layouts.
		mDividerHeightImageId = dividerHeightImageId;
		
		// 初始化布局
		fullLayout();
	}

	/**
	 * 初始化布局
	 */
	public void fullLayout() {
		
		//清空数据
		this.mMainLinearLayout.removeAllViews();
		
		//定义行容器
		LinearLayout lineLinearLayout = null;
		
		//定义单元格布局类，初始化布局属性
		FrameLayout.LayoutParams lineLinearLayoutParams;
		
		//获取数据项总数
		int adapterCont = this.mListAdapter.getCount();
		
		//遍历数据，填充数据到每个格子
		for (int i = 0; i < adapterCont; i++) {
			// convertView is null, so the adapter builds a new view for each position; no view is
			// reused, because every cell stays attached at once.
			View listItemView = mListAdapter.getView(i, null, mMainLinearLayout);
			
			// 设置每项所带的标记值
			listItemView.setTag(i);
			// 为列表项设置监听器
			listItemView.setOnClickListener(this);
			
			//如果是此行的第一个项数据，定义行容器，初始化属性
			if (lineLinearLayout == null) {
				// A row is created only for the first cell after the previous row was flushed,
				// which is why lineLinearLayout is reset to null below.
				lineLinearLayout = new LinearLayout(mContext);
				lineLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
				lineLinearLayout.setGravity(Gravity.CENTER_VERTICAL);
				lineLinearLayoutParams = new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
				lineLinearLayout.setLayoutParams(lineLinearLayoutParams);
			}
			
			// 添加列表项到行容器
			lineLinearLayout.addView(listItemView);
			
			// 如果不是行列表最后一项, 添加对应的竖向距离
			if (mColumnsNum - 1 != i % mColumnsNum) {
				// A spacer mDividerWidth px wide follows the item. It is left out only when i
				// is in the last column of its row.
				ImageView widthImageView = new ImageView(lineLinearLayout.getContext());
				// With 3 columns and 5 items, spacers follow items 0, 1, 3 and 4, so a short last
				// row also ends with one.
				LayoutParams widthImageViewParams = new FrameLayout.LayoutParams(mDividerWidth, LayoutParams.FILL_PARENT);
				widthImageView.setLayoutParams(widthImageViewParams);
				lineLinearLayout.addView(widthImageView);
			}
			
			//如果是此行的最后一个单元格，将此行容器添加到主容器，并且重置行容器
			if ((i + 1) % mColumnsNum == 0) {
				// Flushes a full row: with 3 columns this happens after items 2, 5, 8 and so on.
				this.mMainLinearLayout.addView(lineLinearLayout);
				lineLinearLayout = null;
				
				//如果是数据项最后一项，那么也要添加行容器到主容器，不然最后一个单元格不会显示
			} else if (adapterCont - 1 == i) {
				// Flushes the short last row; with 3 columns and 5 items that is the row of items
				// 3 and 4, added when i is 4.
				this.mMainLinearLayout.addView(lineLinearLayout);
				lineLinearLayout = null;
			}
			
			//不是数据项最后一个单元格并且是每行结尾添加行间距
			if (((i + 1) % mColumnsNum == 0 || adapterCont - 1 == i) && adapterCont - 1 != i) {
				// The condition reduces to this: a row was just flushed and it was not the last
				// one, so row spacers sit only between rows. With 3 columns and 7 items, they
				// follow items 2 and 5, and none follows 6.
				ImageView heightImageView = new ImageView(mMainLinearLayout.getContext());
				LayoutParams heightImageViewParams = new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, mDividerHeight);
				heightImageView.setLayoutParams(heightImageViewParams);
				if(mDividerHeightImageId != 0) {
					heightImageView.setBackgroundColor(mDividerHeightImageId);
				}
				this.mMainLinearLayout.addView(heightImageView);
			}
		}
	}
	
	/**
	 * 设置子项目的监听器
	 * @param listener 监听器
	 */
	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		// A null listener is allowed; onClick checks for it and then does nothing.
		this.mOnItemClickListener = listener;
	}

	@Override
	public void onClick(View v) {
		// The tag is the Integer set in fullLayout, so the cast gives the adapter position of the
		// clicked cell.
		int currentIndex = (Integer) v.getTag();
		if(mOnItemClickListener != null) {
			// The AdapterView argument is null and the main container stands in for the clicked
			// view, while the position is passed as both position and id; listeners must not rely
			// on the parent argument.
			this.mOnItemClickListener.onItemClick(null, this.mMainLinearLayout, currentIndex, currentIndex);
		}
	}
}
