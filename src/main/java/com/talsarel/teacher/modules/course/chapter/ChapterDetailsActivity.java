/*
 * Shows one chapter section of a course as a grid of tools and opens the matching screen when a
 * cell is tapped. The course, chapter name and section id come from the launching intent, and then
 * onResume requests a CourseDetailsNums for the section. That reply, through the handler, triggers
 * a load of course name entries when none are held, and the handler then builds the grid adapter.
 * Every network callback reports back through numbered handler messages, so view changes and
 * screen launches happen in handleMessage. Fields such as courseNames, courseDetailsNums and
 * attendanceStudents are shared between callbacks and the handler, and schedule ids kept on the
 * application object steer the attendance and evaluation branches.
 */
package com.talsarel.teacher.modules.course.chapter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.talsarel.teacher.R;
import com.talsarel.teacher.entitys.Course;
import com.talsarel.teacher.entitys.CourseDetailsNums;
import com.talsarel.teacher.entitys.CourseName;
import com.talsarel.teacher.entitys.SocketInfo;
import com.talsarel.teacher.entitys.gaojiao.Student;
import com.talsarel.teacher.http.response.SocketInfoResponse;
import com.talsarel.teacher.http.response.ListResponse;
import com.talsarel.teacher.http.request.StudentListRequest;
import com.talsarel.teacher.http.socket.SocketInfoRequest;
import com.talsarel.teacher.utils.ToastUtils;
import com.talsarel.teacher.modules.base.BaseActivity;
import com.talsarel.teacher.modules.base.toast.ToastHelper;
import com.talsarel.teacher.modules.base.view.MyGridView;
import com.talsarel.teacher.modules.base.view.TitleNavBarView;
import com.talsarel.teacher.modules.base.listener.ItemClickListener;
import com.talsarel.teacher.modules.classroom.AttendanceActivity;
import com.talsarel.teacher.modules.classroom.MapActivity;
import com.talsarel.teacher.modules.course.adapter.CourseGridAdapter;
import com.talsarel.teacher.modules.course.request.CourseDetailsNumsRequest;
import com.talsarel.teacher.modules.course.request.CourseListRequest2;
import com.talsarel.teacher.modules.course.chapter.courseware.ChapterCourseWareActivity;
import com.talsarel.teacher.modules.course.chapter.homework.ChapterHomeWorkActivity;
import com.talsarel.teacher.modules.course.chapter.preview.ChapterPreviewActivity;
import com.talsarel.teacher.modules.course.item.AttendanceRecordActivity;
import com.talsarel.teacher.modules.course.item.ClassTextActivity;
import com.talsarel.teacher.modules.course.item.CourseStudentActivity;
import com.talsarel.teacher.modules.course.item.DiscussActivity;
import com.talsarel.teacher.modules.course.item.NotesActivity;
import com.talsarel.teacher.modules.course.item.PingJiaActivity;
import com.talsarel.teacher.modules.course.item.SelectPeopleActivity;
import com.talsarel.teacher.modules.course.item.VideosActivity;
import com.talsarel.teacher.modules.course.smallclass.SmallClassActivity;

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
 * Also serves as the click listener for the enrolment count and address views; the grid gets its
 * own listener in bindListeners.
 */
public class ChapterDetailsActivity extends BaseActivity implements View.OnClickListener {

	private TitleNavBarView titleNavBar;
	private TextView		courseNameView, signNumView, courseClassView;
	private MyGridView		gridView;
	private CourseGridAdapter sectionAdapter;
	private Course			course;

