/*
 * Shows the details screen for one course: header text from a CreateCourseInfoBean passed in the
 * intent under "course", plus a grid of feature modules. Each onResume requests the course's
 * detail counts. When they arrive, handler message 1 requests the user's module list, and message
 * 7 or 8 rebuilds the grid adapter. A grid tap becomes a module name, taken from the position in
 * menuNames or from the module id in courseList, and opens the matching activity. Attendance and
 * evaluation first fetch the current class info into schoolApplication and then continue through
 * handler messages 4 and 5, with attendance possibly loading students for message 3.
 */
package com.talsarel.teacher.modules.course;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.talsarel.teacher.R;
import com.talsarel.teacher.entitys.CourseDetailsNums;
import com.talsarel.teacher.entitys.CourseName;
import com.talsarel.teacher.entitys.SocketInfo;
import com.talsarel.teacher.entitys.gaojiao.CreateCourseInfoBean;
import com.talsarel.teacher.entitys.gaojiao.Student;
import com.talsarel.teacher.http.response.SocketInfoResponse;
import com.talsarel.teacher.http.response.ListResponse;
import com.talsarel.teacher.http.request.StudentListRequest;
import com.talsarel.teacher.http.socket.SocketInfoRequest;
import com.talsarel.teacher.utils.ToastUtils;
import com.talsarel.teacher.modules.base.BaseActivity;
import com.talsarel.teacher.modules.base.listener.ItemClickListener;
import com.talsarel.teacher.modules.base.view.TitleNavBarView;
import com.talsarel.teacher.modules.classroom.AttendanceActivity;
import com.talsarel.teacher.modules.course.adapter.CourseGridAdapter;
import com.talsarel.teacher.modules.course.request.CourseListRequest2;
import com.talsarel.teacher.modules.course.request.CourseDetailsRequest;
import com.talsarel.teacher.modules.course.barrage.BarrageActivity;
import com.talsarel.teacher.modules.course.bigdata.DataStatisticsActivity;
import com.talsarel.teacher.modules.course.grouping.GroupRecordActivity;
import com.talsarel.teacher.modules.course.item.AnnouncementActivity;
import com.talsarel.teacher.modules.course.item.AttendanceRecordActivity;
import com.talsarel.teacher.modules.course.item.ClassTextActivity;
import com.talsarel.teacher.modules.course.item.CourseStudentActivity;
import com.talsarel.teacher.modules.course.item.CourseWaresActivity;
import com.talsarel.teacher.modules.course.item.DiscussActivity;
import com.talsarel.teacher.modules.course.item.NotesActivity;
import com.talsarel.teacher.modules.course.item.PingJiaActivity;
import com.talsarel.teacher.modules.course.item.StudyActivity;
import com.talsarel.teacher.modules.course.item.VideosActivity;
import com.talsarel.teacher.modules.course.item.WorksActivity;
import com.talsarel.teacher.modules.course.item.YuXiActivity;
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
 * The View.OnClickListener implemented here serves only the student-count view; grid cells get
 * their own listener in setListeners.
 */
