/*
 * Discussion list that reuses LessonContentAdapter for rows, comments, likes, deletion and voice
 * playback. setData refills in place the same list object that was given to the superclass.
 */
package com.talsarel.teacher.modules.course.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ListView;

import com.talsarel.teacher.entitys.LessonNote;
import com.talsarel.teacher.modules.base.recorder.Recorder;
import com.talsarel.teacher.modules.base.view.resize.ResizeLayout;
import com.talsarel.teacher.modules.base.view.viewflow.ViewFlow;
import com.talsarel.teacher.modules.classroom.adapter.LessonContentAdapter;

import java.util.ArrayList;

/**
 * 课堂讨论列表：讨论和课堂笔记同为 LessonNote，行、评论条、赞、删除和语音播放都用课堂笔记的
 * LessonContentAdapter。
 */
public class DiscussAdapter extends LessonContentAdapter {

	/**
	 * The same object that is passed to the superclass constructor; setData changes its contents
	 * instead of replacing it.
	 */
	private ArrayList<LessonNote> mNotes;

	public DiscussAdapter(Context context, ArrayList<LessonNote> lessonNotes, ViewGroup commentLayout, ListView listView,
			ResizeLayout resizeLayout, Recorder recorder) {
		super(context, lessonNotes, commentLayout, listView, resizeLayout, recorder);
		this.mNotes = lessonNotes;
		// 评论条打开时课堂页会固定它的 ViewFlow；讨论页没有，交给一个不显示的
		setViewFlow(new ViewFlow(context));
	}

	/** 换成给定的讨论（调用方传的就是同一个列表时只刷新） */
	public void setData(ArrayList<LessonNote> lessonNotes) {
		// When the caller passes this very list, clearing it first would empty it before addAll
		// and lose every item, so only the refresh runs.
		if (lessonNotes != mNotes) {
			mNotes.clear();
			mNotes.addAll(lessonNotes);
		}
		// The notify runs in both cases, so a caller who edited the shared list directly only
		// needs to call setData with it.
		notifyDataSetChanged();
	}
}
