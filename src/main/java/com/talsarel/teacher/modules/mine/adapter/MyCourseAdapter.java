/*
 * Shows courses as rows that expand into their lessons, which are fetched from the server the
 * first time a row's header is clicked. Two maps keyed by row position hold the shared state: one
 * records whether each row is open, the other caches the lessons returned for it. getView rebuilds
 * each row from these maps. The click handler either toggles a row whose lessons are cached or
 * sends a request, and the response fills the cache and rebinds. This class's notifyDataSetChanged
 * closes every row, while the response path calls the parent version so that open rows stay open.
 */
package com.talsarel.teacher.modules.mine.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talsarel.teacher.R;
import com.talsarel.teacher.SchoolApplication;
import com.talsarel.teacher.entitys.LessonCourse;
import com.talsarel.teacher.entitys.TeacherCourse;
import com.talsarel.teacher.modules.base.handlerui.HandlerPostUI;
import com.talsarel.teacher.modules.base.view.LinearLayoutForListView;
import com.talsarel.teacher.modules.communication.adapter.CurriculumDownloadAdapter;
import com.talsarel.teacher.protocol.base.BaseListResponse;
import com.talsarel.teacher.protocol.homepage.GetSimpleCourseCharRequest;
import com.talsarel.teacher.service.DownloadHandoutsService;
import com.talsarel.teacher.utils.DateUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.tbbj.framework.net.ClientSession;
import org.tbbj.framework.net.ControlRunnable;
import org.tbbj.framework.net.IResponseListener;
import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

public class MyCourseAdapter extends BaseAdapter {

	/**
	 * Holds the open flag for each position. getView unboxes it, so every position below getCount
	 * needs an entry, which the constructor and notifyDataSetChanged put in.
	 */
	private Map<Integer, Boolean> mMap = new HashMap<Integer, Boolean>();
	/**
	 * Holds the lessons for each position, filled only by the response handler in getView.
	 */
	private Map<Integer, List<LessonCourse>> mLessonCourseLists = new HashMap<Integer, List<LessonCourse>>();
	private List<TeacherCourse> mCurriculumList;
	private Context mContext;
	private SchoolApplication mApplication;
	private DownloadHandoutsService mService;

	public MyCourseAdapter(Context context, List<TeacherCourse> curriculumList,
			DownloadHandoutsService mService) {
		mContext = context;
		this.mCurriculumList = curriculumList;
		mApplication = (SchoolApplication) mContext.getApplicationContext();
		this.mService = mService;
		for (int i = 0; i < mCurriculumList.size(); i++) {
			mMap.put(i, false);
		}
	}

	/**
	 * Only affects lesson adapters built after this call, because setCurriculumListView reads
	 * mService when it creates each one.
	 */
	public void setService(DownloadHandoutsService mService) {
		this.mService = mService;
	}

	@Override
	public int getCount() {
		return mCurriculumList.size();
	}

	@Override
	public Object getItem(int position) {
		return mCurriculumList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public void notifyDataSetChanged() {
		// Every row is closed on a refresh, and a position added to the list gets its flag here.
		for (int i = 0; i < mCurriculumList.size(); i++) {
			mMap.put(i, false);
		}
		super.notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.adapter_my_course, null);
		}
		final TeacherCourse teacherCourse = mCurriculumList.get(position);
		TextView classNameTextview = (TextView) convertView
				.findViewById(R.id.classNameTextview);
		classNameTextview.setText(teacherCourse.getCourseName());
		TextView mineFlagTextView = (TextView) convertView
				.findViewById(R.id.mineFlagTextView);
		// The own-course mark shows only when identityTag is 0 and the course's flag is the string
		// "1".
		if (mApplication.identityTag == 0) {
			if ("1".equals(teacherCourse.getIsMyCourse())) {
				mineFlagTextView.setVisibility(View.VISIBLE);
			} else {
				mineFlagTextView.setVisibility(View.GONE);
			}
		} else {
			mineFlagTextView.setVisibility(View.GONE);
		}
		TextView dateTextView = (TextView) convertView
				.findViewById(R.id.dateTextView);
		// Both dates are converted from the yyyyMMdd pattern to yyyy.MM.dd and joined with a
		// tilde.
		String beginDateString = DateUtils.dateFormat(teacherCourse
				.getBeginDate(), "yyyyMMdd", "yyyy.MM.dd");
		String endDateString = DateUtils.dateFormat(
				teacherCourse.getEndDate(), "yyyyMMdd", "yyyy.MM.dd");

