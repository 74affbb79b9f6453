package com.talsarel.teacher.modules.classroom;

import static com.talsarel.teacher.modules.classroom.ClassroomTesting.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talsarel.teacher.R;
import com.talsarel.teacher.TestSupport;
import com.talsarel.teacher.modules.base.view.pullview.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** A lesson's notes (课堂笔记): listed from the server, added, praised, commented on, deleted; its handouts. */
@RunWith(RobolectricTestRunner.class)
public class LessonDetailActivityTest {

	private LessonDetailActivity detail;

	@Before
	public void openTheLesson() throws Exception {
		loginTeacher();
		detail = openSeededLessonDetail();
	}

	/** the note row showing this text */
	private View row(String text) {
		ListView list = ((PullToRefreshListView) find(detail.getWindow().getDecorView(), R.id.listView)).getRefreshableView();
		shadowOf(list).populateItems();
		for (int i = 0; i < list.getChildCount(); i++) {
			if (texts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
		}
		throw new AssertionError("no row " + text + " in " + texts(list));
	}

	@Test
	public void notesOfTheLessonAreListedWithTheirComments() {
		assertTrue(texts(row("课后请完成线性表习题 1-5。")).startsWith("王明老师|"));
		assertTrue(texts(row("顺序表插入要移动后面的元素")).contains("王明：|总结得很好。|"));
	}

	@Test
	public void addedNoteIsSavedShownAndCanBeDeleted() throws Exception {
		detail.findViewById(R.id.okRelativeLayout).performClick();
		Intent add = shadowOf(detail).getNextStartedActivity();
		AddNoteActivity note = Robolectric.buildActivity(AddNoteActivity.class, add).setup().get();
		((EditText) note.findViewById(R.id.et_record)).setText("栈是后进先出的线性表");
		note.findViewById(R.id.bt_done).performClick();
		TestSupport.waitFor(note::isFinishing, 10000);
		assertEquals(Activity.RESULT_OK, shadowOf(note).getResultCode());
		assertEquals(seededLesson().getString("id"), store().find("notes", "content", "栈是后进先出的线性表").getString("courseSchedId"));

		shadowOf(detail).receiveResult(add, Activity.RESULT_OK, null);
		TestSupport.waitFor(() -> texts(detail.getWindow().getDecorView()).contains("栈是后进先出的线性表"), 10000);
		row("栈是后进先出的线性表").findViewById(R.id.tv_delete).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.okButton).performClick();
		TestSupport.waitFor(() -> !texts(detail.getWindow().getDecorView()).contains("栈是后进先出的线性表"), 10000);
		assertEquals(null, store().find("notes", "content", "栈是后进先出的线性表"));
	}

	@Test
	public void praiseIsCountedAndStored() throws Exception {
		View row = row("课后请完成线性表习题");
		final TextView count = row.findViewById(R.id.tv_praise_count);
		row.findViewById(R.id.iv_praise).performClick();
		TestSupport.waitFor(() -> "1".equals(count.getText().toString()), 10000);
		assertEquals("1001", store().where("praises", "courseNoteId", "N2").get(0).getString("praiseUserId"));
	}

	@Test
	public void commentIsPostedUnderTheNote() throws Exception {
		row("顺序表插入").findViewById(R.id.tv_comment).performClick();
		openKeyboard(find(detail.getWindow().getDecorView(), R.id.resizeLayout));
		TestSupport.waitFor(() -> find(detail.getWindow().getDecorView(), R.id.rl_bottom) != null, 10000);
		ViewGroup bar = (ViewGroup) find(detail.getWindow().getDecorView(), R.id.rl_bottom);
		((EditText) bar.findViewById(R.id.et_sendmessage)).setText("插入删除都要移动元素");
		bar.findViewById(R.id.btn_send).performClick();
		TestSupport.waitFor(() -> texts(row("顺序表插入")).contains("插入删除都要移动元素"), 10000);
		assertEquals("N1", store().find("noteComments", "content", "插入删除都要移动元素").getString("courseNoteId"));
	}

	@Test
	public void handoutsOfTheLessonAreListed() throws Exception {
		find(detail.getWindow().getDecorView(), R.id.ll_handouts).performClick();
		TestSupport.waitFor(() -> shadowOf(detail.getApplication()).getLatestPopupWindow() != null, 10000);
		PopupWindow popup = shadowOf(detail.getApplication()).getLatestPopupWindow();
		ListView list = popup.getContentView().findViewById(R.id.listView);
		shadowOf(list).populateItems();
		assertTrue(texts(popup.getContentView()), texts(popup.getContentView()).contains("下载讲义|")
				&& texts(list).contains("线性表讲义"));
	}

	@Test
	public void aLessonVideoPlaysInThePlayBackScreen() throws Exception {
		com.talsarel.teacher.SchoolApplication.VE_URL = stubs.server.StandInServer.running().baseUrl();
		find(detail.getWindow().getDecorView(), R.id.ll_course).performClick();
		TestSupport.waitFor(() -> shadowOf(detail.getApplication()).getLatestPopupWindow() != null, 10000);
		ListView list = shadowOf(detail.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.listView);
		shadowOf(list).populateItems();
		shadowOf(detail).clearNextStartedActivities();
		shadowOf(list).performItemClick(0);
		Intent play = nextStarted(detail);
		org.robolectric.shadows.ShadowMediaMetadataRetriever.addMetadata(org.robolectric.shadows.util.DataSource.toDataSource(
				play.getStringExtra("Teacher_url"), new java.util.HashMap<String, String>()), android.media.MediaMetadataRetriever.METADATA_KEY_DURATION, "600000");
		com.talsarel.teacher.modules.playback.PlayBackNewIJKActivity player = Robolectric.buildActivity(
				com.talsarel.teacher.modules.playback.PlayBackNewIJKActivity.class, play).setup().get();
		android.widget.SeekBar seekBar = player.findViewById(R.id.bf_seekBar);
		TestSupport.waitFor(() -> seekBar.getMax() > 0, 10000);
	}
}
