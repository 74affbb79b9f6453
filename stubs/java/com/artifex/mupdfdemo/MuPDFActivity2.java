/*
 * Stand-in for the app's MuPDF reader screen (com.artifex.mupdfdemo.MuPDFActivity2): opens the document
 * in the intent's data with the MuPDFCustomView stand-in at page 1, titled with its name.
 * A document that can't be opened is told to the user and the screen closes.
 */
package com.artifex.mupdfdemo;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

public class MuPDFActivity2 extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MuPDFCustomView view = new MuPDFCustomView(this);
		setContentView(view);
		Uri uri = getIntent().getData();
		if (uri == null) {
			Toast.makeText(this, "文档为空或不存在", Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		setTitle(uri.getLastPathSegment());
		view.setOnInfoListener(new MuPDFCustomView.OnInfoListener() {
			@Override
			public void onDocumentInfo(Throwable e) {
				Toast.makeText(MuPDFActivity2.this, "文档为空或不存在", Toast.LENGTH_SHORT).show();
				finish();
			}
		});
		view.initPDF(uri);
		view.setPage(1);
	}
}
