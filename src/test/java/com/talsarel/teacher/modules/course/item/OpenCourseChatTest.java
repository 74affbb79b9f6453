package com.talsarel.teacher.modules.course.item;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.talsarel.teacher.R;
import com.talsarel.teacher.SchoolApplication;
import com.talsarel.teacher.TestSupport;
import com.talsarel.teacher.entitys.Message;
import com.talsarel.teacher.modules.classroom.ClassroomTesting;
import com.talsarel.teacher.modules.mine.StandInScreenTest;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import tv.ijk.media.IjkVideoView;

/** The open course's live page: its chat, as the open course's page starts it with the lesson's live addresses. */
public class OpenCourseChatTest extends StandInScreenTest {

	@Before
	public void veUrl() {
		SchoolApplication.VE_URL = base;
	}

	@Test
	public void theLiveEntryOpensThePlayerWithTheStudentsVideo() throws Exception {
		OpenCourseDetailsActivity course = start(OpenCourseDetailsActivity.class, new Intent().putExtra("courseName", "数据结构公开课")
				.putExtra("courseId", "C1").putExtra("openCourseId", "OC1").putExtra("dormId", "R101").putExtra("dormName", "A101")
				.putExtra("courseDesc", "面向全校的数据结构公开课。").putExtra("isflag", "1").putExtra("courseNum", "32").putExtra("classNo", "5")
				.putExtra("addno", "4").putExtra("begin_end_weektime", "1-2-1").putExtra("begin_end_yeartime", "2024-09-02至2025-01-10"));
		course.findViewById(R.id.tv_add_zb).performClick();
		Intent[] open = new Intent[1];
		TestSupport.waitFor(() -> (open[0] = shadowOf(course).getNextStartedActivity()) != null, 10000);
		ActivityController<OpenCourse_PlayZBActivity> live = Robolectric.buildActivity(OpenCourse_PlayZBActivity.class, open[0]).setup();
		live.get().findViewById(R.id.tv_studentvideo).performClick();
		IjkVideoView video = (IjkVideoView) live.get().findViewById(R.id.video1);
		TestSupport.waitFor(video::isPlaying, 10000);
		assertNotEquals("学生视频地址不存在", ShadowToast.getTextOfLatestToast());
		live.pause().stop().destroy(); // leaving the screen stops its 5 s chat refresh
	}

	@Test
	public void aQualityPickedOnAReturnSwitchesTheTeachersVideoAsItsTabShows() throws Exception {
		Intent lesson = new Intent().putExtra("Teacher_url", base + "files/lesson1.mp4").putExtra("Courseware_url", base + "files/lesson1.mp4")
				.putExtra("student_url", base + "files/lesson1.mp4").putExtra("courseSchedId", "CS1").putExtra("courseId", "C1")
				.putExtra("courseName", "数据结构公开课");
		ActivityController<OpenCourse_PlayZBActivity> earlier = Robolectric.buildActivity(OpenCourse_PlayZBActivity.class, lesson).setup();
		earlier.get().findViewById(R.id.tv_coursewarevideo).performClick();
		earlier.pause().stop().destroy();
		OpenCourse_PlayZBActivity live = start(OpenCourse_PlayZBActivity.class, new Intent(lesson).putExtra("Courseware_url", ""));
		live.findViewById(R.id.teacher_mode_tv).performClick();
		((View) ReflectionHelpers.getField(live, "sdModeTextView")).performClick();
		assertEquals("标清", ((TextView) live.findViewById(R.id.teacher_mode_tv)).getText().toString());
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
