/*
 * ViewFlow adapter whose pages are the given views in array order, passed straight to
 * ViewFlowAdapter.
 */
package com.talsarel.teacher.modules.classroom.adapter;

import android.view.View;

import com.talsarel.teacher.modules.base.view.viewflow.adapter.ViewFlowAdapter;

/**
 * ViewFlow 的适配器：课表的每天一页（SyllabusView）或课程详情的每讲一页（LessonContentView），
 * 每页就是数组里对应的那个 View。
 */
public class SyllabusViewFlowAdapter extends ViewFlowAdapter {

	public SyllabusViewFlowAdapter(View[] views) {
		// 父类不用 Context
		super(null, views);
	}
}
