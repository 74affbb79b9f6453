package com.talsarel.teacher.modules.classroom;

import static com.talsarel.teacher.modules.classroom.ClassroomTesting.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.talsarel.teacher.R;
import com.talsarel.teacher.SchoolApplication;
import com.talsarel.teacher.TestSupport;
import com.talsarel.teacher.entitys.StudentNote;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A note's comment thread, opened as the lesson notes' "more comments" link opens it. */
@RunWith(RobolectricTestRunner.class)
public class CommentListActivityTest {

	@Test
	public void noteCommentsAreListedAndANewOneIsPosted() throws Exception {
		SchoolApplication app = loginTeacher();
		StudentNote note = new StudentNote();
		note.setUserNickName("小张");
		note.setContent("顺序表插入要移动后面的元素");
		Intent intent = new Intent(app, CommentListActivity.class).putExtra("flag", 1).putExtra("commentid", "N1")
				.putExtra("studentnote", note).putExtra("position", 0);
		CommentListActivity comments = Robolectric.buildActivity(CommentListActivity.class, intent).setup().get();
		View screen = comments.getWindow().getDecorView();
		TestSupport.waitFor(() -> texts(screen).contains("总结得很好。"), 10000);
		assertTrue(texts(screen), texts(screen).contains("顺序表插入要移动后面的元素|"));

		comments.findViewById(R.id.commentBottomTextView).performClick();
		openKeyboard(comments.findViewById(R.id.resizeLayout));
		TestSupport.waitFor(() -> comments.findViewById(R.id.rl_bottom).getVisibility() == View.VISIBLE, 10000);
		((EditText) comments.findViewById(R.id.et_sendmessage)).setText("移动次数和位置有关");
		comments.findViewById(R.id.btn_send).performClick();
		TestSupport.waitFor(() -> texts(screen).contains("移动次数和位置有关"), 10000);
		assertEquals("N1", store().find("noteComments", "content", "移动次数和位置有关").getString("courseNoteId"));
	}
}
