/*
 * Screen tests of the question bank. Each activity is started directly with an intent through the
 * inherited start helper, then driven by row taps, clicks and pull-up paging. Results are read
 * from the shown texts, the intents that rows open, the bank activity's questionList, or the
 * store's rows. Before each test, SchoolApplication.VE_URL is pointed at base so these screens
 * send their requests to the same server as the rest of the helpers.
 */
package com.talsarel.teacher.modules.questiontest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.talsarel.teacher.R;
import com.talsarel.teacher.SchoolApplication;
import com.talsarel.teacher.TestSupport;
import com.talsarel.teacher.entitys.MyTest;
import com.talsarel.teacher.modules.base.view.pullview.PullToRefreshBase;
import com.talsarel.teacher.modules.base.view.pullview.PullToRefreshExpandableListView;
import com.talsarel.teacher.modules.base.view.pullview.PullToRefreshListView;
import com.talsarel.teacher.modules.classroom.ClassroomTesting;
import com.talsarel.teacher.modules.homepage.HomeQuestionActivity;
import com.talsarel.teacher.modules.mine.StandInScreenTest;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;

/** The teacher's question bank: 我的 questions by course and knowledge point, the bank a new test picks from, tests and answers. */
public class QuestionBankScreensTest extends StandInScreenTest {

	@Before
	public void veUrl() {
		// Set before every test because VE_URL is a static field that other tests may leave
		// pointing elsewhere.
		SchoolApplication.VE_URL = base;
	}

	@Test
	public void myQuestionsOpenTheCoursesKnowledgePointsAndTheirQuestions() throws Exception {
		HomeQuestionActivity home = start(HomeQuestionActivity.class, new Intent());
		waitForText(home, "数据结构");
		ExpandableListView courses = ((PullToRefreshExpandableListView) home.findViewById(R.id.mExpandableListView)).getRefreshableView();
		// The first row after the headers is the first course, and the intent it opens names
		// course C1.
		Intent open = tapRow(home, courses, courses.getHeaderViewsCount());
		assertEquals("C1", open.getStringExtra("CourseId"));

		ListKnowledgeActivity points = start(ListKnowledgeActivity.class, open);
		// The expected strings list shown texts in order, each followed by "|", so "线性表|知识点|"
		// means a point named 线性表 with its label next to it.
		waitForText(points, "线性表|知识点|");
		ListView rows = list(points);
		// Tapping a knowledge point lists its questions under it, with each question's type shown
		// after its name.
		tapRow(points, rows, 0);
		waitForText(points, "栈与队列|知识点|线性表的顺序存储|单选题|");
		tapRow(points, rows, 1);
		waitForText(points, "栈与队列|知识点|栈的应用|多选题|");
		// The tapped row here is a question rather than a point, so it opens
		// QuestionDetailsActivity with that question's id, Q2.
		Intent question = tapRow(points, rows, 2);
		assertEquals(QuestionDetailsActivity.class.getName(), question.getComponent().getClassName());
		assertEquals("Q2", question.getStringExtra("examQuestionId"));
	}

	@Test
	public void aNewTestPicksFromTheTeachersOwnQuestionsByTypeOrFromTheWholeBank() throws Exception {
		// JSONObject(true) keeps keys in insertion order. The question belongs to another teacher,
		// 1002, and course C3, so it must stay out of this teacher's own list.
		JSONObject other = new JSONObject(true);
		other.putAll(JSON.parseObject("{\"courseId\":\"C3\",\"teacherId\":\"1002\",\"name\":\"极限的定义\",\"questionType\":\"1\",\"createDate\":\"2024-09-10 08:00:00\"}"));
		ClassroomTesting.store().insert("questions", other);
		NewTestActivity test = start(NewTestActivity.class, new Intent().putExtra("courseId", "0")); // as 测验's 新建 opens it
		test.findViewById(R.id.tv_add_test).performClick();
		// The bank is built from the intent that the 添加 click started.
		SelectTestBankAcitivty bank = start(SelectTestBankAcitivty.class, shadowOf(test).getNextStartedActivity());
		waitForText(bank, "栈的应用"); // the newest of the teacher's own, first on the first page
		waitForText(bank, "线性表的顺序存储");
		waitForText(bank, "进程与线程");
		// The teacher's own list must not include a question of teacher 1002.
		assertFalse(texts(bank).contains("极限的定义"));

		bank.findViewById(R.id.rb_more_test).performClick();
		// Switching to the multiple-choice filter keeps 栈的应用 (多选题) and drops 线性表的顺序存储 (单选题).
		TestSupport.waitFor(() -> texts(bank).contains("栈的应用") && !texts(bank).contains("线性表的顺序存储"), 10000);
		// The all-types option brings the single-choice question back.
		bank.findViewById(R.id.rb_all_test).performClick();
		waitForText(bank, "线性表的顺序存储");
		// tv_test_bank switches from the teacher's own questions to the whole bank, which includes
		// teacher 1002's question.
		bank.findViewById(R.id.tv_test_bank).performClick();
		waitForText(bank, "极限的定义");
	}

