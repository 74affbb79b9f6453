/*
 * Dialog-styled file browser. onCreate reads the title extra and the start directory from the
 * intent data. showDir lists a directory into mFiles and mirrors the display names into the
 * ArrayAdapter, keeping both index-aligned so a tapped position finds its File. Taps open a
 * directory through showDir or pass a file to openFile, and onBackPressed walks up through showDir
 * until the start directory is reached.
 */
package com.talsarel.teacher.modules.classroom.explore;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.talsarel.teacher.R;
import com.talsarel.teacher.utils.ToolUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 对话框样式的文件管理器：列出 intent 的 data 指向的目录（文件夹在前），点文件夹进入，点文件用
 * 系统里能打开它的应用打开；返回键回上一级，回到起始目录后关闭。标题取 "explorer_title"。
 */
public class ExDialogActivity extends Activity {

	private File mRootDir;
	private File mCurrentDir;
	/**
	 * Index i here is the File behind row i of the adapter, which the item click relies on.
	 */
	private List<File> mFiles = new ArrayList<File>();
	private ArrayAdapter<String> mAdapter;
	private TextView mPathTextView;
	private TextView mEmptyTextView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ex_dialog);
		((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra("explorer_title"));
		mPathTextView = (TextView) findViewById(R.id.tv_path);
		mEmptyTextView = (TextView) findViewById(R.id.tv_empty);
		findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		ListView listView = (ListView) findViewById(R.id.listView);
		mAdapter = new ArrayAdapter<String>(this, R.layout.adapter_explore_item, R.id.tv_name);
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				File file = mFiles.get(position);
				if (file.isDirectory()) {
					showDir(file);
				} else {
					openFile(file);
				}
			}
		});
		mRootDir = new File(getIntent().getData().getPath());
		showDir(mRootDir);
	}

	private void showDir(File dir) {
		mCurrentDir = dir;
		mPathTextView.setText(dir.getAbsolutePath());
		mFiles.clear();
		File[] files = dir.listFiles();
		// listFiles returns null for an unreadable or non-directory path. That case leaves the
		// list empty and shows the empty text instead of failing.
		if (files != null) {
			mFiles.addAll(Arrays.asList(files));
		}
		Collections.sort(mFiles, new Comparator<File>() {
			@Override
			public int compare(File a, File b) {
				// Directories sort first, then names compare case-insensitively; for example,
				// docs/, Notes/, a.txt, B.pdf.
				if (a.isDirectory() != b.isDirectory()) {
					return a.isDirectory() ? -1 : 1;
				}
				return a.getName().compareToIgnoreCase(b.getName());
			}
		});
		mAdapter.clear();
		for (File file : mFiles) {
			mAdapter.add(file.isDirectory() ? file.getName() + "/" : file.getName());
		}
		mEmptyTextView.setVisibility(mFiles.isEmpty() ? View.VISIBLE : View.GONE);
	}

	private void openFile(File file) {
		String name = file.getName();
		String extension = name.lastIndexOf('.') < 0 ? "" : name.substring(name.lastIndexOf('.') + 1).toLowerCase();
		String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file), type == null ? "*/*" : type);
		try {
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			ToolUtil.showCustomTextToast(this, "没有可以打开该文件的应用");
		}
	}

	@Override
	public void onBackPressed() {
		// Moves up one level only when below the start directory. At the start directory, or at a
		// directory with no parent, the default back behaviour closes the activity.
		if (mCurrentDir != null && !mCurrentDir.equals(mRootDir) && mCurrentDir.getParentFile() != null) {
			showDir(mCurrentDir.getParentFile());
		} else {
			super.onBackPressed();
		}
	}
}
