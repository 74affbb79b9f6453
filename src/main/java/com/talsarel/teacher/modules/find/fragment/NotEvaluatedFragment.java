/*
 * Lists the current user's evaluation tasks that have the status returned by status(); subclasses
 * override status() and message() to reuse the screen. onCreateView wires the list, its empty view
 * and the click handler, then calls notificationView. That method sends an EvaluationListRequest
 * asynchronously and posts the result to the UI thread, where contents is replaced and the adapter
 * notified. A failed request shows a toast. contents is shared by the adapter and the click
 * handler and is changed only inside the posted UI runnables.
 */
package com.talsarel.teacher.modules.find.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.talsarel.teacher.R;
import com.talsarel.teacher.SchoolApplication;
import com.talsarel.teacher.entitys.PingJiaContent;
import com.talsarel.teacher.http.response.ListResponse;
import com.talsarel.teacher.modules.base.handler.HandlerUtil;
import com.talsarel.teacher.modules.find.PlayVideoActivity;
import com.talsarel.teacher.protocol.find.EvaluationListRequest;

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
 * 未评价的评教任务。点一项打开这门课的课时（PlayVideoActivity，请求码 2），
 * 回来时由 EvaluationOfTeachingActivity 调 notificationView 刷新。
 */
public class NotEvaluatedFragment extends Fragment {

	private ListView listView;
	private TextView emptyView;
	/**
	 * Backs both the adapter and the item click; the positions of the two always match.
	 */
	private List<PingJiaContent> contents = new ArrayList<PingJiaContent>();

	/** 请求的评教状态 */
	protected String status() {
		// Sent as the status filter of the request.
		return "0";
	}

	/** 课时行上的按钮，也是评教页的模式 */
	protected String message() {
		// Passed to PlayVideoActivity and on to LessonAdapter as the button text and the mode of
		// the evaluation page.
		return "评价";
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_evaluation_list, container, false);
		listView = (ListView) view.findViewById(R.id.listview);
		emptyView = (TextView) view.findViewById(R.id.tv_empty);
		listView.setEmptyView(emptyView);
		// adapter is a field initialiser, so it already exists when the view is built.
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				PingJiaContent content = contents.get(position);
				Intent intent = new Intent(getActivity(), PlayVideoActivity.class);
				intent.putExtra("content", content);
				intent.putExtra("course_name", content.getCourse_name());
				intent.putExtra("course_id", content.getCourse_id());
				intent.putExtra("teacher_id", content.getTeacher_id());
				intent.putExtra("message", message());
				// Started from the host activity, so the result reaches the activity's
				// onActivityResult rather than this fragment's.
				getActivity().startActivityForResult(intent, 2);
			}
		});
		// The first load happens here, after listView is set, so the guard in notificationView
		// lets it through.
		notificationView();
		return view;
	}

	/** 重新取列表；不在界面上的（已被换下的）那页等下次显示时再取 */
	public void notificationView() {
		// A fragment that is detached or has no view yet skips the request; its next onCreateView
		// loads it.
		if (!isAdded() || listView == null) {
			return;
		}
		SchoolApplication app = (SchoolApplication) getActivity().getApplicationContext();
		ClientSession.getInstance().asynGetResponse(new EvaluationListRequest(app.getCurrentUserId(), status()), new IResponseListener() {
			@Override
			public void onResponse(final BaseHttpResponse response, BaseHttpRequest request, ControlRunnable runnable) {
				HandlerUtil.getHandlerPostUI(new Runnable() {
					@Override
					public void run() {
						// Clearing first means repeated refreshes replace the list instead of
						// growing it; a null list leaves it empty, so emptyView shows.
						contents.clear();
						// The cast assumes the framework delivers a ListResponse for this request.
						List<PingJiaContent> list = ((ListResponse) response).list;
						if (list != null) {
							contents.addAll(list);
						}
						adapter.notifyDataSetChanged();
					}
				});
			}
		}, new IErrorListener() {
			@Override
			public void onError(ErrorResponse error, BaseHttpRequest request, ControlRunnable runnable) {
				HandlerUtil.getHandlerPostUI(new Runnable() {
					@Override
					public void run() {
						// The error may arrive after the fragment has been removed; without this
						// check getActivity() could be null when the toast is built.
						if (!isAdded()) {
							return;
						}
						Toast.makeText(getActivity(), "评教列表加载失败", Toast.LENGTH_SHORT).show();
					}
				});
			}
		});
	}

	/**
	 * Reads contents directly, so notifyDataSetChanged after each change is all it needs.
	 */
	private BaseAdapter adapter = new BaseAdapter() {
		@Override
		public int getCount() {
			return contents.size();
		}

		@Override
		public Object getItem(int position) {
			return contents.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// Reuses the video row layout: tv_name holds the task name, tv_teacher the course
				// and teacher, tv_time the date.
				convertView = View.inflate(getActivity(), R.layout.item_find_video, null);
			}
			PingJiaContent content = contents.get(position);
			((TextView) convertView.findViewById(R.id.tv_name)).setText(content.getEvaluating_name());
			((TextView) convertView.findViewById(R.id.tv_teacher)).setText(content.getCourse_name() + " " + content.getTeacher_name());
			((TextView) convertView.findViewById(R.id.tv_time)).setText(content.geteYear() + "-" + content.geteMD());
			return convertView;
		}
	};
}
