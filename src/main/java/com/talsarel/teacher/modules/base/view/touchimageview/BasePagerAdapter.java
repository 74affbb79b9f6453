/*
 * Base PagerAdapter for the picture viewer: getCount is the size of the list of image addresses,
 * and each page's key object is its View itself. destroyItem removes that View from the container,
 * so subclasses must override instantiateItem to build, add and return the page View.
 */
package com.talsarel.teacher.modules.base.view.touchimageview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 看大图的翻页适配器：每页一个 View，翻走的页从容器里移除；子类在 instantiateItem 里建页。
 */
public class BasePagerAdapter extends PagerAdapter {

	protected final List<String> mResources;
	protected final Context mContext;

	/**
	 * @param resources 每页的图片地址，子类自己管数据时可以为 null
	 */
	public BasePagerAdapter(Context context, List<String> resources) {
		mContext = context;
		// A null list becomes an empty one, so getCount returns 0 instead of failing.
		mResources = resources == null ? new ArrayList<String>() : resources;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getCount() {
		return mResources.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Matches only when instantiateItem returned the page View itself as its key.
		return view == object;
	}
}
