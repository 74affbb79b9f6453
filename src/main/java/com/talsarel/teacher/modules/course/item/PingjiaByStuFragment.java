/*
 * Shows, in a ListView built in code, the student evaluations of one course's teacher, with one
 * row per template. The courseId and teacher_id arguments go both into the request and into the
 * extras of EvaluateResultActivity, which opens when a row is tapped. A successful response
 * replaces the shared items list and notifies the adapter, while an error only shows a toast.
 */
package com.talsarel.teacher.modules.course.item;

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
import com.talsarel.teacher.entitys.PingjiaByStudent;
import com.talsarel.teacher.http.response.ListResponse;
import com.talsarel.teacher.modules.course.request.PingjiaByStudentRequest;
import com.talsarel.teacher.utils.ToastUtils;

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
 * 学生评价：学生对这门课老师的评价（按评价模板一行）；点一行看这次评价的结果
 */
public class PingjiaByStuFragment extends Fragment {

	private List<PingjiaByStudent> items = new ArrayList<PingjiaByStudent>();
	/**
	 * Kept as a field so the response callback, created later, can notify it.
	 */
	private BaseAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ListView listView = new ListView(getActivity());
		adapter = new BaseAdapter() {
			public int getCount() {
				return items.size();
			}

			public Object getItem(int position) {
				return items.get(position);
			}

			public long getItemId(int position) {
				return position;
			}

			public View getView(int position, View convertView, ViewGroup parent) {
				if (convertView == null) {
					// The row layout is inflated only once per recycled view, and all three fields
					// are rewritten on every call.
					convertView = View.inflate(getActivity(), R.layout.adapter_course_item, null);
				}
				PingjiaByStudent item = items.get(position);
				((TextView) convertView.findViewById(R.id.tv_title)).setText(item.getTemplet_content());
				((TextView) convertView.findViewById(R.id.tv_info)).setText(item.getInput_time());
				// is_school "1": a survey of the school, else of this course
				((TextView) convertView.findViewById(R.id.tv_state)).setText("1".equals(item.getIs_school()) ? "学校评教" : "课程评价");
				return convertView;
			}
		};
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(getActivity(), EvaluateResultActivity.class);
				// The extra keys differ in case (courseUuid, TeacherId, TemplateId) and have to
				// match the keys the opened activity reads.
				intent.putExtra("courseUuid", getArguments().getString("courseId"));
				intent.putExtra("TeacherId", getArguments().getString("teacher_id"));
				intent.putExtra("TemplateId", items.get(position).getId());
				intent.putExtra("title", items.get(position).getTemplet_content());
				startActivity(intent);
			}
		});
		// The current user comes from the application object and goes into the request with the
		// two argument ids.
		String userId = ((SchoolApplication) getActivity().getApplicationContext()).getCurrentUserId();
		PingjiaByStudentRequest request = new PingjiaByStudentRequest(userId, getArguments().getString("courseId"),
				getArguments().getString("teacher_id"));
		ClientSession.getInstance().asynGetResponse(request, new IResponseListener() {
			@Override
			public void onResponse(BaseHttpResponse response, BaseHttpRequest request, ControlRunnable runnable) {
				List<?> list = ((ListResponse<?>) response).list;
				// The list is cleared first, so a response whose list is null leaves the screen
				// empty rather than showing stale rows.
				items.clear();
				if (list != null) {
					for (Object o : list) {
						items.add((PingjiaByStudent) o);
					}
				}
				adapter.notifyDataSetChanged();
			}
		}, new IErrorListener() {
			@Override
			public void onError(ErrorResponse error, BaseHttpRequest request, ControlRunnable runnable) {
				// The callback may arrive after the fragment has left its activity; with no
				// Context the toast is skipped.
				if (error != null && getActivity() != null) {
					// Error type 100005 shows "暂无学生评价"; any other type shows the server's own
					// description.
					ToastUtils.showCustomTextToast(getActivity(), error.getErrorType() == 100005 ? "暂无学生评价" : error.getErrorDesc());
				}
			}
		});
		return listView;
	}
}
