/*
 * Lets the user pick a course from a grid and returns the pick to the caller. onCreate reads
 * currentPriCode and currentCourseCode from the launching Intent before initView, because initView
 * uses currentPriCode for the subject request and the adapter and click handler compare against
 * currentCourseCode. The network listeners never touch views; they post message 1 on success or 2
 * on error to a Handler, which shows a toast or prepends a "全部" entry and attaches the adapter.
 * Tapping the current course finishes with result code 0 (RESULT_CANCELED); tapping any other
 * course finishes with RESULT_OK and the SubjectDict in the "subject" extra.
 */
package com.talsarel.teacher.modules.mine;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.talsarel.teacher.R;
import com.talsarel.teacher.entitys.SubjectDict;
import com.talsarel.teacher.http.response.ListResponse;
import com.talsarel.teacher.h.i.GetSubjectRequest;
import com.talsarel.teacher.utils.ToastUtils;
import com.talsarel.teacher.modules.base.BaseActivity;
import com.talsarel.teacher.modules.base.view.EditTextClearView;
import com.talsarel.teacher.modules.base.view.TitleNavBarView;

import java.io.Serializable;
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
 * 搜索课程
 */
public class SearchCourseActivity extends BaseActivity {

	private EditTextClearView searchView;
	private View tagView;
	private GridView gridView;
	private SubjectAdapter adapter;
	private List<SubjectDict> subjects=new ArrayList<SubjectDict>();
	private String currentPriCode,currentCourseCode;

	/**
	 * The no-argument Handler binds to the looper of the thread that creates the activity, which
	 * is the main thread, so message handling may safely change views.
	 */
	private Handler handler= new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				if(subjects==null||subjects.size()==0){
					ToastUtils.showCustomTextToast(context, "暂无课程数据");
				}else{
					// Inserting at index 0 shifts every server entry down by one. For example, 3
					// returned courses become 4 grid cells, with "全部" at position 0 and an empty
					// course id.
					SubjectDict dict=new SubjectDict();
					dict.setCourseId("");
					dict.setCourseName("全部");
					subjects.add(0, dict);
					adapter=new SubjectAdapter();
					gridView.setAdapter(adapter);
				}
				break;
			case 2:
				ToastUtils.showCustomTextToast(context, "暂无课程数据");
				break;
			}
		}
	};

	private void initView() {

		setTitleNavBar();

		tagView=findViewById(R.id.tv_tag);
		searchView=(EditTextClearView) findViewById(R.id.mEditTextClearView);
		// The tag view is shown only while the search field has text; INVISIBLE keeps its space in
		// the layout so nothing shifts.
		searchView.setOnContent(new EditTextClearView.OnContentChangeListener() {
			@Override
			public void onContent(boolean isContent) {
				if(isContent){
					tagView.setVisibility(View.VISIBLE);
				}else{
					tagView.setVisibility(View.INVISIBLE);
				}
			}
		});
		gridView=(GridView) findViewById(R.id.mGridView);
		getSubjectData(currentPriCode);

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				// When currentCourseCode is null, equals is always false, so every tap returns
				// RESULT_OK.
				if(subjects.get(position).getCourseId().equals(currentCourseCode)){
					setResult(0);
				}else{
					Intent intent = new Intent();
					// The cast requires SubjectDict to be Serializable; otherwise putExtra's cast
					// fails at runtime with ClassCastException.
					intent.putExtra("subject",(Serializable) subjects.get(position));
					setResult(RESULT_OK,intent);
				}
				finish();
			}
		});
	}
	private void setTitleNavBar() {

		TitleNavBarView titleNavBarView = (TitleNavBarView) findViewById(R.id.titleNavBarView);
		titleNavBarView.setMessage("选择课程");
		titleNavBarView.setCancelButton("", -1,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
		// The OK button is hidden but still takes up its space.
		titleNavBarView.setOkButtonVisibility(View.INVISIBLE);


	}

	//获取数据
	public void getSubjectData(String professionCode) {
		GetSubjectRequest request = new GetSubjectRequest(professionCode);
		IResponseListener listener = new IResponseListener() {
			@SuppressWarnings("unchecked")
			@Override
			public void onResponse(BaseHttpResponse muessage,BaseHttpRequest request, ControlRunnable transactor) {
				ListResponse response= (ListResponse) muessage;
				List<SubjectDict> list = response.dataList;
				// A null or empty list sends no message, so the grid stays empty and no toast
				// appears.
				if(list!=null&&list.size()>0){
					// The field is replaced rather than filled, so the adapter built in case 1
					// reads this response's list, including the prepended "全部" entry.
					subjects = ((ListResponse<SubjectDict>)response).dataList;
					handler.sendEmptyMessage(1);
				}
			}
		};

		IErrorListener errorListener = new IErrorListener() {
			@Override
			public void onError(ErrorResponse errorResponse, BaseHttpRequest connector,ControlRunnable transactor) {
				if (errorResponse != null) {
					// Message 2 is posted only for a non-null ErrorResponse.
					handler.sendEmptyMessage(2);
				}
			}
		};
		ClientSession.getInstance().asynGetResponse(request, listener, errorListener, null);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_major);

		Intent intent=getIntent();
		currentPriCode=intent.getStringExtra("currentPriCode");
		currentCourseCode=intent.getStringExtra("currentCourseCode");

		initView();
	}

	class SubjectAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return subjects.size();
		}

		@Override
		public Object getItem(int position) {
			return subjects.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			if(view==null){
				view=View.inflate(context, R.layout.adapter_search_major_item, null);
			}
			TextView tv=(TextView) view.findViewById(R.id.tv_item);
			tv.setText(subjects.get(position).getCourseName());
			// The course matching currentCourseCode is drawn in green and all others in grey,
			// which marks the selection the caller passed in.
			if (subjects.get(position).getCourseId().equals(currentCourseCode)) {
				tv.setTextColor(context.getResources().getColor(R.color.text_color_green_45B035));
			} else {
				tv.setTextColor(context.getResources().getColor(R.color.text_color_grey));
			}
			return view;
		}

	}
}
