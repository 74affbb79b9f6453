/*
 * A LinearLayout that shows one category's courses in a pull-to-refresh list and opens
 * LoveCourseWebViewActivity for a tapped row. getDate sends a course list request keyed by
 * courseInfo's item code, and the network callbacks pass their result to the handler. The handler
 * refills the shared courses list, hands it to the adapter and ends the refresh animation. Nothing
 * loads until getDate is called, either by a pull gesture or by the code that owns this view.
 */
package com.talsarel.teacher.modules.course.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.talsarel.teacher.R;
import com.talsarel.teacher.SchoolApplication;
import com.talsarel.teacher.entitys.LoveCourseInfo;
import com.talsarel.teacher.entitys.LoveCourseZuzhiInfo;
import com.talsarel.teacher.utils.ToastUtils;
import com.talsarel.teacher.modules.base.view.pullview.PullToRefreshBase;
import com.talsarel.teacher.modules.base.view.pullview.PullToRefreshListView;
import com.talsarel.teacher.modules.course.adapter.ZuzhiAdapter;
import com.talsarel.teacher.modules.course.item.LoveCourseWebViewActivity;
import com.talsarel.teacher.http.response.ListResponse;
import com.talsarel.teacher.modules.course.request.CourseListRequest;

import java.util.ArrayList;
import java.util.List;

import org.tbbj.framework.net.ClientSession;
import org.tbbj.framework.net.ControlRunnable;
import org.tbbj.framework.net.IErrorListener;
import org.tbbj.framework.net.IResponseListener;
import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;
import org.tbbj.framework.protocol.ErrorResponse;

public class LoveCourseChildView extends LinearLayout{
	private Context context;
	protected SchoolApplication app;
	private View rootView;
	private PullToRefreshListView listView;
	private ZuzhiAdapter adapter;
	private String categoryId;
	private LoveCourseInfo courseInfo;
	private int page=0;
	/**
	 * This is the one list instance given to ZuzhiAdapter in initView. It is only cleared and
	 * refilled, never reassigned, so the adapter and the click listener always read the rows
	 * delivered last.
	 */
	private List<LoveCourseZuzhiInfo> courses=new ArrayList<LoveCourseZuzhiInfo>();
	
	public LoveCourseChildView(Context context,String categoryId,LoveCourseInfo courseInfo) {
		super(context);
		this.context=context;
		// The cast requires the application object to be a SchoolApplication; app is used to gate
		// repeated row clicks.
		this.app=(SchoolApplication)context.getApplicationContext();
		this.categoryId=categoryId;
		this.courseInfo=courseInfo;
		// initView runs after the fields are set, because the adapter and listeners it creates
		// read context and courses.
		initView(context);
	}
	
	/**
	 * Network callbacks post here so adapter and refresh-view updates run on the thread that built
	 * this view. Message 0 carries toast text in obj. Message 2 carries the rows that replace
	 * courses.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				ToastUtils.showCustomTextToast(context, (String) msg.obj);
				// onRefreshComplete stops the pull header, so every handled message ends the
				// current refresh.
				listView.onRefreshComplete();
				break;
			case 2:
				courses.clear();
				// The cast matches the ArrayList that onResponse builds before posting message 2.
				courses.addAll((List<LoveCourseZuzhiInfo>) msg.obj);
				adapter.setData(courses);
				listView.onRefreshComplete();
				break;
			}
		};
	};
	
	private void requestCourses(String code){
		CourseListRequest courseRequest = new CourseListRequest(code);
		IResponseListener irl = new IResponseListener() {
			
			@Override
			public void onResponse(BaseHttpResponse response, BaseHttpRequest request,
					ControlRunnable controlRunnable) {
				// The cast requires the framework to deliver a ListResponse for a
				// CourseListRequest.
				ListResponse listResponse=(ListResponse) response;
				// courses is the same list the adapter was built with, so the handler refills it
				// on the UI thread. A reply replaces the rows and never appends to them.
				List<LoveCourseZuzhiInfo> rows = new ArrayList<LoveCourseZuzhiInfo>();
				if(listResponse.list!=null){
					for(Object object:listResponse.list){
						rows.add((LoveCourseZuzhiInfo)object);
					}
				}else{
					// A null list is reported as "no data" (暂无数据), and the old rows are cleared.
					handler.sendMessage(handler.obtainMessage(0, "暂无数据"));
				}
				// The handler processes messages in the order they are sent, so with a null list
				// the toast (0) runs before the clearing refill (2).
				handler.sendMessage(handler.obtainMessage(2, rows));
			}
		};
		IErrorListener iel = new IErrorListener() {
			@Override
			public void onError(ErrorResponse response, BaseHttpRequest request,
					ControlRunnable controlRunnable) {
				if(response!=null){
					// Error type 100005 shows the same no-data toast as a null list, and any other
					// type shows the server's description. Only message 0 is sent here, so the
					// rows already shown stay in place.
					if(response.getErrorType()==100005){
						handler.sendMessage(handler.obtainMessage(0, "暂无数据"));
					}else{
						handler.sendMessage(handler.obtainMessage(0, response.getErrorDesc()));
					}
				}
			}
		};
		// asynGetResponse returns at once, and results reach the list only through the handler
		// messages posted by irl and iel.
		ClientSession.getInstance().asynGetResponse(courseRequest, irl, iel);
	}
	private void initView(Context context){
		rootView=LayoutInflater.from(this.context).inflate(R.layout.view_major, this, true);
		listView=(PullToRefreshListView) rootView.findViewById(R.id.mlistview);
		// BOTH enables pull-down and pull-up. Both gestures call getDate and replace the whole
		// list, so pulling up reloads the rows rather than adding a page.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		adapter=new ZuzhiAdapter(this.context,courses);
		listView.setAdapter(adapter);
		initListeners();
	}
	private void initListeners() {
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				getDate();    
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				getDate();
			}

		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// When PreventRepeatedClick returns false, the tap is ignored and no activity
				// starts.
				if(app.PreventRepeatedClick()){
					Intent intent=new Intent(context,LoveCourseWebViewActivity.class);
					// position is used directly as an index into courses, the list the adapter
					// draws its rows from.
					intent.putExtra("courseType", courses.get(position).getCourseType());
					intent.putExtra("courseId", courses.get(position).getCourseId());
					context.startActivity(intent);
				}
			}
		});
	}
	/**
	 * Each call sends a fresh request for courseInfo's item code, and the reply replaces every
	 * row.
	 */
	public void getDate() {
		requestCourses(courseInfo.getItemCode());
	}
}
