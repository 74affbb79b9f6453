package com.talsarel.teacher.modules.classroom.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.talsarel.teacher.R;
import com.talsarel.teacher.SchoolApplication;
import com.talsarel.teacher.TestSupport;
import com.talsarel.teacher.modules.classroom.linofclass.OnlineClassTest;
import com.talsarel.teacher.modules.mine.StandInScreenTest;

import java.net.Socket;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

import stubs.server.StandInServer;

/** The live class opened with its time table id: details shown, the chat over the classroom socket. */
public class LiveClassTest extends StandInScreenTest {

	@Test
	public void chatGoesBothWays() throws Exception {
		SchoolApplication.VE_URL = base;
		LiveClassActivity a = start(LiveClassActivity.class, new Intent().putExtra("time_table_id", "RD1"));
		waitForText(a, "课程：数据结构");
		assertTrue(texts(a).startsWith("返回|课程：数据结构|老师：王明|"));
		waitForText(a, "连接成功");
		TestSupport.waitFor(() -> StandInServer.running().classroom("RD1") != null, 10000);
		try (Socket s = OnlineClassTest.student("RD1", "我能听到")) {
			s.setSoTimeout(10000);
			waitForText(a, "我能听到");
			waitForText(a, "听课人数：2"); // the join's reply: the teacher and the student online

			EditText input = a.findViewById(R.id.edt_msg);
			assertEquals("发送", ((TextView) a.findViewById(R.id.tv_send)).getText().toString());
			a.findViewById(R.id.tv_send).performClick();
			input.setText("大家好");
			a.findViewById(R.id.tv_send).performClick();
			TestSupport.waitFor(() -> {
				JSONArray chat = StandInServer.running().classroom("RD1").getJSONArray("chat");
				return chat.size() == 2 && "大家好".equals(chat.getJSONObject(1).getString("MESSAGE"));
			}, 10000);
			byte[] got = new byte[4096];
			String read = "";
			while (!read.contains("大家好")) { // after the replies to the joins
				read += new String(got, 0, s.getInputStream().read(got), StandardCharsets.UTF_8);
			}
			waitForText(a, "大家好"); // the class's chat shows the teacher's own message as the others get it
		}
	}
}
