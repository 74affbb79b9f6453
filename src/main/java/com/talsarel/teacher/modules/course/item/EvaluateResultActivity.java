/*
 * Shows a course evaluation result: a header with the total score, the evaluator count and one
 * star row per KPI, above a paged list of evaluators' comments. onCreate reads the course, teacher
 * and template ids from the intent and calls loadEvaluateDetails. Its response is posted to the
 * handler as message 4, which builds the header through showEvaluateHeader and only then starts
 * the first comment load. Comment pages of ten arrive as message 1 (replace, with a new adapter)
 * or message 2 (append), chosen by refreshMode when the response arrives; message 3 shows a toast.
 * offset and refreshMode are shared state set by the pull gestures.
 */
package com.talsarel.teacher.modules.course.item;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.talsarel.teacher.R;
import com.talsarel.teacher.entitys.EvaluateComment;
import com.talsarel.teacher.entitys.EvaluateDetails;
import com.talsarel.teacher.http.response.ListResponse;
import com.talsarel.teacher.utils.ToastUtils;
import com.talsarel.teacher.modules.base.BaseActivity;
import com.talsarel.teacher.modules.base.view.TitleNavBarView;
import com.talsarel.teacher.modules.base.view.pullview.PullToRefreshBase;
import com.talsarel.teacher.modules.base.view.pullview.PullToRefreshBase.Mode;
import com.talsarel.teacher.modules.base.view.pullview.PullToRefreshBase.OnRefreshListener;
import com.talsarel.teacher.modules.base.view.pullview.PullToRefreshListView;
import com.talsarel.teacher.modules.course.adapter.EvaluateAdapter;
import com.talsarel.teacher.modules.course.request.EvaluateCommentsRequest;
import com.talsarel.teacher.modules.course.request.EvaluateDetailsRequest;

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
 * 课程评价结果
 */
public class EvaluateResultActivity extends BaseActivity {

	private PullToRefreshListView refreshListView;
	private TextView titleText;
	private View headerView;
	private TextView gradeText;
	private TextView evaluatorCountText;

	private String courseUuid;
	private String teacherId;
	private String templateId;
	private String title;

	private List<EvaluateComment> comments = new ArrayList<>();
	private EvaluateAdapter commentAdapter;

	private LinearLayout kpiContainer;
	/**
	 * Set from the details response and read when the header is built.
	 */
	private String evaluatorCount;
	private String totalScore;
	
	/**
	 * "down" makes the next comment response replace the list, and "up" makes it append.
	 */
	private String refreshMode = "down";

