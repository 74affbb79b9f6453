/*
 * Coordinates a chat input area: the soft keyboard, the emoji panel, and text versus hold-to-talk
 * input. The constructor registers a KeyboardUtil listener that closes the panel whenever the
 * keyboard appears. It builds a seven-column grid of faces into the panel and wires btn_face, the
 * edit text, the keyboard button and touches on the content view. mVoiceMode and mKeyboardShown
 * are the only state, changed by the listeners and by the private helpers. The host calls
 * interceptBackPress to let an open panel take the back key first.
 */
package com.talsarel.teacher.modules.im;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.talsarel.teacher.R;
import com.talsarel.teacher.utils.KeyboardUtil;

/**
 * 聊天输入区的切换：键盘按钮在文字输入和按住说话（audioButton）之间切换；界面上的 btn_face
 * 开关表情面板（emojiPanel），点表情插入输入框；点输入框或触摸消息区时收起表情面板。
 * keyboardButton、audioButton 可为 null（没有语音输入）。
 */
public class ChatInputController {

	private Activity mActivity;
	private EditText mEditText;
	private LinearLayout mEmojiPanel;
	private ImageButton mAudioButton;
	/**
	 * Set by the keyboard listener and cleared at once by hideSoftKeyboard, without waiting for
	 * the hide event.
	 */
	private boolean mKeyboardShown = false;
	private boolean mVoiceMode = false;

	public ChatInputController(Activity activity, EditText editText, LinearLayout emojiPanel,
			ImageButton keyboardButton, ImageButton audioButton, View contentView) {
		mActivity = activity;
		mEditText = editText;
		mEmojiPanel = emojiPanel;
		mAudioButton = audioButton;

		// The keyboard and the emoji panel must not be open together, so the keyboard showing
		// hides the panel.
		KeyboardUtil.setListener(activity, new KeyboardUtil.KeyboardListener() {
			@Override
			public void keyBoardShow(int height) {
				mKeyboardShown = true;
				hideEmojiPanel();
			}

			@Override
			public void keyBoardHide(int height) {
				mKeyboardShown = false;
			}
		});

		// Without a panel there is no grid and btn_face is left unwired.
		if (mEmojiPanel != null) {
			GridView grid = new GridView(activity);
			grid.setNumColumns(7);
			final FaceConversionUtil faces = FaceConversionUtil.getInstace();
			grid.setAdapter(new BaseAdapter() {
				@Override
				public int getCount() {
					// Names are read from resources on every call; the count equals the length of
					// R.array.face_names.
					return faces.getFaceNames(mActivity).size();
				}

				@Override
				public Object getItem(int position) {
					return faces.getFaceNames(mActivity).get(position);
				}

				@Override
				public long getItemId(int position) {
					return position;
				}

				@Override
				public View getView(int position, View convertView, ViewGroup parent) {
					ImageView image = convertView == null ? new ImageView(mActivity) : (ImageView) convertView;
					// 6 dp of padding in pixels; at density 2.0 this is 12 px.
					int pad = (int) (6 * mActivity.getResources().getDisplayMetrics().density);
					image.setPadding(pad, pad, pad, pad);
					image.setImageDrawable(faces.getFaceDrawable(mActivity, position));
					return image;
				}
			});
			grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// getSelectionStart returns -1 when the field has no selection, which is
					// clamped to 0 so the face goes at the start.
					int start = Math.max(mEditText.getSelectionStart(), 0);
					// Inserts the span version, so the face shows as an image straight away while
					// the text holds the bracketed name.
					mEditText.getText().insert(start, faces.getFaceString(mActivity, position));
				}
			});
			mEmojiPanel.addView(grid, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			mEmojiPanel.setVisibility(View.GONE);

			// Looked up in the whole activity, not inside the panel.
			View faceButton = activity.findViewById(R.id.btn_face);
			if (faceButton != null) {
				faceButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (mEmojiPanel.getVisibility() == View.VISIBLE) {
							hideEmojiPanel();
						} else {
							// Voice mode is left first so the edit text is visible again, then the
							// keyboard is hidden so its listener cannot close the panel just
							// opened.
							setVoiceMode(false);
							hideSoftKeyboard();
							mEmojiPanel.setVisibility(View.VISIBLE);
						}
					}
				});
			}
		}

		mEditText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the field brings up the keyboard, so the panel is closed to make room.
				hideEmojiPanel();
			}
		});

		// Voice toggling needs both buttons; the initial call puts the UI in text mode.
		if (keyboardButton != null && mAudioButton != null) {
			setVoiceMode(false);
			keyboardButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					setVoiceMode(!mVoiceMode);
				}
			});
		}

		if (contentView != null) {
			contentView.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// Only the first touch acts; returning false leaves the event to the content
					// view, so scrolling still works.
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						hideSoftKeyboard();
						hideEmojiPanel();
					}
					return false;
				}
			});
		}
	}

	/** 语音模式：藏起输入框，露出按住说话 */
	private void setVoiceMode(boolean voice) {
		mVoiceMode = voice;
		// With no audio button only the flag changes and the views stay as they are.
		if (mAudioButton == null) {
			return;
		}
		mAudioButton.setVisibility(voice ? View.VISIBLE : View.GONE);
		mEditText.setVisibility(voice ? View.GONE : View.VISIBLE);
		if (voice) {
			hideSoftKeyboard();
			hideEmojiPanel();
		}
	}

	private void hideEmojiPanel() {
		if (mEmojiPanel != null) {
			mEmojiPanel.setVisibility(View.GONE);
		}
	}

	private void hideSoftKeyboard() {
		InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The token comes from the edit text, which owns the keyboard focus in this area.
		imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
		mKeyboardShown = false;
	}

	public boolean isSoftKeyboardShown() {
		return mKeyboardShown;
	}

	/** 返回键：表情面板开着时先收起它并返回 true */
	public boolean interceptBackPress() {
		// Returns true only when the panel was open, so the host can consume the back press.
		if (mEmojiPanel != null && mEmojiPanel.getVisibility() == View.VISIBLE) {
			hideEmojiPanel();
			return true;
		}
		return false;
	}
}
