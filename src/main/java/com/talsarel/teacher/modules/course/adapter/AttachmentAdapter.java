/*
 * Lists documents by name in a ListView. A tap on a row turns the document's url into a full
 * address and downloads it through the DownloadManager singleton. When the callback reports the
 * saved path, OpenExploreHelper opens the folder that holds the file. The adapter keeps the
 * caller's list by reference, so changes to that list show after notifyDataSetChanged.
 */
package com.talsarel.teacher.modules.course.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talsarel.teacher.R;
import com.talsarel.teacher.entitys.YuXiDocument;
import com.talsarel.teacher.http.ApiUrls;
import com.talsarel.teacher.modules.classroom.helper.OpenExploreHelper;
import com.talsarel.teacher.utils.DownloadCallback;
import com.talsarel.teacher.utils.DownloadManager;

import java.io.File;
import java.util.List;

/**
 * 附件列表: 每行一个文档，点击下载后在文件管理器中打开
 */
public class AttachmentAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * The caller's list, read directly by getCount and getView, so it must not be null; an empty
	 * list gives no rows.
	 */
	private List<YuXiDocument> documents;

	/** type: every caller passes 0 */
	public AttachmentAdapter(Context context, List<YuXiDocument> documents, int type) {
		this.mContext = context;
		this.documents = documents;
	}

	@Override
	public int getCount() {
		return documents.size();
	}

	@Override
	public Object getItem(int position) {
		return documents.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Rows are inflated once and then reused by the ListView. The name and the click
			// listener are set again below, so a recycled row never keeps the previous document.
			convertView = View.inflate(mContext, R.layout.adapter_attachment_item, null);
		}
		// Final so the click listener captures this row's document rather than whatever the
		// recycled view shows later.
		final YuXiDocument document = documents.get(position);
		TextView nameText = (TextView) convertView.findViewById(R.id.tv_attachment_name);
		nameText.setText(document.getName());
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 相对地址加资源地址前缀
				String url = document.getUrl();
				// A relative path gets resourceBaseUrl in front. A url already starting with http,
				// which also covers https, stays as it is, and a null url is passed on unchanged.
				if (url != null && !url.startsWith("http")) {
					url = ApiUrls.resourceBaseUrl + url;
				}
				DownloadManager.getInstance().executeDownload(mContext, url, new DownloadCallback() {
					@Override
					public void finishDownload(String filePath) {
						// 打开下载目录，文件在其中
						OpenExploreHelper.openExplore(mContext, new File(filePath).getParentFile());
					}
				});
			}
		});
		return convertView;
	}
}
