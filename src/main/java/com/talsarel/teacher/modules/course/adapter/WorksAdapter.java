/*
 * Reuses the whole YuXiAdapter list with "作品" as the label used when there is no submit count.
 * Only the comment request changes, so a sent comment is posted through AddWorkCommentRequest
 * against the work's id.
 */
package com.talsarel.teacher.modules.course.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ListView;

import com.talsarel.teacher.entitys.YuXi;
import com.talsarel.teacher.modules.base.recorder.AudioRecorder;
import com.talsarel.teacher.modules.base.view.resize.ResizeLayout;
import com.talsarel.teacher.modules.course.request.AddWorkCommentRequest;

import java.util.List;

import org.tbbj.framework.protocol.BaseHttpRequest;

/**
 * 作品的列表：同预习/作业的列表，评论发到作品上
 */
public class WorksAdapter extends YuXiAdapter {

	public WorksAdapter(Context context, List<YuXi> works, AudioRecorder recorder, ViewGroup bottomBar, ListView listView,
			ResizeLayout resizeLayout) {
		super(context, works, recorder, bottomBar, listView, resizeLayout, "作品");
	}

	@Override
	protected BaseHttpRequest commentRequest(String userId, String entryId, String content) {
		return new AddWorkCommentRequest(userId, entryId, content);
	}
}