	/**
	 * Next comment offset; it advances by 10 with each successful comment response.
	 */
	private int offset = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pj_result);
		courseUuid = getIntent().getStringExtra("courseUuid");
		teacherId = getIntent().getStringExtra("TeacherId");
		templateId = getIntent().getStringExtra("TemplateId");
		title = getIntent().getStringExtra("title");
		offset = 0;
		setTitleNavBar();
		titleText = (TextView) findViewById(R.id.title_tv);

		// A missing title shows as empty text.
		if (title != null) {
			titleText.setText(title);
		} else {
			titleText.setText("");
		}
		refreshListView = (PullToRefreshListView) findViewById(R.id.attendances_lv);
		refreshListView.setMode(Mode.BOTH);
		// Comments are not loaded here; the first comment page is requested once the header has
		// been built from this response.
		loadEvaluateDetails(application.getCurrentUserId(), courseUuid, teacherId, templateId);
		bindPullToRefresh();
	}

	private void bindPullToRefresh(){
		refreshListView.setOnRefreshListener(new OnRefreshListener<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				refreshMode = "down";
				// Resetting offset to 0 with "down" reloads the first page and rebuilds the
				// adapter in message 1.
				offset = 0;
				loadEvaluateComments(application.getCurrentUserId(), courseUuid, teacherId, templateId, offset);
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				refreshMode = "up";
				// Uses the offset already advanced by earlier responses, so this requests the
				// following page.
				loadEvaluateComments(application.getCurrentUserId(), courseUuid, teacherId, templateId, offset);
			}
		});
	}
	
	/** 标题导航栏 */
	private void setTitleNavBar() {
		TitleNavBarView mTitleNavBarView = (TitleNavBarView) findViewById(R.id.titleNavBarView);
		mTitleNavBarView.setMessage("评价结果");
		mTitleNavBarView.setCancelButton("", -1, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Only the back button is shown on this screen.
		mTitleNavBarView.setOkButtonVisibility(View.GONE);
	}

	/** 课程评价评论 */
	private void loadEvaluateComments(String userId, String courseUuid, String TeacherId, String templateId, int offset) {
		EvaluateCommentsRequest request = new EvaluateCommentsRequest(userId, courseUuid, TeacherId, templateId, offset, 10);
		IResponseListener listener = new IResponseListener() {
			@Override
			public void onResponse(BaseHttpResponse baseResponse, BaseHttpRequest request, ControlRunnable executor) {
				ListResponse response = (ListResponse) baseResponse;
				List<EvaluateComment> evaComments = new ArrayList<>();
				evaComments.clear();
				// Offset grows by 10 on every successful response, even when the list is null or
				// short. The first page uses 0 and the next pull-up uses 10.
				EvaluateResultActivity.this.offset = EvaluateResultActivity.this.offset + 10;
				// This local shadows the activity's comments field; that field is changed only in
				// the handler.
				List<EvaluateComment> comments = response.list;
				if (comments != null) {
					for(EvaluateComment comment : comments) {
						evaComments.add(comment);
					}
					// refreshMode is read when the response arrives, not when the request was
					// sent.
					if("down".equals(refreshMode)){
						handler.sendMessage(handler.obtainMessage(1, evaComments));
					}else{
						handler.sendMessage(handler.obtainMessage(2, evaComments));
					}
				} else {
					handler.sendMessage(handler.obtainMessage(3, "暂无评论"));
				}
			}
		};

		IErrorListener errorListener = new IErrorListener() {
			@Override
			public void onError(ErrorResponse errorResponse, BaseHttpRequest request, ControlRunnable executor) {
				if (errorResponse != null) {
					// Error type 100005 shows the same "no comments" text as a null list; any
					// other type shows the server's description.
					if(errorResponse.getErrorType() == 100005){
						handler.sendMessage(handler.obtainMessage(3, "暂无评论"));
					}else{
						handler.sendMessage(handler.obtainMessage(3, errorResponse.getErrorDesc()));
					}
				}
			}
		};

		ClientSession.getInstance().asynGetResponse(request, listener, errorListener);
	}

	/** 课程评价 */
	private void loadEvaluateDetails(final String userId, final String courseUuid, final String TeacherId, final String templateId) {
		EvaluateDetailsRequest request = new EvaluateDetailsRequest(userId, courseUuid, TeacherId, templateId);
		IResponseListener listener = new IResponseListener() {
			@Override
			public void onResponse(BaseHttpResponse baseResponse, BaseHttpRequest request, ControlRunnable executor) {
				ListResponse response = (ListResponse) baseResponse;
				List<EvaluateDetails> kpis = new ArrayList<>();
				// A null response shows a "no ratings" toast; the header is not built, so no
				// comment load starts from here.
				if (response != null) {
					// The counts are stored in fields before message 4 is posted, so
					// showEvaluateHeader reads them on the handler's thread.
					evaluatorCount = response.totalNum;
					totalScore = response.totalScore;
					if (response.list != null) {
						for(EvaluateDetails details : (List<EvaluateDetails>) response.list) {
							kpis.add(details);
						}
					}
					// Posted even when the list is empty, so the header with its totals is still
					// built.
					handler.sendMessage(handler.obtainMessage(4, kpis));
				} else {
					handler.sendMessage(handler.obtainMessage(3, "暂无评分"));
				}
			}
		};

		IErrorListener errorListener = new IErrorListener() {
			@Override
			public void onError(ErrorResponse errorResponse, BaseHttpRequest request, ControlRunnable executor) {
				if (errorResponse != null) {
					if(errorResponse.getErrorType() == 100005){//暂无评分
						handler.sendMessage(handler.obtainMessage(3, "暂无评分"));
					}else{
						handler.sendMessage(handler.obtainMessage(3, errorResponse.getErrorDesc()));
					}
				}
			}
		};

		ClientSession.getInstance().asynGetResponse(request, listener, errorListener);
	}

	/**
	 * Built with the no-argument constructor, so it runs on the Looper of the thread that creates
	 * the activity and UI work stays off the network callback.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// Replace mode refills the same list and sets a newly built adapter each time,
				// then closes the pull indicator.
				comments.clear();
				comments.addAll((List<EvaluateComment>) msg.obj);
				commentAdapter = null;
				commentAdapter = new EvaluateAdapter(context, (ArrayList<EvaluateComment>) comments);
				refreshListView.setAdapter(commentAdapter);
				refreshListView.onRefreshComplete();
				break;
			case 2:
				// The adapter is created here if no comment load has set one yet.
				comments.addAll((List<EvaluateComment>) msg.obj);
				// notifyDataSetChanged is enough here, because the existing adapter was built over
				// this same comments list.
				if (commentAdapter == null) {
					commentAdapter = new EvaluateAdapter(context, (ArrayList<EvaluateComment>) comments);
					refreshListView.setAdapter(commentAdapter);
				} else {
					commentAdapter.notifyDataSetChanged();
				}
				refreshListView.onRefreshComplete();
				break;
			case 3://提示信息也放在此返回
				refreshListView.setMode(Mode.BOTH);
				ToastUtils.showCustomTextToast(context, msg.obj.toString());
				refreshListView.onRefreshComplete();
				break;
			case 4:
				refreshListView.setMode(Mode.BOTH);
				List<EvaluateDetails> kpis = (List<EvaluateDetails>) msg.obj;
				// Builds the header, which in turn starts the first comment load.
				showEvaluateHeader(kpis);
				break;
			}
		}

	};

	/** 显示评价详情 */
	private void showEvaluateHeader(List<EvaluateDetails> kpis) {
		// A fresh header is inflated on each call; the only caller is message 4, posted once per
		// details response.
		headerView = LayoutInflater.from(this).inflate(R.layout.layout_pj_header, null);
		gradeText = (TextView) headerView.findViewById(R.id.grade_tv);
		evaluatorCountText = (TextView) headerView.findViewById(R.id.nums_tv);
		// The label and the star unit are white and the score uses the highlight color; totalScore
		// is inserted into the HTML as received.
		gradeText.setText(Html.fromHtml("<font color='#ffffff'>" + "总分:" + "</font>" + "<font color='#EC2705'>" + totalScore + "</font>" + "<font color='#ffffff'>" + "星"
				+ "</font>"));
		evaluatorCountText.setText(Html.fromHtml("<font color='#EC2705'>" + evaluatorCount + "</font>" + "<font color='#ffffff'>" + "人已评" + "</font>"));
		// Each KPI below adds one vertical block to this container: its text, then its star row.
		kpiContainer = (LinearLayout) headerView.findViewById(R.id.demo_ll);

		/** 根据评分动态加载到课程评价标题 */
		if (kpis != null && kpis.size() > 0) {
			for (int i = 0; i < kpis.size(); i++) {
				LinearLayout layout = new LinearLayout(this);
				layout.setOrientation(LinearLayout.VERTICAL);
				LinearLayout.LayoutParams layoutlp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				layout.setLayoutParams(layoutlp);

				TextView text_contend = new TextView(this);

				// setCompoundDrawables draws with the drawable's own bounds, so they are set to
				// its minimum size first.
				Drawable mDrawable = getResources().getDrawable(R.drawable.icon_tv_left);
				mDrawable.setBounds(0, 0, mDrawable.getMinimumWidth(), mDrawable.getMinimumHeight()); // 设置边界
				text_contend.setCompoundDrawables(mDrawable, null, null, null);// 左上右下（在左边显示）
				text_contend.setCompoundDrawablePadding(15);
				LinearLayout.LayoutParams pg = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

				text_contend.setText(kpis.get(i).getKpiContent());
				text_contend.setPadding(10, 0, 5, 5);
				text_contend.setLayoutParams(pg);
				layout.addView(text_contend);
				// The score is expected as "whole.fraction", for example "3.5".
				String xinStr = kpis.get(i).getScore();
				LinearLayout xinLayout = new LinearLayout(this);
				xinLayout.setPadding(40, 0, 0, 0);
				xinLayout.setOrientation(LinearLayout.HORIZONTAL);

				if (xinStr != null && !"".equals(xinStr)) {
					// The dot is escaped because split takes a regex. Both parts must parse as
					// integers: "3.5" gives 3 and 5.
					String[] strings = xinStr.split("\\.");

					int nintStr = Integer.parseInt(strings[0]);
					int fintStr = Integer.parseInt(strings[1]);
					int j;
					ImageView xingView;
					// Only whether the fraction is above zero matters, so "3.1" and "3.9" draw the
					// same row: three yellow stars, one partial star and one gray star.
					if (nintStr > 0 && fintStr > 0) {

						for (j = 0; j < nintStr; j++) {// 添加黄色星
							xingView = new ImageView(this);
							xingView.setPadding(0, 0, 10, 0);
							xingView.setImageResource(R.drawable.icon_star_yellow);
							xinLayout.addView(xingView);
						}

						ImageView xingView1 = new ImageView(this);
						xingView1.setPadding(0, 0, 10, 0);
						xingView1.setImageResource(R.drawable.icon_star_yg);// 添加带颜色的星
						xinLayout.addView(xingView1);

						// The gray count, 4 minus the whole part, fills the row to five together
						// with the partial star; a whole part of five or more adds no gray star.
						if (nintStr < 5) {
							for (j = 0; j < 4 - nintStr; j++) {// 添加灰星
								xingView = new ImageView(this);
								xingView.setPadding(0, 0, 10, 0);
								xingView.setImageResource(R.drawable.icon_star_gray);
								xinLayout.addView(xingView);
							}
						}
					} else if (nintStr > 0 && fintStr == 0) {

						// A whole score with no fraction, such as "4.0", draws four yellow stars
						// and one gray star.
						for (j = 0; j < nintStr; j++) {// 添加黄星
							xingView = new ImageView(this);
							xingView.setPadding(0, 0, 10, 0);
							xingView.setImageResource(R.drawable.icon_star_yellow);
							xinLayout.addView(xingView);
						}
						if (nintStr < 5) {
							for (j = 0; j < 5 - nintStr; j++) {// 添加灰星
								xingView = new ImageView(this);
								xingView.setPadding(0, 0, 10, 0);
								xingView.setImageResource(R.drawable.icon_star_gray);
								xinLayout.addView(xingView);
							}
						}
					} else if (nintStr == 0 && fintStr > 0) {

						// A score below one, such as "0.5", draws one partial star and four gray
						// stars.
						ImageView xingView1 = new ImageView(this);
						xingView1.setPadding(0, 0, 10, 0);
						xingView1.setImageResource(R.drawable.icon_star_yg);// 添加带颜色的星
						xinLayout.addView(xingView1);

						for (j = 0; j < 4; j++) {
							xingView = new ImageView(this);
							xingView.setPadding(0, 0, 10, 0);
							xingView.setImageResource(R.drawable.icon_star_gray);
							xinLayout.addView(xingView);
						}
					} else {

						// Any other combination, such as "0.0", draws five gray stars.
						for (j = 0; j < 5; j++) {// 添加灰星
							xingView = new ImageView(this);
							xingView.setPadding(0, 0, 10, 0);
							xingView.setImageResource(R.drawable.icon_star_gray);
							xinLayout.addView(xingView);
						}
					}
				}
				// The raw score text plus the star unit follows the row, even when an empty score
				// drew no stars.
				TextView stxt = new TextView(this);
				stxt.setPadding(30, 0, 0, 0);
				stxt.setText(kpis.get(i).getScore() + "星");
				stxt.setTextColor(getResources().getColor(R.color.green_pj_title));
				stxt.setLayoutParams(pg);
				xinLayout.addView(stxt);
				layout.addView(xinLayout);
				kpiContainer.addView(layout);

			}
		}
		/** 把课程评价的标题加载到listview的头上去 */
		refreshListView.getRefreshableView().addHeaderView(headerView);

		// The first comment load starts only after the header is added, using the current offset,
		// which is 0 unless a pull-up has already advanced it.
		loadEvaluateComments(application.getCurrentUserId(), courseUuid, teacherId, templateId, offset);
	}
}
