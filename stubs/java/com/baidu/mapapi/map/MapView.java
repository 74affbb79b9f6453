/*
 * Stand-in for the Baidu map SDK's MapView. It fetches no map tiles: a plain grid with the markers and
 * the user's place drawn where they lie around the map's centre at its zoom, and the centre and zoom
 * written at the bottom.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class MapView extends FrameLayout {

	private final BaiduMap map = new BaiduMap(this);
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public MapView(Context context) {
		super(context);
		setWillNotDraw(false);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(false);
	}

	public BaiduMap getMap() {
		return map;
	}

	public void onResume() {
		invalidate();
	}

	/** Nothing to hold back: no tiles are fetched. */
	public void onPause() {
	}

	public void onDestroy() {
		// Clears only the markers and the user's place in this stub, keeping the status and a
		// drawable view, whereas Baidu's onDestroy frees the map for good.
		map.markers.clear();
		map.myLocation = null;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int w = getWidth(), h = getHeight();
		canvas.drawColor(Color.rgb(0xEE, 0xF2, 0xE6));
		paint.setColor(Color.rgb(0xD0, 0xD6, 0xC8));
		paint.setStrokeWidth(1);
		for (int x = 0; x < w; x += 64) {
			canvas.drawLine(x, 0, x, h, paint);
		}
		for (int y = 0; y < h; y += 64) {
			canvas.drawLine(0, y, w, y, paint);
		}
		MapStatus status = map.status;
		if (status == null || status.target == null) {
			drawCaption(canvas, "地图");
			return;
		}
		List<MarkerOptions> markers = new ArrayList<MarkerOptions>(map.markers);
		Collections.sort(markers, new Comparator<MarkerOptions>() {
			@Override
			public int compare(MarkerOptions a, MarkerOptions b) {
				return a.zIndex - b.zIndex;
			}
		});
		for (MarkerOptions marker : markers) {
			if (marker.position == null) {
				continue;
			}
			float x = toX(marker.position.longitude, status), y = toY(marker.position.latitude, status);
			Drawable icon = marker.icon == null ? null : marker.icon.getDrawable(getContext());
			if (icon != null) {
				int iw = Math.max(icon.getIntrinsicWidth(), 24), ih = Math.max(icon.getIntrinsicHeight(), 24);
				icon.setBounds((int) x - iw / 2, (int) y - ih, (int) x + iw / 2, (int) y);
				icon.draw(canvas);
			} else {
				paint.setColor(Color.RED);
				canvas.drawCircle(x, y, 10, paint);
			}
		}
		MyLocationData me = map.myLocation;
		if (map.myLocationEnabled && me != null) {
			float x = toX(me.longitude, status), y = toY(me.latitude, status);
			paint.setColor(Color.argb(0x40, 0x1E, 0x88, 0xE5));
			canvas.drawCircle(x, y, Math.max(12, me.accuracy / metresPerPixel(status)), paint);
			paint.setColor(Color.rgb(0x1E, 0x88, 0xE5));
			canvas.drawCircle(x, y, 8, paint);
		}
		drawCaption(canvas, String.format(Locale.US, "%.6f, %.6f  %.0f级", status.target.latitude, status.target.longitude, status.zoom));
	}

	private void drawCaption(Canvas canvas, String text) {
		paint.setColor(Color.DKGRAY);
		paint.setTextSize(28);
		canvas.drawText(text, 16, getHeight() - 16, paint);
	}

	// a web map's scale: 256 pixels for the world at zoom 0, doubling at each level
	private static double pixelsPerDegree(MapStatus status) {
		return 256 * Math.pow(2, status.zoom) / 360;
	}

	private static float metresPerPixel(MapStatus status) {
		return (float) (111320 / pixelsPerDegree(status));
	}

	private float toX(double longitude, MapStatus status) {
		return (float) (getWidth() / 2 + (longitude - status.target.longitude) * pixelsPerDegree(status));
	}

	/**
	 * Latitude scales linearly here, without the Mercator stretch of web maps, so away from the
	 * equator north-south spacing is drawn shorter than on Baidu's map.
	 */
	private float toY(double latitude, MapStatus status) {
		return (float) (getHeight() / 2 - (latitude - status.target.latitude) * pixelsPerDegree(status));
	}
}
