/*
 * Drives the homework screens of chapter CH1: the list, one homework's details with submissions
 * and comments, and the composer that sends new homework. Every screen is started from the Intent
 * the screen before it recorded. Results travelling back from the file picker are handed over by
 * hand. Each check reads the store through ClassroomTesting, before or after the UI acts, so what
 * is shown and what is saved are compared.
 */
package com.talsarel.teacher.modules.course.chapter.homework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.talsarel.teacher.SchoolApplication;
import com.talsarel.teacher.R;
import com.talsarel.teacher.TestSupport;
import com.talsarel.teacher.entitys.gaojiao.MyResource;
import com.talsarel.teacher.modules.base.view.pullview.PullToRefreshExpandableListView;
import com.talsarel.teacher.modules.base.view.pullview.PullToRefreshListView;
import com.talsarel.teacher.modules.classroom.ClassroomTesting;
import com.talsarel.teacher.modules.classroom.explore.ExDialogActivity;
import com.talsarel.teacher.modules.course.WordTypeActivity;
import com.talsarel.teacher.modules.course.item.AllResourceActivity;
import com.talsarel.teacher.modules.course.item.CommentsActivity;
import com.talsarel.teacher.modules.mine.StandInScreenTest;

import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** 作业 of a chapter: the list, and sending new homework with a file picked from the teacher's resources. */
public class ChapterHomeworkJobsTest extends StandInScreenTest {

	@Before
	public void webServicesAtTheStandIn() {
		SchoolApplication.VE_URL = base;
	}

	/** as ChapterDetailsActivity opens the 作业 section of 第一章 */
	public static Intent chapter() {
		// type "2" is the homework kind; ChapterPreviewJobsTest expects a sent preview to be
		// stored with type "1".
		return new Intent().putExtra("course_id", "C1").putExtra("sectionId", "CH1").putExtra("chapterName", "第一章 线性表")
				.putExtra("xqCode", "2024-1").putExtra("fzId", "").putExtra("type", "2");
	}

	@Test
	public void listsTheChaptersHomework() throws Exception {
		ChapterHomeWorkActivity a = start(ChapterHomeWorkActivity.class, chapter());
		waitForText(a, "完成线性表习题 1-5。");
		waitForText(a, "作业总数: 2份");
		// The chapter's homework list must not include the preview that belongs to the same
		// course.
		assertFalse(texts(a).contains("预习：阅读教材第二章。"));
	}

	@Test
	public void showsAStudentsSubmissionWithItsAttachment() throws Exception {
		ChapterHomeWorkActivity a = start(ChapterHomeWorkActivity.class, chapter());
		waitForText(a, "写一份单链表实验报告。");
		ListView list = ((PullToRefreshListView) a.findViewById(R.id.listview)).getRefreshableView();
		// Adapter positions include the pull-to-refresh header rows, so the first data row sits at
		// getHeaderViewsCount().
		int row = list.getHeaderViewsCount(); // newest first: HW3
		list.getAdapter().getView(row, null, list).performClick();
		// Under Robolectric the row click only records the Intent it starts, so the test starts
		// the details activity from that Intent.
		final ChapterHomeWorkDetailsActivity details = start(ChapterHomeWorkDetailsActivity.class, shadowOf(a).getNextStartedActivity());
		waitForText(details, "李四  20190002");
		waitForText(details, "成绩: 90");
		waitForText(details, "李四的实验报告.pdf");
		// The comment action, the delete action and a submission count of one must appear together
		// in the screen's texts.
		assertTrue(texts(details).contains("评论|删除|已提交: 1人|"));
		ListView students = (ListView) details.findViewById(R.id.listview);
		// Each student row holds its own attachment list, so the row view is built from the
		// adapter and its fujian_lv list is taken from it.
		ListView files = (ListView) students.getAdapter().getView(0, null, students).findViewById(R.id.fujian_lv);
		files.getAdapter().getView(0, null, files).performClick();
		// The attachment tap starts its screen later, so the test polls until an activity has been
		// started before checking that it is ExDialogActivity.
		TestSupport.waitFor(() -> shadowOf(details).peekNextStartedActivity() != null, 10000);
		assertEquals(ExDialogActivity.class.getName(), shadowOf(details).getNextStartedActivity().getComponent().getClassName());
	}

