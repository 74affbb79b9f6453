/*
 * Renders one lesson, or an empty placeholder slot, of a day's timetable as a horizontal row: a
 * list of its section numbers on the side and, when the lesson has an id, its name, building,
 * classroom and action buttons. The constructor runs estimateCurrentLesson before init, because
 * init and the section adapter read the status it computes, and resetData fills sections before
 * the adapter is attached. Clicks start asynchronous requests through ClientSession. Their
 * listeners fill the instance lists and post a message code to mHandler, which shows a toast or
 * opens the matching screen with those lists.
 */
package com.talsarel.teacher.modules.classroom.lessonView;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.talsarel.teacher.R;
import com.talsarel.teacher.SchoolApplication;
import com.talsarel.teacher.entitys.HolderData;
import com.talsarel.teacher.entitys.Lesson;
import com.talsarel.teacher.entitys.LessonCourse;
import com.talsarel.teacher.entitys.gaojiao.Classmate;
import com.talsarel.teacher.entitys.gaojiao.Student;
import com.talsarel.teacher.modules.base.toast.HandlerToastUI;
import com.talsarel.teacher.modules.classroom.AddFriendActivity;
import com.talsarel.teacher.modules.classroom.AddNoteActivity;
import com.talsarel.teacher.modules.classroom.AttendanceActivity;
import com.talsarel.teacher.modules.classroom.LessonDetailActivity;
import com.talsarel.teacher.modules.classroom.MapActivity;
import com.talsarel.teacher.protocol.base.BaseListResponse;
import com.talsarel.teacher.protocol.classroom.GetClassmateListRequest;
import com.talsarel.teacher.protocol.classroom.GetCourseCharacterListRequest;
import com.talsarel.teacher.protocol.classroom.GetStudentListRequest;
import com.talsarel.teacher.utils.ToolUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.tbbj.framework.net.ClientSession;
import org.tbbj.framework.net.ControlRunnable;
import org.tbbj.framework.net.IResponseListener;
import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

public class CustomLayout extends LinearLayout implements View.OnClickListener {
	/**
	 * Placeholder lessons built by SyllabusView carry only section numbers, so an empty id marks a
	 * free slot.
	 */
	private Lesson mLesson;
	/**
	 * Every section number from the lesson's first to its last, filled by resetData and shown one
	 * per list row.
	 */
	private ArrayList<Integer> sections = new ArrayList<Integer>();
	/**
	 * Compared with 14: equality enables the time status and the green highlight, and values up to
	 * 14 allow the sign and attendance icons.
	 */
	private int currentDay;
	private Context mContext;
	private ListView listView;
	private SchoolApplication schoolApplication;
	/**
	 * Stays at its default 0 unless estimateCurrentLesson computes it, so lessons on any day other
	 * than 14, and lessons whose times fail to parse, count as ended.
	 */
	private int relativeCurrentLessonPosition;
	public CustomLayout(Context context, Lesson lesson, int currentDay) {
		super(context);
		mContext = context;
		mLesson = lesson;
		this.currentDay = currentDay;
		// The cast requires the context to be an Activity; the application object supplies
		// identityTag and the signed-in user.
		schoolApplication = (SchoolApplication) ((Activity) mContext).getApplication();
		setOrientation(LinearLayout.HORIZONTAL);
		estimateCurrentLesson();
		resetData();
		init();
	}
	
