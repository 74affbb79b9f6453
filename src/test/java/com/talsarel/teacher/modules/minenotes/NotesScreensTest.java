/*
 * Tests the note screens against the test server the base class logged into. The homepage screen
 * runs with flag 3 for the teacher, 1 for a stranger and 0 for a friend, and its row 0 holds the
 * profile with its name and buttons. A course's notes screen is started twice to show that a like
 * is stored by the server. The picture viewer's title is checked for a given position. Results are
 * read from the screen, from the next started intent, or from StandInServer's store tables.
 */
package com.talsarel.teacher.modules.minenotes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import com.talsarel.teacher.R;
import com.talsarel.teacher.TestSupport;
import com.talsarel.teacher.entitys.Pic;
import com.talsarel.teacher.entitys.StudentNote;
import com.talsarel.teacher.entitys.User;
import com.talsarel.teacher.modules.im.ChatActivity;
import com.talsarel.teacher.modules.mine.StandInScreenTest;

import java.util.ArrayList;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;

import stubs.server.StandInServer;

/** 我的主页 (own notes), a course's notes, and the big picture viewer. */
public class NotesScreensTest extends StandInScreenTest {

	@Test
	public void homepageListsMyNotesAndOpensTheirCourse() throws Exception {
		// Flag 3 with the signed-in user opens the teacher's own notes.
		StudentHomepageActivity a = start(StudentHomepageActivity.class, new Intent().putExtra("flag", 3).putExtra("user", app.sUser));
		waitForText(a, "课后请完成线性表习题");
		// Row 0 is the profile panel, so row 1 is the first note; the tap must start the detail
		// screen with that note.
		Intent next = tapRow(a, list(a), 1);
		assertEquals(MineNotesDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("C1", ((StudentNote) next.getSerializableExtra("studentnote")).getCourseId());
	}

	@Test
	public void courseNotesArePraisedOnTheServer() throws Exception {
		// Only the course id and name are set on the note handed to the detail screen.
		StudentNote note = new StudentNote();
		note.setCourseId("C1");
		note.setCourseName("数据结构");
		MineNotesDetailActivity a = start(MineNotesDetailActivity.class, new Intent().putExtra("studentnote", note));
		waitForText(a, "课后请完成线性表习题");
		final Button zan = (Button) list(a).getChildAt(1).findViewById(R.id.zanButton);
		// The like button's text must parse as a number, the count before the tap.
		final int before = Integer.parseInt(zan.getText().toString());
		zan.performClick();
		// The count must rise by one: text 3 becomes 4.
		TestSupport.waitFor(() -> zan.getText().toString().equals(String.valueOf(before + 1)), 10000);

		// A fresh screen loads again from the server, so the raised count there shows the like was
		// stored and not only displayed.
		MineNotesDetailActivity again = start(MineNotesDetailActivity.class, new Intent().putExtra("studentnote", note));
		waitForText(again, "课后请完成线性表习题");
		assertEquals(String.valueOf(before + 1), ((TextView) list(again).getChildAt(1).findViewById(R.id.zanButton)).getText().toString());
	}

	@Test
	public void homepageOfAStrangerSendsAFriendRequest() throws Exception {
		// Writes a note for user 2002 straight into the server's store before the screen loads, so
		// the test can check that it stays hidden.
		StandInServer.running().store().insert("notes", JSONObject.parseObject("{\"userId\":\"2002\",\"courseId\":\"C1\",\"content\":\"只给自己看的笔记\"}"));
		User li = new User();
		li.setId("2002");
		StudentHomepageActivity a = start(StudentHomepageActivity.class, new Intent().putExtra("flag", 1).putExtra("user", li));
		final TextView name = (TextView) list(a).getChildAt(0).findViewById(R.id.nameTextView);
		// The name starts as the placeholder 昵称; a change means the profile has loaded.
		TestSupport.waitFor(() -> !"昵称".equals(name.getText().toString()), 10000);
		// 李四 keeps the notes private (noteAuth 0): the panel says so and the list stays empty
		waitForText(a, "该好友没有公开笔记");
		assertFalse(texts(a).contains("只给自己看的笔记"));
		list(a).getChildAt(0).findViewById(R.id.addFriendButton).performClick();
		// Polls the messages table for a type-2 message from user 1001 to 2002, rescanning the
		// rows on each pass.
		TestSupport.waitFor(() -> {
			for (JSONObject m : StandInServer.running().store().where("messages", "userId", "2002")) {
				if ("2".equals(m.getString("msgType")) && "1001".equals(m.getString("sendUserId"))) return true;
			}
			return false;
		}, 10000);
	}

	@Test
	public void homepageOfAFriendOpensTheChat() throws Exception {
		User zhang = new User();
		zhang.setId("2001");
		// Flag 0 with user 2001 opens a friend's homepage.
		StudentHomepageActivity a = start(StudentHomepageActivity.class, new Intent().putExtra("flag", 0).putExtra("user", zhang));
		waitForText(a, "顺序表插入");
		final TextView name = (TextView) list(a).getChildAt(0).findViewById(R.id.nameTextView);
		TestSupport.waitFor(() -> !"昵称".equals(name.getText().toString()), 10000); // 张三's profile is in
		// For a friend the no-permission layout must be gone.
		assertEquals(android.view.View.GONE, a.findViewById(R.id.noPermissionsLayout).getVisibility());
		list(a).getChildAt(0).findViewById(R.id.sendMessageButton).performClick();
		Intent chat = shadowOf(a).getNextStartedActivity();
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
		// The chat intent must carry the friend's id as bisId.
		assertEquals("2001", chat.getStringExtra("bisId"));
	}

	@Test
	public void bigPictureCountsThePictures() throws Exception {
		ArrayList<Pic> pics = new ArrayList<Pic>();
		pics.add(new Pic());
		pics.add(new Pic());
		// Position 1 of two pictures gives the title 2/2, that is position plus one over the
		// count.
		BigPictureActivity a = start(BigPictureActivity.class, new Intent().putExtra("Pics", pics).putExtra("position", 1));
		assertEquals("2/2", ((TextView) a.findViewById(R.id.titleTextView)).getText().toString());
	}
}
