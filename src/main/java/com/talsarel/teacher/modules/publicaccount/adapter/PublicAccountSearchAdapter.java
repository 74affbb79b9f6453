/*
 * Binds public-organization search results to rows, each with an avatar, a name, a description
 * passed through StringUtils.ToSBC, and a single action button. The button's label, background and
 * click target are chosen per row: publish for an organization the current user created, hidden
 * for type "2", and follow or unfollow by membership status otherwise. The adapter performs no
 * action itself. It stores the row position as the button's tag and forwards the click to the
 * listener the caller registered, which can read the position back from the view it receives.
 */
package com.talsarel.teacher.modules.publicaccount.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talsarel.teacher.R;
import com.talsarel.teacher.SchoolApplication;
import com.talsarel.teacher.entitys.gaojiao.PublicOrg;
import com.talsarel.teacher.modules.base.widget.roundedimageview.RoundedImageView;
import com.talsarel.teacher.utils.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

import java.util.List;

public class PublicAccountSearchAdapter extends BaseAdapter {

	private List<PublicOrg> mPublicAccountList;
	private Context mContext;
	private SchoolApplication mApplication;

	/**
	 * Optional callbacks; a click whose callback is unset does nothing.
	 */
	private View.OnClickListener mAttentionOnClickListener;
	private View.OnClickListener mCancelAttentionOnClickListener;
	private View.OnClickListener mReleaseInfoOnClickListener;

	public PublicAccountSearchAdapter(Context context, List<PublicOrg> publicAccountList) {
		mContext = context;
		mApplication = (SchoolApplication) mContext.getApplicationContext();
		mPublicAccountList = publicAccountList;
	}

	@Override
	public int getCount() {
		return mPublicAccountList.size();
	}

	@Override
	public Object getItem(int position) {
		return mPublicAccountList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_public_account_search, null);
		}
		PublicOrg publicOrg = mPublicAccountList.get(position);

		RoundedImageView headImageView = (RoundedImageView) convertView.findViewById(R.id.headImageView);
		if (!TextUtils.isEmpty(publicOrg.getPicUrl())) {
			ImageLoader.getInstance().displayImage(publicOrg.getPicUrl(), headImageView, mApplication.mDisplayImageOptions, new SimpleImageLoadingListener() {
				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					super.onLoadingComplete(imageUri, view, loadedImage);
				}
			});
		} else {
			// With no URL the loader is still called, without a listener, so a recycled row does
			// not keep the previous organization's avatar.
			ImageLoader.getInstance().displayImage(publicOrg.getPicUrl(), headImageView, mApplication.mDisplayImageOptions);
		}
		final ViewGroup stateLayout = (ViewGroup) convertView.findViewById(R.id.stateLayout);
		final TextView stateTextView = (TextView) convertView.findViewById(R.id.stateTextView);
		// The creator check comes first, so an organization the user created shows 发布 whatever its
		// type or status.
		if (mApplication.sUser.getId().equals(publicOrg.getCreateUserId())) {
			stateLayout.setVisibility(View.VISIBLE);
			stateTextView.setText("发布");
			stateLayout.setBackgroundResource(R.drawable.bg_public_account_release);
			stateLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// The tag is set at click time from the position captured when this row was
					// last bound. The view passed on is stateLayout itself, so the callback's
					// getTag returns that position.
					stateLayout.setTag(position);
					if (mReleaseInfoOnClickListener != null) {
						mReleaseInfoOnClickListener.onClick(view);
					}

				}
			});
		}else if("2".equals(publicOrg.getPublicOrgType())){
			// INVISIBLE rather than GONE keeps the button's space in the row layout.
			stateLayout.setVisibility(View.INVISIBLE);
		}else{
			stateLayout.setVisibility(View.VISIBLE);
			// Status 0 offers "关注", status 1 offers "取消". Other values hide the button.
			if (publicOrg.getInPublicOrgStatus() == 0) {
				stateTextView.setText("关注");
				stateLayout.setBackgroundResource(R.drawable.bg_public_account_guanzhu);
				stateLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						stateLayout.setTag(position);
						if (mAttentionOnClickListener != null) {
							mAttentionOnClickListener.onClick(view);
						}
					}
				});
			} else if (1 == publicOrg.getInPublicOrgStatus()) {
				stateTextView.setText("取消");
				stateLayout.setBackgroundResource(R.drawable.bg_public_account_quxiao);
				stateLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						stateLayout.setTag(position);
						if (mCancelAttentionOnClickListener != null) {
							mCancelAttentionOnClickListener.onClick(view);
						}
					}
				});
			} else {
				stateLayout.setVisibility(View.INVISIBLE);
			}
		}
		TextView titleTextView = (TextView) convertView.findViewById(R.id.titleTextView);
		titleTextView.setText(publicOrg.getName());
		TextView descTextView = (TextView) convertView.findViewById(R.id.descTextView);
		descTextView.setText(StringUtils.ToSBC(publicOrg.getDescription()));
		return convertView;
	}

	/**
	 * The row listeners read these fields at click time, so a setter called after binding takes
	 * effect without redrawing the list.
	 */
	public void setAttentionOnClickListener(View.OnClickListener onClickListener) {
		mAttentionOnClickListener = onClickListener;
	}

	public void setCancelAttentionOnClickListener(View.OnClickListener onClickListener) {
		mCancelAttentionOnClickListener = onClickListener;
	}

	public void setReleaseInfoOnClickListener(View.OnClickListener onClickListener) {
		mReleaseInfoOnClickListener = onClickListener;
	}
}
