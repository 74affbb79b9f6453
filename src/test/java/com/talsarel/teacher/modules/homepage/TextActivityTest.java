package com.talsarel.teacher.modules.homepage;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.talsarel.teacher.R;
import com.talsarel.teacher.SchoolApplication;
import com.talsarel.teacher.TestSupport;
import com.talsarel.teacher.modules.base.view.viewflow.ViewFlow;
import com.talsarel.teacher.modules.classroom.ClassroomTesting;
import com.talsarel.teacher.modules.mine.StandInScreenTest;

import org.junit.Test;

/** 测验 as a screen of its own (nothing in the app starts it): it opens on 课堂测验 with that page's tests. */
public class TextActivityTest extends StandInScreenTest {

	@Test
	public void opensOnTheClassTestsPageWithItsTabMarked() throws Exception {
		SchoolApplication.VE_URL = base;
		TextActivity a = start(TextActivity.class, new Intent());
		ViewFlow pages = a.findViewById(R.id.viewflow);
		TestSupport.waitFor(() -> ClassroomTesting.texts(pages.getSelectedView()).contains("数据结构课件"), 10000);
		assertTrue(((TextView) a.findViewById(R.id.mineTab1TextView)).isSelected());
	}
}