	/**
	 * Fallback labels used when no course names are held: a grid position indexes this array
	 * directly and the label is passed to openSection, which compares it with equals, so changing
	 * any text here breaks that match.
	 */
	private String[] menuNames												= { "预习", "作业", "课件", "笔记", "视频", "课后测验", "轻课件", "讨论", "微课" };
	/**
	 * Cleared and refilled by loadCourseNames; when it is non-empty, a grid click is resolved by
	 * the id at the clicked position instead of by menuNames.
	 */
	List<CourseName> courseNames 											= new ArrayList<CourseName>();
	private ArrayList<Student>	selectedStudents							= new ArrayList<Student>();
	/**
	 * entryType picks the message that loadClassInfo sends; classBeginTime and classEndTime are
	 * set there and sliced by message 3.
	 */
	private String entryType, classBeginTime, classEndTime;
	/**
	 * Starts as an empty object so the grid can still be built when the counts request fails; a
	 * successful reply replaces it.
	 */
	private CourseDetailsNums courseDetailsNums 							= new CourseDetailsNums();
	/**
	 * Filled by loadStudents and handed to the attendance screen by message 3.
	 */
	private ArrayList<Student>	attendanceStudents							= new ArrayList<Student>();
	private String sectionId, chapterName;
	
	/**
	 * Message codes: 1 counts arrived or failed, 2 toast of msg.obj, 3 open attendance with loaded
	 * students, 4 attendance or record, 5 PingJiaActivity, 6 SelectPeopleActivity, 7 grid with
	 * loaded names, 8 grid without names. The no-argument constructor binds it to the looper of
	 * the thread that creates the activity.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// On the first pass no names are held, so the grid is not built here;
				// loadCourseNames ends in message 7 or 8, which builds it.
				if (courseNames == null || courseNames.size() == 0) {
					loadCourseNames("2");
				} else {
					// On later resumes the names are already held, so only the counts change, and
					// the grid is rebuilt only once message 7 or 8 has created an adapter.
					if (sectionAdapter != null) {
						sectionAdapter = new CourseGridAdapter(menuNames, mContext, courseDetailsNums, courseNames);
						gridView.setAdapter(sectionAdapter);
					}
				}
				break;
			case 2:
				// msg.obj must be non-null; every sender in this class passes a string.
				ToastUtils.showCustomTextToast(mContext, msg.obj.toString());
				break;
			case 3:
				Intent intent = new Intent(ChapterDetailsActivity.this, AttendanceActivity.class);
				intent.putExtra("course_id", course.getCourse_id());
				intent.putExtra("students", attendanceStudents);
				intent.putExtra("tag", "0");
				intent.putExtra("courseSched_id", schoolApplication.curGID);
				intent.putExtra("course_address", course.getCourse_address());
				intent.putExtra("course_name", course.getCourse_name());
				// Both times must be non-null and at least 16 characters long, or substring
				// throws; for a value shaped like 2000-03-07 08:30:00, 5..10 gives 03-07 and
				// 11..16 gives 08:30.
				intent.putExtra("teach_time", classBeginTime.substring(5, 10));
				intent.putExtra("course_time", classBeginTime.substring(11, 16) + "-" + classEndTime.substring(11, 16));
				startActivity(intent);
				break;
			// 查看考勤
			case 4:
				// A curGID of "0", or a live schedule for another course, means this course has no
				// class in progress, so the history screen opens instead of taking attendance.
				if (schoolApplication.curGID.equals("0") || !(schoolApplication.curCourseId.equals(course.getCourse_id()))) {
					Intent intent1 = new Intent(ChapterDetailsActivity.this, AttendanceRecordActivity.class);
					intent1.putExtra("course_id", course.getCourse_id());
					intent1.putExtra("course_address", course.getCourse_address());
					intent1.putExtra("course_name", course.getCourse_name());
					startActivity(intent1);
				} else {
					// The live schedule belongs to this course: a non-empty student list leads to
					// message 3, and an empty list or an error leads to a toast.
					loadStudents(schoolApplication.curGID);
				}
				break;
			// 评教
			case 5:
				Intent intent2 = new Intent(ChapterDetailsActivity.this, PingJiaActivity.class);
				intent2.putExtra("course_id", course.getCourse_id());
				intent2.putExtra("courseSch_id", schoolApplication.curGID);
				intent2.putExtra("now_course_id", schoolApplication.curCourseId);
				intent2.putExtra("course_name", course.getCourse_name());
				intent2.putExtra("teacher_id", course.getTeacher_id());
				intent2.putExtra("fz_id", course.getFz_id());
				intent2.putExtra("course_num", course.getCourseNum());
				intent2.putExtra("course_begin_date", course.getCourse_beignDate());
				startActivity(intent2);
				break;
			// 点名
			case 6:
				Intent intent3 = new Intent(ChapterDetailsActivity.this.mContext, SelectPeopleActivity.class);
				intent3.putExtra("students", selectedStudents);
				intent3.putExtra("courseSchedId", schoolApplication.curGID);
				startActivity(intent3);
				break;
			case 7:
				sectionAdapter = new CourseGridAdapter(menuNames, mContext, courseDetailsNums, courseNames);
				gridView.setAdapter(sectionAdapter);
				break;
			case 8:
				sectionAdapter = new CourseGridAdapter(menuNames, mContext, courseDetailsNums, null);
				gridView.setAdapter(sectionAdapter);
				break;
			}
		}
	};

	private void loadClassInfo() {
		// Asks for the current user's class schedule information; the reply sets shared state and
		// then may open one of several screens.
		SocketInfoRequest scoketInfoRequest = new SocketInfoRequest(schoolApplication.getCurrentUserId());
		IResponseListener iResponseListener = new IResponseListener() {

			@Override
			public void onResponse(BaseHttpResponse response, BaseHttpRequest request, ControlRunnable controlRunnable) {
				SocketInfoResponse absResponse = (SocketInfoResponse) response;
				SocketInfo socketInfo = (SocketInfo) absResponse.data;
				classBeginTime = socketInfo.getClassBeginTime();
				classEndTime = socketInfo.getClassEndTime();
				// These application-wide fields outlive this activity and are read by messages 3
				// to 6 and by loadStudents.
				schoolApplication.curGID = socketInfo.getCourseSchedId();
				schoolApplication.curCourseId = socketInfo.getCourseId();
				schoolApplication.classRoomGateWay = socketInfo.getClassRoomGateWay();
				schoolApplication.host = socketInfo.getHost();
				schoolApplication.classRoomName = socketInfo.getClassRoomName();
				// Any other entryType value stores the schedule and does nothing more;
				// selectPeople goes through loadStudents, so success ends in message 3.
				if ("pingjia".equals(entryType)) {
					handler.sendEmptyMessage(5);
				} else if ("attendance".equals(entryType)) {
					handler.sendEmptyMessage(4);
				} else if ("selectPeople".equals(entryType)) {
					loadStudents(schoolApplication.curGID);
				}
			}
		};
		ClientSession.getInstance().asynGetResponse(scoketInfoRequest, iResponseListener);
	}

	private void loadStudents(final String courseSchedId) {
		// Needs schoolApplication.sUser and course to be non-null.
		StudentListRequest request = new StudentListRequest(schoolApplication.sUser.getId(), course.getCourse_id(), courseSchedId);
		final IResponseListener responseListener = new IResponseListener() {

			@SuppressWarnings("unchecked")
			@Override
			public void onResponse(BaseHttpResponse response, BaseHttpRequest request, ControlRunnable controlRunnable) {
				ListResponse absResponse = (ListResponse) response;
				// Cleared first so that repeated loads replace the list rather than append
				// duplicates.
				attendanceStudents.clear();
				if (absResponse.list != null && absResponse.list.size() > 0) {
					for (Object student : absResponse.list) {
						attendanceStudents.add((Student) student);
					}
					// Sent only when at least one student was added; the schedule id rides along
					// as msg.obj.
					handler.sendMessage(handler.obtainMessage(3, courseSchedId));
				} else {
					handler.sendMessage(handler.obtainMessage(2, "暂无学生信息"));
				}
			}
		};
		final IErrorListener errorListener = new IErrorListener() {

			@Override
			public void onError(ErrorResponse error, BaseHttpRequest request, ControlRunnable controlRunnable) {
				// A null error shows nothing.
				if (error != null) {
					handler.sendMessage(handler.obtainMessage(2, "暂无学生信息"));
				}
			}
		};
		ClientSession.getInstance().asynGetResponse(request, responseListener, errorListener);
	}

	private void loadCourseNames(String courseType) {
		// The only caller in this class passes "2".
		CourseListRequest2 request = new CourseListRequest2(schoolApplication.getCurrentUserId(), courseType);
		final IResponseListener responseListener = new IResponseListener() {

			@SuppressWarnings("unchecked")
			@Override
			public void onResponse(BaseHttpResponse response, BaseHttpRequest request, ControlRunnable controlRunnable) {
				ListResponse absResponse = (ListResponse) response;
				// A null response sends no message, so the grid stays as it was.
				if (absResponse != null) {
					// Cleared before the refill. A null list leaves it empty and sends 8, while a
					// non-null empty list sends 7 with no names, after which clicks fall back to
					// menuNames.
					courseNames.clear();
					if (absResponse.list != null) {
						for (Object courseName : absResponse.list) {
							courseNames.add((CourseName) courseName);
						}
						handler.sendEmptyMessage(7);
					} else {
						handler.sendEmptyMessage(8);
					}
				}
			}
		};
		final IErrorListener errorListener = new IErrorListener() {

			@Override
			public void onError(ErrorResponse error, BaseHttpRequest request, ControlRunnable controlRunnable) {
				if (error != null) {
					// A failed load still builds the grid, only without names.
					handler.sendEmptyMessage(8);
				}
			}
		};
		ClientSession.getInstance().asynGetResponse(request, responseListener, errorListener);
	}
	
	private void loadCourseDetailsNums(String teacherId, String portionId) {
		CourseDetailsNumsRequest request = new CourseDetailsNumsRequest(teacherId, portionId);
		IResponseListener responseListener = new IResponseListener() {

			@Override
			public void onResponse(BaseHttpResponse response, BaseHttpRequest request, ControlRunnable controlRunnable) {
				// The reply must be a SocketInfoResponse whose data holds a CourseDetailsNums, or
				// a ClassCastException is thrown.
				SocketInfoResponse absResponse = (SocketInfoResponse) response;
				if (absResponse != null) {
					courseDetailsNums = (CourseDetailsNums) absResponse.data;
					handler.sendEmptyMessage(1);
				}
			}
		};
		IErrorListener errorListener = new IErrorListener() {

			@Override
			public void onError(ErrorResponse error, BaseHttpRequest request, ControlRunnable controlRunnable) {
				// A failure still sends 1, so the grid proceeds with whatever counts were already
				// held, which are initially the empty object.
				if (error != null) {
					handler.sendEmptyMessage(1);
				}
			}
		};
		ClientSession.getInstance().asynGetResponse(request, responseListener, errorListener);
	}
	
	private void bindListeners() {
		signNumView.setOnClickListener(this);
		courseClassView.setOnClickListener(this);
		gridView.setOnItemClickListener(new ItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position) {
				// With no names loaded, position indexes menuNames; for example, position 1 opens
				// the second label.
				if(courseNames == null || courseNames.size() == 0) {
					String name = menuNames[position];
					openSection(name);
					return;
				}
				// The position must lie within courseNames. Each known id maps to one menu label,
				// and an id that matches none of them does nothing.
				if (courseNames.get(position).getId().equals("22E459723BA6440391803770895D2326")) {
					openSection("预习");
				} else if (courseNames.get(position).getId().equals("446B7398493546DBB9C900C6661F6DDB")) {
					openSection("作业");
				} else if (courseNames.get(position).getId().equals("49123CD6051A472EA3A125079F9049A2")) {
					openSection("课件");
				} else if (courseNames.get(position).getId().equals("76E86410A0994C0CADEB8C5C16FD169B")) {
					openSection("课后测验");
				} else if (courseNames.get(position).getId().equals("823958B618A8424B9BE47B56B35C4694")) {
					openSection("微课");
				} else if (courseNames.get(position).getId().equals("92E6123C2C3B44B38830F018ECD4D612")) {
					openSection("视频");
				} else if (courseNames.get(position).getId().equals("A2471A649C15486C987C9024B5E0B9F6")) {
					openSection("讨论");
				} else if (courseNames.get(position).getId().equals("B7CB4B86BF7C4F70AC3A6E9F5BA99AC7")) {
					openSection("轻课件");
				} else if (courseNames.get(position).getId().equals("FA36C6141A7746148B147ABFD1E467D4")) {
					openSection("笔记");
				}
			}
		});
	}
	
	/**
	 * Opens the screen for a label, passing the section id along with course fields. The preview
	 * and homework branches send the same extras, including type "2". The 视频 and 轻课件 branches both
	 * open VideosActivity and differ only in the istag extra. A label with no branch does nothing.
	 */
	private void openSection(String name) {
		if (name.equals("预习")) {
			Intent intent = new Intent(this.mContext, ChapterPreviewActivity.class);
			intent.putExtra("course_id", course.getCourse_id());
			intent.putExtra("sectionId", sectionId);
			intent.putExtra("chapterName", chapterName);
			intent.putExtra("xqCode", course.getSemesterId());
			intent.putExtra("fzId", course.getFz_id());
			intent.putExtra("type", "2");
			startActivity(intent);
		} else if (name.equals("作业")) {
			Intent intent = new Intent(this.mContext, ChapterHomeWorkActivity.class);
			intent.putExtra("course_id", course.getCourse_id());
			intent.putExtra("sectionId", sectionId);
			intent.putExtra("chapterName", chapterName);
			intent.putExtra("xqCode", course.getSemesterId());
			intent.putExtra("fzId", course.getFz_id());
			intent.putExtra("type", "2");
			startActivity(intent);
		} else if (name.equals("笔记")) {
			Intent intent = new Intent(this.mContext, NotesActivity.class);
			intent.putExtra("sectionId", sectionId);
			intent.putExtra("courseSch_id", "");
			intent.putExtra("course_id", course.getCourse_id());
			intent.putExtra("flag", "笔记");
			startActivity(intent);
		} else if (name.equals("课件")) {
			Intent intent = new Intent(this.mContext, ChapterCourseWareActivity.class);
			intent.putExtra("sectionId", sectionId);
			intent.putExtra("teacher_id", course.getTeacher_id());
			startActivity(intent);
		} else if (name.equals("视频")) {
			Intent intent = new Intent(this.mContext, VideosActivity.class);
			intent.putExtra("sectionId", sectionId);
			intent.putExtra("course_id", course.getCourse_id());
			intent.putExtra("istag", "video");
			startActivity(intent);
		} else if (name.equals("课后测验")) {
			Intent intent = new Intent(this.mContext, ClassTextActivity.class);
			intent.putExtra("sectionId", sectionId);
			intent.putExtra("courseId", course.getCourse_id());
			startActivity(intent);
		} else if (name.equals("轻课件")) {
			Intent intent = new Intent(this.mContext, VideosActivity.class);
			intent.putExtra("course_id", course.getCourse_id());
			intent.putExtra("sectionId", sectionId);
			intent.putExtra("istag", "kejian");
			startActivity(intent);
		} else if (name.equals("讨论")) {
			Intent intent = new Intent(this.mContext, DiscussActivity.class);
			intent.putExtra("course_id", course.getCourse_id());
			intent.putExtra("sectionId", sectionId);
			intent.putExtra("courseSch_id", "");
			startActivity(intent);
		} else if (name.equals("微课")) {
			Intent intent = new Intent(this.mContext, SmallClassActivity.class);
			intent.putExtra("sectionId", sectionId);
			intent.putExtra("courseId", course.getCourse_id());
			startActivity(intent);
		}
	}

