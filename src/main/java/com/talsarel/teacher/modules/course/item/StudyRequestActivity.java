/*
 * Shows how a class did on one exercise. onCreate reads course, record and filter values from the
 * Intent and sends a StudyFinishRequest through ClientSession. Both listeners pass their outcome
 * to handler: message 1 fills the labels and answer list from the first StudyFinishInfo and then
 * calls initChart to draw per-option percentages, and message 2 clears the data and shows a toast.
 * totalCount is summed in the handler and read again by AnswerValueFormatter when bar labels are
 * drawn, so the chart has to be built after that sum.
 */
package com.talsarel.teacher.modules.course.item;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.talsarel.teacher.R;
import com.talsarel.teacher.entitys.StudyFinishInfo;
import com.talsarel.teacher.utils.ToastUtils;
import com.talsarel.teacher.http.response.ListResponse;
import com.talsarel.teacher.modules.base.BaseActivity;
import com.talsarel.teacher.modules.base.view.MyListView;
import com.talsarel.teacher.modules.base.view.TitleNavBarView;
import com.talsarel.teacher.modules.course.a.AnswerListAdapter;
import com.talsarel.teacher.modules.course.b.StudyFinishRequest;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.tbbj.framework.net.ClientSession;
import org.tbbj.framework.net.ControlRunnable;
import org.tbbj.framework.net.IErrorListener;
import org.tbbj.framework.net.IResponseListener;
import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;
import org.tbbj.framework.protocol.ErrorResponse;

public class StudyRequestActivity extends BaseActivity {

	private TextView nameLabel, questionNameLabel, falseNumLabel, alreadyNumLabel;//【名称】【习题名称】 答错 已完成人数
	private MyListView answerListView;
	/**
	 * These Intent extras are passed unchanged into the StudyFinishRequest; only name is shown on
	 * screen.
	 */
	private String courseId, questionRecordId, name, isYes, isNo, isBfb, lsIsNo;

	private BarChart barChart;
	private AnswerListAdapter answerAdapter;//答案选项及人数
	/**
	 * Sum of every answer option's num, built up in message 1; the value formatter turns
	 * percentages back into head counts with it.
	 */
	private int totalCount = 0;

	private List<StudyFinishInfo> studyFinishInfos = new ArrayList<StudyFinishInfo>();
	private List<StudyFinishInfo.AnswerNames> answerNameList = new ArrayList<StudyFinishInfo.AnswerNames>();

