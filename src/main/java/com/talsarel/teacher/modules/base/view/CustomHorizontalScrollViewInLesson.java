/*
 * Builds the same kind of scrolling grid: fullLayout turns each adapter item into a tagged,
 * clickable cell in horizontal rows of mColumnsNum, stacked in one vertical container created by
 * init, and onClick reports the tagged position to the listener. It also brings a chosen cell into
 * view. initSelectView stores a position, and the first onWindowFocusChanged call passes it to
 * showSelectView. showSelectView treats cells as equal slices of the view width and smooth-scrolls
 * just enough to show the cell. initSelectView has to be called before the window's first focus
 * change for the stored position to be used.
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
public class CustomHorizontalScrollViewInLesson extends HorizontalScrollView implements View.OnClickListener {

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
	 * 列数
	 */
	private int mColumnsNum = 1;
	
	/**
	 * 初始化选中的位置
	 */
	private int initPosition;
	
	/**
	 * 是否是第一次加载
	 */
	private boolean isFirstLoad = true;

	/**
	 * Adapter
	 */
	private ListAdapter mListAdapter;
	
	/**
	 * item点击监听器
	 */
	private AdapterView.OnItemClickListener mOnItemClickListener;

	public CustomHorizontalScrollViewInLesson(Context context) {
		super(context);
		init(context);
	}

	public CustomHorizontalScrollViewInLesson(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public CustomHorizontalScrollViewInLesson(Context context, AttributeSet attrs, int defStyle) {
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
		// Only measure == 1 keeps pixels; any other value goes through ToolUtil.dipToPx.
		// columnsNum must be at least 1, because fullLayout uses it as a divisor.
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
	 * 初始化选中的位置
	 */
	public void initSelectView(int position) {
		// Only stored here; it is used once, on the first focus change, and defaults to 0.
		initPosition = position;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// isFirstLoad makes this run once, on the first focus change, whether focus was gained or
		// lost; later changes and later initSelectView calls do not scroll.
		if(isFirstLoad) {
			isFirstLoad = false;
			showSelectView(initPosition);
		}
	}

	/**
	 * 显示选中项到当前屏幕
	 */
	public void showSelectView(int currentItem) {
		
		//获取每项的宽度
		int columen = (getWidth() / 5);
		
		//获取选中项的左侧距离
		int currentLeft = currentItem * columen;
		
		//获取选中项的右侧距离
		int currentRight = (currentItem + 1) * columen;
		
		//如果选中项的左侧距离 小于 滚动条的当前距离，说明选中项不显示，滚动到选中项，并且选中项停留在屏幕第一个位置
		if((currentLeft - getScrollX()) < 0) {
			// The one-argument form fixes five slots per view width and places cells at multiples
			// of that slot alone. Width 500 gives slots of 100, so item 2 at scrollX 400 has left
			// 200 and scrolls by -200, leaving the item at the left edge.
			smoothScrollBy((currentLeft - getScrollX()), 0);
			
			//如果选中项的右侧距离 大于 滚动条的当前距离加上滚动条宽度，说明选中项不显示，滚动到选中项，并且选中项停留在屏幕最后一个位置
		} else if((currentRight - getScrollX()) > getWidth()) {
			// Width 500, item 7, scrollX 0: the right edge of 800 exceeds 500, so it scrolls by
			// 300 and the item ends in the last visible slot. An item already fully visible falls
			// through both branches and nothing scrolls.
			smoothScrollBy((currentRight - getScrollX() - getWidth()), 0);
		}
	}
	
	/**
	 * 显示选中项到当前屏幕
	 */
	public void showSelectView(int currentItem, int columnCount) {
		
		//获取每项的宽度
		int columen = (getWidth() / columnCount);
		
		//获取选中项的左侧距离
		int currentLeft = currentItem * columen;
		
		//获取选中项的右侧距离
		int currentRight = (currentItem + 1) * columen;
		
		//如果选中项的左侧距离 小于 滚动条的当前距离，说明选中项不显示，滚动到选中项，并且选中项停留在屏幕第一个位置
		if((currentLeft - getScrollX()) < 0) {
			// Same logic with columnCount slots per width instead of five. columnCount must not be
			// 0, and integer division makes the slot width 0 if columnCount exceeds the width in
			// pixels.
			smoothScrollBy((currentLeft - getScrollX()), 0);
			
			//如果选中项的右侧距离 大于 滚动条的当前距离加上滚动条宽度，说明选中项不显示，滚动到选中项，并且选中项停留在屏幕最后一个位置
		} else if((currentRight - getScrollX()) > getWidth()) {
			smoothScrollBy((currentRight - getScrollX() - getWidth()), 0);
		}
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
			// Each call builds a fresh view, as convertView is null.
			View listItemView = mListAdapter.getView(i, null, mMainLinearLayout);
			
			// 设置每项所带的标记值
			listItemView.setTag(i);
			// 为列表项设置监听器
			listItemView.setOnClickListener(this);
			
			//如果是此行的第一个项数据，定义行容器，初始化属性
			if (lineLinearLayout == null) {
				lineLinearLayout = new LinearLayout(mContext);
				lineLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
				lineLinearLayout.setGravity(Gravity.CENTER_VERTICAL);
				lineLinearLayoutParams = new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
				lineLinearLayout.setLayoutParams(lineLinearLayoutParams);
			}
			
			// 添加列表项到行容器
			lineLinearLayout.addView(listItemView);
			
			// 如果不是行列表最后一项, 添加对应的竖向距离
			if ((i + 1) % mColumnsNum != 0) {
				// A spacer mDividerWidth px wide follows every cell that does not end a full row;
				// with 4 columns and 6 items, it follows 0, 1, 2, 4 and 5.
				ImageView widthImageView = new ImageView(lineLinearLayout.getContext());
				LayoutParams widthImageViewParams = new FrameLayout.LayoutParams(mDividerWidth, LayoutParams.FILL_PARENT);
				widthImageView.setLayoutParams(widthImageViewParams);
				lineLinearLayout.addView(widthImageView);
			}
			
			//如果是此行的最后一个单元格，将此行容器添加到主容器，并且重置行容器
			if ((i + 1) % mColumnsNum == 0) {
				// Flushes a full row and resets the holder so the next item starts a new row.
				this.mMainLinearLayout.addView(lineLinearLayout);
				lineLinearLayout = null;
				
				//如果是数据项最后一项，那么也要添加行容器到主容器，不然最后一个单元格不会显示
			} else if (adapterCont - 1 == i) {
				// Flushes a short last row; with 4 columns and 6 items this adds the row holding
				// items 4 and 5 when i is 5.
				this.mMainLinearLayout.addView(lineLinearLayout);
				lineLinearLayout = null;
			}
			
			//不是数据项最后一个单元格并且是每行结尾添加行间距
			if (((i + 1) % mColumnsNum == 0 || adapterCont - 1 == i) && adapterCont - 1 != i) {
				// Row spacers go only between rows, never after the last, and here they get no
				// background.
				ImageView heightImageView = new ImageView(mMainLinearLayout.getContext());
				LayoutParams heightImageViewParams = new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, mDividerHeight);
				heightImageView.setLayoutParams(heightImageViewParams);
				this.mMainLinearLayout.addView(heightImageView);
			}
		}
	}
	
	/**
	 * 设置子项目的监听器
	 * @param listener 监听器
	 */
	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		this.mOnItemClickListener = listener;
	}

	@Override
	public void onClick(View v) {
		// The tag set in fullLayout gives the adapter position.
		int currentIndex = (Integer) v.getTag();
		if(mOnItemClickListener != null) {
			// The parent is null and the container stands in for the view; the position doubles as
			// the id.
			this.mOnItemClickListener.onItemClick(null, this.mMainLinearLayout, currentIndex, currentIndex);
		}
	}
}
