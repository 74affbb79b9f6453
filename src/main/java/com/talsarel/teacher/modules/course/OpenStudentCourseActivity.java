/*
 * Shows one course passed in through the launching Intent and offers a grid of per-course
 * sections. onCreate reads the serialized course once and fills the header views and title bar
 * from it. On each onResume, when a user is signed in, an asynchronous details request is sent;
 * its listener stores the returned counts in courseDetails and posts message 1 to the handler,
 * which rebuilds the grid adapter on the thread that created the handler. A grid click looks up
 * the tab name by position and starts the matching screen with the course id in its extras.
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.talsarel.teacher.R;
import com.talsarel.teacher.SchoolApplication;
import com.talsarel.teacher.entitys.CourseDetailsNums;
import com.talsarel.teacher.entitys.gaojiao.CreateCourseInfoBean;
import com.talsarel.teacher.http.response.SocketInfoResponse;
import com.talsarel.teacher.modules.base.BaseActivity;
import com.talsarel.teacher.modules.base.listener.ItemClickListener;
import com.talsarel.teacher.modules.base.view.TitleNavBarView;
import com.talsarel.teacher.modules.base.widget.roundedimageview.RoundedImageView;
import com.talsarel.teacher.modules.course.adapter.CourseGridAdapter;
import com.talsarel.teacher.modules.course.request.CourseDetailsRequest;
import com.talsarel.teacher.modules.course.item.CourseWaresActivity;
import com.talsarel.teacher.modules.course.item.HomeWorkActivity;
import com.talsarel.teacher.modules.course.item.NotesActivity;
import com.talsarel.teacher.modules.course.item.OpenCourseAttendanceActivity;
import com.talsarel.teacher.modules.course.item.StudentCeYanActivity;
import com.talsarel.teacher.modules.course.item.StudentVideoActivity;
import com.talsarel.teacher.modules.course.item.WorksActivity;

import org.tbbj.framework.net.ClientSession;
import org.tbbj.framework.net.ControlRunnable;
import org.tbbj.framework.net.IResponseListener;
import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

public class OpenStudentCourseActivity extends BaseActivity{
	
	private TextView courseNameText;
	private TextView courseTimeText;
	private TextView courseSizeText;
	private TextView signNumberText;
	private TextView roomText;
	private TextView courseProgressText;
	private TextView teacherNameText;
	private TextView learnedNumberText;
	private TextView courseIntroduceText;
	private GridView gridView;
	private CreateCourseInfoBean courseInfo;
	private RoundedImageView teacherPhotoView;
	private CourseGridAdapter itemAdapter;
	/**
	 * Tab labels in grid order. The click listener maps a position back to one of these strings,
	 * so renaming a label here also means renaming the matching branch below, or that tab opens
	 * nothing.
	 */
	private String[] tabNames = new String[]{"预习","作业","课件","笔记","视频","考勤","课后测验","轻课件"};
	/**
	 * Starts as an empty object so the field is non-null before the first response arrives; each
	 * response replaces it.
	 */
	private CourseDetailsNums courseDetails = new CourseDetailsNums();
	private String flag="0";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_open_student_course_details);
		// courseInfo must be set before initView, setGridListener and setTitleNavBar, because all
		// three read it, so this order of calls matters.
		courseInfo = (CreateCourseInfoBean) getIntent().getSerializableExtra("course");
		flag = getIntent().getStringExtra("flag");
		initView();
		setGridListener();
		setTitleNavBar();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The request repeats on every resume, so coming back from a section screen refreshes the
		// counts. With no signed-in user, no request is made and the grid gets no adapter from
		// here.
		if(schoolApplication.sUser!=null){
			requestCourseDetails(schoolApplication.getCurrentUserId() , courseInfo.getcId() ,courseInfo.getOpenCourseId(),courseInfo.getTeacherId(),courseInfo.getCourseNum(),schoolApplication.sUser.getUserUUID(),courseInfo.getStartDate());
		}
		
	}
	
	private void initView(){
		courseNameText = (TextView)findViewById(R.id.curse_name_tv);
		courseTimeText = (TextView)findViewById(R.id.curse_time_tv);
		courseSizeText = (TextView)findViewById(R.id.curse_size_tv);
		signNumberText = (TextView)findViewById(R.id.sign_number_tv);
		courseProgressText = (TextView)findViewById(R.id.curse_progress_tv);
		roomText = (TextView)findViewById(R.id.room_tv);
		gridView = (GridView)findViewById(R.id.gridView);
		
		teacherPhotoView = (RoundedImageView)findViewById(R.id.teacher_photo_iv);
		teacherNameText = (TextView)findViewById(R.id.teacher_name_tv);
		learnedNumberText = (TextView)findViewById(R.id.learned_number_tv);
		courseIntroduceText = (TextView)findViewById(R.id.curse_introduce_tv);


			courseNameText.setText(courseInfo.getCourseName());
			
			// Shows the period as the start date and end date joined by "~".
			courseTimeText.setText(courseInfo.getStartDate()+"~"+courseInfo.getEndDate());
			
			roomText.setText(courseInfo.getDormName());
			courseSizeText.setText("共"+courseInfo.getCourseNum()+"节");
			// A null or empty addNo is shown as zero students.
			if(courseInfo.getAddNo()!=null&&!"".equals(courseInfo.getAddNo())){
				signNumberText.setText("学生"+courseInfo.getAddNo()+"人");
			}else{
				signNumberText.setText("学生0人");
			}
			
			courseProgressText.setText("已进行100%");
			// Builds the photo URL by appending the teacher picture value as the f parameter to
			// VE_URL plus download.shtml. Glide shows iv_head while loading and again if loading
			// fails.
			String url = SchoolApplication.VE_URL+"download.shtml?p=photo&f="+courseInfo.getTeacherPicUrl();        // 图片的地址
			RequestOptions options = new RequestOptions();
			options.placeholder(R.drawable.iv_head);//图片加载出来前，显示的图片
			options.error(R.drawable.iv_head);// 图片加载失败后，显示的图片
			Glide.with(mContext).load(url).apply(options).into(teacherPhotoView);		
			teacherNameText.setText(courseInfo.getTeacherName()+" 老师");
			learnedNumberText.setText("已学"+courseInfo.getCourseNum()+"节");
			if(courseInfo.getCourseDesc()!=null&&!"".equals(courseInfo.getCourseDesc())){
			courseIntroduceText.setText(courseInfo.getCourseDesc());
			}else{
			courseIntroduceText.setText("暂无介绍");	
			}

	}
	
	/**
	 * 请求课程的信息
	 */
	private void requestCourseDetails(String userId,String classId,String courseId,String teacherId,String courseNum,String userUuid,String openTime)
	{
		// The constructor takes its arguments in a different order from this method's parameters:
		// courseNum comes before courseId, and an empty string is passed last.
		CourseDetailsRequest request = new CourseDetailsRequest(userId, classId, courseNum, courseId, teacherId,userUuid,openTime,"");
		IResponseListener listener = new IResponseListener()
		{
			
			@Override
			public void onResponse(BaseHttpResponse response,BaseHttpRequest request,ControlRunnable task)
			{

		    	// A null response skips the update, so courseDetails and the grid keep their
		    	// previous state.
		    	SocketInfoResponse mSocketInfoResponse = (SocketInfoResponse) response;
		
				if (mSocketInfoResponse != null)
				{
					courseDetails = (CourseDetailsNums) mSocketInfoResponse.data;
					// The view update is posted to the handler instead of being made here, because
					// the handler runs it on the thread that created it, where the activity's
					// views belong.
					handler.sendEmptyMessage(1);

				}
			}
		};
		ClientSession.getInstance().asynGetResponse(request, listener);
	}
	
	/**
	 * Created in a field initializer, so the no-argument Handler binds to the Looper of the thread
	 * that builds the activity.
	 */
	Handler handler = new Handler() {
		
		
		@Override
		public void handleMessage(Message msg) {
			
			switch (msg.what) {
			case 1:
				
	    		    	// Each response builds a new adapter from the same tab names and the
	    		    	// latest courseDetails. The last argument is passed as null.
	    		    	itemAdapter=new CourseGridAdapter(tabNames,mContext,courseDetails,null);
	    		    	gridView.setAdapter(itemAdapter);
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * 监听点击事件
	 * */
	private void setGridListener(){
		gridView.setOnItemClickListener(new ItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position) {
				// The position indexes tabNames directly, so the adapter must show its items in
				// tabNames order for clicks to open the right screen.
				String name=tabNames[position];
				if(name.equals("预习")){
					// Preview and homework both open HomeWorkActivity and differ only in the type
					// extra, "1" here and "2" for homework, and in the title.
					Intent intent = new Intent(mContext,HomeWorkActivity.class);
					intent.putExtra("type", "1");
					intent.putExtra("title", "预习");
					intent.putExtra("course_id", courseInfo.getcId());
					startActivity(intent);
				}else if(name.equals("作业")){
					Intent intent = new Intent(mContext,HomeWorkActivity.class);
					intent.putExtra("type", "2");
					intent.putExtra("title", "作业");
					intent.putExtra("course_id", courseInfo.getcId());
					startActivity(intent);
				}else if(name.equals("笔记")){
					Intent intent = new Intent(mContext,NotesActivity.class);
					intent.putExtra("course_id", courseInfo.getcId());
					// The notes screen gets the course id with an empty schedule id.
					intent.putExtra("courseSch_id", "");
					startActivity(intent);
				}else if(name.equals("课件")){
					Intent intent = new Intent(mContext,CourseWaresActivity.class);
					intent.putExtra("course_id", courseInfo.getcId());
					// Courseware is the only section here that also receives the string teacher
					// id.
					intent.putExtra("teacher_id", courseInfo.getTeacherId());
					startActivity(intent);
				}else if(name.equals("视频")){
					Intent intent = new Intent(mContext,StudentVideoActivity.class);
					intent.putExtra("course_id", courseInfo.getcId());
					intent.putExtra("teacher_intid", courseInfo.getiTeacherId());
					// Video and the last tab both open StudentVideoActivity with the integer
					// teacher id. The istag extra, "video" here and "kejian" below, tells the two
					// apart.
					intent.putExtra("istag", "video");
					startActivity(intent);
				}else if(name.equals("作品")){
					Intent intent = new Intent(mContext,WorksActivity.class);
					intent.putExtra("course_id", courseInfo.getcId());
					startActivity(intent);
				}else if(name.equals("考勤")){
					Intent intent = new Intent(mContext,OpenCourseAttendanceActivity.class);
					intent.putExtra("course_id", courseInfo.getcId());
					startActivity(intent);
				}else if(name.equals("评价")){
				}else if(name.equals("课后测验")){
					Intent intent = new Intent(mContext,StudentCeYanActivity.class);
					intent.putExtra("course_id", courseInfo.getcId());
					startActivity(intent);
				}else if(name.equals("轻课件")){
					Intent intent = new Intent(mContext,StudentVideoActivity.class);
					intent.putExtra("course_id", courseInfo.getcId());
					intent.putExtra("teacher_intid", courseInfo.getiTeacherId());
					intent.putExtra("istag", "kejian");
					startActivity(intent);
				}else if(name.equals("智能学习")){
					
				}
			}
		});
	}
	
	/**
	 * 设置标题栏
	 */
	private void setTitleNavBar()
	{
		TitleNavBarView titleNavBarView = (TitleNavBarView) findViewById(R.id.titleNavBarView);
		// The title shows the course name taken from the Intent data, not from the details
		// response.
		titleNavBarView.setMessage(courseInfo.getCourseName());
		// The cancel button gets empty text and -1, and its click simply finishes this activity.
		titleNavBarView.setCancelButton("", -1,new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				OpenStudentCourseActivity.this.finish();
			}
		});
		// The right-hand button is hidden because this screen has no confirm action.
		titleNavBarView.setOkButtonVisibility(View.GONE);
	}

}
