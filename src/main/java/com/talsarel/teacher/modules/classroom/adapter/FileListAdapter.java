/*
 * Adapter for the strip of documents waiting to be published; each cell shows the type icon from
 * WordGridAdapter.getTypeIcon and the file name. Taps on the file area and on the delete icon go
 * to listeners the caller registers. The caller finds which file was tapped by reading the clicked
 * view's tag as an Integer position into its own list.
 */
package com.talsarel.teacher.modules.classroom.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talsarel.teacher.R;
import com.talsarel.teacher.entitys.WordInfo;
import com.talsarel.teacher.modules.classroom.WordGridAdapter;
import com.talsarel.teacher.modules.base.view.CustomHorizontalScrollViewInLesson;

import java.util.List;

/**
 * 待发布的文档，排在横向条里：类型图标、文件名，右上角
 * 删除。点文档、点删除分别交给对应的监听，被点的 View 的 tag 是它的位置。
 */
public class FileListAdapter extends BaseAdapter {

	private Context mContext;
	private List<WordInfo> mFiles;
	private View.OnClickListener mDeleteOnClickListener;
	private View.OnClickListener mOnWordClickListener;

	/**
	 * scrollView 是放这些格子的横向条，格子由它排布。
	 */
	public FileListAdapter(Context context, List<WordInfo> files, CustomHorizontalScrollViewInLesson scrollView) {
		this.mContext = context;
		this.mFiles = files;
	}

	@Override
	public int getCount() {
		return mFiles.size();
	}

	@Override
	public Object getItem(int position) {
		return mFiles.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_file_list_item, null);
		}
		WordInfo file = mFiles.get(position);
		ImageView iv_type = (ImageView) convertView.findViewById(R.id.iv_type);
		iv_type.setImageResource(WordGridAdapter.getTypeIcon(file.getType()));
		TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
		tv_name.setText(file.getName());

		// Listeners are rebound on every getView, so a recycled cell reports its current position.
		// The tag is set only when a listener exists, just before the call.
		convertView.findViewById(R.id.ll_file).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mOnWordClickListener != null) {
					v.setTag(position);
					mOnWordClickListener.onClick(v);
				}
			}
		});
		convertView.findViewById(R.id.deleteImageView).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// After a delete, the caller has to remove the entry and call
				// notifyDataSetChanged. The positions captured here stay unchanged until the views
				// are rebound.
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

	public void setOnWordClickListener(View.OnClickListener listener) {
		this.mOnWordClickListener = listener;
	}
}