	/**
	 * Message 1 means data arrived, message 2 carries a toast text in msg.obj; both listeners post
	 * here, so the view updates run on the looper this handler was created on.
	 */
	Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {

			case 1:
				nameLabel.setText("【" + name + "】");
				// Only the first StudyFinishInfo is read; message 1 is sent only after a non-empty
				// list was stored, so index 0 exists.
				questionNameLabel.setText("【" + studyFinishInfos.get(0).getQuestionName() + "】");
				falseNumLabel.setText("答错" + studyFinishInfos.get(0).getLs_is_no() + "人");
				answerListView.setVisibility(View.VISIBLE);
				answerAdapter = null;
				for (int i = 0; i < studyFinishInfos.get(0).getAnswerNames().size(); i++) {
					answerNameList.add(i, studyFinishInfos.get(0).getAnswerNames().get(i));
					// num is parsed as an int, so non-numeric text throws NumberFormatException;
					// for nums "3", "5" and "2" the total is 10.
					totalCount += Integer.parseInt(studyFinishInfos.get(0).getAnswerNames().get(i).getNum());
				}
				// move the correct answer to the top of the list
				for (int i = 0; i < answerNameList.size(); i++) {
					if (studyFinishInfos.get(0).getAnswerContetn().equals(answerNameList.get(i).getChoiceName()) ){
						// Inserting at 0 shifts the match from index i to i+1, which the next line
						// removes; for [A,B,C] with C correct, this gives [C,A,B,C] and then
						// [C,A,B].
						answerNameList.add(0, answerNameList.get(i));
						answerNameList.remove(i+1);
					}
				}
				alreadyNumLabel.setText("已完成(" + totalCount + ")人");
				answerAdapter = new AnswerListAdapter(mContext, answerNameList);
				answerListView.setAdapter(answerAdapter);
				// Called only after totalCount is final, because the formatter installed in
				// initChart reads it.
				initChart();
				break;

			case 2:
				// Leaves no stale record behind after an empty or failed load.
				studyFinishInfos.clear();
				ToastUtils.showCustomTextToast(mContext, msg.obj.toString());
				break;

			default:
				break;
			}
		}
	};

	private void initView() {
		barChart = (BarChart) findViewById(R.id.barchart);
		answerListView = (MyListView) findViewById(R.id.bar_listview);
		falseNumLabel = (TextView) findViewById(R.id.tv_falsenum);
		nameLabel = (TextView) findViewById(R.id.tv_ts_name);
		questionNameLabel = (TextView) findViewById(R.id.tv_xtname);
		alreadyNumLabel = (TextView) findViewById(R.id.tv_already_num);
	}

	/**
	 * Sends one request; the outcome reaches the screen only through handler messages 1 and 2.
	 */
	private void requestStudyInfo(String userId, String courseId, String questionRecordId, String isYes, String isNo, String isBfb,String lsIsNo) {
		StudyFinishRequest request = new StudyFinishRequest(userId, courseId, questionRecordId, isYes, isNo, isBfb,lsIsNo);
		IResponseListener responseListener = new IResponseListener() {

			@Override
			public void onResponse(BaseHttpResponse response, BaseHttpRequest request, ControlRunnable controlDispatcher) {
				ListResponse cr = (ListResponse) response;
				@SuppressWarnings("unchecked")
				List<StudyFinishInfo> list = (List<StudyFinishInfo>) cr.items;
				// A null or empty item list gets the same "暂无内容" toast as error type 100005.
				if (list != null && !list.isEmpty()) {
					studyFinishInfos.clear();
					studyFinishInfos.addAll(list);
					// The list is stored before the message is sent, so handleMessage finds it
					// filled.
					handler.sendEmptyMessage(1);
				} else {
					handler.sendMessage(handler.obtainMessage(2, "暂无内容"));
				}
			}
		};

		IErrorListener errorListener = new IErrorListener() {

			@Override
			public void onError(ErrorResponse error, BaseHttpRequest request, ControlRunnable controlDispatcher) {
				// A null error posts nothing, so the screen stays as it was.
				if (error != null) {
					if (error.getErrorType() == 100005) {
						handler.sendMessage(handler.obtainMessage(2, "暂无内容"));
					} else {
						handler.sendMessage(handler.obtainMessage(2, error.getErrorDesc()));
					}
				}
			}
		};

		// Returns at once; one of the two listeners is called later with the result.
		ClientSession.getInstance().asynGetResponse(request, responseListener, errorListener);
	}

	private void initChart() {
		barChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
		barChart.getAxisRight().setEnabled(false);

		barChart.getAxisLeft().setEnabled(true);
		// The left axis is fixed to 10–100 with 6 labels, whatever the percentages are.
		barChart.getAxisLeft().setAxisMinValue(10);
		barChart.getAxisLeft().setAxisMaxValue(100);
		barChart.getAxisLeft().setLabelCount(6, false);

		ArrayList<BarEntry> yVals = new ArrayList<BarEntry>();
		ArrayList<String> xVals = new ArrayList<String>();
		// Runs one step past the option count, so the last step adds a trailing "答案" bar with
		// value 0; for 4 options that makes bars 0 to 4.
		for (int i = 0; i <= studyFinishInfos.get(0).getOptionNameBfb().size(); i++) {
			if (i == studyFinishInfos.get(0).getOptionNameBfb().size()) {
				xVals.add("答案");
				yVals.add(new BarEntry(0, i));
			} else {
				// The label comes from getAnswerNames and the height from getOptionNameBfb at the
				// same index, so both lists are read in parallel and answerNames needs at least as
				// many entries.
				xVals.add(studyFinishInfos.get(0).getAnswerNames().get(i).getChoiceName());
				// BarEntry takes the height first and the x index second; bfb is parsed as an
				// integer percentage.
				yVals.add(new BarEntry(Integer.parseInt(studyFinishInfos.get(0).getOptionNameBfb().get(i).getBfb()), i));
			}
		}

		BarDataSet set1 = new BarDataSet(yVals, "错误答案");
		// Every bar starts orange-red. The loop below stops before the trailing "答案" bar; this
		// array holds one color per bar.
		int[] colors = new int[yVals.size()];
		Arrays.fill(colors, Color.rgb(255, 69, 0));
		for (int i = 0; i < yVals.size() - 1; i++) {
			// A bar turns green when its option name equals the correct answer text; the rest stay
			// orange-red.
			if (studyFinishInfos.get(0).getOptionNameBfb().get(i).getOptionName().equals(studyFinishInfos.get(0).getAnswerContetn())) {
				colors[i] = Color.rgb(0, 170,34);
			}
		}
		set1.setColors(colors);

		barChart.setBorderWidth(2);
		barChart.setBorderColor(getResources().getColor(R.color.barchart_green));

		set1.setBarSpacePercent(35f);
		ArrayList<BarDataSet> dataSets = new ArrayList<BarDataSet>();
		dataSets.add(set1);

		BarData data = new BarData(xVals, dataSets);
		// Bar labels come from AnswerValueFormatter, which uses this chart's x labels and
		// totalCount.
		data.setValueFormatter(new AnswerValueFormatter(data));

		barChart.setData(data);
		barChart.getLegend().setEnabled(false);// 隐藏图例
		barChart.setNoDataText("");
		// Adds top spacing to the left axis, given as a percentage of the axis range.
		barChart.getAxisLeft().setSpaceTop(150);
		XAxis xAxis2 = barChart.getXAxis();
		xAxis2.setDrawAxisLine(true);
		xAxis2.setDrawGridLines(false);
		barChart.setDescription("");
		barChart.setDescriptionTextSize(20);
		barChart.invalidate();
		barChart.setVisibility(View.VISIBLE);

	}

	/** 自定义value显示格式 图表样式 **/
	public class AnswerValueFormatter implements ValueFormatter {

		protected DecimalFormat decimalFormat;
		protected List<String> xLabels;

		/**
		 * Uses a one-decimal number pattern and keeps the x labels of the given data.
		 */
		public AnswerValueFormatter(BarData data) {
			this.decimalFormat = new DecimalFormat("###,###,##0.0");
			this.xLabels = data.getXVals();
		}

		@SuppressWarnings("unused")
		public AnswerValueFormatter(DecimalFormat format) {
			this.decimalFormat = format;
		}

		@Override
		public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
			// The value is cut to an int for the zero test and the head count; the percentage text
			// still uses the full value.
			int label = (int) value;
			if (label == 0) {
				// A zero value gets no label, which hides the text over the trailing "答案" bar and
				// over 0% options.
				return "";
			} else {
				// The count uses integer arithmetic: 40% of 25 gives 40*25/100 = 10, shown as
				// "10人" over "40.0 %"; fractions are dropped.
				return (label * totalCount / 100) + "人" + " \n " + decimalFormat.format(value) + " %";
			}
		}
	}

	/**
	 * The title bar shows only a cancel button, and it closes this screen.
	 */
	private void setTitleNavBar() {
		TitleNavBarView titleNavBarView = (TitleNavBarView) findViewById(R.id.titleNavBarView);
		titleNavBarView.setMessage("查看完成情况");
		titleNavBarView.setCancelButton("", -1, new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		titleNavBarView.setOkButtonVisibility(View.GONE);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_studyrequest);
		courseId = getIntent().getStringExtra("courseId");
		questionRecordId = getIntent().getStringExtra("questionRecordId");
		isBfb = getIntent().getStringExtra("isBfb");
		isYes = getIntent().getStringExtra("isYes");
		lsIsNo = getIntent().getStringExtra("lsIsNo");
		isNo = getIntent().getStringExtra("isNo");
		name = getIntent().getStringExtra("name");
		initView();
		setTitleNavBar();
		// The request is sent once for each creation of the activity.
		requestStudyInfo(CurrentUser.getCurrentUserId(), courseId, questionRecordId, isYes, isNo, isBfb, lsIsNo);
	}


}
