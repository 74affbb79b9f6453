/*
 * Stand-in for NodeMediaClient's NodePlayerView: no video is drawn, only a plain placeholder with the
 * player's state.
 */
package cn.nodemedia;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.widget.FrameLayout;

public class NodePlayerView extends FrameLayout {

	public enum UIViewContentMode {
		ScaleAspectFit
	}

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private UIViewContentMode contentMode = UIViewContentMode.ScaleAspectFit;
	private String status = "未连接";

	public NodePlayerView(Context context) {
		super(context);
		setWillNotDraw(false);
	}

	/**
	 * Stored only; this stub draws no video, where NodeMediaClient's view scales frames by this
	 * mode.
	 */
	public void setUIViewContentMode(UIViewContentMode mode) {
		contentMode = mode;
	}

	void setStatus(String status) {
		this.status = status;
		postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawColor(Color.rgb(0x21, 0x21, 0x21));
		paint.setColor(Color.LTGRAY);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(30);
		canvas.drawText("直播画面：" + status, getWidth() / 2f, getHeight() / 2f, paint);
	}
}
