/*
 * Builds and checks a form for creating or editing a course, then sends it to the server in two
 * steps. When the launching intent carries a course name, its extras prefill the form; otherwise
 * the form starts with one empty time slot and all seven weekdays on offer. The date pickers, the
 * rate popup and the classroom dialog update the shared lists courseTimeBeans and weekList and
 * push changes to the WeekTimeAdapter. Submitting turns the time slots into JSON and sends a check
 * request; only a status of "0" leads to the create request. Both replies post to messageHandler,
 * which shows a toast and closes the screen on success.
 */
package com.talsarel.teacher.modules.course.item;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talsarel.teacher.R;
import com.talsarel.teacher.entitys.CreateCourseTimeBean;
import com.talsarel.teacher.http.response.StatusResponse;
import com.talsarel.teacher.utils.DensityUtil;
import com.talsarel.teacher.utils.ToastUtils;
import com.talsarel.teacher.modules.base.BaseActivity;
import com.talsarel.teacher.modules.ClassRoomDialog;
import com.talsarel.teacher.modules.base.dialog.DatePickerDialog;
import com.talsarel.teacher.modules.base.view.TitleNavBarView;
import com.talsarel.teacher.modules.course.adapter.CourseDateAdapter;
import com.talsarel.teacher.modules.course.adapter.WeekTimeAdapter;
import com.talsarel.teacher.modules.course.request.CheckCourseRequest;
import com.talsarel.teacher.modules.course.request.CreateCourseRequest;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.tbbj.framework.net.ClientSession;
import org.tbbj.framework.net.ControlRunnable;
import org.tbbj.framework.net.IErrorListener;
import org.tbbj.framework.net.IResponseListener;
import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;
import org.tbbj.framework.protocol.ErrorResponse;