	/**
	 * Must run after setContentView and after course and chapterName are read, because it
	 * dereferences course directly.
	 */
	private void initView() {
		courseNameView = (TextView) findViewById(R.id.course_name_tv);
		signNumView = (TextView) findViewById(R.id.sign_num_tv);
		courseClassView = (TextView) findViewById(R.id.course_class_tv);
		courseNameView.setText(chapterName);
		gridView = (MyGridView) findViewById(R.id.gridView);
		// Course type "1" uses one label prefix and all other types use another; a null or empty
		// count shows 0. For example, a count of "35" in the first branch shows 已报35人.
		if ("1".equals(course.getCourse_type())) {
			if (course.getRegistering_num() != null && !"".equals(course.getRegistering_num())) {
				signNumView.setText("已报" + course.getRegistering_num() + "人");
			} else {
				signNumView.setText("已报0人");
			}
		} else {
			if (course.getRegistering_num() != null && !"".equals(course.getRegistering_num())) {
				signNumView.setText("学生" + course.getRegistering_num() + "人");
			} else {
				signNumView.setText("学生0人");
			}
		}
		if (course.getCourse_address() != null && !"".equals(course.getCourse_address())) {
			courseClassView.setText("上课地点:" + course.getCourse_address());
		} else {
			// With no address, the text stays as the layout set it and the icons are removed; the
			// view stays clickable, and onClick then checks the coordinates.
			courseClassView.setCompoundDrawables(null, null, null, null);
		}
	}