	/** the chapter's homework list, then the details of its row i (newest first) */
	private ChapterHomeWorkDetailsActivity details(int i) throws Exception {
		ChapterHomeWorkActivity a = start(ChapterHomeWorkActivity.class, chapter());
		waitForText(a, "写一份单链表实验报告。");
		ListView list = ((PullToRefreshListView) a.findViewById(R.id.listview)).getRefreshableView();
		list.getAdapter().getView(list.getHeaderViewsCount() + i, null, list).performClick();
		return start(ChapterHomeWorkDetailsActivity.class, shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void aHomeworksStoredCommentsShowWithMore() throws Exception {
		for (int i = 1; i <= 4; i++) {
			// With true, fastjson keeps the keys in insertion order.
			JSONObject c = new JSONObject(true);
			c.put("entryId", "HW1");
			c.put("content", "第" + i + "条补充说明。");
			c.put("commentUserName", "张三");
			// The hours run 01 to 04, so the fourth comment is the latest one.
			c.put("createDate", "2024-09-06 0" + i + ":00:00");
			ClassroomTesting.store().insert("comments", c);
		}
		ChapterHomeWorkDetailsActivity hw1 = details(1);
		waitForText(hw1, "第4条补充说明。");
		// The expected total is counted from the store rather than fixed at 4, so any comments
		// already seeded on HW1 are included.
		String total = String.valueOf(ClassroomTesting.store().where("comments", "entryId", "HW1").size());
		assertEquals(total, ((TextView) hw1.findViewById(R.id.comment_tv)).getText().toString());
		// more_tv opens the full comment list, whose header must state the same total.
		hw1.findViewById(R.id.more_tv).performClick();
		CommentsActivity all = start(CommentsActivity.class, shadowOf(hw1).getNextStartedActivity());
		waitForText(all, "第4条补充说明。");
		waitForText(all, "共" + total + "条评论");
	}

	@Test
	public void aCommentOnAHomeworkWithoutCommentsShows() throws Exception {
		ChapterHomeWorkDetailsActivity hw3 = details(0);
		waitForText(hw3, "写一份单链表实验报告。");
		hw3.findViewById(R.id.comment_tv).performClick();
		((EditText) hw3.findViewById(R.id.et_sendmessage)).setText("报告里请附上运行截图。");
		hw3.findViewById(R.id.send_tv).performClick();
		waitForText(hw3, "报告里请附上运行截图。");
		// The stored comment must be attached to HW3, the homework whose details were open.
		assertEquals("HW3", ClassroomTesting.store().find("comments", "content", "报告里请附上运行截图。").getString("entryId"));
	}

	@Test
	public void sendsHomeworkWithAPickedFile() throws Exception {
		SendChapterHomeworkActivity send = openComposer();
		((EditText) send.findViewById(R.id.et_content)).setText("画出单链表插入结点的过程。");
		// The open time is set to tomorrow and the end time to a week from today.
		pickDate(send, R.id.tv_homework_opentime, 1);
		pickDate(send, R.id.tv_homework_endtime, 7);

		send.findViewById(R.id.ll_add_accessory).performClick();
		// The IntentForResult is kept so the picker's result can later be delivered against the
		// same request.
		IntentForResult toPicker = shadowOf(send).getNextStartedActivityForResult();
		WordTypeActivity picker = start(WordTypeActivity.class, toPicker.intent);
		Thread.sleep(1100); // taps less than a second apart count as one
		picker.findViewById(R.id.my_resource_ll).performClick();
		IntentForResult toResources = shadowOf(picker).getNextStartedActivityForResult();
		AllResourceActivity resources = start(AllResourceActivity.class, toResources.intent);
		final ExpandableListView tree = ((PullToRefreshExpandableListView) resources.findViewById(R.id.mExpandableListView)).getRefreshableView();
		// The resource tree fills in later, so the test waits for at least one group before it
		// reads that group's first child.
		TestSupport.waitFor(() -> tree.getExpandableListAdapter().getGroupCount() > 0, 10000);
		// The name is read from the adapter, so the test does not depend on which file the store
		// lists first.
		String fileName = ((MyResource.ResourceList) tree.getExpandableListAdapter().getChild(0, 0)).getName();
		tree.expandGroup(0);
		// performItemClick takes a flat position. Expanding group 0 first gives its child a place
		// in that flat list, and the packed child position is converted to it.
		tree.performItemClick(null, tree.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 0)), 0);
		TestSupport.waitFor(resources::isFinishing, 10000);
		// These activities were started separately, so the finished screen's result code and
		// Intent are passed to its caller with receiveResult. The same is done from picker to
		// composer below.
		shadowOf(picker).receiveResult(toResources.intent, shadowOf(resources).getResultCode(), shadowOf(resources).getResultIntent());
		waitForText(picker, fileName);
		picker.findViewById(R.id.finish_btn).performClick();
		shadowOf(send).receiveResult(toPicker.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		waitForText(send, fileName);

		send.findViewById(R.id.okRelativeLayout).performClick();
		TestSupport.waitFor(send::isFinishing, 10000);
		List<JSONObject> homeworks = ClassroomTesting.store().table("homeworks");
		// The last row of the homeworks table is taken as the one just sent.
		JSONObject sent = homeworks.get(homeworks.size() - 1);
		assertEquals("画出单链表插入结点的过程。", sent.getString("content"));
		assertEquals("CH1", sent.getString("sectionId"));
		// The first entry of documents must carry the name of the picked file.
		assertEquals(fileName, sent.getJSONArray("documents").getJSONObject(0).getString("name"));
	}

	@Test
	public void refusesHomeworkWithoutText() throws Exception {
		SendChapterHomeworkActivity send = openComposer();
		// The row count is taken before the tap; an unchanged count afterwards shows that nothing
		// was sent.
		int before = ClassroomTesting.store().table("homeworks").size();
		send.findViewById(R.id.okRelativeLayout).performClick();
		assertEquals("请添加作业说明", ShadowToast.getTextOfLatestToast());
		assertFalse(send.isFinishing());
		assertEquals(before, ClassroomTesting.store().table("homeworks").size());
	}

	/** 发作业 on the chapter's homework list */
	private SendChapterHomeworkActivity openComposer() throws Exception {
		ChapterHomeWorkActivity list = start(ChapterHomeWorkActivity.class, chapter());
		// Waits for the list to show its 发作业 button before tapping it, so the next started
		// activity is the composer.
		waitForText(list, "发作业");
		list.findViewById(R.id.okRelativeLayout).performClick();
		return start(SendChapterHomeworkActivity.class, shadowOf(list).getNextStartedActivity());
	}

	/** picks the day that is the given number of days from now in the date dialog */
	static void pickDate(Activity a, int field, int days) {
		a.findViewById(field).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DAY_OF_MONTH, days);
		((DatePicker) d.findViewById(R.id.datePicker)).updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
		d.findViewById(R.id.okButton).performClick();
	}
}
