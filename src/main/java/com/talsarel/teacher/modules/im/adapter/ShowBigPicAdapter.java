/*
 * Supplies the big-picture pages. Each page is inflated for its position, shows a wait overlay,
 * and loads its image through the shared ImageLoader, hiding the overlay once the bitmap arrives.
 * The primary page's TouchImageView is recorded on the GalleryViewPager, and tapping an image
 * finishes the hosting ShowBigPicActivity.
 */
package com.talsarel.teacher.modules.im.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.talsarel.teacher.R;
import com.talsarel.teacher.SchoolApplication;
import com.talsarel.teacher.modules.base.view.touchimageview.BasePagerAdapter;
import com.talsarel.teacher.modules.base.view.touchimageview.GalleryViewPager;
import com.talsarel.teacher.modules.base.view.touchimageview.TouchImageView;
import com.talsarel.teacher.modules.im.ShowBigPicActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

import java.util.List;

public class ShowBigPicAdapter extends BasePagerAdapter {

	private SchoolApplication mApplication;

	private List<String> mImageList;

	private Context mContext;

	public ShowBigPicAdapter(Context context, List<String> list) {
		super(context, null);
		mImageList = list;
		mContext = context;
		// This cast requires the application object to be a SchoolApplication; its display options
		// are used for every image load.
		mApplication = (SchoolApplication) context.getApplicationContext();
	}

	/**
	 * This swaps the backing list and refreshes the pager, so getCount reports the new size.
	 */
	public void setData(List<String> list) {
		mImageList = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mImageList.size();
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		// After the base handling, the page's image view is stored on the pager, so the pager
		// holds the view of the page now shown.
		super.setPrimaryItem(container, position, object);
		((GalleryViewPager) container).mCurrentView = (TouchImageView) ((View) object).findViewById(R.id.touchImageView);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// The page is inflated without a parent and attached to the container only after its image
		// load has started.
		View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_photo_big, null);
		
		ViewGroup loadWaitLayout = (ViewGroup) view.findViewById(R.id.loadWaitLayout);
		
		// The empty listener makes the overlay clickable, so it consumes taps on its own area
		// while it is visible.
		loadWaitLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {}
		});
		
		loadWaitLayout.setVisibility(View.VISIBLE);

		TouchImageView touchImageView = (TouchImageView) view.findViewById(R.id.touchImageView);
		touchImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((ShowBigPicActivity) mContext).finish();
			}
		});
		// The overlay is kept as the image view's tag because the load callback receives only the
		// view and must find the overlay from it.
		touchImageView.setTag(loadWaitLayout);
		touchImageView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		// Only completion is handled, so if loading fails the wait overlay stays visible.
		ImageLoader.getInstance().displayImage(mImageList.get(position), touchImageView, mApplication.mDisplayImageOptions, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				TouchImageView tempTouchImageView = ((TouchImageView) view);
				ViewGroup tempLoadWaitLayout = (ViewGroup) tempTouchImageView.getTag();
				tempTouchImageView.setImageBitmap(loadedImage);
				tempLoadWaitLayout.setVisibility(View.GONE);
			}
		});

		// The page is inserted at index 0, and the returned view is the object later passed to
		// setPrimaryItem.
		container.addView(view, 0);
		return view;
	}
}
