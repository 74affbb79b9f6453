package com.talsarel.teacher.modules.course.item;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.talsarel.teacher.R;
import com.talsarel.teacher.SchoolApplication;
import com.talsarel.teacher.TestSupport;
import com.talsarel.teacher.entitys.Message;
import com.talsarel.teacher.modules.classroom.ClassroomTesting;
import com.talsarel.teacher.modules.mine.StandInScreenTest;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The open course's live page: its chat, as the open course's page starts it with the lesson's live addresses. */
public class OpenCourseChatTest extends StandInScreenTest {

	@Before
	public void veUrl() {
		SchoolApplication.VE_URL = base;
	}

	@Test
	public void chatShowsTheLessonsMessagesAndSendsOne() throws Exception {
		String lesson = ClassroomTesting.store().byId("chatMessages", "CM1").getString("courseSchedId");
		OpenCourse_PlayZBActivity live = start(OpenCourse_PlayZBActivity.class, new Intent()
				.putExtra("Teacher_url", base + "files/lesson1.mp4").putExtra("Courseware_url", base + "files/lesson1.mp4")
				.putExtra("student_url", base + "files/lesson1.mp4").putExtra("courseSchedId", lesson)
				.putExtra("courseId", "C1").putExtra("courseName", "数据结构公开课"));
		waitForText(live, "老师，这道题我没听懂。");
		assertTrue(texts(live), texts(live).contains("老师视频|学生视频|课件视频|"));
		assertEquals("全屏", live.findViewById(R.id.qpflag).getContentDescription());

		live.findViewById(R.id.btn_send).performClick();
		assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());

		((EditText) live.findViewById(R.id.et_sendmessage)).setText("大家好，今天讲二叉树。");
		live.findViewById(R.id.btn_send).performClick();
		final ListView chatList = (ListView) live.findViewById(R.id.chat_listview);
		// the sent message ends the list (a poll that answered before the send's own reply may show it twice until the next)
		TestSupport.waitFor(() -> chatList.getCount() >= 3
				&& "大家好，今天讲二叉树。".equals(((Message) chatList.getItemAtPosition(chatList.getCount() - 1)).getContent()), 10000);
		List<JSONObject> chat = ClassroomTesting.store().where("chatMessages", "courseSchedId", lesson);
		assertEquals("大家好，今天讲二叉树。", chat.get(chat.size() - 1).getString("content"));
		assertEquals("1001", chat.get(chat.size() - 1).getString("sendUserId"));
	}
}