		dateTextView.setText(beginDateString + " ~ " + endDateString);

		TextView countCurriculumTextView = (TextView) convertView
				.findViewById(R.id.countCurriculumTextView);
		// An empty count or the literal text "null" hides the count with INVISIBLE, so the row
		// keeps its space.
		if (TextUtils.isEmpty(teacherCourse.getCourseCharacters())
				|| "null".equals(teacherCourse.getCourseCharacters())) {
			countCurriculumTextView.setVisibility(View.INVISIBLE);
		} else {
			countCurriculumTextView.setVisibility(View.VISIBLE);
			countCurriculumTextView.setText("共" + teacherCourse.getCourseCharacters() + "讲");
		}

		final ViewGroup listViewLayout = (ViewGroup) convertView
				.findViewById(R.id.listViewLayout);

		// Rebinding an open row rebuilds its lesson list from the cache, so a recycled view shows
		// the lessons of the row it now holds.
		if (mMap.get(position)) {
			listViewLayout.setVisibility(View.VISIBLE);
			setCurriculumListView(position, convertView);
		} else {
			listViewLayout.setVisibility(View.GONE);
		}
		ViewGroup classNameLayout = (ViewGroup) convertView
				.findViewById(R.id.classNameLayout);
		// The listener is reattached on each bind and captures this bind's position, layout and
		// view.
		final View tempView = convertView;
		classNameLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// With lessons cached, a click only toggles: a closed row opens, records true and
				// builds its list, and an open row closes and records false. Without cached
				// lessons, the click sends a request and leaves the view unchanged until the
				// response arrives.
				if (mLessonCourseLists.get(position) != null && mLessonCourseLists.get(position).size() > 0) {
					if (View.GONE == listViewLayout.getVisibility()) {
						listViewLayout.setVisibility(View.VISIBLE);
						mMap.put(position, true);
						setCurriculumListView(position, tempView);
					} else if (listViewLayout.getVisibility() == View.VISIBLE) {
						listViewLayout.setVisibility(View.GONE);
						mMap.put(position, false);
					}
				}else{
					GetSimpleCourseChar(teacherCourse, new IResponseListener() {
						
						@Override
						public void onResponse(final BaseHttpResponse baseHttpResponse,
								BaseHttpRequest request, ControlRunnable controlRunnable) {
							HandlerPostUI.getHandlerPostUI(new Runnable(){
								@SuppressWarnings("unchecked")
								@Override
								public void run() {
									BaseListResponse baseResponse = (BaseListResponse) baseHttpResponse;
									List<LessonCourse> lessonCourses = baseResponse.list;
									// A later response for a list that is already loaded is ignored.
									List<LessonCourse> cachedCourses = mLessonCourseLists.get(position);
									if (cachedCourses != null && cachedCourses.size() > 0) {
										return;
									}
									mLessonCourseLists.put(position, lessonCourses);
									// A row that is already open collapses when the response
									// arrives. An empty result leaves a closed row closed.
									// The stored state is used, because the view may now show
									// another row; the rebind below updates the shown rows.
									if (!mMap.get(position) && lessonCourses.size() > 0) {
										mMap.put(position, true);
									} else if (mMap.get(position)) {
										mMap.put(position, false);
									}
									// Calls the parent method directly to skip this class's
									// override, which would reset every flag, including the one
									// just set.
									MyCourseAdapter.super.notifyDataSetChanged();
								}
							});
						}
					});
				}
			}
		});
		return convertView;
	}

	/**
	 * A new adapter is built on each expand and each bind of an expanded row, from the list
	 * cached for this position.
	 */
	private void setCurriculumListView(int position, View convertView) {
		LinearLayoutForListView linearLayoutForListView = (LinearLayoutForListView) convertView
				.findViewById(R.id.linearLayoutForListView);

		CurriculumDownloadAdapter curriculumDownloadAdapter = new CurriculumDownloadAdapter(
				mContext, mLessonCourseLists.get(position), mService);
		linearLayoutForListView.setAdapter(curriculumDownloadAdapter);
	}
	
	private void GetSimpleCourseChar(TeacherCourse teacherCourse,IResponseListener iResponseListener){
		// Sends the user id held by the application and the course id asynchronously through
		// ClientSession, which reports to the given listener.
		GetSimpleCourseCharRequest getSimpleCourseCharRequest = new GetSimpleCourseCharRequest(mApplication.sUser.getId(), teacherCourse.getId());
		ClientSession.getInstance().asynGetResponse(getSimpleCourseCharRequest, iResponseListener);
	}
}
