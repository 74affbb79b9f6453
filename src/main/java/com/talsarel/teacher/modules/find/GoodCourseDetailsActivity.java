/*
 * Loads and lists the videos of one course and starts the playback screen for the tapped video.
 * onCreate reads "type" first and uses it to choose the other extras: type "4" reads "courseId",
 * and type "2" reads "teachername" and "famousCourseId". initView then sends a TeacherVideoRequest
 * or a CourseVideoRequest to match, and setTitleNavBar chooses the title by the same type. Both
 * loaders follow one pattern: they refill videos and post to handler, which builds a
 * VideoListAdapter on the main thread or shows an error toast. Any other type sends no request and
 * leaves the title unset.
 */
package com.talsarel.teacher.modules.find;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.talsarel.teacher.R;
import com.talsarel.teacher.SchoolApplication;
import com.talsarel.teacher.entitys.FindTeacherVideoData;
import com.talsarel.teacher.entitys.LiveUrl;
import com.talsarel.teacher.http.response.ListResponse;
import com.talsarel.teacher.protocol.find.CourseVideoRequest;
import com.talsarel.teacher.protocol.find.TeacherVideoRequest;
import com.talsarel.teacher.utils.ToastUtils;
import com.talsarel.teacher.modules.base.BaseActivity;
import com.talsarel.teacher.modules.base.view.TitleNavBarView;
import com.talsarel.teacher.modules.base.view.pullview.PullToRefreshBase;
import com.talsarel.teacher.modules.base.view.pullview.PullToRefreshListView;
import com.talsarel.teacher.modules.find.adapter.VideoListAdapter;
import com.talsarel.teacher.modules.playback.PlayBackNewIJKActivity;

import java.util.ArrayList;
import java.util.List;

import org.tbbj.framework.net.ClientSession;
import org.tbbj.framework.net.ControlRunnable;
import org.tbbj.framework.net.IErrorListener;
import org.tbbj.framework.net.IResponseListener;
import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;
import org.tbbj.framework.protocol.ErrorResponse;

//精品课程视频
public class GoodCourseDetailsActivity extends BaseActivity{
	private PullToRefreshListView listView;
	/**
	 * Shared by both loaders, the adapter and the click handler.
	 */
	private List<FindTeacherVideoData> videos = new ArrayList<FindTeacherVideoData>(); //视频
	private String courseType; //课程code
	/**
	 * Holds the course id for type "4" and the famous-course id for type "2".
	 */
	private String courseId;
	/**
	 * Set only for type "2", where it is sent with the request and shown as the title.
	 */
	private String teacherName;
	private VideoListAdapter adapter;
	
