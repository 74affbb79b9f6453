/*
 * Converts between bracketed face names and their images. A lazily created singleton reads the
 * names from R.array.face_names on each call. It draws face index i as an oval coloured from
 * R.array.face_colors at i modulo the number of colours. getFaceString wraps one name in an
 * ImageSpan for insertion into input. getExpressionString scans a message for bracketed names and
 * covers each known one with the same kind of span.
 */
package com.talsarel.teacher.modules.im;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;

import com.talsarel.teacher.R;

import java.util.Arrays;
import java.util.List;

/**
 * 表情：消息里以 "[名字]" 写出的表情（名字表在 R.array.face_names），显示时换成表情图。
 * 表情图是按序号取色的圆点（R.array.face_colors）。
 */
public class FaceConversionUtil {

	private static FaceConversionUtil sInstance;

	/**
	 * Synchronized so that concurrent first calls still create a single instance.
	 */
	public static synchronized FaceConversionUtil getInstace() {
		if (sInstance == null) {
			sInstance = new FaceConversionUtil();
		}
		return sInstance;
	}

	private FaceConversionUtil() {
	}

	/** 全部表情的文字写法，如 "[微笑]" */
	public List<String> getFaceNames(Context context) {
		// A fixed-size list backed by the resource array, re-read on each call; callers index it
		// by face position.
		return Arrays.asList(context.getResources().getStringArray(R.array.face_names));
	}

	/** 第 index 个表情的图，边长约一行字高 */
	public Drawable getFaceDrawable(Context context, int index) {
		int[] colors = context.getResources().getIntArray(R.array.face_colors);
		GradientDrawable drawable = new GradientDrawable();
		drawable.setShape(GradientDrawable.OVAL);
		// The modulo lets more faces than colours share colours: with 5 colours, face 7 uses
		// colour 2.
		drawable.setColor(colors[index % colors.length]);
		// 20 dp; at density 3.0 the oval is 60 px square.
		int size = (int) (20 * context.getResources().getDisplayMetrics().density);
		drawable.setSize(size, size);
		// ImageSpan draws at the drawable's bounds, so they must be set, not only the intrinsic
		// size.
		drawable.setBounds(0, 0, size, size);
		return drawable;
	}

	/** 单个表情，供输入框插入 */
	public SpannableString getFaceString(Context context, int index) {
		String name = getFaceNames(context).get(index);
		SpannableString spannable = new SpannableString(name);
		// The span covers the whole name, so the text still reads "[名字]" for sending while the
		// image is shown.
		spannable.setSpan(new ImageSpan(getFaceDrawable(context, index)), 0, name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return spannable;
	}

	/** 把文字里的每个 "[名字]" 表情换成表情图；不认识的方括号原样留下 */
	public SpannableString getExpressionString(Context context, String text) {
		// Null input yields an empty spannable instead of failing.
		if (text == null) {
			text = "";
		}
		SpannableString spannable = new SpannableString(text);
		List<String> names = getFaceNames(context);
		int start = text.indexOf('[');
		while (start >= 0) {
			// An opening bracket with no closing bracket after it ends the scan.
			int end = text.indexOf(']', start);
			if (end < 0) {
				break;
			}
			// Matches the exact bracketed substring against the names; example: in "a[x][微笑]",
			// "[x]" fails and "[微笑]" matches.
			int index = names.indexOf(text.substring(start, end + 1));
			if (index >= 0) {
				spannable.setSpan(new ImageSpan(getFaceDrawable(context, index)), start, end + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				// After a match the scan resumes past its closing bracket.
				start = text.indexOf('[', end + 1);
			} else {
				// After a miss the scan resumes one character on, so "[[微笑]" first tries "[[微笑]",
				// fails, then matches "[微笑]" from the second bracket.
				start = text.indexOf('[', start + 1);
			}
		}
		return spannable;
	}
}
