/*
 * Full-screen, untitled viewer that pages through image paths passed in the launching intent,
 * opening at a given index. Tapping the pager closes it. Pressing back also closes it, and reports
 * RESULT_OK only when the list's size differs from its size at creation.
 */
package com.talsarel.teacher.modules.im;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import com.talsarel.teacher.R;
import com.talsarel.teacher.modules.base.BaseActivity;
import com.talsarel.teacher.modules.base.view.touchimageview.GalleryViewPager;
import com.talsarel.teacher.modules.im.adapter.ShowBigPicAdapter;

import java.util.List;

/**
 * 显示大图的类
 */
public class ShowBigPicActivity extends BaseActivity {
	

	private List<String> mPhotos;

	private int mCurPosition;

	private ShowBigPicAdapter mPhotoBigAdapter;
	
	private GalleryViewPager mViewPager;
	
	private int originalPhotoCount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_show_big_pic);
		
		// The cast is unchecked, and the list must not be null, because its size is read two lines
		// down.
		mPhotos = (List<String>) getDataFromIntent("photos");
		mCurPosition = getIntent().getIntExtra("position", 0);
		// This size snapshot is compared on back press to tell whether entries were added to or
		// removed from the list while the viewer was open.
		originalPhotoCount = mPhotos.size();
		
		mViewPager = (GalleryViewPager) findViewById(R.id.viewPager);
		mViewPager.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ShowBigPicActivity.this.finish();
			}
		});
		
		// The adapter keeps this same list object, so size changes made through it show up in the
		// back-key check.
		mPhotoBigAdapter = new ShowBigPicAdapter(this, mPhotos);
		mViewPager.setAdapter(mPhotoBigAdapter);
		
		// The position defaults to 0 when the intent has none. It is set after the adapter so the
		// pager has pages to select.
		mViewPager.setCurrentItem(mCurPosition);
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean rtnValue = false;
		switch (event.getKeyCode()) {
		case KeyEvent.KEYCODE_BACK:
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				// RESULT_OK is set only when the size changed; otherwise the caller gets the
				// default result.
				if (originalPhotoCount != mPhotos.size()) {
					setResult(Activity.RESULT_OK);
				}
				finish();
				rtnValue = true;
				break;
			}
			// other back-key actions fall through to the default handling

		default:
			rtnValue = super.dispatchKeyEvent(event);
		}
		return rtnValue;
	}
}
