/*
 * Joins up to four lines into one message for CustomAlertDialog, skipping null and empty lines.
 */
package com.talsarel.teacher.modules.base.dialog;

import android.content.Context;

/**
 * 学生信息框：每项一行（空项不占行），显示在 CustomAlertDialog 的内容区。
 */
public class StudentInfoDialog extends CustomAlertDialog {

	public StudentInfoDialog(Context context, int theme) {
		super(context, theme);
	}

	public void setMessage(String line1, String line2, String line3, String line4) {
		StringBuilder sb = new StringBuilder();
		for (String line : new String[] { line1, line2, line3, line4 }) {
			if (line != null && line.length() > 0) {
				if (sb.length() > 0) {
					sb.append('\n');
				}
				sb.append(line);
			}
		}
		// Example: "A", null, "", "B" gives "A\nB", and four empty lines give "". This call goes
		// to the parent's one-argument setMessage.
		setMessage(sb.toString());
	}
}
