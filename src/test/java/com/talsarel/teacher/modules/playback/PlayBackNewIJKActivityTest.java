/*
 * Checks lesson replay on three screens. lessonVideos asks the server for lesson C1's two video
 * URLs and registers a one-hour duration for each, so every player reports 3600000 ms. The first
 * test runs the two MediaPlayer screens in turn: it waits for the full length, seeks through the
 * first dot of the strip, pauses, seeks again while paused, resumes, and requires both players
 * released after back. The ijkplayer test passes the URLs as extras and checks the buttons and a
 * dot seek. waitPlaying moves the main looper's clock on each poll, so posts delayed on it can
 * run.
 */
package com.talsarel.teacher.modules.playback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.talsarel.teacher.HostMedia;
import com.talsarel.teacher.R;
import com.talsarel.teacher.TestSupport;
import com.talsarel.teacher.entitys.LiveUrl;
import com.talsarel.teacher.modules.mine.StandInScreenTest;
import com.talsarel.teacher.protocol.base.BaseEntityResponse;
import com.talsarel.teacher.protocol.live.PlayBackUrlRequest;

import java.util.Arrays;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;
import org.tbbj.framework.net.ClientSession;
import org.tbbj.framework.net.ControlRunnable;
import org.tbbj.framework.net.IResponseListener;
import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

/**
 * 视频回放 (the ijkplayer screen and the two on Android's MediaPlayer): both videos of a lesson play, the 智能碎片
 * strip comes from the server and a dot seeks to its time, also while paused; leaving releases the players.
 */
public class PlayBackNewIJKActivityTest extends StandInScreenTest {