	/**
	 * Relies on onCreate having filled courseType and the matching id fields before it runs.
	 */
	private void initView()
	{
		listView = (PullToRefreshListView) findViewById(R.id.listview);
		listView.setMode(PullToRefreshBase.Mode.DISABLED);
		if(courseType.equals("4")){
			loadCourseVideos(courseType,courseId);
		}else if(courseType.equals("2")){
			loadFamousCourseVideos(courseType,teacherName,courseId);
		}
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The play URL is passed twice: as "Teacher_url" and inside the LiveUrl extra,
				// whose id is set to the video's uuid.
				Intent intent = new Intent(mContext,PlayBackNewIJKActivity.class);
				intent.putExtra("Teacher_url", videos.get(position).getPlay_url());
				// the player asks the video's 智能碎片 by the liveUrl's id
				LiveUrl video = new LiveUrl();
				video.setId(videos.get(position).getUuid());
				video.setTeacher_url(videos.get(position).getPlay_url());
				intent.putExtra("liveUrl", video);
				// as LessonContentView: the dots are asked at the school's web services; a good course video has no courseware video
				intent.putExtra("doturl", SchoolApplication.VE_URL);
				intent.putExtra("Courseware_url", "");
				intent.putExtra("type", "2");
				mContext.startActivity(intent);
			}
		});
	}
	/**
	 * Loader for type "2": it sends the type, the teacher name and the id, and its listeners
	 * behave the same as those in loadCourseVideos.
	 */
	private void loadFamousCourseVideos(String type,String teacherName,String id)
	{
		CourseVideoRequest request =  new CourseVideoRequest(type,teacherName,id);
		IResponseListener reponse = new IResponseListener() {

			@Override
			public void onResponse(BaseHttpResponse response, BaseHttpRequest request, ControlRunnable crlTask) {
				ListResponse lr = (ListResponse) response;
				// Cleared first, so a later response replaces the earlier data. A null list posts
				// what 1 with an empty list.
				videos.clear();
				if(lr.list!= null)
				{
					for(Object data:lr.list )
					{
						videos.add((FindTeacherVideoData)data);
					}
				}
				handler.sendMessage(handler.obtainMessage(1,videos));
			}

		};

		IErrorListener errorListener = new IErrorListener() {

			@Override
			public void onError(ErrorResponse errResponse, BaseHttpRequest request, ControlRunnable crlTask) {
				if (errResponse != null) {
					// Error type 100005 shows the fixed "暂无数据" text instead of the server's
					// description. A null error response shows nothing.
					if(errResponse.getErrorType() == 100005)
					{
						handler.sendMessage(handler.obtainMessage(2,"暂无数据"));
					}else{
						handler.sendMessage(handler.obtainMessage(2,errResponse.getErrorDesc()));
					}
				}

			}
		};

		ClientSession.getInstance().asynGetResponse(request, reponse,  errorListener);
	}
	//获取课程视频
	private void loadCourseVideos(String type,String id)
	{
		// Loader for type "4": the third request argument is sent as an empty string.
		TeacherVideoRequest request =  new TeacherVideoRequest(type,id,"");
		IResponseListener reponse = new IResponseListener() {
			
			@Override
			public void onResponse(BaseHttpResponse response, BaseHttpRequest request, ControlRunnable crlTask) {
				ListResponse lr = (ListResponse) response;
				videos.clear();
				if(lr.list!= null)
				{
					for(Object data:lr.list )
					{
						videos.add((FindTeacherVideoData)data);
					}
				}
				handler.sendMessage(handler.obtainMessage(1,videos));
			}
			
		};
		
		IErrorListener errorListener = new IErrorListener() {
			
			@Override
			public void onError(ErrorResponse errResponse, BaseHttpRequest request, ControlRunnable crlTask) {
				if (errResponse != null) {
					if(errResponse.getErrorType() == 100005)
					{
						handler.sendMessage(handler.obtainMessage(2,"暂无数据"));
					}else{
						handler.sendMessage(handler.obtainMessage(2,errResponse.getErrorDesc()));
					}
				}
				
			}
		};
		
		ClientSession.getInstance().asynGetResponse(request, reponse,  errorListener);
	}
	/**
	 * Built during activity construction, so it runs on the main looper. Both loaders post what 1
	 * for data and what 2 for an error text.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				//课程
				adapter = new VideoListAdapter(mContext,videos,courseType);
				// Each result installs a new adapter in place of the old one.
				listView.setAdapter(adapter);
				break;
			case 2: //错误
				if (msg.obj != null) {
					ToastUtils.showCustomTextToast(mContext, msg.obj.toString());
				}
				break;
			default:
				break;
			}
		};
	};

	private void setTitleNavBar() {
		TitleNavBarView titleNavBarView = (TitleNavBarView) findViewById(R.id.titleNavBarView);
		// The title follows the same type split as the request: fixed text for "4" and the
		// teacher's name for "2".
		if(courseType.equals("4")){
			titleNavBarView.setMessage("精品课程");
		}else if(courseType.equals("2")){
			titleNavBarView.setMessage(teacherName);
		}
		titleNavBarView.setCancelButton("", -1, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		titleNavBarView.setOkButtonVisibility(View.GONE);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_teacher);
		// The "type" extra is a precondition: it is compared with equals right away and decides
		// which id extra is read.
		courseType = getIntent().getStringExtra("type");
		if(courseType.equals("4")) {
			courseId = getIntent().getStringExtra("courseId");
		}else if (courseType.equals("2")){
			teacherName = getIntent().getStringExtra("teachername");
			courseId = getIntent().getStringExtra("famousCourseId");
		}
		// initView runs only after the extras are read, because it chooses the request from them.
		initView();
		setTitleNavBar();
	}

}
