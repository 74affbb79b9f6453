/*
 * Grid adapter over the caller's list of local videos, showing each entry's thumbnail bitmap or a
 * placeholder. The list is held by reference, so the caller changes it and then calls
 * notifyDataSetChanged.
 */
package com.talsarel.teacher.modules.classroom;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.talsarel.teacher.R;
import com.talsarel.teacher.entitys.PicInfo;

import java.util.List;

/**
 * 本机视频的九宫格：每格一张视频缩略图（没取到缩略图时显示占位图），上面盖播放标记。
 */
public class VideoGridAdapter extends BaseAdapter {

	private Context mContext;
	private List<PicInfo> mVideos;

	public VideoGridAdapter(Context context, List<PicInfo> videos) {
		this.mContext = context;
		this.mVideos = videos;
	}

	@Override
	public int getCount() {
		return mVideos.size();
	}

	@Override
	public Object getItem(int position) {
		return mVideos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled cell is reused as it is, but the image is set on every call in both branches,
		// so the cell does not keep the previous video's thumbnail.
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.adapter_video_grid_item, null);
		}
		ImageView imageView = (ImageView) convertView.findViewById(R.id.imageView);
		PicInfo video = mVideos.get(position);
		if (video.getThumbnail() != null) {
			imageView.setImageBitmap(video.getThumbnail());
		} else {
			imageView.setImageResource(R.drawable.img_placeholder);
		}
		return convertView;
	}
}
