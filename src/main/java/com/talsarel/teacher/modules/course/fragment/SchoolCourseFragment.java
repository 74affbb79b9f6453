/*
 * Lists the current user's courses of one kind in a pull-to-refresh list, 10 at a time, and opens
 * a course when it is tapped. Subclasses change the kind through courseType, the row text through
 * bind and the screen opened through openCourse. courses holds Object so that each subclass can
 * store its own course type. loadCourses either restarts from the first page or appends the next
 * page, using the number of rows already held as the offset.
 */
package com.talsarel.teacher.modules.course.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.talsarel.teacher.R;
import com.talsarel.teacher.SchoolApplication;
import com.talsarel.teacher.entitys.Course;
import com.talsarel.teacher.http.response.ListResponse;
import com.talsarel.teacher.utils.ToastUtils;
import com.talsarel.teacher.modules.base.view.pullview.PullToRefreshBase;
import com.talsarel.teacher.modules.base.view.pullview.PullToRefreshListView;
import com.talsarel.teacher.modules.course.CourseDetailsActivity;
import com.talsarel.teacher.modules.course.request.MyCourseListRequest;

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
 * 所教课程: the teacher's courses, a page of 10 at a time (pull down reloads, pull up adds the next
 * page); a course opens its course screen. The other course lists reuse it with their own kind.
 */
public class SchoolCourseFragment extends Fragment {
	/**
	 * This is both the limit sent with each request and the step by which the offset grows.
	 */
	private static final int PAGE_SIZE = 10;

	protected Context context;
	protected SchoolApplication app;
	private PullToRefreshListView listView;
	/**
	 * The element type is Object because bind and openCourse cast each entry to the type their
	 * class expects.
	 */
	protected List<Object> courses = new ArrayList<Object>();
	private BaseAdapter adapter;

	/** the kind of course listed (MyCourseListRequest's type) */
	protected String courseType() {
		return "1";
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		this.context = context;
		// The application context must be a SchoolApplication. It supplies the user id for
		// requests and the PreventRepeatedClick check.
		this.app = (SchoolApplication) context.getApplicationContext();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_my_course, container, false);
		listView = (PullToRefreshListView) view.findViewById(R.id.listView);
		// BOTH turns on pull-down, which reloads the first page, and pull-up, which adds the next
		// page.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		adapter = new BaseAdapter() {
			public int getCount() {
				return courses.size();
			}

			public Object getItem(int position) {
				return courses.get(position);
			}

			public long getItemId(int position) {
				return position;
			}

			public View getView(int position, View convertView, ViewGroup parent) {
				if (convertView == null) {
					convertView = View.inflate(context, R.layout.item_my_course, null);
				}
				bind(convertView, courses.get(position));
				return convertView;
			}
		};
		listView.setAdapter(adapter);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				loadCourses(false);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				loadCourses(true);
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// The course opens only when app.PreventRepeatedClick() returns true.
				if (app.PreventRepeatedClick()) {
					openCourse(courses.get(position));
				}
			}
		});
		// The first page is loaded again each time the view is created.
		loadCourses(false);
		return view;
	}

	/** fills a row: name, dates, place and students */
	protected void bind(View row, Object item) {
		Course course = (Course) item;
		setText(row, R.id.tv_course_name, course.getCourse_name());
		setText(row, R.id.tv_course_time, course.getCourse_beignDate() + "~" + course.getCourse_endDate());
		setText(row, R.id.tv_course_place, "上课地点:" + course.getCourse_address());
		setText(row, R.id.tv_course_people, "学生" + course.getRegistering_num() + "人");
	}

	/**
	 * The row must contain a TextView with the given id.
	 */
	protected static void setText(View row, int id, String text) {
		((TextView) row.findViewById(id)).setText(text);
	}

	protected void openCourse(Object item) {
		Intent intent = new Intent(context, CourseDetailsActivity.class);
		intent.putExtra("course", (Course) item);
		startActivity(intent);
	}

	/**
	 * Loads the first page (more false: the list is replaced) or the page after the rows shown
	 * (more true: appended).
	 */
	protected void loadCourses(final boolean more) {
		// For example, with 20 rows held, a pull-up asks for offset 20 with limit 10, while a
		// pull-down asks for offset 0. The offset is taken when the request is sent, not when the
		// answer arrives.
		MyCourseListRequest request = new MyCourseListRequest(app.getCurrentUserId(), courseType(), more ? courses.size() : 0, PAGE_SIZE);
		IResponseListener responseListener = new IResponseListener() {
			@Override
			public void onResponse(BaseHttpResponse response, BaseHttpRequest request, ControlRunnable controlRunnable) {
				// The list is cleared only when the answer arrives, so the old rows stay visible
				// while a reload is in flight.
				if (!more) {
					courses.clear();
				}
				courses.addAll(((ListResponse<?>) response).list);
				adapter.notifyDataSetChanged();
				// onRefreshComplete is called on both success and error, so the pull indicator
				// always stops.
				listView.onRefreshComplete();
			}
		};
		IErrorListener errorListener = new IErrorListener() {
			@Override
			public void onError(ErrorResponse response, BaseHttpRequest request, ControlRunnable controlRunnable) {
				listView.onRefreshComplete();
				if (response == null) {
					return;
				}
				// 100005: no rows (on a first page the list is emptied)
				if (response.getErrorType() == 100005) {
					// On a reload with no rows, the old list is emptied and "暂无课程" is shown. On a
					// pull-up, the rows shown are kept and "没有更多课程了" is shown.
					if (!more) {
						courses.clear();
						adapter.notifyDataSetChanged();
					}
					ToastUtils.showCustomTextToast(context, more ? "没有更多课程了" : "暂无课程");
				} else {
					ToastUtils.showCustomTextToast(context, response.getErrorDesc());
				}
			}
		};
		ClientSession.getInstance().asynGetResponse(request, responseListener, errorListener);
	}
}
