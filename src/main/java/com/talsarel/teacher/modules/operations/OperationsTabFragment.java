/*
 * Base fragment for one operations tab: it inflates a layout with a title, a summary line and a
 * list, then loads data as soon as the view exists. Each subclass supplies the title, the request
 * and a rows() function turning the reply into title and text pairs; rows() may call setSummary,
 * which works because the summary view is found before load() runs. Replies and errors both end in
 * show(), an error giving an empty list so the empty view appears.
 */
package com.talsarel.teacher.modules.operations;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.talsarel.teacher.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.tbbj.framework.net.ClientSession;
import org.tbbj.framework.net.ControlRunnable;
import org.tbbj.framework.net.IErrorListener;
import org.tbbj.framework.net.IResponseListener;
import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;
import org.tbbj.framework.protocol.ErrorResponse;

/**
 * 运维的一个页签: 标题, 一行汇总, 两行文字的列表. 子类说明查什么, 怎样把回复变成行.
 */
public abstract class OperationsTabFragment extends Fragment {

	/**
	 * The three view fields are set in onCreateView and are only valid while the fragment has a
	 * view.
	 */
	private TextView summaryView;
	private ListView listView;
	private TextView emptyView;

	protected abstract String title();

	/** 查询: 类型, 是否列表, method, 参数 */
	protected abstract OperationsRequest request();

	/** 回复 -> 行 (每行: 标题, 说明); 可以 setSummary */
	protected abstract List<String[]> rows(BaseHttpResponse response);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_operations_tab, container, false);
		((TextView) view.findViewById(R.id.tv_operations_title)).setText(title());
		summaryView = (TextView) view.findViewById(R.id.tv_operations_summary);
		listView = (ListView) view.findViewById(R.id.lv_operations);
		emptyView = (TextView) view.findViewById(R.id.tv_operations_empty);
		// With the empty view attached, the list hides itself and shows this text whenever the
		// adapter has no rows.
		listView.setEmptyView(emptyView);
		load();
		return view;
	}

	/**
	 * The callbacks check getView() so a reply arriving after the view is gone does not touch
	 * stale views; rows() is also skipped then, so its setSummary never runs without a view.
	 */
	protected void load() {
		ClientSession.getInstance().asynGetResponse(request(), new IResponseListener() {
			public void onResponse(BaseHttpResponse response, BaseHttpRequest request, ControlRunnable controlRunnable) {
				if (getView() != null) {
					show(rows(response));
				}
			}
		}, new IErrorListener() {
			public void onError(ErrorResponse response, BaseHttpRequest request, ControlRunnable controlRunnable) {
				if (getView() != null) {
					show(new ArrayList<String[]>());
				}
			}
		}, null);
	}

	/**
	 * Writing the text also makes the line visible, so a tab that never calls this leaves the
	 * summary at its layout default.
	 */
	protected void setSummary(String summary) {
		summaryView.setText(summary);
		summaryView.setVisibility(View.VISIBLE);
	}

	/**
	 * Each row becomes a map with keys "title" and "text", bound to the two text lines of the
	 * platform's two-line item layout; every row array needs at least two elements.
	 */
	private void show(List<String[]> rows) {
		List<Map<String, String>> data = new ArrayList<Map<String, String>>();
		for (String[] row : rows) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("title", row[0]);
			map.put("text", row[1]);
			data.add(map);
		}
		// The "暂无数据" text is set only here, so it appears only once a reply or an error has
		// produced an empty result.
		emptyView.setText("暂无数据");
		listView.setAdapter(new SimpleAdapter(getActivity(), data, android.R.layout.simple_list_item_2,
				new String[] { "title", "text" }, new int[] { android.R.id.text1, android.R.id.text2 }));
	}

	/** 空值显示为空串 */
	protected static String text(Object value) {
		// Keeps "null" out of the rows: null gives "" and anything else its String.valueOf form.
		return value == null ? "" : String.valueOf(value);
	}
}
