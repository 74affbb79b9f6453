/*
 * Lets the teacher pick students for one group of a course and save the choice. onCreate reads
 * courseId, groupId, fzId and the group number from the intent, sets the title, builds the list
 * and then requests the students. The handler uses message 1 for rows, 2 for no data, 3 for a save
 * status and 4 for a save error. The confirm button takes the adapter's selected groups,
 * serialises them with fastjson and sends a save request. A status of "0" finishes with RESULT_OK,
 * and any other status or error shows a failure toast.
 */
package com.talsarel.teacher.modules.course.grouping;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.talsarel.teacher.R;
import com.talsarel.teacher.entitys.GroupAllStuData;
import com.talsarel.teacher.http.response.ListResponse;
import com.talsarel.teacher.http.response.StatusResponse;
import com.talsarel.teacher.utils.ToastUtils;
import com.talsarel.teacher.modules.base.BaseActivity;
import com.talsarel.teacher.modules.base.view.TitleNavBarView;
import com.talsarel.teacher.modules.course.request.SaveGroupRequest;
import com.talsarel.teacher.modules.course.request.ChooseStudentsRequest;
import com.talsarel.teacher.modules.course.grouping.adapter.ChooseStuAdapter;

import java.util.ArrayList;
import java.util.List;

import org.tbbj.framework.net.ClientSession;
import org.tbbj.framework.net.ControlRunnable;
import org.tbbj.framework.net.IErrorListener;
import org.tbbj.framework.net.IResponseListener;
import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;
import org.tbbj.framework.protocol.ErrorResponse;

public class ChooseStuActivity extends BaseActivity{
	private ListView listView;
	public TextView tv_already_people_num;
	private Button confirmButton;
	private ChooseStuAdapter adapter;
	private String courseId,fzId;
	private int groupNum;
	/**
	 * Read from the adapter again on each press of the confirm button.
	 */
	private List<GroupAllStuData.GroupList> selectedGroups;
	/**
	 * This is the same list given to ChooseStuAdapter, refilled in place by message 1.
	 */
	private ArrayList<GroupAllStuData> students=new ArrayList<GroupAllStuData>();
	private String groupId;
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				// obj holds the reply's students, which replace the list's rows.
				students.clear();
				students.addAll((List<GroupAllStuData>) msg.obj);
				// notifyDataSetChanged is enough here because the adapter holds this same list
				// object.
				adapter.notifyDataSetChanged();
				break;
			case 2:
				ToastUtils.showCustomTextToast(mContext, "暂无数据");
				break;
			case 3:
				// Success is a status whose text is "0". Finishing with RESULT_OK lets
				// GroupActivity reload its group in onActivityResult.
				if(msg.obj.toString().equals("0")){
					setResult(RESULT_OK);
					finish();
				}else{
					ToastUtils.showCustomTextToast(mContext, "保存失败");
				}
				break;
			case 4:
				ToastUtils.showCustomTextToast(mContext, "保存失败");
				break;
			}
		}
	};
	/**
	 * 提交
	 * @param json
	 */
	private void submitGroup(String json){
		// The save request carries the user, the course, the fzId from the intent, and the JSON of
		// the selected groups.
		SaveGroupRequest saveRequest = new SaveGroupRequest(schoolApplication.sUser.getId(), courseId, fzId, json);
		IResponseListener irl = new IResponseListener() {
			
			@Override
			public void onResponse(BaseHttpResponse response, BaseHttpRequest request,
					ControlRunnable controlRunnable) {
				StatusResponse statusResponse=(StatusResponse) response;
				// A null response posts nothing, so the screen stays open and shows no toast.
				if(statusResponse!=null){
					handler.sendMessage(handler.obtainMessage(3, statusResponse.status));
				}
			}
		};
		IErrorListener iel = new IErrorListener() {
			@Override
			public void onError(ErrorResponse response, BaseHttpRequest request,
					ControlRunnable controlRunnable) {
				if(response!=null){
					// Any non-null error shows the same failure toast as a status other than "0".
					handler.sendEmptyMessage(4);
				}
			}
		};
		ClientSession.getInstance().asynGetResponse(saveRequest, irl, iel);
	}
	
	private void getStudents(String userId,String courseId){
		// groupId is the field set from the intent in onCreate, not a parameter.
		ChooseStudentsRequest chooseRequest = new ChooseStudentsRequest(userId, courseId, groupId);
		IResponseListener irl = new IResponseListener() {
			
			@Override
			public void onResponse(BaseHttpResponse response, BaseHttpRequest request,
					ControlRunnable controlRunnable) {
				ListResponse lis=(ListResponse) response;
				List<GroupAllStuData> rows=new ArrayList<GroupAllStuData>();
				// A null or empty list and any non-null error both show the "no data" toast. Every
				// reply replaces the rows on the UI thread, so an empty one leaves none.
				if(null!=lis.list && lis.list.size()>0){
					for(Object object:lis.list){
						rows.add((GroupAllStuData)object);
					}
					handler.sendMessage(handler.obtainMessage(1, rows));
				}else{
					handler.sendMessage(handler.obtainMessage(1, rows));
					handler.sendEmptyMessage(2);
				}
			}
		};
		IErrorListener iel = new IErrorListener() {
			@Override
			public void onError(ErrorResponse response, BaseHttpRequest request,
					ControlRunnable controlRunnable) {
				if(response!=null){
					handler.sendEmptyMessage(2);
				}
			}
		};
		ClientSession.getInstance().asynGetResponse(chooseRequest, irl, iel);
	}
	private void initView() {
		listView=(ListView) findViewById(R.id.listview);
		tv_already_people_num=(TextView) findViewById(R.id.tv_already_people_num);
		confirmButton=(Button) findViewById(R.id.b_sure);
		adapter=new ChooseStuAdapter(this, students);
		listView.setAdapter(adapter);
		confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectedGroups=adapter.getGroupList();
				// A null or empty selection shows a prompt and sends no request.
				if(selectedGroups==null||selectedGroups.size()==0){
					ToastUtils.showCustomTextToast(mContext, "您还没有选择学生");
				}else{
					// fastjson writes the selected GroupList objects as a JSON array; for example,
					// two selected entries give a two-element array.
					String strGroupStudents=JSON.toJSONString(selectedGroups);
					submitGroup(strGroupStudents);
				}
			}
		});
	}

	private void setTitleNavBar() {
		TitleNavBarView mTitleNavBarView = (TitleNavBarView) findViewById(R.id.titleNavBarView);
		// groupNum is the 1-based row number GroupActivity passes as "position"; for example,
		// tapping its third row gives a title containing 3.
		mTitleNavBarView.setMessage("挑选"+groupNum+"组学生");
		mTitleNavBarView.setCancelButton("", -1, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mTitleNavBarView.setOkButtonVisibility(View.GONE);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_stu);
		this.courseId=getIntent().getStringExtra("courseId");
		this.groupId=getIntent().getStringExtra("groupId");
		// Defaults to 0 when the intent has no "position" extra.
		this.groupNum=getIntent().getIntExtra("position", 0);
		this.fzId=getIntent().getStringExtra("fzId");
		setTitleNavBar();
		// initView creates the adapter before the request is sent, so it exists when message 1
		// arrives.
		initView();
		getStudents(schoolApplication.getCurrentUserId(), courseId);
	}
}
