/*
 * Starts the profile screen for the logged-in teacher and checks the name, gender, college and
 * introduction field.
 */
package com.talsarel.teacher.modules.newmine;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;

import com.talsarel.teacher.R;
import com.talsarel.teacher.modules.mine.StandInScreenTest;

import org.junit.Test;

/** 我的 (MineInfoActivty), declared and started by nothing: opened as Android opens it, after login. */
public class MineInfoActivtyTest extends StandInScreenTest {

	@Test
	public void showsTheSignedInTeacher() throws Exception {
		// Set on the in-memory user before the screen starts; the last assertion expects this
		// exact text in the introduction field.
		app.sUser.setDescription("教数据结构");
		MineInfoActivty a = start(MineInfoActivty.class, new Intent());
		waitForText(a, "我的");
		for (String s : new String[] { "王明", "男", "信息工程学院" }) {
			waitForText(a, s);
		}
		assertEquals("教数据结构", ((EditText) a.findViewById(R.id.tv_introduction)).getText().toString());
	}
}
