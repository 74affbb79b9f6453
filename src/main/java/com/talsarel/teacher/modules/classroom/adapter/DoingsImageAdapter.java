/*
 * Shows a list of in-memory bitmaps, each cell carrying a delete icon whose clicks go to one
 * listener set through setDeleteOnClickListener. The list is read directly on every call, so edits
 * to it show after notifyDataSetChanged. When the adapter is built with flagFinalDelete false, the
 * last item's delete icon is hidden.
 */
package com.talsarel.teacher.modules.classroom.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.talsarel.teacher.R;

import java.util.List;

public class DoingsImageAdapter extends BaseAdapter {
	private Context mContext;
	private List<Bitmap> mImageList;
	/**
	 * Defaults to true, so with the two-argument constructor every item shows a delete icon.
	 */
	private boolean mFlagFinalDelete = true;
	private View.OnClickListener mDeleteOnClickListener;
	
	public DoingsImageAdapter(Context context, List<Bitmap> imageList) {
		this.mContext = context;
		this.mImageList = imageList;
	}
	public DoingsImageAdapter(Context context, List<Bitmap> imageList, boolean flagFinalDelete) {
		this.mContext = context;
		this.mImageList = imageList;
		this.mFlagFinalDelete = flagFinalDelete;
	}	
	@Override
	public int getCount() {
		return mImageList.size();
	}

	@Override
	public Object getItem(int position) {
		return mImageList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_doings_image, null);
		}
		
		ImageView deleteImageView = (ImageView) convertView.findViewById(R.id.deleteImageView);
		
		// This is checked on every bind because a recycled cell may still be GONE. For example,
		// with 4 bitmaps and the flag false, only position 3 loses its icon.
		if (position == mImageList.size() - 1 && !mFlagFinalDelete) {
			deleteImageView.setVisibility(View.GONE);
		} else {
			deleteImageView.setVisibility(View.VISIBLE);
		}

		deleteImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mDeleteOnClickListener != null) {
					// The listener reads the item index from the clicked view's tag as an Integer.
					// With no listener set, the click does nothing.
					v.setTag(position);
					mDeleteOnClickListener.onClick(v);
				}
			}
		});
		
		ImageView imageView = (ImageView) convertView.findViewById(R.id.imageView);
		imageView.setImageBitmap(mImageList.get(position));

		return convertView;
	}

	/**
	 * Replaces any earlier listener; cells already bound use the new one, because their handlers
	 * read the field at click time.
	 */
	public void setDeleteOnClickListener(View.OnClickListener onClickListener) {
		this.mDeleteOnClickListener = onClickListener;
	}
}
