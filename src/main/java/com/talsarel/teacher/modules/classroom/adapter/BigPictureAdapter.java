/*
 * Pager adapter for full-screen, zoomable pictures. Each page inflates its own layout, shows a
 * loading overlay and loads the picture URL into a TouchImageView through the image loader. When
 * loading completes, the overlay is hidden and the bitmap is set. Taps on either the overlay or
 * the image go to the listener given to setCancelOnClickListener.
 */
package com.talsarel.teacher.modules.classroom.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.talsarel.teacher.R;
import com.talsarel.teacher.SchoolApplication;
import com.talsarel.teacher.entitys.Pic;
import com.talsarel.teacher.modules.base.view.touchimageview.BasePagerAdapter;
import com.talsarel.teacher.modules.base.view.touchimageview.GalleryViewPager;
import com.talsarel.teacher.modules.base.view.touchimageview.TouchImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

import java.util.List;

public class BigPictureAdapter extends BasePagerAdapter {

	private Context mContext;
	private List<Pic> mImageList;
	private SchoolApplication mApplication;
	private View.OnClickListener mCancelOnClickListener;

	/**
	 * The application context must be a SchoolApplication, because it supplies the display
	 * options.
	 */
	public BigPictureAdapter(Context context, List<Pic> mImageList) {
		super(context, null);
		this.mImageList = mImageList;
		this.mContext = context;
		this.mApplication = (SchoolApplication) context.getApplicationContext();
	}

	@Override
	public int getCount() {
		return mImageList.size();
	}

	/**
	 * The container must be a GalleryViewPager. Each time the primary page changes, the current
	 * page's TouchImageView is stored in it.
	 */
	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		super.setPrimaryItem(container, position, object);
		((GalleryViewPager) container).mCurrentView = (TouchImageView) ((View) object)
				.findViewById(R.id.touchImageView);
	}

	@Override
	public Object instantiateItem(ViewGroup collection, int position) {
		View contentView = LayoutInflater.from(mContext).inflate(
				R.layout.adapter_photo_big, null);

		final ViewGroup loadWaitLayout = (ViewGroup) contentView.findViewById(R.id.loadWaitLayout);
		loadWaitLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (mCancelOnClickListener != null) {
					mCancelOnClickListener.onClick(arg0);
				}
			}
		});
		loadWaitLayout.setVisibility(View.VISIBLE);

		final TouchImageView touchImageView = (TouchImageView) contentView
				.findViewById(R.id.touchImageView);
		touchImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (mCancelOnClickListener != null) {
					mCancelOnClickListener.onClick(arg0);
				}
			}
		});
		// The overlay is kept in the image view's tag, so onLoadingComplete can find and hide it
		// from the view alone.
		touchImageView.setTag(loadWaitLayout);
		touchImageView.setLayoutParams(new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));

		// With an empty URL nothing is loaded, and the loading overlay stays visible.
		if (!TextUtils.isEmpty(mImageList.get(position).getUrl()))
			ImageLoader.getInstance().displayImage(
					mImageList.get(position).getUrl(), touchImageView,
					mApplication.mDisplayImageOptions,
					new SimpleImageLoadingListener() {
						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
							TouchImageView tempTouchImageView = (TouchImageView) view;
							((ViewGroup) view.getTag()).setVisibility(View.GONE);
							tempTouchImageView.setImageBitmap(loadedImage);
						}
					});

		// The page view is added to the pager and also returned as the key object. setPrimaryItem
		// later searches this object for the image view.
		collection.addView(contentView, 0);
		return contentView;
	}

	/**
	 * 点击图片或加载区域的回调
	 * 
	 * @param listener
	 */
	public void setCancelOnClickListener(View.OnClickListener listener) {
		// May be null; taps are then ignored.
		mCancelOnClickListener = listener;
	}

}