	@Test
	public void anEditedTestKeepsItsCourse() throws Exception {
		EditorTestActivity editor = start(EditorTestActivity.class, new Intent().putExtra("examID", "E1").putExtra("courseId", "C1"));
		EditText name = editor.findViewById(R.id.et_test_name);
		// The edit is made only after the exam's loaded name fills the field, so the load cannot
		// replace the new text.
		TestSupport.waitFor(() -> "线性表小测".equals(name.getText().toString()), 10000);
		name.setText("线性表小测（修订）");
		editor.findViewById(R.id.tv_sure).performClick();
		TestSupport.waitFor(() -> "线性表小测（修订）".equals(ClassroomTesting.store().byId("exams", "E1").getString("name")), 10000);
		// Saving the new name must not change the exam's course.
		assertEquals("C1", ClassroomTesting.store().byId("exams", "E1").getString("courseId"));
	}

	@Test
	public void aSubjectiveAnswerShowsEachOfItsPictures() throws Exception {
		// Answer AN1 is given two pictures, both served from base.
		ClassroomTesting.store().byId("answers", "AN1").put("pics", JSON.parseArray("[{\"id\":\"P1\",\"url\":\"" + base
				+ "files/note1.png\"},{\"id\":\"P2\",\"url\":\"" + base + "files/dot1.png\"}]"));
		ResultZgtActivity result = start(ResultZgtActivity.class, new Intent().putExtra("code", "QR1").putExtra("question", "线性表的顺序存储")
				.putExtra("answer", "B"));
		waitForText(result, "张三");
		ListView students = ((PullToRefreshListView) result.findViewById(R.id.student_lv)).getRefreshableView();
		// The first student row after the headers opens ZGTDetailsActivity with that student's
		// answer.
		ZGTDetailsActivity details = start(ZGTDetailsActivity.class, tapRow(result, students, students.getHeaderViewsCount()));
		// The first child of imagelistView holds the picture views for the answer.
		View pictures = ((ViewGroup) details.findViewById(R.id.imagelistView)).getChildAt(0);
		assertEquals(View.VISIBLE, pictures.findViewById(R.id.imageView2).getVisibility()); // the second of the two
	}

	@Test
	public void anEarlierPickOnALaterPageShowsPicked() throws Exception {
		// Eleven questions for teacher 1001 in C1 with a later createDate come first in the
		// newest-first order, so Q1 moves off the first page of 10.
		for (int i = 1; i <= 11; i++) {
			JSONObject newer = new JSONObject(true);
			newer.putAll(JSON.parseObject("{\"courseId\":\"C1\",\"teacherId\":\"1001\",\"name\":\"新题" + i
					+ "\",\"questionType\":\"1\",\"createDate\":\"2024-10-01 08:00:00\"}"));
			ClassroomTesting.store().insert("questions", newer);
		}
		// Q1 is passed in as already picked through the singleTest list, with singleNum 5.
		MyTest.QuestionList picked = new MyTest.QuestionList();
		picked.setId("Q1"); // 线性表的顺序存储, the oldest: on the second page
		ArrayList<MyTest.QuestionList> single = new ArrayList<MyTest.QuestionList>();
		single.add(picked);
		SelectTestBankAcitivty bank = start(SelectTestBankAcitivty.class, new Intent().putExtra("courseId", "0").putExtra("singleNum", 5)
				.putExtra("singleTest", single));
		PullToRefreshBase<?> rows = bank.findViewById(R.id.listview);
		// 我的题库, then the whole bank
		for (View tab : new View[] { null, bank.findViewById(R.id.tv_test_bank) }) {
			if (tab != null) tab.performClick();
			// Waits for a full first page of 10 whose last item is not Q1, so Q1 can only arrive
			// with the next page.
			TestSupport.waitFor(() -> bank.questionList.size() == 10 && !"Q1".equals(bank.questionList.get(9).getId()), 10000);
			// Pulling up loads the second page, and the list then grows past 10.
			pullUp(rows);
			TestSupport.waitFor(() -> bank.questionList.size() > 10, 10000);
			boolean shownPicked = false;
			for (MyTest.QuestionList q : bank.questionList) {
				// Passes only if the Q1 that arrived on the later page is marked isSelected from
				// the earlier pick.
				shownPicked |= "Q1".equals(q.getId()) && q.isSelected;
			}
			assertTrue(shownPicked);
		}
	}
}
