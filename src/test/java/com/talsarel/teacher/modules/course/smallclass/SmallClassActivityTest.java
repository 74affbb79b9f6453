package com.talsarel.teacher.modules.course.smallclass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.widget.ListView;

import com.talsarel.teacher.R;
import com.talsarel.teacher.SchoolApplication;
import com.talsarel.teacher.TestSupport;
import com.talsarel.teacher.modules.classroom.ClassroomTesting;
import com.talsarel.teacher.modules.course.smallclass.activity.PlayBackVideoClipActivity;
import com.talsarel.teacher.modules.mine.StandInScreenTest;

import java.time.Duration;
import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import tv.danmaku.ijk.media.widget.VideoView;

/** 微课 of the seed course, opened from its module grid: the clips, and one played from its start to its end. */
public class SmallClassActivityTest extends StandInScreenTest {

	@Before
	public void webServicesAtTheStandIn() {
		SchoolApplication.VE_URL = base;
	}

	@Test
	public void listsTheClipsAndPlaysOne() throws Exception {
		SmallClassActivity a = start(SmallClassActivity.class, new Intent().putExtra("courseId", "C1"));
		waitForText(a, "链表的插入");
		waitForText(a, "单链表的删除");
		((ListView) a.findViewById(R.id.listview_small_class)).performItemClick(null, 0, 0);
		Intent play = ClassroomTesting.nextStarted(a);
		assertEquals("30", play.getStringExtra("startTime"));
		ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(play.getStringExtra("Teacher_url"), new HashMap<String, String>()),
				MediaMetadataRetriever.METADATA_KEY_DURATION, "3600000");

		PlayBackVideoClipActivity p = start(PlayBackVideoClipActivity.class, play);
		final VideoView video = (VideoView) p.findViewById(R.id.video_teacher);
		TestSupport.waitFor(video::isPlaying, 10000);
		assertEquals(30000, video.getCurrentPosition(), 1000);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		assertFalse(video.isPlaying());
		waitForText(p, "01:00 / 01:00");
	}
}
