package com.talsarel.teacher.modules.course.adapter;

import android.content.Context;

import com.talsarel.teacher.entitys.gaojiao.CourseVideo;
import com.talsarel.teacher.modules.classroom.adapter.PopupDownloadHandoutsAdapter;
import com.talsarel.teacher.service.DownloadHandoutsService;

import java.util.List;

/**
 * 课件列表: 点击下载课件，下载完成后打开下载目录。
 * The rows are those of the handouts popup in download mode (tag 2), in a plain list, so there is no popup window.
 */
public class CourseWaresAdapter extends PopupDownloadHandoutsAdapter {

	public CourseWaresAdapter(Context context, List<CourseVideo> courseVideos, DownloadHandoutsService mService, String teacherId) {
		super(context, 2, courseVideos, mService, null, teacherId);
	}
}
