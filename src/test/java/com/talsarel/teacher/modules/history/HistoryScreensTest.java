/*
 * Walks the 历史测验 and 历史提问 screens from course lists through records to details. Each screen is
 * started with the intent tapRow records from the previous one, and the text checked comes from
 * the seeded ClassroomTesting.store(). One test widens exam E1 to 31 questions so the test screen
 * must add a chart.
 */
package com.talsarel.teacher.modules.history;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONArray;
import com.talsarel.teacher.R;
import com.talsarel.teacher.modules.classroom.ClassroomTesting;
import com.talsarel.teacher.modules.mine.StandInScreenTest;

import org.junit.Test;

/** 历史测验 and 历史提问: course lists, their records, and a record's details. */
public class HistoryScreensTest extends StandInScreenTest {

	@Test
	public void historyTestListsCoursesWithExamsAndOpensOne() throws Exception {
		HistoryTestActivity a = start(HistoryTestActivity.class, new Intent());
		waitForText(a, "数据结构");
		// The first course row must open ClassroomDetailsActivity, which lists that course's
		// exams.
		Intent next = tapRow(a, list(a), 0);
		assertEquals(ClassroomDetailsActivity.class.getName(), next.getComponent().getClassName());

		ClassroomDetailsActivity d = start(ClassroomDetailsActivity.class, next);
		waitForText(d, "线性表小测");
		next = tapRow(d, list(d), 0);
		assertEquals("线性表小测", next.getStringExtra("title"));
		// The exam row hands on both its title and its record id, ER1.
		assertEquals("ER1", next.getStringExtra("examRecordId"));

		// a score band leads back to the course's exams: the course record is handed on
		TestDetailsActivity t = start(TestDetailsActivity.class, next);
		waitForText(t, "100~90");
		d = start(ClassroomDetailsActivity.class, tapRow(t, list(t), 0));
		waitForText(d, "线性表小测");
	}

	@Test
	public void testDetailsShowsScoreBands() throws Exception {
		TestDetailsActivity a = start(TestDetailsActivity.class,
				new Intent().putExtra("title", "线性表小测").putExtra("examRecordId", "ER1"));
		waitForText(a, "100~90");
		// The list holds five score bands, the first being 100~90.
		assertEquals(5, list(a).getCount());
	}

	@Test
	public void aTestOfMoreThanThirtyQuestionsShowsItsChart() throws Exception {
		JSONArray questionIds = new JSONArray();
		// Builds 31 question ids, Q1 to Q31, one more than thirty.
		for (int i = 1; i <= 31; i++) {
			questionIds.add("Q" + i);
		}
		// Replaces E1's questionIds in the store before the screen loads, so the screen reads the
		// longer list.
		ClassroomTesting.store().byId("exams", "E1").put("questionIds", questionIds);
		TestDetailsActivity a = start(TestDetailsActivity.class,
				new Intent().putExtra("title", "线性表小测").putExtra("examRecordId", "ER1"));
		waitForText(a, "100~90");
		// The chart is added as the single child of chartLayout.
		assertEquals(1, ((ViewGroup) a.findViewById(R.id.chartLayout)).getChildCount());
	}

	@Test
	public void historyQuestionListsCoursesThenQuestionsThenAnswers() throws Exception {
		HistoryQuestionActivity a = start(HistoryQuestionActivity.class, new Intent());
		waitForText(a, "已提问");
		Intent next = tapRow(a, list(a), 0);

		HistoryQuestionDetailsActivity d = start(HistoryQuestionDetailsActivity.class, next);
		waitForText(d, "线性表的顺序存储");
		next = tapRow(d, list(d), 0);
		// The question row hands on its record id as QuestionRecordId.
		assertEquals("QR1", next.getStringExtra("QuestionRecordId"));

		AnswerDetailsActivity answers = start(AnswerDetailsActivity.class, next);
		// The answer screen for record QR1 shows the correct option as 正确 : B.
		waitForText(answers, "正确 : B");
	}
}
