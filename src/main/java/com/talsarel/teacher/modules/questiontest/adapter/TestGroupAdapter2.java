/*
 * Reuses TestGroupAdapter's groups, numbering and delete icon unchanged, but sends delete taps to
 * the EditorTestActivity dialog; the context passed in must be that activity or the cast in
 * confirmDelete fails.
 */
package com.talsarel.teacher.modules.questiontest.adapter;

import android.content.Context;

import com.talsarel.teacher.entitys.MyTest;
import com.talsarel.teacher.modules.questiontest.EditorTestActivity;

import java.util.List;

/**
 * 编辑测验里的试题：与新建测验相同的三组，点删除由 EditorTestActivity 确认后移除。
 */
public class TestGroupAdapter2 extends TestGroupAdapter {

	public TestGroupAdapter2(Context context, List<MyTest> groups, String courseId) {
		super(context, groups);
	}

	@Override
	protected void confirmDelete(int groupPosition, int childPosition) {
		((EditorTestActivity) mContext).showDialog("确定删除该题吗？", groupPosition, childPosition);
	}
}
