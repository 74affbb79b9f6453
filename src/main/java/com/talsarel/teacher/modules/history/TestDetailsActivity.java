/*
 * Shows the result of one exam record as a list of score bands plus a chart drawn from the
 * result's summary numbers. onCreate reads the title and the exam record id from the intent,
 * attaches the adapter and sends one request. The response is stored in mExamResultDetail.
 * setListData then builds band rows from its detail section, and setChartView builds chart axes
 * and points from its summary. Both methods read mExamResultDetail, so they run only from the
 * response handler, after it is set.
 */
package com.talsarel.teacher.modules.history;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.talsarel.teacher.R;
import com.talsarel.teacher.entitys.ExamResultDetail;
import com.talsarel.teacher.entitys.ExamResultDetail.Abstr;
import com.talsarel.teacher.entitys.ExamResultDetail.Moreinfo;
import com.talsarel.teacher.modules.base.BaseActivity;
import com.talsarel.teacher.modules.base.chart.AverageTemperatureChart;
import com.talsarel.teacher.modules.base.handlerui.HandlerPostUI;
import com.talsarel.teacher.modules.base.toast.HandlerToastUI;
import com.talsarel.teacher.modules.base.view.TitleNavBarView;
import com.talsarel.teacher.modules.base.view.pullview.PullToRefreshBase;
import com.talsarel.teacher.modules.base.view.pullview.PullToRefreshBase.Mode;
import com.talsarel.teacher.modules.base.view.pullview.PullToRefreshBase.OnRefreshListener2;
import com.talsarel.teacher.modules.base.view.pullview.PullToRefreshListView;
import com.talsarel.teacher.modules.history.adapter.TestDetailsAdapter;
import com.talsarel.teacher.protocol.base.BaseEntityResponse;
import com.talsarel.teacher.protocol.history.GetExamResultDetailRequest;

import java.util.ArrayList;
import java.util.List;

import org.tbbj.framework.net.ClientSession;
import org.tbbj.framework.net.ControlRunnable;
import org.tbbj.framework.net.IResponseListener;
import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

/**
 * 测试详情
 */
