/*
 * A LinearLayout that adds a face panel to a chat input area once inflation finishes.
 * onFinishInflate finds et_sendmessage and builds a seven-column face grid. It places the grid
 * inside ll_facechoose, or appends it to this layout when no such group exists, hides it, and
 * makes btn_face toggle it. Showing the panel hides the soft keyboard first. Tapping a face
 * inserts its span at the cursor of the edit text, which comes from the layout, from setEditText,
 * or from a lazy search of the root view.
 */
package com.talsarel.teacher.modules.im;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.talsarel.teacher.R;

/**
 * 带表情面板的输入区。布局里可放 btn_face（开关表情面板）、et_sendmessage（输入框）和
 * ll_facechoose（面板的容器）；没有容器时面板加在最下面。点表情把 "[名字]" 插到输入框的光标处。
 */
public class FaceRelativeLayout extends LinearLayout {

	private Context mContext;
	private EditText mEditText;
	/**
	 * Either the ll_facechoose group or the grid itself; null until onFinishInflate.
	 */
	private View mFacePanel;

	public FaceRelativeLayout(Context context) {
		super(context);
		mContext = context;
	}

	public FaceRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		View edit = findViewById(R.id.et_sendmessage);
		// instanceof also rejects null, so a missing view leaves mEditText unset for the lazy
		// lookup.
		if (edit instanceof EditText) {
			mEditText = (EditText) edit;
		}

		GridView grid = new GridView(mContext);
		grid.setNumColumns(7);
		grid.setAdapter(new FaceAdapter());
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				insertFace(position);
			}
		});
		View panel = findViewById(R.id.ll_facechoose);
		// A view with that id that is not a ViewGroup cannot hold the grid, so the grid is
		// appended here instead.
		if (panel instanceof ViewGroup) {
			((ViewGroup) panel).addView(grid, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			mFacePanel = panel;
		} else {
			addView(grid, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			mFacePanel = grid;
		}
		mFacePanel.setVisibility(View.GONE);

		View faceButton = findViewById(R.id.btn_face);
		if (faceButton != null) {
			faceButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (isFaceViewShow()) {
						hideFaceView();
					} else {
						showFaceView();
					}
				}
			});
		}
	}

	/**
	 * Lets a host supply an edit text that lies outside this layout; later lookups use it as
	 * given.
	 */
	public void setEditText(EditText editText) {
		mEditText = editText;
	}

	public boolean isFaceViewShow() {
		// False before inflation has finished, because the panel does not exist yet.
		return mFacePanel != null && mFacePanel.getVisibility() == View.VISIBLE;
	}

	public void showFaceView() {
		EditText edit = editText();
		if (edit != null) {
			InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
			// Hides the keyboard attached to the edit text's window so the panel can take its
			// place.
			imm.hideSoftInputFromWindow(edit.getWindowToken(), 0);
		}
		if (mFacePanel != null) {
			mFacePanel.setVisibility(View.VISIBLE);
		}
	}

	/** 收起表情面板；面板原来开着时返回 true */
	public boolean hideFaceView() {
		// isFaceViewShow has already checked mFacePanel for null.
		if (isFaceViewShow()) {
			mFacePanel.setVisibility(View.GONE);
			return true;
		}
		return false;
	}

	private EditText editText() {
		if (mEditText == null) {
			// Searches the whole window, so an input field outside this layout is still found; a
			// hit is cached in mEditText.
			View edit = getRootView().findViewById(R.id.et_sendmessage);
			if (edit instanceof EditText) {
				mEditText = (EditText) edit;
			}
		}
		return mEditText;
	}

	private void insertFace(int index) {
		EditText edit = editText();
		if (edit == null) {
			return;
		}
		// A missing cursor reads as -1 and becomes 0, inserting at the start.
		int start = Math.max(edit.getSelectionStart(), 0);
		edit.getText().insert(start, FaceConversionUtil.getInstace().getFaceString(mContext, index));
	}

	/** 面板里的表情格子 */
	private class FaceAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return FaceConversionUtil.getInstace().getFaceNames(mContext).size();
		}

		@Override
		public Object getItem(int position) {
			return FaceConversionUtil.getInstace().getFaceNames(mContext).get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled cell keeps the padding it got when it was created, so padding is set only
			// for new cells.
			ImageView image = (ImageView) convertView;
			if (image == null) {
				image = new ImageView(mContext);
				int pad = (int) (6 * mContext.getResources().getDisplayMetrics().density);
				image.setPadding(pad, pad, pad, pad);
			}
			image.setImageDrawable(FaceConversionUtil.getInstace().getFaceDrawable(mContext, position));
			// The bracketed name doubles as the cell's accessibility label.
			image.setContentDescription((String) getItem(position));
			return image;
		}
	}
}
