package com.talsarel.teacher.modules.base.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

/**
 * Placeholder art: an image button that writes its word (android:contentDescription, lines split at "\n")
 * over its plain face, in android:textColor (white by default, dark on a light face), so a button whose art
 * is a solid shape still says what it does. The code keeps treating it as an ImageView (setImageResource,
 * visibility).
 */
public class WordImageView extends ImageView {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public WordImageView(Context context) {
		this(context, null);
	}

	public WordImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public WordImageView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		TypedArray a = context.obtainStyledAttributes(attrs, new int[] { android.R.attr.textColor });
		paint.setColor(a.getColor(0, Color.WHITE));
		a.recycle();
		paint.setTextAlign(Paint.Align.CENTER);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		CharSequence word = getContentDescription();
		if (TextUtils.isEmpty(word)) return;
		String[] lines = word.toString().split("\n");
		// 12sp, smaller where a line would not fit the button's width
		float size = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics());
		paint.setTextSize(size);
		float widest = 0;
		for (String line : lines) widest = Math.max(widest, paint.measureText(line));
		float room = getWidth() - 4;
		if (widest > room && room > 0) paint.setTextSize(size * room / widest);
		Paint.FontMetrics fm = paint.getFontMetrics();
		float lineHeight = fm.descent - fm.ascent;
		float y = (getHeight() - lineHeight * lines.length) / 2 - fm.ascent;
		for (String line : lines) {
			canvas.drawText(line, getWidth() / 2f, y, paint);
			y += lineHeight;
		}
	}
}
