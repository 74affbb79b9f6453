/*
 * Hosts FingerPaintFragment in a bare FragmentActivity with native graphics, so strokes are really
 * drawn into DrawView's bitmap and pixels can be read back. One test draws with touch events from
 * stroke and changes colour and width through the swatch buttons and the popups reached by popup.
 * It then undoes and redoes, stamps a camera photo through the image page, and clears the board.
 * After each step it checks board.getDrawingView(), the list of recorded drawings, and pixels of
 * drawView.getDrawBitmap(); sent collects what the fragment hands to the listener set with
 * setIFingerPaintState.
 */
package com.talsarel.teacher.modules.drawingboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import androidx.fragment.app.FragmentActivity;

import com.talsarel.teacher.R;
import com.talsarel.teacher.modules.drawingboard.drawing.ColorFloatWindow;
import com.talsarel.teacher.modules.drawingboard.drawing.DrawView;
import com.talsarel.teacher.modules.drawingboard.drawing.graffiti.GraffitiDraw;
import com.talsarel.teacher.modules.drawingboard.drawing.touchimage.ImageViewTouch;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** The drawing board on a plain FragmentActivity (nothing in the app hosts it). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DrawingBoardTest {

	@Test
	public void strokesUndoColourWidthAndAPictureStamped() throws Exception {
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		FingerPaintFragment board = new FingerPaintFragment();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, board).commitNow();
		// Idles the main looper so layout runs and the views have a size before they are used.
		shadowOf(Looper.getMainLooper()).idle();
		View root = board.getView();
		DrawView drawView = root.findViewById(R.id.drawView);
		drawView.draw(new Canvas(Bitmap.createBitmap(drawView.getWidth(), drawView.getHeight(), Bitmap.Config.ARGB_8888)));
		List<GraffitiDraw> sent = new ArrayList<>();
		// Each finished drawing passed to the listener lands in sent; one stroke gives exactly one
		// entry.
		board.setIFingerPaintState(sent::add);

		// A horizontal stroke at y 30 from x 20 to 150 passes through x 80, the pixel checked for
		// the default red.
		stroke(drawView, 20, 30, 150, 30);
		assertEquals(1, board.getDrawingView().size());
		assertEquals(ColorFloatWindow.red, (int) board.getDrawingView().get(0).trajectory.colorHex);
		assertEquals(ColorFloatWindow.red, drawView.getDrawBitmap().getPixel(80, 30));
		assertEquals(1, sent.size());

		// blue swatch, the coarse width from the width window, then green from the colour window
		root.findViewById(R.id.blueImageView).performClick();
		root.findViewById(R.id.strokeWidthImageView).performClick();
		// The coarse option of the width popup sets a stroke width of 10.
		popup().getContentView().findViewById(R.id.coarseMainLayout).performClick();
		stroke(drawView, 20, 80, 150, 80);
		GraffitiDraw second = board.getDrawingView().get(1);
		assertEquals(ColorFloatWindow.blue, (int) second.trajectory.colorHex);
		assertEquals(10f, second.trajectory.trajectoryWidth, 0);
		root.findViewById(R.id.colorImageView).performClick();
		popup().getContentView().findViewById(R.id.greenTextView).performClick();
		// Choosing green changes only the pen; the second stroke stays blue.
		assertEquals(ColorFloatWindow.green, drawView.getPaintColor());

		// undo takes the second stroke off the picture, redo puts it back
		root.findViewById(R.id.previousImageView).performClick();
		assertEquals(1, board.getDrawingView().size());
		// Undo drops the stroke from the list and redraws the bitmap, so the pixel at (80, 80) on
		// the second stroke turns transparent.
		assertEquals(Color.TRANSPARENT, drawView.getDrawBitmap().getPixel(80, 80));
		root.findViewById(R.id.nextImageView).performClick();
		assertEquals(2, board.getDrawingView().size());
		assertEquals(ColorFloatWindow.blue, drawView.getDrawBitmap().getPixel(80, 80));
		// the replay leaves the pen as chosen: the next stroke is green
		assertEquals(ColorFloatWindow.green, drawView.getPaintColor());
		// Serialising the drawings with fastjson must output a serPointFs property.
		assertTrue(new com.alibaba.fastjson.JSONArray(new ArrayList<Object>(board.getDrawingView())).toJSONString().contains("serPointFs"));

		// a photo from the camera opens the image page; a tap stamps it on the board
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		root.findViewById(R.id.imageImageView).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.cameraButton).performClick();
		// The camera intent names its output file in EXTRA_OUTPUT; the test writes a 60×40 magenta
		// JPEG there in place of a camera.
		android.content.Intent camera = shadowOf(host).getNextStartedActivity();
		Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		Bitmap photo = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
		photo.eraseColor(Color.MAGENTA);
		try (FileOutputStream f = new FileOutputStream(new File(out.getPath()))) {
			photo.compress(Bitmap.CompressFormat.JPEG, 100, f);
		}
		// RESULT_OK with no data matches a camera that saved to EXTRA_OUTPUT; idling then lets the
		// board load the file into the image page.
		shadowOf(host).receiveResult(camera, Activity.RESULT_OK, null);
		shadowOf(Looper.getMainLooper()).idle();
		View imagePage = root.findViewById(R.id.imageFloatView);
		assertEquals(View.VISIBLE, imagePage.getVisibility());
		ImageViewTouch image = root.findViewById(R.id.touchImageView);
		assertNotNull(image.mBitmapDisplayed.getBitmap());
		long t = SystemClock.uptimeMillis();
		// A quick tap, with down and up 50 ms apart at (100, 100), followed by 500 ms of looper
		// time, must stamp the picture and hide the page.
		image.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
		image.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 100, 100, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertEquals(View.GONE, imagePage.getVisibility());
		assertEquals(3, board.getDrawingView().size());
		// The stamped picture is the third drawing and carries a serBitmap.
		assertNotNull(board.getDrawingView().get(2).serBitmap);

		// 清空 empties the board
		root.findViewById(R.id.clearImageView).performClick();
		// Clearing empties both the list and the bitmap, so the first stroke's pixel is
		// transparent again.
		assertEquals(0, board.getDrawingView().size());
		assertEquals(Color.TRANSPARENT, drawView.getDrawBitmap().getPixel(80, 30));
	}

	/**
	 * The most recent PopupWindow shown in the application, as Robolectric tracks it.
	 */
	private static PopupWindow popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/**
	 * Sends a down at (x0, y), ten moves each a tenth further along and 10 ms apart, and an up at
	 * (x1, y1) at 120 ms; for example, from (20, 30) to (150, 30) the moves fall on x = 33, 46, …
	 * 150.
	 */
	private static void stroke(View view, float x0, float y, float x1, float y1) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y, 0));
		for (int i = 1; i <= 10; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 10, y + (y1 - y) * i / 10, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x1, y1, 0));
	}
}
