package com.talsarel.teacher.modules.course.adapter;

import android.content.Context;

import com.talsarel.teacher.entitys.gaojiao.CourseVideo;
import com.talsarel.teacher.modules.classroom.adapter.PopupDownloadHandoutsAdapter;
import com.talsarel.teacher.service.DownloadHandoutsService;

import java.util.List;

/**
 * 开放课程的视频列表: 点击下载，下载完成后打开下载目录。
 * The rows are those of the handouts popup in download mode (tag 2), in a plain list, so there is no popup window.
 */
public class CourseVideoAdapter extends PopupDownloadHandoutsAdapter {

	public CourseVideoAdapter(Context context, List<CourseVideo> courseVideos, String teacherId, DownloadHandoutsService mService) {
		super(context, 2, courseVideos, mService, null, teacherId);
	}
}
