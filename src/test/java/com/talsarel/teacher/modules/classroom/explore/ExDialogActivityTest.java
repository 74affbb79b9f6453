package com.talsarel.teacher.modules.classroom.explore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;
import android.widget.ListView;
import android.widget.TextView;

import com.talsarel.teacher.R;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The file explorer the downloaded handouts open in. */
@RunWith(RobolectricTestRunner.class)
public class ExDialogActivityTest {

	@Test
	public void listsTheFolderAndOpensAFileOrSubfolder() throws Exception {
		File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "GaoJiao/Download");
		new File(dir, "第1讲").mkdirs();
		new File(dir, "线性表讲义.pdf").createNewFile();
		shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("pdf", "application/pdf");
		Intent intent = new Intent().putExtra("explorer_title", "文件管理器").setDataAndType(Uri.fromFile(dir), "*/*");
		ExDialogActivity explorer = Robolectric.buildActivity(ExDialogActivity.class, intent).setup().get();
		ListView list = explorer.findViewById(R.id.listView);
		assertEquals("文件管理器", ((TextView) explorer.findViewById(R.id.tv_title)).getText().toString());
		assertEquals("第1讲/", list.getAdapter().getItem(0));
		assertEquals("线性表讲义.pdf", list.getAdapter().getItem(1));

		shadowOf(list).performItemClick(1);
		Intent open = shadowOf(explorer).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals("application/pdf", open.getType());

		shadowOf(list).performItemClick(0);
		assertTrue(((TextView) explorer.findViewById(R.id.tv_path)).getText().toString().endsWith("第1讲"));
		assertEquals(0, list.getAdapter().getCount());
	}
}
