/*
 * Adapter for the strip of pictures and videos waiting to be published. getView uses each entry's
 * tag to decide whether it is a picture, hides the play mark for pictures, and routes a tap on the
 * thumbnail to the picture or the video listener. A tap on the delete icon goes to the delete
 * listener. Every listener receives the tapped view with its tag set to the Integer position.
 */
package com.talsarel.teacher.modules.classroom.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.talsarel.teacher.R;
import com.talsarel.teacher.entitys.PicInfo;
import com.talsarel.teacher.modules.base.view.CustomHorizontalScrollViewInLesson;

import java.util.List;

/**
 * 待发布的图片和视频（PicInfo 的 tag："1" 图片，其余是视频），排在横向条里：缩略图，视频上盖播放
 * 标记，右上角删除。点图片、点视频、点删除分别交给对应的监听，被点的 View 的 tag 是它的位置。
 */
public class MediaGridAdapter extends BaseAdapter {

	private Context mContext;
	private List<PicInfo> mMediaList;
	private View.OnClickListener mDeleteOnClickListener;
	private View.OnClickListener mOnPicClickListener;
	private View.OnClickListener mOnVideoClickListener;

	/**
	 * scrollView 是放这些格子的横向条，格子由它排布。
	 */
	public MediaGridAdapter(Context context, List<PicInfo> mediaList, CustomHorizontalScrollViewInLesson scrollView) {
		this.mContext = context;
		this.mMediaList = mediaList;
	}

	@Override
	public int getCount() {
		return mMediaList.size();
	}

	@Override
	public Object getItem(int position) {
		return mMediaList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_media_grid_item, null);
		}
		final PicInfo media = mMediaList.get(position);
		// Only the exact string "1" counts as a picture. A null tag or any other value, for
		// example "2", is treated as a video and gets the play mark and the video listener.
		final boolean isPic = "1".equals(media.getTag());

		ImageView imageView = (ImageView) convertView.findViewById(R.id.imageView);
		if (media.getThumbnail() != null) {
			imageView.setImageBitmap(media.getThumbnail());
		} else {
			imageView.setImageResource(R.drawable.img_placeholder);
		}
		// Set in both directions because cells are recycled: a cell that showed a video and is
		// reused for a picture must hide the mark again.
		convertView.findViewById(R.id.playImageView).setVisibility(isPic ? View.GONE : View.VISIBLE);

		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener is chosen from the fields at tap time, so listeners set after the
				// cells were built still receive taps.
				View.OnClickListener listener = isPic ? mOnPicClickListener : mOnVideoClickListener;
				if (listener != null) {
					v.setTag(position);
					listener.onClick(v);
				}
			}
		});
		convertView.findViewById(R.id.deleteImageView).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mDeleteOnClickListener != null) {
					v.setTag(position);
					mDeleteOnClickListener.onClick(v);
				}
			}
		});
		return convertView;
	}

	public void setDeleteOnClickListener(View.OnClickListener listener) {
		this.mDeleteOnClickListener = listener;
	}

	public void setOnPicClickListener(View.OnClickListener listener) {
		this.mOnPicClickListener = listener;
	}

	public void setOnVideoClickListener(View.OnClickListener listener) {
		this.mOnVideoClickListener = listener;
	}
}
