/*
 * Builds one day's column of lesson rows. setData stores the list, fills gaps so that sections 1
 * through 10 are covered, and adds one CustomLayout per entry. The first setData call inflates the
 * layout and later calls only rebuild the rows, so setData must be called before the view has any
 * content.
 */
package com.talsarel.teacher.modules.classroom.lessonView;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.talsarel.teacher.R;
import com.talsarel.teacher.entitys.Lesson;

import java.util.ArrayList;

public class SyllabusView extends LinearLayout {
	private Context mContext;
	private LinearLayout linearLayout;
	private ArrayList<Lesson> lessonList;
	/**
	 * Makes setData inflate the layout only once.
	 */
	private boolean isFirstload = true;
	private int currentDay;
	
	public SyllabusView(Context context, int currentDay) {
		super(context);
		mContext = context;
		this.currentDay = currentDay;
	}
	
	
	/**
	 * The list is kept by reference and resetData inserts placeholders into it, so the caller's
	 * list changes too.
	 */
	public void setData (ArrayList<Lesson> lessonList) {
		this.lessonList = lessonList;
		if (isFirstload) {
			isFirstload = false;
			init();
		} else {
			fillData();
		}
	}
	

	private void init () {
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.fragment_syllabus_child_view, this, true);
		linearLayout = (LinearLayout) findViewById(R.id.linearLayout);
		fillData();
	}
	
	private void fillData () {
		resetData();
		// Old rows are removed first, so repeated setData calls do not stack rows.
		linearLayout.removeAllViews();
		for (Lesson lesson : lessonList) {
			CustomLayout cl = new CustomLayout(mContext, lesson, currentDay);
			linearLayout.addView(cl);
		}
	}

	/**
	 * 处理lessonList， 第一步验证有无空洞，有则补全空洞，从1开始补全;
	 * 		第二步验证是否能达到10节课，如果没有达到则补全之
	 */
	private void resetData () {
		// Lessons are taken in list order, and each one is compared only with the next, so gaps
		// are found only between neighbouring entries.
		if (lessonList.size() > 0) {
			
			//第一步的处理
			Lesson lessonFirst = lessonList.get(0);
			int firstBegin = Integer.parseInt(lessonFirst.getClassNumBegin());
			// If the first lesson starts at section 3, one placeholder 1-2 is added; if it starts
			// at 4, the placeholders are 1-2 and 3-3.
			if (firstBegin > 1) {//起始节次大于1就需要补全前面的节次
				int index = 0;
				for (int i=1;i<firstBegin;i++) {//每两节补一个空课程
					Lesson lesson = new Lesson();
					lesson.setClassNumBegin(i+"");
					if (i+1 < firstBegin) {
						lesson.setClassNumEnd((++i)+"");	
					} else {
						lesson.setClassNumEnd(i+"");
					}
					lessonList.add(index, lesson);
					index++;
				}
			}
			// The size is re-read on each pass, so inserted placeholders are visited too; they
			// meet their neighbours exactly and leave no new gap.
			for (int i=0;i<lessonList.size();i++) {
				if ((i+1)<lessonList.size()) {
					Lesson lesson = lessonList.get(i);
					Lesson lesson2 = lessonList.get(i+1);
					int end = Integer.parseInt(lesson.getClassNumEnd());
					int begin = Integer.parseInt(lesson2.getClassNumBegin());
					// If one lesson ends at 4 and the next begins at 7, one placeholder 5-6 is
					// added; an end of 2 and a begin of 8 give 3-4, 5-6 and 7-7.
					if (begin-end > 1) {//是否有洞
						if (begin - end <= 3) {//空洞不超过两节时用一个Lesson补全
							Lesson lesson3 = new Lesson();
							lesson3.setClassNumBegin((++end)+"");
							lesson3.setClassNumEnd((--begin)+"");
							lessonList.add(i+1, lesson3);
						} else {//空洞较大时每两节补一个Lesson
							int index = i+1;
							for (int j=end+1;j<begin;j++) {
								Lesson lesson3 = new Lesson();
								lesson3.setClassNumBegin(j+"");
								if (j+1 < begin) {
									lesson3.setClassNumEnd((++j)+"");	
								} else {
									lesson3.setClassNumEnd(j+"");
								}
								lessonList.add(index, lesson3);
								index++;
							}
						}
						
					}
				}
			}
			
			//第二步验证是否达到十节课
			Lesson lessonEnd = lessonList.get(lessonList.size()-1);
			int endBegin = Integer.parseInt(lessonEnd.getClassNumEnd());
			// If the last lesson ends at 7, placeholders 8-9 and 10-10 are appended.
			if (endBegin < 10) {//需要补全
				for (int i=endBegin+1;i<=10;i++) {
					Lesson lesson = new Lesson();
					lesson.setClassNumBegin(i+"");
					if (i+1 > 10) {
						lesson.setClassNumEnd(i+"");	
					} else {
						lesson.setClassNumEnd((++i)+"");
					}
					lessonList.add(lesson);
				}
			}
		} else {//如果当天没有一节课的情况需要自己生成所有课程信息
			// With no lessons, five two-section placeholders from 1-2 to 9-10 are created, since i
			// advances by two on each pass.
			for (int i=1;i<=10;i++) {
				Lesson lesson = new Lesson();
				lesson.setClassNumBegin(i+"");
				lesson.setClassNumEnd((++i)+"");
				lessonList.add(lesson);
			}
		}
		
	}
}