	/**
	 * 只在当天计算该课程相对当前时间的状态：0 已结束，1 正在进行，2 未开始
	 */
	private void estimateCurrentLesson () {
		//判断有无课程信息
		if (currentDay == 14 && !TextUtils.isEmpty(mLesson.getId())) {//这里的十四表示今天，所以只有今天才用计算是进行的第几节课
			
			// Prefixing today's yyyyMMdd date lets a time such as 08:00 parse as that clock time
			// today, comparable with System.currentTimeMillis.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHH:mm");
			//把日期转换为字符串
			SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd");
			Date date = new Date();
			String nowday = day.format(date);
			try {
				//根据本地时间生成标准Date
				Date time = sdf.parse(nowday + mLesson.getClassBeginTime());
				Date time2 = sdf.parse(nowday + mLesson.getClassEndTime());
				long begin = time.getTime();
				long end = time2.getTime();
				long now = System.currentTimeMillis();
				
				// Both bounds count as in progress: for a lesson from 08:00 to 09:40, exactly
				// 09:40 gives status 1 and 09:41 gives 0.
				if (now > end) {//当前时间大于结束时间
					relativeCurrentLessonPosition = 0;//过去式
				} else if (now <= end && now >= begin) {
					relativeCurrentLessonPosition = 1;//正在进行时刻
				} else {//now < begin
					relativeCurrentLessonPosition = 2;//未来式
				}
			} catch (ParseException e) {
				// After a parse failure the status keeps its previous value, 0.
				e.printStackTrace();
			}
			
		}
	}
	
	
	private void resetData() {
		// parseInt throws NumberFormatException on non-numeric section strings, and an end below
		// the begin leaves sections empty; "3" and "4" give [3, 4].
		int begin = Integer.parseInt(mLesson.getClassNumBegin());
		int end = Integer.parseInt(mLesson.getClassNumEnd());
		for (int i=begin; i<=end; i++) {
			sections.add(i);
		}
	}
	
	private void init() {
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.layout_lesson_item, this, true);
		View ll_note = findViewById(R.id.ll_note);
		View ll_attendance = findViewById(R.id.ll_attendance);
		View lesson_rl = findViewById(R.id.lesson_rl);
		View ll_content = findViewById(R.id.ll_content);
		View iv_note = findViewById(R.id.iv_note);
		View iv_attendance = findViewById(R.id.iv_attendance);
		ImageView registration_tag= (ImageView) findViewById(R.id.registration_tag);
		TextView lesson_name = (TextView) findViewById(R.id.lesson_name);
		TextView teacher_name = (TextView) findViewById(R.id.teacher_name);
		View ll_findroom = findViewById(R.id.ll_findroom);
		TextView classroom_name = (TextView) findViewById(R.id.classroom_name);
		
		//判断有无课程信息，来决定是否占位置
		if (!TextUtils.isEmpty(mLesson.getId())) {
			ll_content.setVisibility(View.VISIBLE);
			ll_note.setVisibility(View.VISIBLE);
			//学生和老师表示是否要显示的内容有重叠，
			if (schoolApplication.identityTag == 0) {
				registration_tag.setVisibility(View.VISIBLE);//显示学生签到的标识
				ll_attendance.setVisibility(View.GONE);
				if (currentDay <= 14) {
					if (relativeCurrentLessonPosition == 2) {
						registration_tag.setVisibility(View.GONE);
					} else {
						if ("1".equals(mLesson.getSignStatus())) {
							registration_tag.setImageResource(R.drawable.ic_qiandao_pressed);
						} else if ("0".equals(mLesson.getSignStatus())) {
							registration_tag.setImageResource(R.drawable.ic_qiandao_default);
						} else {
							registration_tag.setVisibility(View.GONE);
						}
					}
				} else {
					registration_tag.setVisibility(View.GONE);
				}
			} else if (schoolApplication.identityTag == 1) {
				registration_tag.setVisibility(View.GONE);
				//今天及之前、且不是未开始的课程才显示点名本图标
				if (currentDay <= 14 && relativeCurrentLessonPosition != 2) {
					ll_attendance.setVisibility(View.VISIBLE);
				} else {
					ll_attendance.setVisibility(View.GONE);
				}
			}
			lesson_rl.setOnClickListener(this);
			iv_note.setOnClickListener(this);
			iv_attendance.setOnClickListener(this);
			ll_findroom.setOnClickListener(this);
			//为显示的课程信息赋值，所有的都要判空，塞"--"
			setText(mLesson.getCourseName(), lesson_name);
			setText(mLesson.getTeachBuildName(), teacher_name);
			setText(mLesson.getClassroomName(), classroom_name);
		} else {
			ll_content.setVisibility(View.INVISIBLE);
			registration_tag.setVisibility(View.GONE);
		}
		
