/*
 * Shows how students answered one question, as a list of per-answer details and a pie chart of
 * answer shares. onCreate reads the question record id from the intent, attaches an adapter to
 * mDetails with pull-to-refresh disabled, then sends one asynchronous request. The response is
 * posted to the UI thread and stored in mQuestionResultDetail, which refills the list and rebuilds
 * the chart. Both views are drawn from that single stored result, so setListData and setChartView
 * must run only after it is set.
 */
package com.talsarel.teacher.modules.history;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.talsarel.teacher.R;
import com.talsarel.teacher.entitys.QuestionResultDetail;
import com.talsarel.teacher.modules.base.BaseActivity;
import com.talsarel.teacher.modules.base.chart.BudgetPieChart;
import com.talsarel.teacher.modules.base.handlerui.HandlerPostUI;
import com.talsarel.teacher.modules.base.view.TitleNavBarView;
import com.talsarel.teacher.modules.base.view.pullview.PullToRefreshBase;
import com.talsarel.teacher.modules.base.view.pullview.PullToRefreshListView;
import com.talsarel.teacher.modules.history.adapter.AnswerDetailsAdapter;
import com.talsarel.teacher.protocol.base.BaseEntityResponse;
import com.talsarel.teacher.protocol.history.GetQuestionResultDetailRequest;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.tbbj.framework.net.ClientSession;
import org.tbbj.framework.net.ControlRunnable;
import org.tbbj.framework.net.IResponseListener;
import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

public class AnswerDetailsActivity extends BaseActivity {

	private PullToRefreshListView			mPullToRefreshListView;

	private List<QuestionResultDetail.Detail>			mDetails = new ArrayList<QuestionResultDetail.Detail>();

	private AnswerDetailsAdapter			mAnswerDetailsAdapter;

	private QuestionResultDetail			mQuestionResultDetail;

	private String mQuestionRecordId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_answer_details);

		// Null if the extra is missing; the value is passed unchanged into the request.
		mQuestionRecordId = getIntent().getStringExtra("QuestionRecordId");
		
		mPullToRefreshListView = (PullToRefreshListView)findViewById(R.id.listView);
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
		// mDetails is handed over once here and later refilled in place rather than replaced, so
		// notifyDataSetChanged is enough to show new data.
		mAnswerDetailsAdapter = new AnswerDetailsAdapter(mContext, mDetails);
		mPullToRefreshListView.setAdapter(mAnswerDetailsAdapter);

		setTitleNavBar();
		GetQuestionResultDetailRequest();
	}

	private void setTitleNavBar() {
		TitleNavBarView titleNavBarView = (TitleNavBarView) findViewById(R.id.titleNavBarView);
		titleNavBarView.setMessage("答题情况");
		titleNavBarView.setCancelButton("", -1, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		titleNavBarView.setOkButtonVisibility(View.INVISIBLE);
	}

	/**
	 * 获取题目的答题详情
	 */
	private void GetQuestionResultDetailRequest() {
		ClientSession.getInstance().asynGetResponse(new GetQuestionResultDetailRequest(schoolApplication.getCurrentUserId(), mQuestionRecordId),
				new IResponseListener() {

					@Override
					public void onResponse(final BaseHttpResponse response, final BaseHttpRequest request, final ControlRunnable controlRunnable) {
						HandlerPostUI.getHandlerPostUI(new Runnable() {

							@Override
							public void run() {
								// The listener expects the response to carry a
								// QuestionResultDetail; its object becomes the source for both the
								// list and the chart.
								mQuestionResultDetail = ((BaseEntityResponse<QuestionResultDetail>) response).object;
								
								setListData();
								setChartView();
							}
						});
					}
				});
	}
	
	private void setListData(){
		mDetails.clear();
		mDetails.addAll(mQuestionResultDetail.getDetail());
		mAnswerDetailsAdapter.notifyDataSetChanged();
	}
	
	private void setChartView(){
		// LinkedHashMap keeps labels in insertion order, matching the order in which colors are
		// appended to the colors list.
		Map<String, Double> map = new LinkedHashMap<String, Double>();
		List<Integer> colors = new ArrayList<Integer>();
		for (QuestionResultDetail.StuQuestionData mStuQuestionData : mQuestionResultDetail.getAbstr().getStuQuestionData()) {
			// An answer of "SPACE" means no answer and is labelled and coloured gray. Other
			// answers take the colour of the first of A, B, C or D they contain, so "AB" gets A's
			// colour. Each label joins the answer text and the ratio, for example "B 25%" with
			// value 25.0. The ratio text must parse as a number, or Double.parseDouble throws.
			if ("SPACE".equals(mStuQuestionData.getAnswerContent())) {
			 map.put("未做答 "+mStuQuestionData.getRatio() + "%", Double.parseDouble(mStuQuestionData.getRatio()));
			 colors.add(Color.GRAY);
			} else if (mStuQuestionData.getAnswerContent().contains("A")) {
				map.put(mStuQuestionData.getAnswerContent()+" "+mStuQuestionData.getRatio() + "%", Double.parseDouble(mStuQuestionData.getRatio()));
				colors.add(mContext.getResources().getColor(R.color.pie_a));
			}else if (mStuQuestionData.getAnswerContent().contains("B")) {
				map.put(mStuQuestionData.getAnswerContent()+" "+mStuQuestionData.getRatio() + "%", Double.parseDouble(mStuQuestionData.getRatio()));
				colors.add(Color.YELLOW);
			}else if (mStuQuestionData.getAnswerContent().contains("C")) {
				map.put(mStuQuestionData.getAnswerContent()+" "+mStuQuestionData.getRatio() + "%", Double.parseDouble(mStuQuestionData.getRatio()));
				colors.add(Color.GREEN);
			}else if (mStuQuestionData.getAnswerContent().contains("D")) {
				map.put(mStuQuestionData.getAnswerContent()+" "+mStuQuestionData.getRatio() + "%", Double.parseDouble(mStuQuestionData.getRatio()));
				colors.add(mContext.getResources().getColor(R.color.pie_d));
			}else {
				map.put(mStuQuestionData.getAnswerContent()+" "+mStuQuestionData.getRatio() + "%", Double.parseDouble(mStuQuestionData.getRatio()));
				colors.add(Color.WHITE);
			}
		}
		
		// The chart is rebuilt from scratch: old views are removed before the new one is added, so
		// a repeated response does not stack charts.
		ViewGroup chartLayout = (ViewGroup) findViewById(R.id.chartLayout);
		chartLayout.removeAllViews();
		// Unboxes the colors into the int array that the chart builder takes.
		int[] tempColor = new int[colors.size()];
		for (int i = 0; i < colors.size(); i++) {
			tempColor[i] = colors.get(i);
		}
		View chartView = new BudgetPieChart().execute(mContext, map, tempColor);
		chartLayout.addView(chartView);
	}
}