public class TestDetailsActivity extends BaseActivity {
	private PullToRefreshListView mPullToRefreshListView;
	private List<Moreinfo> mMoreinfos = new ArrayList<Moreinfo>();
	private TestDetailsAdapter mTestDetailsAdapter;
	private String mTitleString;
	private String mExamRecordId;
	/**
	 * This is set only by the response handler. It is null until then and may still be null
	 * afterwards, and setListData and the chart call both check for that.
	 */
	private ExamResultDetail mExamResultDetail;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_test_details);
		// Both extras are read once. mExamRecordId goes into the request, and mTitleString fills
		// the title bar.
		mTitleString = getIntent().getStringExtra("title");
		mExamRecordId = getIntent().getStringExtra("examRecordId");
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.listView);
		mPullToRefreshListView.setMode(Mode.DISABLED);
		mTestDetailsAdapter = new TestDetailsAdapter(mContext, mMoreinfos);
		mPullToRefreshListView.setAdapter(mTestDetailsAdapter);
		setListener();
		setTitleNavBar();
		GetExamResultDetailRequest();
	}

	private void setListener() {
		mPullToRefreshListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Every row opens the same screen and forwards this screen's own
				// GetCourseList4ExamRecord extra unchanged. The tapped position is not used.
				Intent intent = new Intent(TestDetailsActivity.this.mContext, ClassroomDetailsActivity.class);
				intent.putExtra("GetCourseList4ExamRecord", getIntent().getSerializableExtra("GetCourseList4ExamRecord"));
				startActivity(intent);
			}
		});
		mPullToRefreshListView.setOnRefreshListener(new OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				HandlerPostUI.getHandlerPostUI(new Runnable() {
					@Override
					public void run() {
						mPullToRefreshListView.onRefreshComplete();
					}
				});
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				HandlerPostUI.getHandlerPostUI(new Runnable() {
					@Override
					public void run() {
						mPullToRefreshListView.onRefreshComplete();
					}
				});
			}
		});

	}

	private void setTitleNavBar() {
		TitleNavBarView titleNavBarView = (TitleNavBarView) findViewById(R.id.titleNavBarView);
		titleNavBarView.setMessage(mTitleString);
		titleNavBarView.setCancelButton("", -1, new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		titleNavBarView.setOkButtonVisibility(View.INVISIBLE);
	}

	/**
	 * @功能 动态创建表格的视图
	 */
	private void setChartView() {
		// The caller has already checked that mExamResultDetail and its summary are non-null.
		Abstr abstr = mExamResultDetail.getAbstr();
		int mYStuNum = 0;
		try {
			// A parse failure leaves mYStuNum at 0. Otherwise the count is rounded up to whole
			// steps: 12 gives 12 % 5 = 2, so 12 / 5 + 1 = 3, while 10 gives exactly 2.
			mYStuNum = Integer.parseInt(abstr.getYStuNum());
			// Y轴每格5人，向上取整
			if (mYStuNum % 5 == 0) {
				mYStuNum = mYStuNum / 5;
			} else {
				mYStuNum = (mYStuNum / 5) + 1;
			}
		} catch (Exception e) {

		}
		ViewGroup view = (ViewGroup) findViewById(R.id.chartLayout);
		// Old chart views are removed first, so a repeated call does not stack one chart on top of
		// another.
		view.removeAllViews();
		// There is one more tick than steps so the axis starts at 0. For example, 3 steps give
		// yZhou = {0, 5, 10, 15}.
		double[] yZhou = new double[mYStuNum + 1];
		for (int i = 0; i <= mYStuNum; i++) {
			yZhou[i] = i * 5;
		}

		int xQuestionNum = 0;
		try {
			// The extra 1 adds a point at x = 0, so an XQuestionNum of 4 gives points 0 to 4
			// labelled 0 to 4. On a parse failure the count stays 0 and every x array is empty.
			xQuestionNum = Integer.parseInt(abstr.getXQuestionNum()) + 1;
		} catch (Exception e) {

		}
		double[] xZhou = new double[xQuestionNum];
		int[] xZ = new int[xQuestionNum];
		for (int i = 0; i < xQuestionNum; i++) {
			xZhou[i] = i;
			xZ[i] = i;
		}
		List<String> tempXLabel = new ArrayList<String>();
		for (int i = 0; i < xZhou.length; i++) {
			tempXLabel.add(xZ[i] + "");
		}

		// At least 30 slots, grown to fit every StuQuestionNum entry and every x point.
		double[] value = new double[Math.max(30, Math.max(abstr.getStuQuestionNum().size(), xQuestionNum))];
		// StuNum values are parsed in list order. An unparseable value counts as 0, and so does
		// every slot past the list's end. For example, 3, 5 and x give 3, 5, 0.
		for (int i = 0; i < abstr.getStuQuestionNum().size(); i++) {
			int stuNum = 0;
			try {
				stuNum = Integer.parseInt(abstr.getStuQuestionNum().get(i).getStuNum());
			} catch (Exception e) {
				stuNum = 0;
			}
			value[i] = stuNum;
		}

		// 第一个点为0，其余数据依次后移一位
		double[] myValues = new double[value.length];
		// value[i - 1] moves to x = i, so question 1 sits at x = 1 and the last slot is dropped. All
		// slots are passed on, but the chart receives xZhou.length as the point count.
		for (int i = 0; i < value.length; i++) {
			// Continuing the example, the shifted array becomes 0, 3, 5, 0, followed by zeros.
			if (i == 0) {
				myValues[i] = 0d;
			} else {
				myValues[i] = value[i - 1];
			}
		}

		// The chart is built only when both axes have at least one step. Otherwise a toast is
		// shown, and the chart area stays empty because it was cleared above.
		if (xQuestionNum == 0 || mYStuNum == 0) {
			HandlerToastUI.getHandlerToastUI(mContext, "没有X轴和X轴数据");
		} else {
			// xZhou.length and yZhou.length are passed as the point and tick counts. The returned
			// view goes in at index 0 of the cleared layout.
			View mchartView = new AverageTemperatureChart().execute(mContext, xZhou, tempXLabel, yZhou, xZhou.length, yZhou.length, myValues, R.color.green, R.color.grid_color_step_num);
			view.addView(mchartView, 0);
		}
	}

	private void setListData() {
		// The list is cleared first so each response replaces the rows. When the detail section is
		// missing, the list is only cleared.
		mMoreinfos.clear();
		if (mExamResultDetail != null) {
			if (mExamResultDetail.getDetail() != null) {
				if (mExamResultDetail.getDetail().getMore90info() != null) {
					Moreinfo more90info = mExamResultDetail.getDetail().getMore90info();
					// Bands are added from the highest score range down, and a band missing from
					// the response is skipped, so the list holds 0 to 5 rows. Each tag is written
					// onto the response's own Moreinfo object.
					more90info.tag = "100~90";
					mMoreinfos.add(more90info);
				}
				if (mExamResultDetail.getDetail().getMore80info() != null) {
					Moreinfo more80info = mExamResultDetail.getDetail().getMore80info();
					more80info.tag = "90~80";
					mMoreinfos.add(more80info);
				}
				if (mExamResultDetail.getDetail().getMore70info() != null) {
					Moreinfo more70info = mExamResultDetail.getDetail().getMore70info();
					more70info.tag = "80~70";
					mMoreinfos.add(more70info);
				}
				if (mExamResultDetail.getDetail().getMore60info() != null) {
					Moreinfo more60info = mExamResultDetail.getDetail().getMore60info();
					more60info.tag = "70~60";
					mMoreinfos.add(more60info);
				}
				if (mExamResultDetail.getDetail().getLess60info() != null) {
					Moreinfo less60info = mExamResultDetail.getDetail().getLess60info();
					less60info.tag = "60以下";
					mMoreinfos.add(less60info);
				}
				mTestDetailsAdapter.notifyDataSetChanged();
			}
		}
	}

	private void GetExamResultDetailRequest() {
		// The exam record id taken from the intent selects which result is fetched for the current
		// user.
		ClientSession.getInstance().asynGetResponse(new GetExamResultDetailRequest(schoolApplication.getCurrentUserId(), mExamRecordId), new IResponseListener() {
			@Override
			public void onResponse(BaseHttpResponse response, BaseHttpRequest request, ControlRunnable controlRunnable) {
				HandlerPostUI.getHandlerPostUI(new Runnable() {
					@Override
					public void run() {
						mExamResultDetail = ((BaseEntityResponse<ExamResultDetail>) response).object;
						// The list is built before the chart. The chart is skipped when the object
						// or its summary is missing.
						setListData();
						if (mExamResultDetail != null && mExamResultDetail.getAbstr() != null) {
							setChartView();
						}
					}
				});
			}
		});
	}
}
