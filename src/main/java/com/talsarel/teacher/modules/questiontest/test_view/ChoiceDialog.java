/*
 * Builds a single-choice dialog from one of four candidate lists turned into display strings, and
 * records the tapped row so callers can read it after OK. The caller sets the OK listener with
 * setOkButton and shows the dialog. In that listener it calls getPosition and uses the result to
 * index into the list it passed in, since the rows keep that list's order.
 */
package com.talsarel.teacher.modules.questiontest.test_view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.talsarel.teacher.R;
import com.talsarel.teacher.entitys.Dict;
import com.talsarel.teacher.entitys.OpenRangeData;
import com.talsarel.teacher.entitys.SubjectDict;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部单选框：列出学科（Dict）、课程（SubjectDict）、公开范围（OpenRangeData）或普通文字中
 * 第一个不为空的那一组，选中一行后点确定。getPosition 返回选中的行，没选为 -1。
 */
public class ChoiceDialog extends Dialog {

	private int mPosition = -1;
	private View.OnClickListener mOkListener;

	public ChoiceDialog(Context context, int theme, List<Dict> dicts, List<SubjectDict> subjects,
			List<OpenRangeData> openRanges, List<String> names, String title) {
		super(context, theme);
		setContentView(R.layout.dialog_choice);

		List<String> items = new ArrayList<String>();
		// Only null is skipped: the first non-null list is used even when it is empty, so an empty
		// dict list passed with a full subject list shows no rows.
		if (dicts != null) {
			for (Dict dict : dicts) {
				items.add(dict.getKmName());
			}
		} else if (subjects != null) {
			for (SubjectDict subject : subjects) {
				items.add(subject.getCourseName());
			}
		} else if (openRanges != null) {
			for (OpenRangeData range : openRanges) {
				items.add(range.getName());
			}
		} else if (names != null) {
			items.addAll(names);
		}

		((TextView) findViewById(R.id.tv_title)).setText(title);
		final ListView listView = (ListView) findViewById(R.id.lv_choice);
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		listView.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_single_choice, items));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				mPosition = position;
			}
		});

		Button okButton = (Button) findViewById(R.id.btn_ok);
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener runs before dismiss so it can still read getPosition, which is -1
				// if no row was tapped.
				if (mOkListener != null) {
					mOkListener.onClick(v);
				}
				dismiss();
			}
		});
		Button cancelButton = (Button) findViewById(R.id.btn_cancel);
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancel closes without calling the listener and leaves mPosition as it was.
				dismiss();
			}
		});
	}

	public void setOkButton(View.OnClickListener listener) {
		mOkListener = listener;
	}

	public int getPosition() {
		return mPosition;
	}
}