	private void setTitleNavBar() {
		titleNavBar = (TitleNavBarView) findViewById(R.id.titleNavBarView);
		titleNavBar.setMessage("章节教学");
		titleNavBar.setOkButtonVisibility(View.INVISIBLE);
		// The back button finishes this screen.
		titleNavBar.setCancelButton("", -1, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.course_class_tv:
			// The coordinates are strings, and the literal text "null" is treated the same as a
			// missing value.
			String classroomLatitude = course.getClassroomLatitude();
			String classroomLongitude = course.getClassroomLongitude();
			if (classroomLatitude == null || classroomLatitude.length() == 0 || "null".equals(classroomLatitude) || classroomLongitude == null
					|| classroomLongitude.length() == 0 || "null".equals(classroomLongitude)) {
				ToastHelper.getHandlerToastUI(mContext, "定位失败!" + "缺少地图数据!");
				return;
			}
			Intent intent = new Intent(mContext, MapActivity.class);
			intent.putExtra("classname", course.getCourse_address());
			intent.putExtra("latitude", course.getClassroomLatitude());
			intent.putExtra("longitude", course.getClassroomLongitude());
			mContext.startActivity(intent);
			break;
		case R.id.sign_num_tv:
			// Opens the student list only when PreventRepeatedClick returns true.
			if(schoolApplication.PreventRepeatedClick()) {
				Intent intent1 = new Intent(this, CourseStudentActivity.class);
				intent1.putExtra("courseId", course.getCourse_id());
				intent1.putExtra("type", course.getCourse_type());
				startActivity(intent1);
				
			}
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chapter_details);
		// The course extra must be present, because initView and every launcher dereference it.
		course = (Course) getIntent().getSerializableExtra("course");
		chapterName = getIntent().getStringExtra("chapterName");
		sectionId = getIntent().getStringExtra("sectionId");
		// initView must run before bindListeners, which attaches listeners to the views it looks
		// up.
		initView();
		bindListeners();
		setTitleNavBar();
	}

	/**
	 * Runs on every return to the foreground, so the counts and the grid are refreshed each time;
	 * nothing is loaded while sUser is null.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (schoolApplication.sUser != null) {
			loadCourseDetailsNums(schoolApplication.getCurrentUserId(), sectionId);
		}
	}
}
