/*
 * Adds nothing to YuXiAdapter except its label: rows and their behaviour come from the parent,
 * with "预习" passed where the homework list passes "作业".
 */
package com.talsarel.teacher.modules.course.chapter.preview.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ListView;

import com.talsarel.teacher.entitys.YuXi;
import com.talsarel.teacher.modules.base.recorder.AudioRecorder;
import com.talsarel.teacher.modules.base.view.resize.ResizeLayout;
import com.talsarel.teacher.modules.course.adapter.YuXiAdapter;

import java.util.List;

/**
 * 章节预习列表：同课程的预习列表
 */
public class PreviewListAdapter extends YuXiAdapter {

	public PreviewListAdapter(Context context, List<YuXi> items, AudioRecorder recorder, ViewGroup bottomLayout, ListView listView,
			ResizeLayout resizeLayout) {
		super(context, items, recorder, bottomLayout, listView, resizeLayout, "预习");
	}
}
