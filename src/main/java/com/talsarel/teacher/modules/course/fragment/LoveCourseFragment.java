/*
 * Loads the current user's course categories, shows them as a row of text tabs, and shows the
 * selected category's course view below. loadItems fills items; showItems rebuilds the tabs and
 * puts one null slot per item in childViews. selectItem colours the tabs, creates that category's
 * LoveCourseChildView the first time it is used, and swaps it into the content frame. items, the
 * tab views and childViews share indices, so all three must keep the same length and order.
 */
package com.talsarel.teacher.modules.course.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.talsarel.teacher.R;
import com.talsarel.teacher.SchoolApplication;
import com.talsarel.teacher.entitys.LoveCourseInfo;
import com.talsarel.teacher.http.response.ListResponse;
import com.talsarel.teacher.utils.ToastUtils;
import com.talsarel.teacher.modules.course.request.LoveCourseItemsRequest;

import java.util.ArrayList;
import java.util.List;

import org.tbbj.framework.net.ClientSession;
import org.tbbj.framework.net.ControlRunnable;
import org.tbbj.framework.net.IErrorListener;
import org.tbbj.framework.net.IResponseListener;
import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;
import org.tbbj.framework.protocol.ErrorResponse;

/**
 * 爱课程: the categories in a row; the selected one shows its courses (a LoveCourseChildView, made
 * and loaded the first time it is selected).
 */
public class LoveCourseFragment extends Fragment {
	private Context context;
	private LinearLayout itemsLayout;
	private FrameLayout contentLayout;
	private List<LoveCourseInfo> items = new ArrayList<LoveCourseInfo>();
	/**
	 * A null slot means the category has not been selected yet. Once created, a view is kept here,
	 * so switching back to its tab shows it again without reloading.
	 */
	private List<LoveCourseChildView> childViews = new ArrayList<LoveCourseChildView>();

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// The context is kept from onAttach. It is used to inflate tabs and child views, show
		// toasts and read the current user.
		this.context = context;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_love_course, container, false);
		itemsLayout = (LinearLayout) view.findViewById(R.id.ll_items);
		contentLayout = (FrameLayout) view.findViewById(R.id.fl_content);
		loadItems();
		return view;
	}

	private void selectItem(int index) {
		for (int i = 0; i < items.size(); i++) {
			// Only the tab at index gets select true and the blue colour. The i-th child of
			// itemsLayout is taken to be the i-th tab, which showItems ensures.
			items.get(i).select = i == index;
			((TextView) itemsLayout.getChildAt(i)).setTextColor(getResources().getColor(i == index ? R.color.blue : R.color.text_dark));
		}
		if (childViews.get(index) == null) {
			LoveCourseInfo item = items.get(index);
			childViews.set(index, new LoveCourseChildView(context, item.getCode(), item));
			// getDate runs only once per category, right after its view is created.
			childViews.get(index).getDate();
		}
		// Only the selected view is attached to the frame; the other cached views stay in
		// childViews, detached.
		contentLayout.removeAllViews();
		contentLayout.addView(childViews.get(index));
	}

	private void showItems() {
		itemsLayout.removeAllViews();
		// The cache is cleared together with the tabs, so views built for an old category list
		// cannot end up at the new indices.
		childViews.clear();
		for (int i = 0; i < items.size(); i++) {
			TextView itemView = (TextView) LayoutInflater.from(context).inflate(R.layout.item_tablayout, itemsLayout, false);
			itemView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			itemView.setText(items.get(i).getItemName());
			// A final copy of i is captured by the click listener, so each tab selects its own
			// index.
			final int index = i;
			itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					selectItem(index);
				}
			});
			itemsLayout.addView(itemView);
			childViews.add(null);
		}
		// The first category is selected as soon as the tabs are built. With no categories, the
		// content frame is left as it was.
		if (items.size() > 0) {
			selectItem(0);
		}
	}

	private void loadItems() {
		IResponseListener responseListener = new IResponseListener() {
			@Override
			public void onResponse(BaseHttpResponse response, BaseHttpRequest request, ControlRunnable controlRunnable) {
				items.clear();
				// Every entry of the response list is cast to LoveCourseInfo, and the old items
				// are cleared first.
				for (Object item : ((ListResponse<?>) response).list) {
					items.add((LoveCourseInfo) item);
				}
				showItems();
			}
		};
		IErrorListener errorListener = new IErrorListener() {
			@Override
			public void onError(ErrorResponse response, BaseHttpRequest request, ControlRunnable controlRunnable) {
				if (response != null) {
					// Error type 100005 shows "暂无数据"; any other error shows the server's
					// description.
					ToastUtils.showCustomTextToast(context, response.getErrorType() == 100005 ? "暂无数据" : response.getErrorDesc());
				}
			}
		};
		String userId = ((SchoolApplication) context.getApplicationContext()).getCurrentUserId();
		ClientSession.getInstance().asynGetResponse(new LoveCourseItemsRequest(userId), responseListener, errorListener);
	}
}
