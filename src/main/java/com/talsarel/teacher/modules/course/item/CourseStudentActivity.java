/*
 * Shows the students of one course in a grid, with a long-press detail dialog for each student.
 * onCreate reads the course id and type from the launching intent and requests the student list
 * asynchronously. The network callbacks refill the shared students list and post a message to the
 * handler, which creates the adapter or shows a toast. On first build, StudentAdapter pads that
 * same list with placeholder students up to a multiple of four, so the grid's last row is always
 * full.
 */
package com.talsarel.teacher.modules.course.item;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.talsarel.teacher.R;
import com.talsarel.teacher.SchoolApplication;
import com.talsarel.teacher.entitys.gaojiao.Student;
import com.talsarel.teacher.utils.ToastUtils;
import com.talsarel.teacher.modules.base.BaseActivity;
import com.talsarel.teacher.modules.base.dialog.StudentInfoDialog;
import com.talsarel.teacher.modules.base.view.TitleNavBarView;
import com.talsarel.teacher.modules.base.widget.roundedimageview.RoundedImageView;
import com.talsarel.teacher.modules.course.request.CourseStudentRequest;
import com.talsarel.teacher.http.response.ListResponse;

import java.util.ArrayList;

import org.tbbj.framework.net.ClientSession;
import org.tbbj.framework.net.ControlRunnable;
import org.tbbj.framework.net.IErrorListener;
import org.tbbj.framework.net.IResponseListener;
import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;
import org.tbbj.framework.protocol.ErrorResponse;

public class CourseStudentActivity extends BaseActivity {

	private String courseId;
	private String type;

	/**
	 * Shared by reference with StudentAdapter, so the response listener's clear/add and the
	 * adapter's placeholder padding both change the list the grid displays.
	 */
	private ArrayList<Student> students = new ArrayList<Student>();

	private GridView gridView;
	private StudentAdapter adapter;

	/**
	 * Network callbacks only post here, so the adapter and toasts are touched on the thread that
	 * created the activity; what 1 means the list loaded, what 2 carries a toast text in obj.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				//加载数据完成
				if (adapter == null) {
					// The constructor pads the list with placeholders, so it has to be built after
					// students has been filled.
					adapter = new StudentAdapter(CourseStudentActivity.this,
							students);
					gridView.setAdapter(adapter);
				} else
					adapter.notifyDataSetChanged();
				break;
			case 2:
				ToastUtils.showCustomTextToast(mContext, msg.obj.toString());
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_coursestudent);

		courseId = getIntent().getStringExtra("courseId");
		type = getIntent().getStringExtra("type");

		gridView = (GridView) findViewById(R.id.gridView);

		setTitleNavBar();
		// Relies on schoolApplication being set by BaseActivity before this point, since it
		// supplies the current user id for the request.
		loadStudents(type, schoolApplication.getCurrentUserId(), courseId);
	}

	/**
	 * 加载学生列表
	 */
	private void loadStudents(String type, String userId, String courseId) {
		CourseStudentRequest request = new CourseStudentRequest(type, userId, courseId);
		IResponseListener listener = new IResponseListener() {
			@Override
			public void onResponse(BaseHttpResponse t, BaseHttpRequest request, ControlRunnable controlRunnable) {
				ListResponse response = (ListResponse) t;
				students.clear();
				// A null or empty list is treated as no students: nothing is shown in the grid and
				// a toast is posted instead.
				if (response.list != null && response.list.size() > 0) {
					for (Object obj:response.list) {
						students.add((Student) obj);
					}
					handler.sendEmptyMessage(1);
				}else {
					handler.sendMessage(handler.obtainMessage(2, "暂无学生信息"));
				}
			}
		};

		IErrorListener errorListener = new IErrorListener() {
			@Override
			public void onError(ErrorResponse t, BaseHttpRequest request, ControlRunnable controlRunnable) {
				// A null error object produces no toast, so the grid simply stays empty.
				if(null != t){
					handler.sendMessage(handler.obtainMessage(2, "暂无学生信息"));
				}
			}
		};
		ClientSession.getInstance().asynGetResponse(request, listener, errorListener);
	}


	/**
	 * 头部
	 */
	private void setTitleNavBar() {
		TitleNavBarView titleNavBarView = (TitleNavBarView) findViewById(R.id.titleNavBarView);
		titleNavBarView.setMessage("学生");
		titleNavBarView.setCancelButton("", -1, new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});

