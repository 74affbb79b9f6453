/*
 * Shows a course's students by group and lets the teacher open ChooseStuActivity for one row. The
 * "type" extra chooses how to load. "1" asks the server to create groups from a group count, group
 * type, student count and name, and stores the groupId the reply returns. "2" loads an existing
 * group by the groupId extra. Both loaders refill the shared students list in the network callback
 * and post message 1 so the handler refreshes the adapter. When ChooseStuActivity returns
 * RESULT_OK, the group is reloaded by groupId.
 */
package com.talsarel.teacher.modules.course.grouping;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.talsarel.teacher.R;
import com.talsarel.teacher.entitys.GroupStudentData;
import com.talsarel.teacher.http.response.ListResponse;
import com.talsarel.teacher.modules.base.BaseActivity;
import com.talsarel.teacher.modules.base.view.TitleNavBarView;
import com.talsarel.teacher.modules.course.request.CreateGroupRequest;
import com.talsarel.teacher.modules.course.request.GroupStudentsRequest;
import com.talsarel.teacher.modules.course.grouping.adapter.GroupAdapter;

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
 * 分组调整
 */
public class GroupActivity extends BaseActivity{
	private ListView listView;
	private TextView studentNumText;
	private GroupAdapter adapter;
	/**
	 * This is the list GroupAdapter was built with. Both loaders clear and refill it in place
	 * instead of replacing it.
	 */
	private List<GroupStudentData> students=new ArrayList<GroupStudentData>();
	private int stuCount,groupNum;
	/**
	 * groupId comes from the intent for type "2" or from the create reply for type "1", and it is
	 * passed on to ChooseStuActivity.
	 */
	private String courseId,groupId,type,groupType,groupName;
	
	/**
	 * 根据组的id去加载学生
	 */
	private void loadStudentsByGroup(){
		GroupStudentsRequest groupRequest = new GroupStudentsRequest(schoolApplication.getCurrentUserId(), courseId, groupId);
		IResponseListener irl = new IResponseListener() {
			public void onResponse(BaseHttpResponse response, BaseHttpRequest request,
					ControlRunnable controlRunnable) {
				ListResponse listResponse=(ListResponse) response;
				// A null or empty list posts message 2 instead and leaves students as they were.
				if(listResponse.list!=null&&listResponse.list.size()!=0){
					students.clear();
					for(Object object:listResponse.list){
						students.add((GroupStudentData)object);
					}
					handler.sendMessage(handler.obtainMessage(1,students));
				}else{
					handler.sendEmptyMessage(2);
				}
				
			}
		};
		IErrorListener iel = new IErrorListener() {
			@Override
			public void onError(ErrorResponse response, BaseHttpRequest request,
					ControlRunnable controlRunnable) {
				// Both branches post message 2, so every non-null error is handled the same way.
				if(response!=null){
					if(response.getErrorType()==100005){
						handler.sendEmptyMessage(2);
					}else{
						handler.sendEmptyMessage(2);
					}
				}
			}
		};
		ClientSession.getInstance().asynGetResponse(groupRequest, irl, iel);
	}
	/**
	 * 根据条件新分组
	 */
	private void loadStudentsByType(){
		// The numeric values are sent as strings; for example, groupNum 4 and stuCount 40 become
		// "4" and "40".
		CreateGroupRequest createRequest = new CreateGroupRequest(schoolApplication.getCurrentUserId(), courseId, String.valueOf(groupNum), groupType, String.valueOf(stuCount),groupName);
		IResponseListener irl = new IResponseListener() {
			@Override
			public void onResponse(BaseHttpResponse response, BaseHttpRequest request,
					ControlRunnable controlRunnable) {
				ListResponse listResponse=(ListResponse) response;
				if(listResponse.list!=null){
					students.clear();
					// The new group's id is stored so that later reloads and ChooseStuActivity
					// refer to the group just created.
					groupId=listResponse.groupId;
					for(Object object:listResponse.list){
						students.add((GroupStudentData)object);
					}
					handler.sendMessage(handler.obtainMessage(1, students));
				}
				
			}
		};
		IErrorListener iel = new IErrorListener() {
			@Override
			public void onError(ErrorResponse response, BaseHttpRequest request,
					ControlRunnable controlRunnable) {
				if(response!=null){
					if(response.getErrorType()==100005){
						handler.sendEmptyMessage(2);
					}else{
						handler.sendEmptyMessage(2);
					}
				}
			}
		};
		ClientSession.getInstance().asynGetResponse(createRequest, irl, iel);
	}
	private Handler handler=new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				// The rows were already refilled in the callback, so message 1 only redraws the
				// list.
				adapter.notifyDataSetChanged();
				break;
			}
		};
	};
	private void initView() {
		listView=(ListView) findViewById(R.id.listview);
		studentNumText=(TextView) findViewById(R.id.tv_student_num);
		this.courseId=getIntent().getStringExtra("courseId");
		this.stuCount=getIntent().getIntExtra("stuCount", 0);
		this.type=getIntent().getStringExtra("type");
		studentNumText.setText("当前班级人数:"+stuCount+"人");
		// Type "1" creates new groups and "2" loads an existing one; any other value sends no
		// request.
		if(type.equals("1")){
			this.groupNum=getIntent().getIntExtra("group_num", 0);
			this.groupType=getIntent().getStringExtra("groupType");
			this.groupName=getIntent().getStringExtra("groupName");
			loadStudentsByType();
		}else if(type.equals("2")){
			this.groupId=getIntent().getStringExtra("groupId");
			loadStudentsByGroup();
		}
		// The adapter is created after the request is sent. The handler belongs to the main thread
		// and cannot run until onCreate returns, so by the time message 1 arrives the adapter is
		// set.
		adapter=new GroupAdapter(mContext, students);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent=new Intent(mContext, ChooseStuActivity.class);
				// position+1 turns the 0-based row into the 1-based group number that
				// ChooseStuActivity shows in its title.
				intent.putExtra("position", position+1);
				intent.putExtra("courseId", courseId);
				intent.putExtra("fzId", students.get(position).getFzId());
				intent.putExtra("groupId", groupId);
				// Request code 0 is the value onActivityResult checks before reloading.
				startActivityForResult(intent, 0);
			}
		});
	}
	private void setTitleNavBar() {
		TitleNavBarView mTitleNavBarView = (TitleNavBarView) findViewById(R.id.titleNavBarView);
		mTitleNavBarView.setMessage("挑选学生");
		mTitleNavBarView.setCancelButton("", -1, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mTitleNavBarView.setOkButtonVisibility(View.GONE);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The reload uses groupId, which for type "1" is the id stored from the create reply.
		if(resultCode==RESULT_OK&&requestCode==0){
			loadStudentsByGroup();
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_group);
		setTitleNavBar();
		initView();
	}
}
