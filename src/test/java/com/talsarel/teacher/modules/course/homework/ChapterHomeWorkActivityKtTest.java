/*
 * Opens the Kotlin homework list of course C1 with a Course object and an empty sectionId. It
 * finds HW1's position in the activity's own list and scrolls there. From HW1's row it posts a
 * comment, opens the details screen, and checks the Intent for the send screen. The store is used
 * to check that every listed item is homework and that the comment was saved against HW1.
 */
package com.talsarel.teacher.modules.course.homework;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.talsarel.teacher.R;
import com.talsarel.teacher.SchoolApplication;
import com.talsarel.teacher.TestSupport;
import com.talsarel.teacher.entitys.Course;
import com.talsarel.teacher.entitys.YuXi;
import com.talsarel.teacher.modules.course.chapter.homework.ChapterHomeWorkDetailsActivity;
import com.talsarel.teacher.modules.course.chapter.homework.SendChapterHomeworkActivity;
import com.talsarel.teacher.modules.classroom.ClassroomTesting;
import com.talsarel.teacher.modules.mine.StandInScreenTest;

import org.junit.Test;

/** 作业 (the Kotlin list) as the course page opens it: the course's homework, a comment, the details and send screens (the chapter ones). */
public class ChapterHomeWorkActivityKtTest extends StandInScreenTest {

	@Test
	public void listsCommentsAndOpensDetailsAndSend() throws Exception {
		SchoolApplication.VE_URL = base;
		// The course goes in as a serializable "course" extra rather than separate id extras;
		// fz_id is empty.
		Course course = new Course();
		course.setCourse_id("C1");
		course.setCourse_name("数据结构");
		course.setSemesterId("2024-1");
		course.setFz_id("");
		final ChapterHomeWorkActivityKt a = start(ChapterHomeWorkActivityKt.class,
				new Intent().putExtra("course", course).putExtra("sectionId", ""));
		waitForText(a, "作业总数:");
		final RecyclerView list = a.findViewById(R.id.recycleView);
		// HW1's position is looked up in the activity's list, so the test does not depend on its
		// ordering; get() throws if HW1 is missing.
		final int row = a.getList().indexOf(a.getList().stream().filter(h -> h.getId().equals("HW1")).findFirst().get());
		// A RecyclerView only binds rows near the visible area, so scrolling first makes a view
		// holder exist at row for the lookups below.
		list.scrollToPosition(row);
		waitForText(a, "完成线性表习题 1-5。");
		// The header's total must equal the number of items in the list.
		waitForText(a, "作业总数:" + a.getList().size() + "份");
		// Every listed item must be stored with type "2", so no previews are mixed in.
		for (YuXi hw : a.getList()) {
			assertEquals("2", ClassroomTesting.store().byId("homeworks", hw.getId()).getString("type"));
		}

		View item = list.findViewHolderForAdapterPosition(row).itemView;
		// rb_comment opens HW1's comments; the existing one must show before the new one is typed.
		item.findViewById(R.id.rb_comment).performClick();
		waitForText(a, "注意第 3 题的边界条件。");
		((EditText) item.findViewById(R.id.et_comment)).setText("请按时提交");
		item.findViewById(R.id.tv_send).performClick();
		waitForText(a, "请按时提交");
		assertEquals("HW1", ClassroomTesting.store().find("comments", "content", "请按时提交").getString("entryId"));

		list.findViewHolderForAdapterPosition(row).itemView.performClick();
		Intent details = shadowOf(a).getNextStartedActivity();
		assertEquals(ChapterHomeWorkDetailsActivity.class.getName(), details.getComponent().getClassName());
		// The details Intent carries the homework itself as the serializable "Yuxi" extra, along
		// with the course id.
		assertEquals("HW1", ((YuXi) details.getSerializableExtra("Yuxi")).getId());
		assertEquals("C1", details.getStringExtra("courseId"));
		waitForText(start(ChapterHomeWorkDetailsActivity.class, details), "完成线性表习题 1-5。");

		// okRelativeLayout must start the chapter send screen with courseId C1.
		a.findViewById(R.id.okRelativeLayout).performClick();
		Intent send = shadowOf(a).getNextStartedActivity();
		assertEquals(SendChapterHomeworkActivity.class.getName(), send.getComponent().getClassName());
		assertEquals("C1", send.getStringExtra("courseId"));
	}
}
