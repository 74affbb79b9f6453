/*
 * Shows a course's evaluation records in a ListView built in code, fetched once each time the view
 * is created with paging arguments 0 and 20. The response replaces the contents of the records
 * list, which EvaluateRecordAdapter reads, and an error only shows a toast.
 */
package com.talsarel.teacher.modules.course.item;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.talsarel.teacher.SchoolApplication;
import com.talsarel.teacher.entitys.EvaluateRecord;
import com.talsarel.teacher.http.response.ListResponse;
import com.talsarel.teacher.modules.course.adapter.EvaluateRecordAdapter;
import com.talsarel.teacher.modules.course.request.EvaluateRecordRequest;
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
 * 评价记录：这门课各节课评价了几个学生（同 PingjiaRecordActivity 的列表，取前 20 节）
 */
public class PingjiaRecordFragment extends Fragment {

	private List<EvaluateRecord> records = new ArrayList<EvaluateRecord>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ListView listView = new ListView(getActivity());
		// The adapter wraps the records list itself, so filling that list and notifying updates
		// the rows.
		final EvaluateRecordAdapter adapter = new EvaluateRecordAdapter(getActivity(), records);
		listView.setAdapter(adapter);
		String userId = ((SchoolApplication) getActivity().getApplicationContext()).getCurrentUserId();
		EvaluateRecordRequest request = new EvaluateRecordRequest(userId, getArguments().getString("courseId"), 0, 20);
		ClientSession.getInstance().asynGetResponse(request, new IResponseListener() {
			@Override
			public void onResponse(BaseHttpResponse response, BaseHttpRequest request, ControlRunnable runnable) {
				List<?> list = ((ListResponse<?>) response).list;
				// The list is cleared first, so a null list from the server leaves no rows rather
				// than old ones.
				records.clear();
				if (list != null) {
					for (Object o : list) {
						records.add((EvaluateRecord) o);
					}
				}
				adapter.notifyDataSetChanged();
			}
		}, new IErrorListener() {
			@Override
			public void onError(ErrorResponse error, BaseHttpRequest request, ControlRunnable runnable) {
				// Skipped when detached because the toast needs the activity; error type 100005
				// shows "暂无记录", other types the server's text.
				if (error != null && getActivity() != null) {
					ToastUtils.showCustomTextToast(getActivity(), error.getErrorType() == 100005 ? "暂无记录" : error.getErrorDesc());
				}
			}
		});
		return listView;
	}
}
