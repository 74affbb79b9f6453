package com.talsarel.teacher;

import android.media.MediaMetadataRetriever;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * Android's MediaPlayer in the host: Robolectric's MediaPlayer plays only a data source it has media info
 * for. Each source gets it from its duration as MediaMetadataRetriever knows it (as the ijkplayer stand-in
 * reads it); a source it doesn't know stays unknown (setDataSource fails, as before). The host makes no
 * surfaces either: surfacesCreated tells a screen's SurfaceViews theirs is there, as a shown window does.
 */
public final class HostMedia {

	private HostMedia() {
	}

	/** Robolectric resets this before each test: call it at the start of each run */
	public static void register() {
		ShadowMediaPlayer.setMediaInfoProvider(source -> {
			MediaMetadataRetriever retriever = new MediaMetadataRetriever();
			((ShadowMediaMetadataRetriever) Shadow.extract(retriever)).setDataSource(source);
			String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
			return duration == null ? null : new ShadowMediaPlayer.MediaInfo(Integer.parseInt(duration), 0);
		});
	}

	/** tells the callbacks of every SurfaceView under root that its surface was created */
	public static void surfacesCreated(View root) {
		if (root instanceof SurfaceView) {
			SurfaceHolder holder = ((SurfaceView) root).getHolder();
			for (SurfaceHolder.Callback callback : ((ShadowSurfaceView) Shadow.extract(root)).getFakeSurfaceHolder().getCallbacks()) {
				callback.surfaceCreated(holder);
			}
		} else if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				surfacesCreated(((ViewGroup) root).getChildAt(i));
			}
		}
	}
}