	/** the lesson's two videos, as the server names them; each is an hour long */
	private LiveUrl lessonVideos() throws Exception {
		// The listener may answer on another thread, so the result goes through an
		// AtomicReference.
		final AtomicReference<LiveUrl> liveUrl = new AtomicReference<LiveUrl>();
		ClientSession.getInstance().asynGetResponse(new PlayBackUrlRequest(base, "C1"), new IResponseListener() {
			public void onResponse(BaseHttpResponse response, BaseHttpRequest request, ControlRunnable runnable) {
				liveUrl.set(((BaseEntityResponse<LiveUrl>) response).object);
			}
		});
		TestSupport.waitFor(() -> liveUrl.get() != null, 10000);
		// Each URL is registered with no headers; 3600000 ms is one hour (60 × 60 × 1000).
		for (String url : new String[] { liveUrl.get().getTeacher_url(), liveUrl.get().getCourseware_url() }) {
			ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(url, new HashMap<String, String>()),
					MediaMetadataRetriever.METADATA_KEY_DURATION, "3600000");
		}
		return liveUrl.get();
	}

	/** the first dot of the 智能碎片 strip, once it shows */
	private static View firstDot(Activity a) throws InterruptedException {
		// The first child of the scroll view is the strip, and the dot is the last child of the
		// strip's first row.
		final ViewGroup strip = (ViewGroup) ((ViewGroup) a.findViewById(R.id.customHorizontalScrollView)).getChildAt(0);
		TestSupport.waitFor(() -> strip.getChildCount() > 0, 10000);
		ViewGroup row = (ViewGroup) strip.getChildAt(0);
		return row.getChildAt(row.getChildCount() - 1);
	}

	/** waits while the clock runs (the players start a second after their surfaces) */
	private static void waitPlaying(BooleanSupplier condition) throws InterruptedException {
		TestSupport.waitFor(() -> {
			// Advances the paused main looper by 100 ms each poll, so the one-second start delay
			// passes after about ten polls.
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
			return condition.getAsBoolean();
		}, 10000);
	}

	@Test
	public void theAndroidPlayerScreensPlaySeekToADotAndPause() throws Exception {
		lessonVideos();
		for (Class<? extends Activity> screen : Arrays.asList(PlayBackActivity.class, PlayBackNewActivity.class)) {
			// Both address extras point at the test server, with course C1.
			Activity a = start(screen, new Intent().putExtra("doturl", base).putExtra("palybackurl", base).putExtra("courseID", "C1"));
			// Reports the window's surfaces as created, after which the players start.
			HostMedia.surfacesCreated(a.getWindow().getDecorView());
			final SeekBar seekBar = (SeekBar) a.findViewById(R.id.bf_seekBar);
			final TextView total = (TextView) a.findViewById(R.id.totalTime);
			// A one-hour duration must show as 01:00:00 and as the seek bar's maximum.
			waitPlaying(() -> seekBar.getMax() == 3600000 && "01:00:00".contentEquals(total.getText()));
			firstDot(a).performClick();
			// The first dot must move the seek bar to at least 60000 ms.
			waitPlaying(() -> seekBar.getProgress() >= 60000);
			a.findViewById(R.id.tv_pause).performClick();
			assertEquals(View.GONE, a.findViewById(R.id.tv_pause).getVisibility());
			// After pausing, the load-failure toast must not be the latest one and the screen must
			// still be open.
			assertNotEquals("视频加载失败！", ShadowToast.getTextOfLatestToast());
			assertFalse(screen.getSimpleName(), a.isFinishing());
			// paused, a dot, then play once it has loaded: both videos go on from the dot's time
			firstDot(a).performClick();
			// Polls the private wait-dialog field by reflection until it is cleared, which marks
			// the paused seek as loaded.
			waitPlaying(() -> ReflectionHelpers.getField(a, "mCustomWaitDialog1") == null);
			a.findViewById(R.id.tv_play).performClick();
			// Fifteen rounds of 100 ms looper time and 100 ms real time, about 1.5 s, give
			// playback time to resume.
			for (int i = 0; i < 15; i++) {
				ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
				Thread.sleep(100);
			}
			assertTrue(screen.getSimpleName(), seekBar.getProgress() >= 60000);
			// leaving while paused releases both players
			a.findViewById(R.id.tv_pause).performClick();
			// The players are read before back, so their shadows can still be checked after the
			// screen leaves.
			MediaPlayer[] players = { ReflectionHelpers.getField(a, "mediaPlayer"), ReflectionHelpers.getField(a, "mediaPlayer1") };
			a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			for (MediaPlayer player : players) {
				// Both players must be in END, the state after release.
				assertEquals(screen.getSimpleName(), ShadowMediaPlayer.State.END, shadowOf(player).getState());
			}
		}
	}

	@Test
	public void playsTheLessonAndSeeksToADot() throws Exception {
		final AtomicReference<LiveUrl> liveUrl = new AtomicReference<LiveUrl>(lessonVideos());
		// Type 4 with both URLs in the extras selects the ijkplayer screen's playback.
		PlayBackNewIJKActivity a = start(PlayBackNewIJKActivity.class, new Intent().putExtra("liveUrl", liveUrl.get()).putExtra("doturl", base)
				.putExtra("Teacher_url", liveUrl.get().getTeacher_url()).putExtra("Courseware_url", liveUrl.get().getCourseware_url()).putExtra("type", "4"));
		final SeekBar seekBar = (SeekBar) a.findViewById(R.id.bf_seekBar);
		// The maximum reaches one hour once the registered duration has been read.
		TestSupport.waitFor(() -> seekBar.getMax() == 3600000, 10000);
		// the playing video's button says 暂停, the corner one 全屏
		assertEquals(View.VISIBLE, a.findViewById(R.id.tv_pause).getVisibility());
		// The playing video's button is described as 暂停 and the corner button as 全屏.
		assertEquals("暂停", a.findViewById(R.id.tv_pause).getContentDescription());
		assertEquals("全屏", a.findViewById(R.id.qpflag).getContentDescription());
		firstDot(a).performClick();
		TestSupport.waitFor(() -> seekBar.getProgress() >= 60000, 10000);
		// The screen must still be open after the seek.
		assertEquals(false, a.isFinishing());
	}
}
