/*
 * Checks the 微课 screen of course C1 against the server at base. It covers the clip list, playing
 * one clip in PlayBackVideoClipActivity from its start point to its end, and sharing a clip with
 * chosen teachers through ShareSmallClassActivity and SelectOpenPeopleActivity. Robolectric
 * records started activities without opening them, so the tests pass intents between screens by
 * hand. parcelled sends an intent through a Parcel, and choose drives the app's choice dialogs.
 */
package com.talsarel.teacher.modules.course.smallclass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.os.Parcel;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.talsarel.teacher.R;
import com.talsarel.teacher.SchoolApplication;
import com.talsarel.teacher.TestSupport;
import com.talsarel.teacher.modules.classroom.ClassroomTesting;
import com.talsarel.teacher.entitys.User;
import com.talsarel.teacher.modules.course.smallclass.activity.PlayBackVideoClipActivity;
import com.talsarel.teacher.modules.questiontest.SelectOpenPeopleActivity;
import com.talsarel.teacher.modules.course.smallclass.activity.ShareSmallClassActivity;
import com.talsarel.teacher.modules.mine.StandInScreenTest;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import tv.danmaku.ijk.media.widget.VideoView;

/** 微课 of the seed course, opened from its module grid: the clips, one played from its start to its end, one shared. */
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
		// The clip's intent carries its start as "30", in seconds; the player later reports it as
		// position 30000 ms.
		Intent play = ClassroomTesting.nextStarted(a);
		assertEquals("30", play.getStringExtra("startTime"));
		// Robolectric's media retriever knows no real file, so the test registers a one-hour
		// duration, 3600000 ms, under the clip's video URL for the player to read.
		ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(play.getStringExtra("Teacher_url"), new HashMap<String, String>()),
				MediaMetadataRetriever.METADATA_KEY_DURATION, "3600000");

		PlayBackVideoClipActivity p = start(PlayBackVideoClipActivity.class, play);
		final VideoView video = (VideoView) p.findViewById(R.id.video_teacher);
		TestSupport.waitFor(video::isPlaying, 10000);
		// Playback begins at the clip's start, 30 s, with 1000 ms allowed either way.
		assertEquals(30000, video.getCurrentPosition(), 1000);
		// Advancing the main looper by 61 s runs past the clip's end; the video must then be
		// stopped, with the label showing 01:00 for both position and length.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		assertFalse(video.isPlaying());
		waitForText(p, "01:00 / 01:00");
	}

	@Test
	public void aClipSharedWithChosenTeachersNamesThem() throws Exception {
		app.getMajorList(); // as the main screen loads them
		// The share screen's discipline dialog lists app.majorList, so the test waits until that
		// list is filled.
		TestSupport.waitFor(() -> !app.majorList.isEmpty(), 10000);
		SmallClassActivity a = start(SmallClassActivity.class, new Intent().putExtra("courseId", "C1"));
		waitForText(a, "链表的插入");
		ListView clips = a.findViewById(R.id.listview_small_class);
		// The share button sits in the row view, so a row is built from the adapter with getView
		// and its tv_share is clicked directly.
		clips.getAdapter().getView(0, null, clips).findViewById(R.id.tv_share).performClick();
		ShareSmallClassActivity share = start(ShareSmallClassActivity.class, ClassroomTesting.nextStarted(a));
		TestSupport.waitFor(() -> !app.userList.isEmpty(), 10000);
		share.findViewById(R.id.et_discipline_name).performClick();
		choose(0);
		share.findViewById(R.id.et_course_name).performClick();
		// The course dialog only shows once its list has loaded, so the test waits for the latest
		// dialog to be showing before choosing.
		TestSupport.waitFor(() -> ShadowDialog.getLatestDialog().isShowing(), 10000);
		choose(0);
		share.findViewById(R.id.et_share_teacher).performClick();
		choose(1); // 部分公开

		share.findViewById(R.id.et_open_people).performClick();
		Intent pick = ClassroomTesting.nextStarted(share);
		// The picker gets a parceled copy, just as it would from Android.
		SelectOpenPeopleActivity people = start(SelectOpenPeopleActivity.class, parcelled(pick));
		ListView list = people.findViewById(R.id.listview);
		User chosen = app.userList.get(0);
		list.getAdapter().getView(0, null, list).performClick();
		people.findViewById(R.id.tv_sure).performClick();
		// The picked result goes back parceled too; the share screen must then name the first user
		// of app.userList, the one clicked in row 0.
		shadowOf(share).receiveResult(pick, shadowOf(people).getResultCode(), parcelled(shadowOf(people).getResultIntent()));
		share.findViewById(R.id.tv_sure).performClick();
		TestSupport.waitFor(share::isFinishing, 10000);
		List<JSONObject> shares = ClassroomTesting.store().table("shares");
		// The newest share row stores the chosen user's id in userIds and the nickname in
		// userNames.
		assertEquals(chosen.getId(), shares.get(shares.size() - 1).getString("userIds"));
		assertEquals(chosen.getNickName(), shares.get(shares.size() - 1).getString("userNames"));
	}

	/** the intent as the other screen gets it from Android: its lists copied, not shared */
	private static Intent parcelled(Intent intent) {
		Parcel p = Parcel.obtain();
		intent.writeToParcel(p, 0);
		// Rewinds the parcel so createFromParcel reads from the first byte written.
		p.setDataPosition(0);
		return Intent.CREATOR.createFromParcel(p);
	}

	/** picks row i of the choice dialog shown and confirms it */
	private static void choose(int i) {
		Dialog d = ShadowDialog.getLatestDialog();
		((ListView) d.findViewById(R.id.lv_choice)).performItemClick(null, i, i);
		d.findViewById(R.id.btn_ok).performClick();
	}
}