		//下面对listView进行数据填充
		listView = (ListView) findViewById(R.id.listView);
		// The adapter receives the status by value when it is built here.
		listView.setAdapter(new MyAdapter(relativeCurrentLessonPosition));
	}
	
	/**
	 * Shows "--" whenever the text is null or empty.
	 */
	private void setText (String str, TextView tv) {
		if (!TextUtils.isEmpty(str)) {
			tv.setText(str);
		} else {
			tv.setText("--");
		}
	}
	
	/**
	 * Pads section numbers below 10 to two digits: 3 becomes "03", 12 stays "12".
	 */
	private String getString(int i) {
		if (i < 10) {
			return "0" + i;
		} else {
			return i + "";
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lesson_rl://课程信息
			// Passes the signed-in user's id as the first argument; the result comes back through
			// message 0.
			getLessonCourse(schoolApplication.sUser.getId(), mLesson.getCourseId());
			break;
		case R.id.ll_findroom://找教室
			String latitude1 = mLesson.getClassroomLatitude();
			String longitude1 = mLesson.getClassroomLongitude();
			// If either coordinate is null, empty or the literal text "null", a toast is shown
			// instead of opening the map.
			if (null==latitude1||latitude1.length()==0||"null".equals(latitude1)||null==longitude1||longitude1.length()==0||"null".equals(longitude1)) {

				HandlerToastUI.getHandlerToastUI(mContext, "定位失败!缺少地图数据!");
			} else {
				Intent intent = new Intent(mContext, MapActivity.class);
				intent.putExtra("latitude", mLesson.getClassroomLatitude());
				intent.putExtra("longitude", mLesson.getClassroomLongitude());
				mContext.startActivity(intent);	
			}
			break;
		case R.id.iv_note://记笔记
			Intent intent = new Intent(mContext, AddNoteActivity.class);
			// Only the course id and the lesson id are set on the LessonCourse handed to the note
			// screen.
			LessonCourse course = new LessonCourse();
			course.setCourseId(mLesson.getCourseId());
			course.setId(mLesson.getId());
			intent.putExtra("lessonCourse", course);
			mContext.startActivity(intent);
			break;
		case R.id.iv_attendance://点名本
			// Students request their classmates, which leads to message 2, and teachers request
			// their students, which leads to message 3; any other identityTag does nothing.
			if (schoolApplication.identityTag == 0) {//学生
				getClassmateList();
			} else if (schoolApplication.identityTag == 1) {//老师
				getStudentList();
			}
			break;

		default:
			break;
		}
	}
	/**
	 * 取得学生列表信息
	 */
	private void getStudentList() {
		GetStudentListRequest request = new GetStudentListRequest(schoolApplication.sUser.getId(), mLesson.getCourseId(), mLesson.getId());
		IResponseListener listener = new IResponseListener() {
			@SuppressWarnings("unchecked")
			@Override
			public void onResponse(BaseHttpResponse response, BaseHttpRequest request, ControlRunnable threadCurrent) {
				BaseListResponse<Student> listResponse = (BaseListResponse<Student>) response;
				// Clearing before refilling keeps a repeated tap from appending duplicates;
				// message 3 then puts this same list into the intent.
				students.clear();
				if (listResponse.list != null && listResponse.list.size() > 0) {
					for (Object object : listResponse.list) {
						Student student = (Student) object;
						students.add(student);
					}
					mHandler.sendEmptyMessage(3);
				} else {
					// A null or empty result is reported as a toast with this text through message
					// 1.
					mHandler.sendMessage(mHandler.obtainMessage(1, "暂无学生信息"));
					
				}
				
			}
		};
		ClientSession client = ClientSession.getInstance();
		client.asynGetResponse(request, listener);
		
	}
	/**
	 *取得同学列表信息 
	 */
	private void getClassmateList() {
		GetClassmateListRequest request = new GetClassmateListRequest(schoolApplication.sUser.getId(), mLesson.getCourseId(), mLesson.getId());
		IResponseListener listener = new IResponseListener() {
			@SuppressWarnings("unchecked")
			@Override
			public void onResponse(BaseHttpResponse response, BaseHttpRequest request, ControlRunnable threadCurrent) {
				BaseListResponse<Classmate> listResponse = (BaseListResponse<Classmate>) response;
				// Same pattern as the student list: classmates is rebuilt here and then read by
				// message 2.
				classmates.clear();
				if (listResponse.list != null && listResponse.list.size() > 0) {
					for (Object object: listResponse.list) {
						Classmate classmate = (Classmate) object;
						classmates.add(classmate);
					}
					mHandler.sendEmptyMessage(2);
				} else {
					mHandler.sendMessage(mHandler.obtainMessage(1, "暂时无法获得同学信息"));
				} 
			}	
		};
		ClientSession client = ClientSession.getInstance();
		client.asynGetResponse(request, listener);
		
	}
	private ArrayList<LessonCourse> lessonCourses = new ArrayList<LessonCourse>();
	/**
	 * 取得课程信息
	 */
	private void getLessonCourse(String classId, String courseId) {
		lessonCourses.clear();
		GetCourseCharacterListRequest request = new GetCourseCharacterListRequest(classId, courseId);
		IResponseListener listener = new IResponseListener() {
			@SuppressWarnings("unchecked")
			@Override
			public void onResponse(BaseHttpResponse response,
					BaseHttpRequest request, ControlRunnable current) {
				BaseListResponse<LessonCourse> listResponse = (BaseListResponse<LessonCourse>) response;
				if (listResponse.list != null && listResponse.list.size() > 0) {
					// A fresh list travels as msg.obj, and the handler copies it into
					// lessonCourses on its own thread.
					ArrayList<LessonCourse> result = new ArrayList<LessonCourse>();
					for (Object object: listResponse.list) {
						LessonCourse lessonCourse = (LessonCourse) object;
						result.add(lessonCourse);
					}
					mHandler.sendMessage(mHandler.obtainMessage(0, result));
				} else {
					mHandler.sendMessage(mHandler.obtainMessage(1, "暂时无法获取课程信息，请稍后重试"));
				}
			}
		};
		ClientSession.getInstance().asynGetResponse(request, listener);
	}
	/**
	 * Built without a Looper argument, so it runs on the thread that creates this view. Network
	 * callbacks reach views and start activities only through these codes: 0 opens course detail,
	 * 1 toasts the text in msg.obj, 2 sends classmates, 3 sends students.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0://课程信息跳转
				lessonCourses.clear();
				lessonCourses.addAll((ArrayList<LessonCourse>) msg.obj);
				// The course list is handed over through the HolderData singleton rather than the
				// intent; only orderNum travels as an extra.
				HolderData.getInstance().setLesson_data(lessonCourses);
				Intent intent1 = new Intent(mContext, LessonDetailActivity.class);
				intent1.putExtra("orderNum", mLesson.getOrderNum());
				mContext.startActivity(intent1);
				break;
			case 1:
				ToolUtil.showCustomTextToast(mContext, msg.obj.toString());
				break;
			case 2:
				Intent intent = new Intent(mContext, AddFriendActivity.class);
				intent.putExtra("classmates", classmates);
				mContext.startActivity(intent);
				break;
			case 3://点名本跳转
				Intent intent11 = new Intent(mContext, AttendanceActivity.class);
				intent11.putExtra("students", students);
				mContext.startActivity(intent11);
				break;
				
			default:
				break;
			}
		};
	};
	private ArrayList<Classmate> classmates = new ArrayList<Classmate>();
	private ArrayList<Student> students = new ArrayList<Student>();
	private class MyAdapter extends BaseAdapter {
		/**
		 * Copy of the outer status, captured when init builds the adapter.
		 */
		private int relativeCurrentLessonPosition;

		MyAdapter(int relativeCurrentLessonPosition) {
			this.relativeCurrentLessonPosition = relativeCurrentLessonPosition;
		}
		
		@Override
		public int getCount() {
			// One row per section, so a lesson covering sections 3 to 4 has two rows.
			return sections.size();
		}

		@Override
		public Object getItem(int position) {
			return getString(sections.get(position));
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			if (convertView == null) {
				// A recycled row is reused when one is given; the cast below assumes
				// adapter_lesson_item inflates to a TextView root.
				convertView = View.inflate(mContext, R.layout.adapter_lesson_item, null);
			}
			((TextView) convertView).setText(getString(sections.get(position)));
			//今天正在上的课程用绿色高亮节次
			if (currentDay == 14 && relativeCurrentLessonPosition == 1) {
				((TextView) convertView).setBackgroundColor(getResources().getColor(R.color.text_color_green_45B035));
			} else {
				((TextView) convertView).setBackgroundColor(getResources().getColor(R.color.text_color_green_999999));
			}
			
			return convertView;
		}
		
	}
	
}
