/*
 * Inflates an EditText with a clear icon beside it and styles the field from the EditTextClearView
 * attributes. A TextWatcher shows the icon whenever the text is non-empty and tells the registered
 * onContent listener only when the field changes between empty and non-empty. Tapping the icon
 * clears the text, which runs the same watcher.
 */
package com.talsarel.teacher.modules.base.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.talsarel.teacher.R;

/**
 * 带清除按钮的输入框：有内容时显示清除按钮，点它清空；内容有无变化时通知监听。
 * 文字颜色、大小、提示等取 EditTextClearView 的属性。
 */
public class EditTextClearView extends LinearLayout {

	/**
	 * 输入框从空变为有内容（true）或从有内容变为空（false）时调用。
	 */
	public interface onContent {
		public void onContent(boolean isContent);
	}

	/**
	 * The same callback as onContent under a second name; setOnContent accepts either.
	 */
	public interface OnContentChangeListener extends onContent {
	}

	private EditText mEditText;
	private ImageView mClearImageView;
	private onContent mOnContent;
	/**
	 * The last emptiness reported. It starts as false, matching an empty field, so the first
	 * character typed fires onContent(true).
	 */
	private boolean mHasContent;

	public EditTextClearView(Context context) {
		this(context, null);
	}

	public EditTextClearView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.view_edittext_clear, this, true);
		mEditText = (EditText) findViewById(R.id.editText);
		mClearImageView = (ImageView) findViewById(R.id.clearImageView);

		// Each attribute is applied only when set, so otherwise the EditText keeps the styling
		// from its layout.
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.EditTextClearView);
		if (a.hasValue(R.styleable.EditTextClearView_textColor)) {
			mEditText.setTextColor(a.getColor(R.styleable.EditTextClearView_textColor, 0));
		}
		if (a.hasValue(R.styleable.EditTextClearView_textSize)) {
			// The size is read in pixels and applied in pixels, so an sp or dp value from XML is
			// converted once and not scaled again.
			mEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					a.getDimensionPixelSize(R.styleable.EditTextClearView_textSize, 0));
		}
		if (a.hasValue(R.styleable.EditTextClearView_textColorHint)) {
			mEditText.setHintTextColor(a.getColor(R.styleable.EditTextClearView_textColorHint, 0));
		}
		if (a.hasValue(R.styleable.EditTextClearView_hint)) {
			mEditText.setHint(a.getString(R.styleable.EditTextClearView_hint));
		}
		// The field is single-line unless singleLine is set to false in XML.
		mEditText.setSingleLine(a.getBoolean(R.styleable.EditTextClearView_singleLine, true));
		// password takes precedence over phoneNumber when both are set; when neither is set, the
		// input type from the layout is kept.
		if (a.getBoolean(R.styleable.EditTextClearView_password, false)) {
			mEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		} else if (a.getBoolean(R.styleable.EditTextClearView_phoneNumber, false)) {
			mEditText.setInputType(InputType.TYPE_CLASS_PHONE);
		}
		a.recycle();

		// INVISIBLE rather than GONE keeps the icon's space, so the field's width does not change
		// as text appears.
		mClearImageView.setVisibility(View.INVISIBLE);
		mClearImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Setting empty text runs afterTextChanged, which hides the icon and reports false
				// if the field had content.
				mEditText.setText("");
			}
		});
		mEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				boolean hasContent = s.length() > 0;
				mClearImageView.setVisibility(hasContent ? View.VISIBLE : View.INVISIBLE);
				// Only transitions are reported: typing "a" then "b" calls onContent(true) once,
				// and deleting both calls onContent(false) once.
				if (hasContent != mHasContent) {
					mHasContent = hasContent;
					if (mOnContent != null) {
						mOnContent.onContent(hasContent);
					}
				}
			}
		});
	}

	public void setOnContent(onContent listener) {
		mOnContent = listener;
	}
}