		titleNavBarView.setOkButtonVisibility(View.GONE);
	}


	class StudentAdapter extends BaseAdapter {

		private ArrayList<Student> students;

		public StudentAdapter(Context context,
							  ArrayList<Student> students) {
			// These assign the enclosing activity's mContext and schoolApplication fields, since
			// the adapter declares neither.
			mContext = context;
			schoolApplication = (SchoolApplication) ((Activity)mContext).getApplication();
			this.students = students;
			this.fillPlaceholders();//填充占位符数据
		}

		/**
		 * Created lazily on the first long press and then reused for every later student.
		 */
		private StudentInfoDialog dialog;//信息展示

		private void showStudentInfo(Student student){
			if(dialog == null){
				dialog = new StudentInfoDialog(mContext, R.style.ShadowCustomDialog);
			}
			dialog.setCanceledOnTouchOutside(true);
			String name = "姓名：";
			if(student.getStuName() != null && !"".equals(student.getStuName())){
				name = "姓名："+student.getStuName();
			}
			String grade = "";
			if(student.getGradeName() != null && !"".equals(student.getGradeName())){
				grade = student.getGradeName();
			}
			String classname = "";
			if(student.getClassName() != null && !"".equals(student.getClassName())){
				classname = student.getClassName();
			}
			String gradeText;
			// Strips whichever name repeats the other, e.g. grade "G1 C2" and class "C2" gives
			// grade text "G1 " and class text "C2". If either name is empty, contains("") is true
			// and replace("", "") leaves the other unchanged.
			if(grade.contains(classname)){
				gradeText = "年级："+grade.replace(classname, "");
			}else{
				gradeText = "年级："+grade;
			}
			String classText;
			if(classname.contains(grade)){
				classText = "班级："+classname.replace(grade, "");
			}else{
				classText = "班级："+classname;
			}

			String stunum = "学号：";
			if(student.getStuNum() != null && !"".equals(student.getStuNum())){
				stunum = "学号："+student.getStuNum();
			}
			dialog.setMessage(name, gradeText, classText, stunum);
			dialog.show();
		}

		private void fillPlaceholders(){
			// Pads to the next multiple of four, e.g. 6 students gives (6/4+1)*4 = 8, so 2
			// placeholders are added; 0 or 8 students add none. Because the list is shared, the
			// placeholders also end up in the activity's list.
			if(students.size()%4 == 0){
				//不做处理
			}else{
				int count = (students.size()/4+1)*4;
				for(int i=students.size();i<count;i++){
					Student student = new Student();
					student.isForFill = true;
					students.add(student);
				}
			}
		}

		@Override
		public int getCount() {
			return students.size();
		}

		@Override
		public Object getItem(int position) {
			return students.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup viewGroup) {
			if (view == null) {
				view = View
						.inflate(mContext, R.layout.course_student_attendance_item, null);
				// The layout's original background is saved once per inflated view, so a recycled
				// cell that last showed grey placeholder colour can get its real background back.
				View itemRoot = view.findViewById(R.id.rl_item);
				Drawable itemBg = itemRoot.getBackground();
				itemRoot.setTag(R.id.rl_item, itemBg == null ? null : itemBg.getConstantState());
			}

			final Student student = students.get(position);
			View llItem = view.findViewById(R.id.rl_item);			
			ImageView head = (RoundedImageView) view.findViewById(R.id.headImageView);
			TextView name = (TextView) view.findViewById(R.id.tv_name);
			View tagView = view.findViewById(R.id.iv_tag);
			// Reset on every bind, because a recycled view may still carry an earlier state.
			tagView.setVisibility(View.INVISIBLE);

			if(student.isForFill){//填充
				head.setVisibility(View.INVISIBLE);
				name.setVisibility(View.INVISIBLE);
				tagView.setVisibility(View.INVISIBLE);
				llItem.setBackgroundColor(mContext.getResources().getColor(R.color.grey_DCDDDD));
			}else {
				//显示
				Drawable.ConstantState itemBgState = (Drawable.ConstantState) llItem.getTag(R.id.rl_item);
				// newDrawable gives each cell its own Drawable instance rather than sharing one
				// mutable object across views.
				llItem.setBackgroundDrawable(itemBgState == null ? null : itemBgState.newDrawable(mContext.getResources()));
				head.setVisibility(View.VISIBLE);
				name.setVisibility(View.VISIBLE);
				Glide.with(mContext).load(student.getStuPicUrl())
						.into(head);
				name.setText(student.getStuName());
			}
			//弹出对话框显示学生的详细信息
			llItem.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					//弹出对话框展示学生详情
					showStudentInfo(student);
					// Returning false leaves the long press unconsumed, so other handling of the
					// same touch can still run.
					return false;
				}
			});
			
			return view;
		}
	}

}
