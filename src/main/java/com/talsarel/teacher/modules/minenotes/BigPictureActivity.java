/*
 * Full-screen image viewer that pages through a list of pictures passed in the Intent and shows
 * the current index as "n/total". onCreate reads the pictures and starting position, sets the
 * title and attaches the adapter to the pager. Page changes update mCurPosition and post a title
 * refresh through mHandler. A click listener on the adapter closes the screen.
 */
package com.talsarel.teacher.modules.minenotes;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.talsarel.teacher.R;
import com.talsarel.teacher.entitys.Pic;
import com.talsarel.teacher.modules.base.BaseActivity;
import com.talsarel.teacher.modules.base.view.touchimageview.GalleryViewPager;
import com.talsarel.teacher.modules.classroom.adapter.BigPictureAdapter;

import java.util.List;

public class BigPictureActivity extends BaseActivity {

	private int mCurPosition; // 选中的图片下标
	private BigPictureAdapter mPhotoBigAdapter; // 大图适配器
	private List<Pic> mPhotos; // 图片数据
	private GalleryViewPager mViewPager; // 大图显示ViewPager
	private TextView mTitleTextView;
	/**
	 * Captured once from the list size in onCreate and used as the denominator of the title.
	 */
	private int originalPhotoCount; // 原始的图片个数

	// 更新UI的主线程Handler
	private Handler mHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// 将mViewPager的显示页与选中的图片对应
				mViewPager.setCurrentItem(mCurPosition);
				break;
			case 1:
				// The position is zero-based, so page 2 of 5 pictures shows "3/5".
				mTitleTextView.setText((mCurPosition + 1) + "/" + originalPhotoCount);

				break;

			default:
				break;
			}
			return false;
		}
	});

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_big_picture);
		// The "Pics" extra must hold a non-null list, since its size is read immediately.
		mPhotos = (List<Pic>) getDataFromIntent("Pics");
		// Without a "position" extra the viewer opens on the first picture.
		mCurPosition = getIntent().getIntExtra("position", 0);
		originalPhotoCount = mPhotos.size();
		mTitleTextView = (TextView) findViewById(R.id.titleTextView);
		// The title is set here directly, because selecting the starting page may not fire
		// onPageSelected.
		mTitleTextView.setText((mCurPosition + 1) + "/" + originalPhotoCount);
		mViewPager = (GalleryViewPager) findViewById(R.id.viewPager);
		mPhotoBigAdapter = new BigPictureAdapter(mContext, mPhotos);
		mViewPager.setAdapter(mPhotoBigAdapter);
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// 更新index
				mCurPosition = position;
				mHandler.sendEmptyMessage(1);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
		mPhotoBigAdapter.setCancelOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 关闭当前图片详情页
				finish();
			}
		});
		// Called after the adapter is attached so the requested page exists.
		mViewPager.setCurrentItem(mCurPosition);
	}
}
