package com.talsarel.teacher.modules;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.talsarel.teacher.R;
import com.talsarel.teacher.TestSupport;
import com.talsarel.teacher.modules.mine.StandInScreenTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** 投屏 settings (ScreenMainActivity, as Android starts it): the Android mode's packet is answered by the classroom's gateway. */
public class ScreenMainActivityTest extends StandInScreenTest {

	@Test
	public void androidModeIsAnsweredByTheGateway() throws Exception {
		ScreenMainActivity a = start(ScreenMainActivity.class, new Intent());
		((EditText) a.findViewById(R.id.EditText_HDWG)).setText("127.0.0.1");
		((EditText) a.findViewById(R.id.EditText_AND)).setText("AA:BB:CC:DD:EE:FF");
		((RadioGroup) a.findViewById(R.id.radioGroup1)).check(R.id.radio_android);
		a.findViewById(R.id.button_start).performClick();
		TestSupport.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("返回的数据为：AndroidOK[AA:BB:CC:DD:EE:FF]"), 10000);
		// the reply alone, without the rest of the receive buffer
		assertEquals("返回的数据为：AndroidOK[AA:BB:CC:DD:EE:FF]", ShadowToast.getTextOfLatestToast());
	}
}