public class OpenTeacherCourseActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Header views are looked up and filled once in initView from courseInfo; courseWeekView is
     * hidden there and never filled.
     */
    private TextView           courseNameView,courseNumView,finishNumView, 
    							signNumView, courseTimeView, courseWeekView,courseClassView;
    private GridView           gridView;
    private CourseGridAdapter  moduleAdapter;
    /**
     * Read from the intent in onCreate before initView runs; every method and handler case
     * dereferences it, so it must be set before anything else touches the screen.
     */
    private CreateCourseInfoBean courseInfo;
    private CourseName courseBean;
    
    /**
     * Filled by the fetchClassInfo callback; handler case 3 slices this and classEndTime at fixed
     * character positions, so both must be at least 16 characters long.
     */
    private String classBeginTime;//上课开始时间
    private String classEndTime; //上课结束时间
    /**
     * Records which module asked for class info, "attendance" or "pingjia"; the fetchClassInfo
     * callback reads it, and any other value means the response only updates state.
     */
    private String actionTag;
    
    /**
     * The 17 names in this order are the fallback mapping from grid position to module when
     * courseList is empty, and each name must match a branch in openModule exactly.
     */
    private String[] menuNames = new String[]{"公告", "预习",  "作业",
    		"课件" ,"笔记" ,"视频" ,"作品","考勤","评价","课后测验",
    		"轻课件","个性教学","讨论","微课","分组","弹幕","数据统计"};
    /**
     * Filled by loadCourseList; when non-empty, a grid position indexes into it and the entry's id
     * decides which module opens.
     */
    List<CourseName> courseList = new ArrayList<CourseName>(); 
    /**
     * Starts as an empty instance so the adapter has a non-null details object; loadCourseDetails
     * replaces it with the response data before the grid is rebuilt.
     */
    private CourseDetailsNums courseDetails = new CourseDetailsNums();;
    
    /** 考勤所用的学生列表 **/
  	private ArrayList<Student> students = new ArrayList<Student>();
    /** 页面消息的handler **/
    Handler                    handler                = new Handler() {
                                                          @Override
                                                          public void handleMessage(Message msg) {
                                                              // Message codes: 1 loads the module list, 2 toasts
                                                              // msg.obj, 3 opens live attendance, 4 picks the
                                                              // attendance path, 5 opens evaluation, and 7 or 8
                                                              // builds the grid with or without the module list.
                                                              switch (msg.what) {
                                                              	case 1:
                                                              		loadCourseList();
                                                              		break;
                                                                case 2:
                                                                	// Senders always pass a String as obj; a message 2
                                                                	// without one would fail on toString.
                                                                	ToastUtils.showCustomTextToast(context, msg.obj.toString());
                                                                    break;
                                                                case 3:
                                                                	// Reached only after loadStudents got a non-empty
                                                                	// list, so students holds this class's roster; the
                                                                	// schedule id comes from schoolApplication.curGID
                                                                	// rather than msg.obj.
                                                                	Intent intent = new Intent(context, AttendanceActivity.class);
                                                        			intent.putExtra("course_id", courseInfo.getcId());
                                                        			intent.putExtra("students", students);
                                                        			intent.putExtra("tag","0");
                                                        			intent.putExtra("courseSched_id", schoolApplication.curGID);
                                                        			intent.putExtra("course_address", courseInfo.getDormName());
                                                        			intent.putExtra("course_name", courseInfo.getCourseName());
                                                        			// Characters 5 to 9 are sent as the teaching date
                                                        			// and characters 11 to 15 of each time as the start
                                                        			// and end clock times, joined with a dash.
                                                        			intent.putExtra("teach_time", classBeginTime.substring(5, 10));
                                                        			intent.putExtra("course_time", classBeginTime.substring(11, 16)+"-"
                                                        					+ classEndTime.substring(11, 16));
                                                        			startActivity(intent);
                                                                    break;
                                                                // Live attendance is taken only when a schedule id
                                                                // other than "0" is known and the running course is
                                                                // this one; otherwise the attendance history screen
                                                                // opens instead.
                                                                case 4:
                                                                    /** 进行考勤需判断本节课是否开始 **/
                                                					if(!schoolApplication.curGID.equals("0") && schoolApplication.curCourseId.equals(courseInfo.getcId()))
                                                						loadStudents(schoolApplication.curGID);
                                                					else{
                                                						Intent intent1 = new Intent(context, AttendanceRecordActivity.class);
                                                						intent1.putExtra("course_id", courseInfo.getcId());
                                                						intent1.putExtra("course_address", courseInfo.getDormName());
                                                						intent1.putExtra("course_name", courseInfo.getCourseName());
                                                        				startActivity(intent1);
                                                					}
                                                                    break;
                                                                case 5:
                                                					// Passes the schedule and running-course ids just
                                                					// stored by fetchClassInfo, whether or not a class
                                                					// of this course is in progress.
                                                					Intent intent2 = new Intent(context, PingJiaActivity.class);
                                                        			intent2.putExtra("course_id", courseInfo.getcId());
                                                        			intent2.putExtra("courseSch_id", schoolApplication.curGID);
                                                        			intent2.putExtra("now_course_id", schoolApplication.curCourseId);
                                                        			intent2.putExtra("course_name", courseInfo.getCourseName());
                                                        			intent2.putExtra("teacher_id", courseInfo.getTeacherId());
                                                        			intent2.putExtra("fz_id", courseInfo.getOpenCourseId());
                                                        			intent2.putExtra("course_num", courseInfo.getCourseId());
                                                        			intent2.putExtra("course_begin_date", courseInfo.getStartDate());
                                                        			startActivity(intent2);
                                                                    break;
                                                                case 7:
                                                                	// Rebuilding the adapter, instead of notifying the
                                                                	// old one, makes it pick up both the latest
                                                                	// courseDetails and courseList.
                                                                	moduleAdapter = new CourseGridAdapter(menuNames, 
                                                                			context,courseDetails,courseList);
                                                                    gridView.setAdapter(moduleAdapter);
                                                                    break;
                                                                case 8:
                                                                	// Passing null instead of the list is paired with an
                                                                	// empty or stale courseList; on the null-list path
                                                                	// courseList was just cleared, so clicks fall back
                                                                	// to menuNames.
                                                                	moduleAdapter = new CourseGridAdapter(menuNames, 
                                                                			context,courseDetails,null);
                                                                    gridView.setAdapter(moduleAdapter);
                                                                    break;
                                                                default:
                                                                    break;
                                                            }
                                                        }
                                                    };
	
    /** 获取课程功能模块列表 **/
	private void loadCourseList() {
		// Fetches the module list for the current user; the response callback only posts messages,
		// so the grid is rebuilt inside the handler.
		BaseHttpRequest request = new CourseListRequest2(schoolApplication.getCurrentUserId(),"");
		IResponseListener responseListener = new IResponseListener() {
			@Override
			public void onResponse(BaseHttpResponse response, BaseHttpRequest request, ControlRunnable controlRunnable) {
				ListResponse courseListResponse = (ListResponse) response;
				// A null response sends nothing, leaving the grid as it was.
				if (courseListResponse != null) {
					// Clearing before refilling keeps repeated onResume loads from duplicating
					// entries.
					courseList.clear();
					if(courseListResponse.list != null){
						for (Object courseName : courseListResponse.list) {
							// Each element is assumed to be a CourseName; any other type would
							// throw here.
							CourseName d = (CourseName) courseName;
							courseList.add(d);
						}
						handler.sendEmptyMessage(7);
					}else{
						// A response without a list still rebuilds the grid, using the name-based
						// layout.
						handler.sendEmptyMessage(8);
					}
				}
			}

		};
		IErrorListener errorListener = new IErrorListener() {
			@Override
			public void onError(ErrorResponse response, BaseHttpRequest request, ControlRunnable controlRunnable) {
				// Errors arriving with a null response are ignored; otherwise the grid is rebuilt
				// without the list, while courseList keeps whatever an earlier load left, so
				// clicks may still map by id.
				if (response != null) {
					handler.sendEmptyMessage(8);
				}
			}
		};
		ClientSession.getInstance().asynGetResponse(request, responseListener,errorListener);

	}

    /** 获取当前上课信息 **/
    private void fetchClassInfo() {
    	// Asks for the current class of the logged-in user; only a response listener is given, so
    	// a failed request posts nothing and the tap has no visible result.
    	SocketInfoRequest socketInfoRequest = new
    			SocketInfoRequest(schoolApplication.getCurrentUserId());
		ClientSession.getInstance().asynGetResponse(socketInfoRequest, new IResponseListener() {
			@Override
			public void onResponse(BaseHttpResponse response,
					BaseHttpRequest request, ControlRunnable runnable) {
				SocketInfoResponse socketInfoResponse = (SocketInfoResponse)response;
				SocketInfo socketInfo = (SocketInfo) socketInfoResponse.data;
				
				// These assignments replace shared state on schoolApplication that handler cases 3
				// to 5 read afterward; they happen before the message is sent, so the handler sees
				// the new values.
				classBeginTime = socketInfo.getClassBeginTime();
				classEndTime = socketInfo.getClassEndTime();
				schoolApplication.curGID = socketInfo.getCourseSchedId();//课表id
				schoolApplication.curCourseId = socketInfo.getCourseId();
				schoolApplication.classRoomGateWay = socketInfo.getClassRoomGateWay();
				schoolApplication.host = socketInfo.getHost();
				schoolApplication.classRoomName = socketInfo.getClassRoomName();
				
				/** 进行考勤需判断本节课是否开始的查询 **/
				if("pingjia".equals(actionTag)){
					handler.sendEmptyMessage(5);
				}else if("attendance".equals(actionTag)){
					handler.sendEmptyMessage(4);/** 获得courseSchedId, 开始考勤 **/
				}
			}

		});
	}
    
    //考勤所需获取学生信息
	private void loadStudents(final String schedId) {
		// Requests the roster for this course and the given schedule id, identified by the user's
		// id from sUser.
		StudentListRequest studentRequest = new StudentListRequest(schoolApplication.sUser.getId(), courseInfo.getcId(), schedId);

		// 回调对象
		IResponseListener responseListener = new IResponseListener() {
			@Override
			public void onResponse(BaseHttpResponse response, BaseHttpRequest request, ControlRunnable controlRunnable) {
				ListResponse studentListResponse = (ListResponse) response;
				// Clearing first keeps a second attendance attempt from appending to the previous
				// roster.
				students.clear();
				if (studentListResponse.list != null && studentListResponse.list.size() > 0) {
					for (Object students1 : studentListResponse.list) {
						students.add((Student) students1);
					}
					// An empty or missing list goes to the toast branch instead, so message 3
					// never opens attendance without students.
					handler.sendMessage(handler.obtainMessage(3, schedId));
				} else {
					handler.sendMessage(handler.obtainMessage(2, "暂无学生信息"));
				}
					
			}
		};

		// 错误回调对象
		IErrorListener errorListener = new IErrorListener() {
			@Override
			public void onError(ErrorResponse response, BaseHttpRequest request, ControlRunnable controlRunnable) {
				if (response != null) {
					// As in loadCourseList, an error with a null response is dropped silently.
					handler.sendMessage(handler.obtainMessage(2, "暂无学生信息"));
				}
			}
		};
		ClientSession.getInstance().asynGetResponse(studentRequest, responseListener, errorListener);
	}

	/** 加载数据 **/
    private void loadCourseDetails(String loginName,String courseId,String openCourseId,
    		String teacherId,String courseNum,String userUUID,String startDate) {
        // The constructor receives courseNum third and openCourseId fourth, a different order from
        // this method's own parameters.
        final CourseDetailsRequest request = new CourseDetailsRequest(loginName,courseId,courseNum,
        								openCourseId,teacherId,userUUID, startDate,"");
        final IResponseListener responseListener = new IResponseListener() {
            @Override
            public void onResponse(BaseHttpResponse response, BaseHttpRequest request, ControlRunnable controlRunnable) {
                // The details response is read through SocketInfoResponse and its data cast to
                // CourseDetailsNums; storing it before sending message 1 guarantees the module
                // list loads, and the grid is built, only after fresh counts are in place.
                SocketInfoResponse courseDetailsResponse = (SocketInfoResponse) response;
                if (courseDetailsResponse != null) {
                	courseDetails = (CourseDetailsNums) courseDetailsResponse.data;
                	handler.sendEmptyMessage(1);
                }
            }
        };
        // No error listener is passed, so if this request fails the module list is not loaded and
        // the grid keeps its previous adapter.
        ClientSession.getInstance().asynGetResponse(request, responseListener);
    }
    /**
     * 设置监听回调
     * 
     */
    private void setListeners() {
        // The student-count label is the only view routed to this activity's onClick.
        signNumView.setOnClickListener(this);
        gridView.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position) {
            	//没有模块列表时按菜单名打开
                if (courseList == null || courseList.size() == 0) {
                	String moduleName = menuNames[position];
                	openModule(moduleName);
                }else{
                	//判断用户是否有这个模块功能
                	if(courseList.get(position).getId().equals("2020708BFACC4EA6A482159D83AEA6D9")){//分组
                		openModule("分组");
                	}else if(courseList.get(position).getId().equals("22E459723BA6440391803770895D2326")){//预习
                		openModule("预习");
                	}else if(courseList.get(position).getId().equals("446B7398493546DBB9C900C6661F6DDB")){//作业
                		openModule("作业");
                	}else if(courseList.get(position).getId().equals("49123CD6051A472EA3A125079F9049A2")){//课件
                		openModule("课件");
                	}else if(courseList.get(position).getId().equals("5531E6B1907C45F5BCF311F751D8AE85")){//弹幕
                		openModule("弹幕");
                	}else if(courseList.get(position).getId().equals("76E86410A0994C0CADEB8C5C16FD169B")){//课后测验
                		openModule("课后测验");
                	}else if(courseList.get(position).getId().equals("8108079008124A25AEBCD50F57393A60")){//考勤
                		openModule("考勤");
                	}else if(courseList.get(position).getId().equals("823958B618A8424B9BE47B56B35C4694")){//微课
                		openModule("微课");
                	}else if(courseList.get(position).getId().equals("92E6123C2C3B44B38830F018ECD4D612")){//视频
                		openModule("视频");
                	}else if(courseList.get(position).getId().equals("956C3534F5CF49D0A7648B59C82A79C8")){//公告
                		openModule("公告");
                	}else if(courseList.get(position).getId().equals("A2471A649C15486C987C9024B5E0B9F6")){//讨论
                		openModule("讨论");
                	}else if(courseList.get(position).getId().equals("B542F7CDB0DA47989D8966ADD31C1304")){//评价
                		openModule("评价");
                	}else if(courseList.get(position).getId().equals("B7CB4B86BF7C4F70AC3A6E9F5BA99AC7")){//轻课件
                		openModule("轻课件");
                	}else if(courseList.get(position).getId().equals("D1AA27E6634944A7AC71CF5E0C67758F")){//个性教学
                		openModule("个性教学");
                	}else if(courseList.get(position).getId().equals("D356D44E4D3B415993BE6127CE61CC05")){//数据统计
                		openModule("数据统计");
                	}else if(courseList.get(position).getId().equals("F116EDC3178C4EBD82BB030918533D47")){//作品
                		openModule("作品");
                	}else if(courseList.get(position).getId().equals("FA36C6141A7746148B147ABFD1E467D4")){//笔记
                		openModule("笔记");
                	}
                }
            }
        });
    }

    /**
     * 进入指定模块界面
     */
    private void openModule(String moduleName) {
        // Dispatches on the exact module name; an unknown name does nothing. 预习 and 作业 share
        // YuXiActivity and differ by type "1" and "2", while 视频 and 轻课件 share VideosActivity and
        // differ by istag.
        Intent intent = null;
        if (moduleName.equals("预习")) {
        	intent = new Intent(context, YuXiActivity.class);
            intent.putExtra("title", "预习");
            intent.putExtra("course_id", courseInfo.getcId());
            intent.putExtra("type", "1");
            startActivity(intent);
        } else if (moduleName.equals("作业")) {
        	 intent = new Intent(context, YuXiActivity.class);
        	 intent.putExtra("title", "作业");
             intent.putExtra("course_id", courseInfo.getcId());
             intent.putExtra("type", "2");
             startActivity(intent);
        } else if (moduleName.equals("笔记")) {
        	intent = new Intent(context, NotesActivity.class);
        	intent.putExtra("course_id", courseInfo.getcId());
            intent.putExtra("courseSch_id", "");
            intent.putExtra("flag", "笔记");
            startActivity(intent);
        } else if (moduleName.equals("课件")) {
        	intent = new Intent(context, CourseWaresActivity.class);
        	intent.putExtra("course_id", courseInfo.getcId());
        	intent.putExtra("teacher_id", courseInfo.getTeacherId());
        	startActivity(intent);
        } else if (moduleName.equals("视频")) {
        	intent = new Intent(context, VideosActivity.class);
        	intent.putExtra("course_id", courseInfo.getcId());
        	intent.putExtra("istag", "video");
        	startActivity(intent);
        } else if (moduleName.equals("作品")) {
        	intent = new Intent(context, WorksActivity.class);
        	intent.putExtra("course_id", courseInfo.getcId());
        	startActivity(intent);
        } else if (moduleName.equals("考勤")) {
        	// actionTag is set before the request so the asynchronous callback knows which handler
        	// message to send.
        	actionTag = "attendance";
        	fetchClassInfo();
        } else if (moduleName.equals("评价")) {
        	// Like attendance, evaluation waits for the current class info before opening its
        	// screen through handler message 5.
        	actionTag = "pingjia";
        	fetchClassInfo();
        } else if (moduleName.equals("课后测验")) {
        	intent = new Intent(context, ClassTextActivity.class);
        	intent.putExtra("courseId", courseInfo.getcId());
        	startActivity(intent);
        } else if (moduleName.equals("轻课件")) {
        	intent = new Intent(context, VideosActivity.class);
        	intent.putExtra("course_id", courseInfo.getcId());
        	intent.putExtra("istag", "kejian");
        	startActivity(intent);
        } else if (moduleName.equals("个性教学")) {
        	intent = new Intent(context, StudyActivity.class);
        	intent.putExtra("course_id", courseInfo.getcId());
        	startActivity(intent);
        } else if (moduleName.equals("讨论")) {
        	intent = new Intent(context, DiscussActivity.class);
        	intent.putExtra("course_id", courseInfo.getcId());
        	intent.putExtra("courseSch_id", "");
        	startActivity(intent);
        } else if (moduleName.equals("数据统计")) {
        	intent = new Intent(context, DataStatisticsActivity.class);
        	intent.putExtra("courseId", courseInfo.getcId());
        	startActivity(intent);
        } else if (moduleName.equals("微课")) {
        	intent = new Intent(context, SmallClassActivity.class);
        	intent.putExtra("courseId", courseInfo.getcId());
        	startActivity(intent);
        } else if (moduleName.equals("公告")) {
        	intent = new Intent(context, AnnouncementActivity.class);
        	intent.putExtra("courseId", courseInfo.getcId());
        	startActivity(intent);
        } else if (moduleName.equals("分组")) {
        	intent = new Intent(context, GroupRecordActivity.class);
        	intent.putExtra("courseId", courseInfo.getcId());
        	intent.putExtra("stuCount", "0");
        	startActivity(intent);
        } else if (moduleName.equals("弹幕")) {
        	intent = new Intent(context, BarrageActivity.class);
        	intent.putExtra("courseId", courseInfo.getcId());
        	startActivity(intent);
        }
    }

    /**
     * 初始化控件
     * 
     */
    private void initView() {
    	// Runs after setContentView and after courseInfo is loaded; both are needed before any
    	// view is filled.
    	courseNameView = (TextView) findViewById(R.id.course_name_tv);
        courseNumView = (TextView) findViewById(R.id.course_num_tv);
        finishNumView = (TextView) findViewById(R.id.finish_num_tv);
        
        signNumView = (TextView) findViewById(R.id.sign_num_tv);
        courseTimeView = (TextView) findViewById(R.id.course_time_tv);
        courseWeekView = (TextView) findViewById(R.id.course_week_tv);
        courseClassView = (TextView) findViewById(R.id.course_class_tv);
        
        courseNameView.setText(courseInfo.getCourseName());
        gridView = (GridView) findViewById(R.id.gridView);
        
        // Empty or null course counts are shown as zero rather than as blank text.
        if(courseInfo.getCourseNum()!=null&&!"".equals(courseInfo.getCourseNum())){
        	courseNumView.setText("共"+courseInfo.getCourseNum()+"节");
        }else{
        	courseNumView.setText("共0节");
        }
        /**
         * 已完成课时
         */
        if(courseInfo.getCourseNum()!=null&&!"".equals(courseInfo.getCourseNum())){
        	finishNumView.setText("已完成"+courseInfo.getCourseNum()+"节");
        }else{
        	finishNumView.setText("已完成0节");
        }
        courseTimeView.setText(courseInfo.getStartDate() + "~"+courseInfo.getEndDate());
        if(courseInfo.getAddNo()!=null&&!"".equals(courseInfo.getAddNo())){
        	signNumView.setText("学生"+courseInfo.getAddNo()+"人");
        }else{
        	signNumView.setText("学生0人");
        }
        courseWeekView.setVisibility(View.GONE);
        if(courseInfo.getDormName()!=null&&!"".equals(courseInfo.getDormName())){
        	courseClassView.setText("上课地点:" + courseInfo.getDormName());
        }else{
        	// With no place, the label's compound drawables are removed and its text is left as
        	// the layout defines it.
        	courseClassView.setCompoundDrawables(null, null, null, null);
        }
    }

    /**
     * 初始化标题导航条
     * 
     */
    private void setTitleNavBar() {
        TitleNavBarView titleNavBarView = (TitleNavBarView) findViewById(R.id.titleNavBarView);
        titleNavBarView.setMessage(courseInfo.getClassName());
        // The cancel button closes this screen; the ok button is hidden below.
        titleNavBarView.setCancelButton("", -1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleNavBarView.setOkButtonVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.sign_num_tv://点击学生
            	// The student list opens only when PreventRepeatedClick returns true, which
            	// filters rapid repeated taps.
            	if(schoolApplication.PreventRepeatedClick()) {
            		Intent intent = new Intent(context, CourseStudentActivity.class);
					intent.putExtra("courseId", courseInfo.getcId());
					intent.putExtra("type", "0");
					startActivity(intent);
            	}
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_details);
        
		// Must come before initView, setListeners and setTitleNavBar, all of which read
		// courseInfo.
		courseInfo = (CreateCourseInfoBean) getIntent().getSerializableExtra("course");
		initView();
        setListeners();
        setTitleNavBar();
    }
  //返回刷新
    @Override
    protected void onResume() {
        super.onResume();
        
        // Refreshes counts and, through the handler chain, the module grid on every return to the
        // screen; with no signed-in user nothing loads and the grid keeps whatever adapter it
        // already has.
        if(schoolApplication.sUser!=null){
        	loadCourseDetails(schoolApplication.getCurrentUserId(), courseInfo.getcId(), courseInfo.getOpenCourseId(), 
        			courseInfo.getTeacherId(), courseInfo.getCourseNum(),schoolApplication.sUser.getUserUUID(),
        			courseInfo.getStartDate());
        }
    }
}
