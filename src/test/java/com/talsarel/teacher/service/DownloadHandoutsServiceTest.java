/*
 * Starts the handout download service under Robolectric against a mounted storage card with known
 * size. It follows one file from state 0 before the call, through 1 right after executeDownload
 * returns, to 2, and then checks that the file landed non-empty in the service's folder.
 */
package com.talsarel.teacher.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talsarel.teacher.TestSupport;
import com.talsarel.teacher.modules.mine.StandInScreenTest;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

/** 下载讲义: one handout at a time is fetched from the server into GaoJiao/Download. */
public class DownloadHandoutsServiceTest extends StandInScreenTest {

	@Test
	public void downloadsAHandoutToTheCard() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File card = Environment.getExternalStorageDirectory();
		card.mkdirs();
		// Blocks total, free and available, so the card reports free space instead of none.
		ShadowStatFs.registerStats(card, 100000, 50000, 50000);
		final DownloadHandoutsService service = Robolectric.setupService(DownloadHandoutsService.class);
		assertEquals(0, service.getHandoutsDownloadState("handout1.pdf"));

		service.executeDownload(app, base + "files/handout1.pdf", new TextView(app), new ImageView(app), "handout1.pdf", new LinearLayout(app));
		assertEquals(1, service.getHandoutsDownloadState("handout1.pdf"));
		// The download runs on after executeDownload returns, so state 2 is polled for up to 10
		// seconds.
		TestSupport.waitFor(() -> service.getHandoutsDownloadState("handout1.pdf") == 2, 10000);
		assertTrue(new File(card, DownloadHandoutsService.FOLDER_NAME + "/handout1.pdf").length() > 0);
	}
}
