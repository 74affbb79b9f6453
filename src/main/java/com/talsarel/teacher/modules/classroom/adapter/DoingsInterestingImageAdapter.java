/*
 * Lays a list of Pic entries out as rows of three image slots. Each slot's URL is loaded through
 * the Universal Image Loader singleton with the application's display options. getCount turns the
 * picture count into a row count, and getView maps a row to the pictures from row*3 onward,
 * filling three, two or one slot. Clicks on any slot go to the one listener given through
 * setOnClickListener, with the picture's index in the full list placed in the view's tag. The
 * context's application must be a SchoolApplication, and the row layout must wrap each image in a
 * LinearLayout.
 */
package com.talsarel.teacher.modules.classroom.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.talsarel.teacher.R;
import com.talsarel.teacher.SchoolApplication;
import com.talsarel.teacher.entitys.Pic;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class DoingsInterestingImageAdapter extends BaseAdapter {
	/**
	 * Slots per row; the slot array, the index math and the click tags below also hard-code 3, so
	 * they must change together.
	 */
	private static final int IMAGE_ROW = 3;
	
	private Context mContext;
	private List<Pic> mImageList;
	private View.OnClickListener mOnClickListener;
	private SchoolApplication mApplication;
	public DoingsInterestingImageAdapter(Context context, List<Pic> imageList) {
		this.mContext = context;
		mApplication = (SchoolApplication) mContext.getApplicationContext();
		this.mImageList = imageList;
	}
	
	@Override
	public int getCount() {
		// Ceiling division with a floor of one row: 0 to 3 pictures give 1 row, 6 give 2, and 7
		// give 3 (7 / 3 = 2, and the remainder of 1 adds a row).
		return mImageList.size() <= IMAGE_ROW ? 1 : (mImageList.size() % IMAGE_ROW == 0 ? mImageList.size() / IMAGE_ROW : mImageList.size() / IMAGE_ROW + 1);
	}

	@Override
	public Object getItem(int row) {
		return row;
	}

	@Override
	public long getItemId(int row) {
		return row;
	}

	@Override
	public View getView(final int row, View convertView, ViewGroup parent) {
		
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_doings_ineresting_image, null);
		}
		
		ImageView imageViews[] = new ImageView[IMAGE_ROW];
		imageViews[0] = (ImageView) convertView.findViewById(R.id.imageView1);
		imageViews[1] = (ImageView) convertView.findViewById(R.id.imageView2);
		imageViews[2] = (ImageView) convertView.findViewById(R.id.imageView3);
		// A recycled row may still hold another row's bitmaps or a pending load, so each slot's
		// task is cancelled and its image cleared before the new URLs are bound.
		for (ImageView imageView : imageViews) {
			ImageLoader.getInstance().cancelDisplayTask(imageView);
			imageView.setImageDrawable(null);
		}
		
		// This counts the pictures from this row onward. For example, 7 pictures at row 2 give
		// rowStart 6 and leftImage 1, so only the first slot is filled. With an empty list, row 0
		// gets 0, no branch matches, and the slots stay cleared with their previous visibility.
		int leftImage = mImageList.size() - row * 3;
		int rowStart = row * 3;

		if (leftImage >= 3) {
			// The parent casts below need each ImageView's direct parent to be a LinearLayout; any
			// other parent throws ClassCastException.
			imageViews[0].setVisibility(View.VISIBLE);
			imageViews[1].setVisibility(View.VISIBLE);
			imageViews[2].setVisibility(View.VISIBLE);
			
			((LinearLayout)imageViews[0].getParent()).setBackgroundResource(R.drawable.imageview_bound_shape);
			((LinearLayout)imageViews[1].getParent()).setBackgroundResource(R.drawable.imageview_bound_shape);
			((LinearLayout)imageViews[2].getParent()).setBackgroundResource(R.drawable.imageview_bound_shape);
			
			Pic banner = mImageList.get(rowStart + 0);
			// An empty URL skips loading and leaves the slot cleared.
			if(!TextUtils.isEmpty(banner.getUrl())){
				ImageLoader.getInstance().displayImage(banner.getUrl(), imageViews[0],mApplication.mDisplayImageOptions);
			}			
			banner = mImageList.get(rowStart + 1);
			if(!TextUtils.isEmpty(banner.getUrl())){
				ImageLoader.getInstance().displayImage(banner.getUrl(), imageViews[1],mApplication.mDisplayImageOptions);
			}
			banner = mImageList.get(rowStart + 2);
			if(!TextUtils.isEmpty(banner.getUrl())){
				ImageLoader.getInstance().displayImage(banner.getUrl(), imageViews[2],mApplication.mDisplayImageOptions);
			}			

			
		} else if (2 == leftImage) {
			imageViews[0].setVisibility(View.VISIBLE);
			imageViews[1].setVisibility(View.VISIBLE);
			// The unused third slot is INVISIBLE rather than GONE, so it keeps its width and the
			// two images stay the same size as in full rows.
			imageViews[2].setVisibility(View.INVISIBLE);
			
			((LinearLayout)imageViews[0].getParent()).setBackgroundResource(R.drawable.imageview_bound_shape);
			((LinearLayout)imageViews[1].getParent()).setBackgroundResource(R.drawable.imageview_bound_shape);
			
			Pic banner = mImageList.get(rowStart + 0);
			if(!TextUtils.isEmpty(banner.getUrl())){
				ImageLoader.getInstance().displayImage(banner.getUrl(), imageViews[0],mApplication.mDisplayImageOptions);
			}			
			banner = mImageList.get(rowStart + 1);
			if(!TextUtils.isEmpty(banner.getUrl())){
				ImageLoader.getInstance().displayImage(banner.getUrl(), imageViews[1],mApplication.mDisplayImageOptions);
			}			
			
		} else if (1 == leftImage) {
			// A total of one row with one picture left means the list holds exactly one picture.
			// Only then is the first slot's framed background set here; a trailing single picture
			// in a longer list keeps the background of the recycled cell.
			if (1 == getCount()) {
				imageViews[0].setVisibility(View.VISIBLE);
				imageViews[1].setVisibility(View.INVISIBLE);
				imageViews[2].setVisibility(View.INVISIBLE);
				
				((LinearLayout)imageViews[0].getParent()).setBackgroundResource(R.drawable.imageview_bound_shape);
				
				Pic banner = mImageList.get(rowStart + 0);
				if(!TextUtils.isEmpty(banner.getUrl())){
					ImageLoader.getInstance().displayImage(banner.getUrl(), imageViews[0],mApplication.mDisplayImageOptions);
				}
			} else {
				imageViews[0].setVisibility(View.VISIBLE);
				imageViews[1].setVisibility(View.INVISIBLE);
				imageViews[2].setVisibility(View.INVISIBLE);
				
				Pic banner = mImageList.get(rowStart + 0);
				if(!TextUtils.isEmpty(banner.getUrl())){
					ImageLoader.getInstance().displayImage(banner.getUrl(), imageViews[0],mApplication.mDisplayImageOptions);
				}
			}			
		}
		
		imageViews[0].setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mOnClickListener != null) {
					// The tag is the picture's index in the full list, so row 1, slot 0 reports 3,
					// and the listener reads it as an Integer.
					v.setTag(row * 3 + 0);
					mOnClickListener.onClick(v);
				}
			}
		});			

		imageViews[1].setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mOnClickListener != null) {
					v.setTag(row * 3 + 1);
					mOnClickListener.onClick(v);
				}
			}
		});			

		imageViews[2].setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mOnClickListener != null) {
					v.setTag(row * 3 + 2);
					mOnClickListener.onClick(v);
				}
			}
		});			

		return convertView;
	}

	/**
	 * Replaces any earlier listener; rows already bound use the new one, because their handlers
	 * read the field at click time.
	 */
	public void setOnClickListener(View.OnClickListener onClickListener) {
		this.mOnClickListener = onClickListener;
	}
}
