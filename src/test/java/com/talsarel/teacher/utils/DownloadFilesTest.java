/*
 * Starts two downloads back to back on the DownloadFiles singleton against a mounted card. It
 * checks that the first caller is handed the saved file's absolute path, while the second caller
 * has been handed nothing by then.
 */
package com.talsarel.teacher.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.talsarel.teacher.TestSupport;
import com.talsarel.teacher.modules.mine.StandInScreenTest;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

/** The resource lists' downloads: one file at a time into GaoJiao/Download, handed to the caller that asked for it. */
public class DownloadFilesTest extends StandInScreenTest {

	@Test
	public void aSecondDownloadWhileOneRunsLeavesTheFirstToItsCaller() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File card = Environment.getExternalStorageDirectory();
		card.mkdirs();
		ShadowStatFs.registerStats(card, 100000, 50000, 50000);
		List<String> first = new CopyOnWriteArrayList<String>(), second = new CopyOnWriteArrayList<String>();

		DownloadFiles.getInstance().executeDownload(app, base + "files/handout1.pdf", "V1", first::add);
		DownloadFiles.getInstance().executeDownload(app, base + "files/note1.png", "V2", second::add);
		TestSupport.waitFor(() -> !first.isEmpty(), 10000);
		// The saved name is the id passed in, V1, with the URL's .pdf extension, under
		// GaoJiao/Download on the card.
		assertEquals(new File(card, "GaoJiao/Download/V1.pdf").getAbsolutePath(), first.get(0));
		assertTrue(second.isEmpty());
	}
}