public class CreateCourseActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * View fields are all bound in initView, so any method that touches them depends on initView
	 * having run first in onCreate.
	 */
	private Button selectPlaceButton;
	private Button createButton;
	private Button cancelButton;
	private LinearLayout classRateLayout;
	private TextView classRateText;
	private TextView beginDateText;
	private TextView endDateText;
	private RelativeLayout endDateLayout;
	private ListView classTimeListView;
	private TextView daoLabel;
	private WeekTimeAdapter classTimeAdapter;
	private DatePickerDialog datePickerDialog;
	private ClassRoomDialog classRoomDialog;
	private EditText courseNameEdit;
	private EditText courseDescEdit;
	private TextView classPlaceText;

	/**
	 * Read from the "opencouseId" extra and passed unchanged to both the check and the create
	 * requests; it stays null when the extra is absent.
	 */
	private String openCourseId;
	/**
	 * Starts from the "dormId" extra and is replaced whenever a classroom is confirmed in the
	 * classroom dialog.
	 */
	private String classRoomId;

	/**
	 * Screen density, cached so showRatePopup can turn its 120dp width into pixels.
	 */
	private float displayDensity;
	private PopupWindow classRatePopup;

	/**
	 * Index order matters: initCourseData uses the weekLoop extra as an index here, so "0" shows
	 * the first option, and the popup maps list position to the same index.
	 */
	private String[] rateOptions = { "单次", "每周", "单周", "双周" };
	/**
	 * Sunday comes first here to match Calendar.DAY_OF_WEEK, where 1 is Sunday; getWeek indexes
	 * with dayForWeek - 1.
	 */
	private String[] weekDaysSundayFirst = { "周日", "周一", "周二", "周三", "周四",
			"周五", "周六" };
	/**
	 * Monday comes first here so that index + 1 gives the numeric week code used in the time
	 * slots, where 1 is Monday and 7 is Sunday.
	 */
	private String[] weekDaysMondayFirst = { "周一", "周二", "周三", "周四", "周五",
			"周六", "周日" };

	/**
	 * The time slots being edited. The adapter is built with this same list, so the methods here
	 * change it in place rather than replacing it.
	 */
	private List<CreateCourseTimeBean> courseTimeBeans = new ArrayList<CreateCourseTimeBean>();
	/**
	 * Weekday names offered to the adapter, rebuilt by resetTimeBeans, initCourseData, updateWeek
	 * and the wide-range branch of updateWeeksInRange.
	 */
	private List<String> weekList = new ArrayList<String>();
	/**
	 * Rate labels for the popup list, filled once by resetTimeBeans.
	 */
	private List<String> rateList = new ArrayList<String>();

	/**
	 * The network listeners run outside this code's control, so they only post messages here; a
	 * no-argument Handler runs handleMessage on the looper of the thread that created the
	 * activity.
	 */
	private Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Success: show the text, report RESULT_OK to the caller and close the screen.
			case 1:
				ToastUtils.showCustomTextToast(context, msg.obj.toString());
				setResult(Activity.RESULT_OK);
				finish();
				break;
			// Failure: show the text and keep the form open so the user can correct it.
			case 2:
				ToastUtils.showCustomTextToast(context, msg.obj.toString());
				break;

			default:
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initView must run before initCourseData, because the latter writes into the views and
		// replaces the adapter that initView installs.
		setContentView(R.layout.activity_createcourse);
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		initView();
		initCourseData();
		setTitleNavBar();
		setClickListeners();
	}

	/** 
	 * 
	 * 修改该页面内容 
	 * 
	 */

	private void initCourseData() {
		// Prefill runs only when courseName is non-null; the other extras are then used without
		// null checks, so an edit launch must supply weekLoop and teachTimeJson as well.
		String courseName = getIntent().getStringExtra("courseName");
		String courseDesc = getIntent().getStringExtra("courseDesc");
		String dormName = getIntent().getStringExtra("dormName");
		String weekLoop = getIntent().getStringExtra("weekLoop");
		String startDate = getIntent().getStringExtra("startDate");
		String endDate = getIntent().getStringExtra("endDate");
		String teachTimeJson = getIntent().getStringExtra("teachTimeJson");
		String updateText = getIntent().getStringExtra("update");
		classRoomId = getIntent().getStringExtra("dormId");
		openCourseId = getIntent().getStringExtra("opencouseId");

		if (courseName != null) {
			courseNameEdit.setText(courseName);
			courseDescEdit.setText(courseDesc);
			classPlaceText.setText(dormName);
			createButton.setText(updateText);

			// weekLoop is parsed as an index into rateOptions, so it must be a digit from 0 to 3.
			classRateText.setText(rateOptions[Integer.parseInt(weekLoop)]);
			beginDateText.setText(startDate);

			// A one-off course ("0") has no end date, so the "to" label and the end-date row are
			// hidden.
			if (weekLoop.equals("0")) {

				daoLabel.setVisibility(View.GONE);
				endDateLayout.setVisibility(View.GONE);

			} else {
				daoLabel.setVisibility(View.VISIBLE);
				endDateText.setText(endDate);
				endDateLayout.setVisibility(View.VISIBLE);
			}

			// teachTimeJson is a comma-separated list of "begin-end-week" entries; any time inside
			// an entry must not itself contain "-", or the split would shift the fields.
			String[] str = teachTimeJson.split(",");
			
			// Both lists are cleared so the prefilled slots replace the single empty slot added by
			// resetTimeBeans.
			courseTimeBeans.clear();
			weekList.clear();

			for (int i = 0; i < str.length; i++) {
				String[] str1 = str[i].split("-");

				CreateCourseTimeBean tb = new CreateCourseTimeBean();
				tb.setBeginTime(str1[0]);
				tb.setEndTime(str1[1]);
				tb.setWeek(str1[2]);

				courseTimeBeans.add(tb);
				String week = "";
				// Maps the numeric week code to a name. For example, "3" matches at j = 3 and
				// gives weekDaysSundayFirst[3], "周三", while "7" is sent to index 0, "周日", because
				// j = 7 would run past the array. A code outside 1 to 7 leaves week as "".
				for (int j = 1; j < weekDaysSundayFirst.length + 1; j++) {
					if (str1[2].equals(j + "")) {
						if(str1[2].equals("7")){
							week= weekDaysSundayFirst[0];
						}else{
							week= weekDaysSundayFirst[j];
						}
					}

				}

				weekList.add(week);
			}

			// Removes duplicate weekday names and keeps their first-seen order, so two slots on
			// the same day offer that day only once.
			Set set = new HashSet<String>();
			List<String> listWeek = new ArrayList<String>();
			for (String str1 : weekList) {
				if (set.add(str1)) {
					listWeek.add(str1);
				}
			}

			// A new adapter is built because the rate mode and weekday list differ from the
			// defaults set in initView.
			classTimeAdapter = new WeekTimeAdapter(context,
					courseTimeBeans, Integer.parseInt(weekLoop), listWeek);
			classTimeListView.setAdapter(classTimeAdapter);
		}
	}

	/**
	 * 隐藏或显示软键盘
	 * 
	 * @param context
	 * @param hideOrShow 0 隐藏，其他值显示
	 */
	private void toggleKeyboard(Context context, int hideOrShow) {
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// A value of 0 hides the keyboard for both text fields, since either may hold focus; any
		// other value forces it open on the course name field.
		if (hideOrShow == 0) {
			imm.hideSoftInputFromWindow(courseNameEdit.getWindowToken(), 0);
			imm.hideSoftInputFromWindow(courseDescEdit.getWindowToken(), 0);
		} else {
			imm.showSoftInput(courseNameEdit, InputMethodManager.SHOW_FORCED);
		}
	}

	/**
	 * 初始化thimebean
	 */
	private void resetTimeBeans() {
		// Leaves exactly one blank slot whose times and week are null, which is why onClick treats
		// "[{}]" as an empty schedule.
		courseTimeBeans.clear();
		CreateCourseTimeBean tb = new CreateCourseTimeBean();
		courseTimeBeans.add(tb);
		weekList.clear();
		rateList.clear();
		for (int i = 0; i < weekDaysSundayFirst.length; i++) {
			weekList.add(i, weekDaysSundayFirst[i]);
			// rateOptions has four entries and the loop runs seven times, so the guard stops the
			// rate list at four.
			if (i < rateOptions.length) {
				rateList.add(i, rateOptions[i]);
			}
		}

	}

	/**
	 * 
	 * 比较字符串 格式的日期date2>=date1
	 * 
	 * @param date1
	 * @param date2
	 * @return
	 * 
	 */

	private boolean isDateNotBefore(String date1, String date2) {
		// Returns true when date2 falls on or after date1 in yyyy-MM-dd form, so the same day on
		// both sides gives true. If either string fails to parse, the result is false, and callers
		// treat that as a rejected date.
		boolean isnot = false;
		SimpleDateFormat smd = new SimpleDateFormat("yyyy-MM-dd");
		Date d1 = null;
		Date d2 = null;
		try {
			d1 = smd.parse(date1);
			d2 = smd.parse(date2);
		} catch (ParseException e) {
			e.printStackTrace();
			return isnot;
		}
		long a = d1.getTime();
		long b = d2.getTime();
		if (b >= a) {
			isnot = true;
		} else {
			isnot = false;
		}
		return isnot;
	}

	private void setClickListeners() {
		selectPlaceButton.setOnClickListener(this);
		classRateLayout.setOnClickListener(this);
		beginDateText.setOnClickListener(this);
		endDateText.setOnClickListener(this);
		createButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		endDateLayout.setOnClickListener(this);
	}

	private void showBeginDatePicker() {
		// The one datePickerDialog serves both pickers, so each show first replaces its OK action
		// with the one for the field being chosen.
		datePickerDialog.setOkButton("确定", -1, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String beginDate = datePickerDialog.getSelectDate1();
				Date date = new Date(System.currentTimeMillis());
				SimpleDateFormat smd = new SimpleDateFormat("yyyy-MM-dd");
				String currentDate = smd.format(date);
				// Today is formatted to the same yyyy-MM-dd pattern so that both dates are
				// compared at day precision.
				if (!isDateNotBefore(currentDate, beginDate)) {
					ToastUtils.showCustomTextToast(context,
							"创建日期不能小于当前日期");
				} else {

					// When an end date is already shown, the new begin date must not be after it,
					// and the offered weekdays are recalculated for the whole range.
					if (!endDateText.getText().equals("")) {
						if (!isDateNotBefore(beginDate, endDateText.getText()
								.toString())) {
							ToastUtils.showCustomTextToast(context,
									"创建日期不能大于结束日期");
						} else {
							beginDateText.setText(beginDate);
							// 增加联动周变化数据
							updateWeeksInRange(beginDate, endDateText.getText()
									.toString());
						}
					} else {

						beginDateText.setText(beginDate);
						// 未选结束日期时只更新开始日期所在的周
						updateWeek(beginDate);
					}
				}

			}
		});
		datePickerDialog.show();
	}

	/**
	 * 
	 * 选择教室对话框
	 * 
	 * @param begindate
	 * @param coursetimes
	 * 
	 */
	private void showClassRoomDialog(String begindate, String coursetimes) {
		// A dialog is built only when none is open, so a dialog that is still open keeps the begin
		// date and time slots it was first built with.
		if (classRoomDialog == null) {
			classRoomDialog = new ClassRoomDialog(this,
					R.style.ShadowCustomDialog, begindate, coursetimes);
			classRoomDialog.show();
			classRoomDialog.setFreshenVisibility(View.GONE);
		}

		// The finish listener is set again on every call; on a confirmed choice it copies the id
		// and name and clears the field, so the next opening builds a fresh dialog.
		classRoomDialog.setFinishOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (classRoomDialog.select_ip()) {
					classRoomId = classRoomDialog.getClassRoomId();

					classPlaceText.setText(classRoomDialog.getClassRoomName());
					classRoomDialog.dismiss();
					classRoomDialog = null;
				} else {
					ToastUtils.showCustomTextToast(context, "请选择教室");
				}

			}
		});
		// Clearing the field on any dismissal keeps the null check above in step with whether a
		// dialog is actually showing.
		classRoomDialog
				.setDismissListener(new ClassRoomDialog.OnDismissListener() {

					@Override
					public void OnDismiss() {
						if (classRoomDialog != null) {

							classRoomDialog = null;

						}
					}
				});
	}

	/**
	 * 
	 * 
	 * 选择日期区间后，更新可选的周
	 * 
	 * @param begindate
	 * @param enddate
	 * 
	 */
	private void updateWeeksInRange(String begindate, String enddate) {

		// The day count includes both ends, so 7 or more means the range covers every weekday and
		// all seven names are offered.
		int between = differentDaysByMillisecond(begindate, enddate);
		if (between >= 7) {
			weekList.clear();
			for (int i = 0; i < weekDaysSundayFirst.length; i++) {
				weekList.add(i, weekDaysSundayFirst[i]);
			}
			classTimeAdapter.notifyDataSetChanged_listweek(1, weekList);

		} else {
			// For a shorter range, each date from begin onward is listed. For example, between = 3
			// gives the begin date plus two following days, three dates in all, and each is turned
			// into its weekday name.
			List<String> dateList = new ArrayList<String>();
			dateList.add(begindate);

			for (int i = 0; i < between - 1; i++) {

				String datestr = getSpecifiedDayAfter(dateList.get(i));
				dateList.add(datestr);

			}
			System.out.println(dateList.toString());
			List<String> weeklist = new ArrayList<String>();
			try {

				for (int i = 0; i < dateList.size(); i++) {

					String week = getWeek(dateList.get(i));
					weeklist.add(week);
				}
				// Unlike the branch above, this list is passed to the adapter without updating the
				// weekList field.
				classTimeAdapter.notifyDataSetChanged_listweek(1, weeklist);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void showEndDatePicker() {
		datePickerDialog.setOkButton("确定", -1, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String beginDate = beginDateText.getText().toString();
				// An end date cannot be judged without a begin date, so the user is asked for that
				// first.
				if (beginDate.equals("") || beginDate == null) {
					ToastUtils.showCustomTextToast(context,
							"请先选择开始上课日期");
				} else {
					String endDate = datePickerDialog.getSelectDate1();
					Date date = new Date(System.currentTimeMillis());
					SimpleDateFormat smd = new SimpleDateFormat("yyyy-MM-dd");
					String currentDate = smd.format(date);
					// The end date must be today or later and not before the begin date; only then
					// is it shown and the weekday choices recalculated.
					if (!isDateNotBefore(currentDate, endDate)) {
						ToastUtils.showCustomTextToast(context,
								"截止日期不能小于当前日期");
					} else {

						if (!isDateNotBefore(beginDateText.getText()
								.toString(), endDate)) {
							ToastUtils.showCustomTextToast(context,
									"截止日期不能小于开始日期");
						} else {
							endDateText.setText(endDate);
							// 增加联动周变化数据
							updateWeeksInRange(beginDate, endDate);
						}
					}
				}

			}
		});
		datePickerDialog.show();

	}

	/**
	 * 
	 * 显示周期选择框
	 * 
	 * @param anchorView
	 * 
	 */
	private void showRatePopup(LinearLayout anchorView) {

		// The popup list is rebuilt on every open from rateList, whose order matches rateOptions,
		// so the clicked position indexes rateOptions directly.
		View inflate = View.inflate(context, R.layout.item_opencourse_date,
				null);
		ListView lv_pop = (ListView) inflate.findViewById(R.id.pop_lv);
		CourseDateAdapter adapter = new CourseDateAdapter(context, rateList);
		lv_pop.setAdapter(adapter);
		lv_pop.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				classRateText.setText(rateOptions[position]);

				// Choosing the one-off rate clears and hides the end date, since the create check
				// skips the end date only when the rate text is "单次"; the adapter is switched to
				// mode 0, and any other rate switches it to mode 1.
				if (position == 0) {
					endDateText.setText("");
					daoLabel.setVisibility(View.GONE);
					endDateLayout.setVisibility(View.GONE);
					classTimeAdapter.notifyDataSetChanged_week_rate(0);
				} else {
					daoLabel.setVisibility(View.VISIBLE);
					endDateLayout.setVisibility(View.VISIBLE);
					classTimeAdapter.notifyDataSetChanged_week_rate(1);
				}
				classRatePopup.dismiss();
			}
		});
		// The width is 120dp turned into pixels with the cached density; the final true makes the
		// popup focusable.
		classRatePopup = new PopupWindow(inflate,
				DensityUtil.dip2px(120.0F, displayDensity),
				LinearLayout.LayoutParams.WRAP_CONTENT, true);
		classRatePopup.setTouchable(true);
		// A transparent background is set so the popup draws no frame of its own.
		classRatePopup.setBackgroundDrawable(new ColorDrawable(0));
		classRatePopup.setAnimationStyle(R.style.popup_quote_condition_anim);
		classRatePopup.showAsDropDown(anchorView);
	}

	/**
	 * 
	 * 创建课程
	 * 
	 * @param opencourseid
	 * @param userUUid
	 * @param courseName
	 * @param Classroomids
	 * @param place
	 * @param listenCount
	 * @param weekLoop
	 * @param courseBeginDate
	 * @param courseEndDate
	 * @param teachTime
	 * @param content
	 */
	private void createCourse(String opencourseid, String userUUid,
			String courseName, String Classroomids, String place,
			String listenCount, String weekLoop, String courseBeginDate,
			String courseEndDate, String teachTime, String content) {

		// listenCount arrives here as "" from submitCourse; the request is sent asynchronously,
		// and both outcomes are posted to messageHandler rather than touching views in the
		// callbacks.
		final CreateCourseRequest request = new CreateCourseRequest(
				opencourseid, userUUid, courseName, Classroomids, place,
				listenCount, weekLoop, courseBeginDate, courseEndDate,
				teachTime, content);

		IResponseListener responseListener = new IResponseListener() {
			@Override
			public void onResponse(BaseHttpResponse response,
					BaseHttpRequest request, ControlRunnable controlRunnable) {

				StatusResponse sRes = (StatusResponse) response;
				// A null response posts nothing, so the form stays open with no toast.
				if (sRes != null) {
					// Only status "0" counts as success and sends message 1, which closes the
					// screen.
					if (sRes.status.equals("0")) { // 创建成功
						messageHandler.sendMessage(messageHandler.obtainMessage(
								1, "创建成功"));
					} else { // 创建失败
						messageHandler.sendMessage(messageHandler.obtainMessage(
								2, "创建失败"));
					}
				}
			}
		};
		IErrorListener errorListener = new IErrorListener() {
			@Override
			public void onError(ErrorResponse response,
					BaseHttpRequest request, ControlRunnable controlRunnable) {
				if (response != null) {

					// Both branches currently post the same failure text; error type 100005 is
					// kept apart from every other error.
					switch (response.getErrorType()) {
					case 100005: // 提交出错
						messageHandler.sendMessage(messageHandler.obtainMessage(
								2, "创建失败"));
						break;
					default: // 请求出错
						messageHandler.sendMessage(messageHandler.obtainMessage(
								2, "创建失败"));
						break;
					}
				}
			}
		};
		ClientSession.getInstance()
				.asynGetResponse(request, responseListener, errorListener);
	}

	/**
	 * 
	 * 提交创建课程，先进行软核验
	 * 
	 * @param opencourseid
	 * @param userUUid
	 * @param Classroomids
	 * @param weekLoop
	 * @param courseBeginDate
	 * @param courseEndDate
	 * @param teachTime
	 * @param courseName
	 * @param place
	 * @param content
	 */
	private void submitCourse(final String opencourseid, String userUUid,
			final String Classroomids, final String weekLoop, final String courseBeginDate,
			final String courseEndDate, final String teachTime,
			final String courseName, final String place, final String content) {

		// The check request carries only the scheduling fields; the name, place and description
		// are held in the final parameters until createCourse needs them.
		final CheckCourseRequest request = new CheckCourseRequest(opencourseid,
				userUUid, Classroomids, weekLoop, courseBeginDate,
				courseEndDate, teachTime);

		IResponseListener responseListener = new IResponseListener() {
			@Override
			public void onResponse(BaseHttpResponse response,
					BaseHttpRequest request, ControlRunnable controlRunnable) {

				StatusResponse sRes = (StatusResponse) response;
				if (sRes != null) {
					if (sRes.status.equals("0")) { // 软核验成功
						// The course is created only after the check request returns status "0".
						// It uses the values passed to submitCourse, the same ones that were
						// checked.
						createCourse(opencourseid, appSession.sUser
								.getUserUUID(), courseName, Classroomids, place,
								"", weekLoop, courseBeginDate, courseEndDate,
								teachTime, content);
					} else {
						// Any status other than "0" ends the flow with a failure toast and no
						// create request.
						messageHandler.sendMessage(messageHandler.obtainMessage(
								2, "创建失败"));
					}
				}
			}
		};
		IErrorListener errorListener = new IErrorListener() {
			@Override
			public void onError(ErrorResponse response,
					BaseHttpRequest request, ControlRunnable controlRunnable) {
				if (response != null) {

					switch (response.getErrorType()) {
					// Error type 100005 is reported to the user as a clash with another course.
					case 100005: // 提交出错
						messageHandler.sendMessage(messageHandler.obtainMessage(
								2, "您创建的课程与其他课程冲突，请重新创建"));
						break;
					default: // 请求出错
						messageHandler.sendMessage(messageHandler.obtainMessage(
								2, "接口异常"));
						break;
					}
				}
			}
		};
		ClientSession.getInstance()
				.asynGetResponse(request, responseListener, errorListener);

	}

	/**
	 * 
	 * 判断教室分配时间段信息是否完全，时间段，每周
	 * 
	 * @return
	 * 
	 */
	private boolean isTimeComplete() {

		// Each slot must have begin time, end time and week all non-null; one missing field in any
		// slot makes the result false. An empty list gives true.
		boolean isComplete = false;
		if (courseTimeBeans != null) {
			isComplete = true;
			for (int i = 0; i < courseTimeBeans.size(); i++) {
				if (courseTimeBeans.get(i).getBeginTime() == null) {
					isComplete = false;
				}
				if (courseTimeBeans.get(i).getEndTime() == null) {
					isComplete = false;
				}
				if (courseTimeBeans.get(i).getWeek() == null) {
					isComplete = false;
				}

			}
		}
		return isComplete;

	}

	private void initView() {
		classPlaceText = (TextView) findViewById(R.id.tv_courseplace);
		courseNameEdit = (EditText) findViewById(R.id.et_coursename);
		selectPlaceButton = (Button) findViewById(R.id.b_select_courseplace);
		classRateText = (TextView) findViewById(R.id.tv_class_rate);
		beginDateText = (TextView) findViewById(R.id.tv_course_beginyeartime);
		cancelButton = (Button) findViewById(R.id.b_cancle);
		createButton = (Button) findViewById(R.id.b_create);

		endDateText = (TextView) findViewById(R.id.tv_course_endyeartime);
		classRateLayout = (LinearLayout) findViewById(R.id.class_rate_ll);
		daoLabel = (TextView) findViewById(R.id.tv_dao);

		classTimeListView = (ListView) findViewById(R.id.listview_classtime);

		courseDescEdit = (EditText) findViewById(R.id.et_coursedesc);

		endDateLayout = (RelativeLayout) findViewById(R.id.rl_course_endyeartime);

		// Hidden at first because the default rate is the one-off option, which has no end date.
		daoLabel.setVisibility(View.GONE);
		endDateLayout.setVisibility(View.GONE);

		displayDensity = this.context.getResources().getDisplayMetrics().density;
		// Must run before the adapter is built, since the adapter takes courseTimeBeans and
		// weekList as they stand.
		resetTimeBeans();
		classTimeAdapter = new WeekTimeAdapter(context, courseTimeBeans, 0,
				weekList);
		classTimeListView.setAdapter(classTimeAdapter);
		// Built once and shared by the begin and end pickers.
		if (datePickerDialog == null) {
			datePickerDialog = new DatePickerDialog(context,
					R.style.ShadowCustomDialog);
		}
	}

	/**
	 * 
	 * 设置导航栏
	 * 
	 * 
	 */
	private void setTitleNavBar() {
		TitleNavBarView titleNavBar = (TitleNavBarView) findViewById(R.id.titleNavBarView);
		titleNavBar.setMessage("开课");
		titleNavBar.setCancelButton("", -1, new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The keyboard is hidden before finishing so it does not stay on screen after the
				// activity closes.
				toggleKeyboard(context, 0);
				CreateCourseActivity.this.finish();
			}
		});

		// The form is submitted with its own create button, so the navigation bar's OK button is
		// hidden.
		titleNavBar.setOkButtonVisibility(Button.GONE);

	}

	/**
	 * 通过毫秒数判断两个时间的间隔
	 * 
	 * @param date1
	 * @param date2
	 * @return
	 */
	public int differentDaysByMillisecond(String date1, String date2) {
		SimpleDateFormat smd = new SimpleDateFormat("yyyy-MM-dd");
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		int days = 0;
		try {
			Date date = smd.parse(date1);
			Date mydate = sdf.parse(date2);
			// Whole days between the two dates, with integer division dropping any part day.
			days = (int) ((mydate.getTime() - date.getTime()) / (1000 * 60 * 60 * 24));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// Adds one so both ends are counted: the same date gives 1, and dates six days apart give
		// 7. If either date fails to parse, days stays 0 and the result is 1.
		days = days + 1;
		return days;
	}

	/**
	 * 取指定日期的后一天
	 * 
	 * @param specifiedDay
	 * @return
	 */
	public String getSpecifiedDayAfter(String specifiedDay) {
		Calendar c = Calendar.getInstance();
		Date date = null;
		try {
			date = new SimpleDateFormat("yy-MM-dd").parse(specifiedDay);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		c.setTime(date);
		int day = c.get(Calendar.DATE);
		// Calendar is lenient by default, so setting the day past the end of the month rolls over
		// into the next month.
		c.set(Calendar.DATE, day + 1);

		String dayAfter = new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
		return dayAfter;
	}

	/**
	 * 
	 * 获取日期的week
	 * 
	 * @param date
	 * @return
	 * @throws Exception
	 * 
	 */
	public String getWeek(String date) throws Exception {

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

		Date Date = sdf.parse(date);

		Calendar c = Calendar.getInstance();
		c.setTime(Date);

		int dayForWeek = c.get(Calendar.DAY_OF_WEEK);
		// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, which lines up with the
		// Sunday-first array after subtracting one.
		String week = weekDaysSundayFirst[dayForWeek - 1];

		return week;

	}

	/**
	 * 
	 * 选择每周，周数据对话框更新
	 * 
	 * @param date
	 * 
	 */
	private void updateWeek(String date) {
		try {
			String week = getWeek(date);
			weekList.clear();

			// Finds the weekday in the Monday-first array and stores its index plus one as the
			// code of the first slot, so a Sunday date gives "7", matching the codes
			// initCourseData reads. Other slots are left as they are.
			for (int i = 0; i < weekDaysMondayFirst.length; i++) {
				if (weekDaysMondayFirst[i].equals(week)) {

					courseTimeBeans.get(0).setWeek((i + 1) + "");
				}
			}
			// With no end date chosen, only the begin date's weekday is offered.
			weekList.add(week);
			// The adapter mode follows the rate text: 0 for "单次", otherwise 1.
			if (classRateText.getText().equals("单次")) {
				classTimeAdapter.notifyDataSetChanged_listweek(0, weekList);
			} else {
				classTimeAdapter.notifyDataSetChanged_listweek(1, weekList);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.b_select_courseplace:

			// Choosing a classroom needs the begin date and complete time slots, because the
			// classroom dialog is built from both.
			String beginDate = beginDateText.getText().toString();
			
			try {
				JSONArray jsonArray = new JSONArray();
				int len = courseTimeBeans.size();
				boolean isComplete = isTimeComplete();
				for (int i = 0; i < len; i++) {

					JSONObject ojb = new JSONObject();
					// org.json drops a key whose value is null, so an unfilled slot becomes "{}"
					// in the array.
					ojb.put("beginTime", courseTimeBeans.get(i).getBeginTime());
					ojb.put("endTime", courseTimeBeans.get(i).getEndTime());
					ojb.put("week", courseTimeBeans.get(i).getWeek());
					jsonArray.put(ojb);
				}

				String coursetimes = jsonArray.toString();
				if (beginDate.equals("") || !isComplete) {
					ToastUtils.showCustomTextToast(context,
							"请先选择上课日期和时间");

				} else {
					showClassRoomDialog(beginDate, coursetimes);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

			break;
		case R.id.tv_course_beginyeartime:
			showBeginDatePicker();
			break;
		case R.id.tv_course_endyeartime:
			showEndDatePicker();
			break;

		case R.id.class_rate_ll:
			showRatePopup(classRateLayout);

			break;
		case R.id.b_create:

			String coursename = courseNameEdit.getText().toString();
			String courseplace = classPlaceText.getText().toString();
			String begindate = beginDateText.getText().toString();
			String enddate = endDateText.getText().toString();
			// The rate text shown on screen, not its index, is passed to submitCourse as weekLoop.
			String classrate = classRateText.getText().toString();
			String coursedesc = courseDescEdit.getText().toString();
			try {
				JSONArray jsonArray = new JSONArray();
				int len = courseTimeBeans.size();
				boolean isComplete = isTimeComplete();
				for (int i = 0; i < len; i++) {

					JSONObject ojb = new JSONObject();
					ojb.put("beginTime", courseTimeBeans.get(i).getBeginTime());
					ojb.put("endTime", courseTimeBeans.get(i).getEndTime());
					ojb.put("week", courseTimeBeans.get(i).getWeek());
					jsonArray.put(ojb);
				}

				String coursetimes = jsonArray.toString();
				// A one-off course ("单次") needs no end date; every other rate also requires
				// enddate. "[{}]" is the JSON for the single blank slot left by resetTimeBeans.
				if (classrate.equals("单次")) {
					if (coursename.equals("") || courseplace.equals("")
							|| begindate.equals("")
							|| coursetimes.equals("[{}]") || !isComplete) {
						ToastUtils.showCustomTextToast(context,
								"请完善开课信息");
					} else {

						submitCourse(openCourseId, appSession.sUser
								.getUserUUID(), classRoomId, classrate,
								begindate, enddate, coursetimes, coursename,
								courseplace, coursedesc);

					}
				} else {
					if (coursename.equals("") || courseplace.equals("")
							|| enddate.equals("") || begindate.equals("")
							|| coursetimes.equals("[{}]") || !isComplete) {
						ToastUtils.showCustomTextToast(context,
								"请完善开课信息");
					} else {

						submitCourse(openCourseId, appSession.sUser
								.getUserUUID(), classRoomId, classrate,
								begindate, enddate, coursetimes, coursename,
								courseplace, coursedesc);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

			break;
		case R.id.b_cancle:
			// Closes without calling setResult, so the caller does not get RESULT_OK.
			CreateCourseActivity.this.finish();
			break;

		}
	}

}
