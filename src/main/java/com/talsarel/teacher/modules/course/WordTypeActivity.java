/*
 * Lets the user pick one document: each file-kind row opens a chooser screen with request code 1,
 * and onActivityResult keeps the returned type, path and name and previews them with an icon and
 * the file name. The three fields start empty and change only on a RESULT_OK reply to request 1.
 * The finish button, the title bar's cancel button and the back key each hand these fields back to
 * the caller with RESULT_OK, so a caller whose user picked nothing gets empty strings.
 */
package com.talsarel.teacher.modules.course;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talsarel.teacher.R;
import com.talsarel.teacher.modules.base.BaseActivity;
import com.talsarel.teacher.modules.base.view.TitleNavBarView;
import com.talsarel.teacher.modules.classroom.AllWordActivity;
import com.talsarel.teacher.modules.course.item.AllResourceActivity;

/**
 * 选择Word类型
 * 
 */
public class WordTypeActivity extends BaseActivity implements View.OnClickListener {

	private LinearLayout wordLayout;
	private LinearLayout xlsLayout;
	private LinearLayout pptLayout;
	private LinearLayout textLayout;
	private LinearLayout pdfLayout;
	private LinearLayout myResourceLayout;

	private ImageView picImage;
	private TextView nameText;
	private Button finishButton;

	/**
	 * Hold the latest pick; these stay empty until a chooser replies, and the finish, cancel and
	 * back-key handlers send them back unchanged.
	 */
	private String filePath = "";
	private String fileName = "";
	private String fileType = "";

	/**
	 * Must run after initView, because it uses the view fields that initView fills.
	 */
	private void bindClickListeners() {
		wordLayout.setOnClickListener(this);
		xlsLayout.setOnClickListener(this);
		pptLayout.setOnClickListener(this);
		textLayout.setOnClickListener(this);
		pdfLayout.setOnClickListener(this);
		finishButton.setOnClickListener(this);
		myResourceLayout.setOnClickListener(this);
	}

	private void initView() {
		wordLayout = (LinearLayout) findViewById(R.id.word_ll);
		xlsLayout = (LinearLayout) findViewById(R.id.xls_ll);
		pptLayout = (LinearLayout) findViewById(R.id.ppt_ll);
		textLayout = (LinearLayout) findViewById(R.id.text_ll);
		pdfLayout = (LinearLayout) findViewById(R.id.pdf_ll);
		myResourceLayout = (LinearLayout) findViewById(R.id.my_resource_ll);

		picImage = (ImageView) findViewById(R.id.pic_iv);
		nameText = (TextView) findViewById(R.id.name_tv);
		finishButton = (Button) findViewById(R.id.finish_btn);
	}

	/**
	 * 设置头部title
	 */
	private void setTitleNavBar() {
		TitleNavBarView titleNavBarView = (TitleNavBarView) findViewById(R.id.titleNavBarView);
		titleNavBarView.setMessage("文档");
		// Cancel does not drop the pick: it returns the same RESULT_OK reply as the finish button.
		titleNavBarView.setCancelButton("", -1, new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("type", fileType);
				intent.putExtra("path", filePath);
				intent.putExtra("name", fileName);
				setResult(RESULT_OK, intent);
				finish();
			}
		});
		titleNavBarView.setOkButtonVisibility(View.GONE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Every row launches with request code 1, so a reply does not say which row was used; only
		// the returned type extra tells the kinds apart.
		if (resultCode == RESULT_OK && requestCode == 1) {
			fileType = intent.getStringExtra("type");
			filePath = intent.getStringExtra("path");
			fileName = intent.getStringExtra("name");
			// Picks the preview icon from the returned type code: "1" word, "2" excel, "3" ppt,
			// "4" text, and any other code, null included, falls to the PDF icon; for example a
			// reply with type "3" shows icon_ppt beside its name.
			if ("1".equals(fileType)) {
				picImage.setImageResource(R.drawable.icon_word);
			} else if ("2".equals(fileType)) {
				picImage.setImageResource(R.drawable.icon_excel);
			} else if ("3".equals(fileType)) {
				picImage.setImageResource(R.drawable.icon_ppt);
			} else if ("4".equals(fileType)) {
				picImage.setImageResource(R.drawable.icon_text);
			} else {
				picImage.setImageResource(R.drawable.icon_pdf);
			}
			nameText.setText(fileName);
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.word_ll:
			// Each row acts only when appSession.PreventRepeatedClick() returns true, and then
			// tells the chooser which file kind to list through the "type" extra.
			if (appSession.PreventRepeatedClick()) {
				intent = new Intent(WordTypeActivity.this, AllWordActivity.class);
				intent.putExtra("type", "word");
				startActivityForResult(intent, 1);
			}
			break;
		case R.id.xls_ll:
			if (appSession.PreventRepeatedClick()) {
				intent = new Intent(WordTypeActivity.this, AllWordActivity.class);
				intent.putExtra("type", "xls");
				startActivityForResult(intent, 1);
			}
			break;
		case R.id.ppt_ll:
			if (appSession.PreventRepeatedClick()) {
				intent = new Intent(WordTypeActivity.this, AllWordActivity.class);
				intent.putExtra("type", "ppt");
				startActivityForResult(intent, 1);
			}
			break;
		case R.id.text_ll:
			if (appSession.PreventRepeatedClick()) {
				intent = new Intent(WordTypeActivity.this, AllWordActivity.class);
				intent.putExtra("type", "text");
				startActivityForResult(intent, 1);
			}
			break;
		case R.id.pdf_ll:
			if (appSession.PreventRepeatedClick()) {
				intent = new Intent(WordTypeActivity.this, AllWordActivity.class);
				intent.putExtra("type", "pdf");
				startActivityForResult(intent, 1);
			}
			break;
		case R.id.my_resource_ll:
			if (appSession.PreventRepeatedClick()) {
				// This row opens a different screen but is read back through the same type, path
				// and name extras as the other rows.
				intent = new Intent(WordTypeActivity.this, AllResourceActivity.class);
				intent.putExtra("type", "pdf");
				startActivityForResult(intent, 1);
			}
			break;
		case R.id.finish_btn:
			intent = new Intent();
			intent.putExtra("type", fileType);
			intent.putExtra("path", filePath);
			intent.putExtra("name", fileName);
			setResult(RESULT_OK, intent);
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_word_type);
		setTitleNavBar();
		initView();
		bindClickListeners();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed by returning true, so leaving this way also closes with the
		// current pick as a RESULT_OK reply.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			intent.putExtra("type", fileType);
			intent.putExtra("path", filePath);
			intent.putExtra("name", fileName);
			setResult(RESULT_OK, intent);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
