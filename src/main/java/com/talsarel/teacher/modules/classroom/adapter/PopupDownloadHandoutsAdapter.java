/*
 * Lists course handouts in a popup and drives each row by popupTag. Tag 1 labels every row for
 * playback. Tag 2 asks DownloadHandoutsService for the download state of the row's file name, then
 * shows a download icon, live progress, or a done label whose tap opens a file browser. A
 * ProgressEntity is kept per position so the service can store progress text that survives row
 * recycling, and reSetData rebuilds that array whenever the list changes. Any other tag shows only
 * the name.
 */
package com.talsarel.teacher.modules.classroom.adapter;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talsarel.teacher.R;
import com.talsarel.teacher.SchoolApplication;
import com.talsarel.teacher.entitys.ProgressEntity;
import com.talsarel.teacher.entitys.gaojiao.CourseVideo;
import com.talsarel.teacher.modules.classroom.helper.OpenExploreHelper;
import com.talsarel.teacher.service.DownloadHandoutsService;
import com.talsarel.teacher.utils.ToolUtil;

import java.io.File;
import java.util.List;

public class PopupDownloadHandoutsAdapter extends BaseAdapter {
	private List<CourseVideo> courseVideos;
	private Context mContext;
	/**
	 * 1 means play mode and 2 means download mode; getView does nothing for other values beyond
	 * setting the name.
	 */
	private int popupTag;
	private DownloadHandoutsService mService;
	private PopupWindow popupWindow;
	private File fileDir;
	/**
	 * This array is parallel to courseVideos by index, and its length must match the list, which
	 * is why every data change goes through initProgressEntity.
	 */
	private ProgressEntity[] progress;
	private String teacherId;

	/**
	 * mService and popupWindow stay null here, and getView only reads them when popupTag is 2.
	 */
	public PopupDownloadHandoutsAdapter(Context context, int popupTag, List<CourseVideo> courseVideos) {
		this.mContext = context;
		this.popupTag = popupTag;
		this.courseVideos = courseVideos;
		initProgressEntity(courseVideos);
	}

	public PopupDownloadHandoutsAdapter(Context context, int popupTag, List<CourseVideo> courseVideos,
			DownloadHandoutsService mService, PopupWindow popupWindow) {
		this.mContext = context;
		this.popupTag = popupTag;
		this.courseVideos = courseVideos;
		this.mService = mService;
		this.popupWindow = popupWindow;
		initProgressEntity(courseVideos);
	}
	
	public PopupDownloadHandoutsAdapter(Context context, int popupTag, List<CourseVideo> courseVideos,
			DownloadHandoutsService mService, PopupWindow popupWindow,String teacherId) {
		this.mContext = context;
		this.popupTag = popupTag;
		this.courseVideos = courseVideos;
		this.mService = mService;
		this.popupWindow = popupWindow;
		this.teacherId = teacherId;
		initProgressEntity(courseVideos);
	}
	
	/**
	 * The order matters: the progress array is rebuilt before notifyDataSetChanged so that getView
	 * never indexes a stale, shorter array.
	 */
	public void reSetData(List<CourseVideo> courseVideos) {
		this.courseVideos = courseVideos;
		initProgressEntity(courseVideos);
		notifyDataSetChanged();
	}

	private void initProgressEntity(List<CourseVideo> courseVideos) {
		progress = new ProgressEntity[courseVideos.size()];
		for (int i = 0; i < progress.length; i++) {
			ProgressEntity progressEntity = new ProgressEntity();
			progress[i] = progressEntity;
		}
	}

	@Override
	public int getCount() {
		return courseVideos.size();
	}

	@Override
	public Object getItem(int position) {
		return courseVideos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.adapter_popup_handouts_item, null);
		}
		final CourseVideo courseVideo = courseVideos.get(position);
		// Unless SchoolApplication.play is "0", the extension is taken from the text after the
		// last dot of the play URL, so "x/notes.pdf" gives "pdf". A URL with no dot yields the
		// whole URL, because lastIndexOf returns -1.
		if(!"0".equals(SchoolApplication.play)){
			courseVideo.setResExtName(courseVideo.getPlayUrl().substring(courseVideo.getPlayUrl().lastIndexOf(".")+1));
		}
		TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);// 课件名
		final TextView tv_download_done = (TextView) convertView.findViewById(R.id.tv_download_done);// 已下载或者下载进度
		final ImageView iv_download = (ImageView) convertView.findViewById(R.id.iv_download);// 未下载前的图片
		final View llView = convertView.findViewById(R.id.ll);// 条目布局
		tv_name.setText(courseVideo.getName() + "." + courseVideo.getResExtName());

		if (popupTag == 1) {
			tv_download_done.setText("播放");
			tv_download_done.setVisibility(View.VISIBLE);
			iv_download.setVisibility(View.GONE);
		} else if (popupTag == 2) {
			// The state is looked up by display file name (name, dot, extension), so two handouts
			// with the same name and extension share one state.
			int downloadTag = mService.getHandoutsDownloadState(courseVideo.getName() + "." + courseVideo.getResExtName());
			switch (downloadTag) {// 1正在下载 2下载完成 0未下载
			case 0:// 未下载
				tv_download_done.setVisibility(View.GONE);
				iv_download.setVisibility(View.VISIBLE);
				llView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The longer overload passes the adapter, the row's ProgressEntity, the
						// resource id and teacherId. If it throws, the shorter overload without
						// these arguments is called instead.
						try {
							mService.executeDownload(mContext, courseVideo.getPlayUrl(), popupWindow, tv_download_done,
									iv_download, courseVideo.getName() + "." + courseVideo.getResExtName(), llView,PopupDownloadHandoutsAdapter.this,progress[position],courseVideo.getResId(),teacherId);
						} catch (Exception e) {
							mService.executeDownload(mContext, courseVideo.getPlayUrl(), popupWindow, tv_download_done,
									iv_download, courseVideo.getName() + "." + courseVideo.getResExtName(), llView);
							e.printStackTrace();
						}
					}
				});
				break;
			case 1:// 正在下载
				try {
					if(!TextUtils.isEmpty(progress[position].progress)){
						tv_download_done.setText(progress[position].progress);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				tv_download_done.setVisibility(View.VISIBLE);
				iv_download.setVisibility(View.GONE);
				try {
					mService.updateDownloadUI(mContext, popupWindow, tv_download_done, iv_download,courseVideo.getName() + "." + courseVideo.getResExtName(), llView, PopupDownloadHandoutsAdapter.this,progress[position]);
				} catch (Exception e) {
					mService.updateDownloadUI(mContext, popupWindow, tv_download_done, iv_download,courseVideo.getName() + "." + courseVideo.getResExtName(), llView);
					e.printStackTrace();
				}
				// Clearing the listener matters because a recycled row may still carry a click
				// handler from the not-downloaded or finished state.
				llView.setOnClickListener(null);
				break;
			case 2:// 下载完成
				tv_download_done.setVisibility(View.VISIBLE);
				iv_download.setVisibility(View.GONE);
				tv_download_done.setText("已下载");
				llView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The directory is created lazily on the first tap and then reused for
						// every row of this adapter.
						if (fileDir == null) {
							fileDir = new File(Environment.getExternalStorageDirectory(), "GaoJiao/Download");
						}
						try {
							OpenExploreHelper.openExplore(mContext,fileDir);
						} catch (Exception e) {
							ToolUtil.showCustomTextToast(mContext, "已保存到\"" + fileDir.getAbsolutePath()+"\"", true);
							e.printStackTrace();
						}
					}
				});
				break;
			}
		}
		return convertView;
	}
}
