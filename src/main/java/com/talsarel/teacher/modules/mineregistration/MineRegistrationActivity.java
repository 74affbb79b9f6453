/*
 * Shows the logged-in user's courses in a list that cannot be pulled to refresh. onCreate sets the
 * layout and calls init, which gives the list an adapter that shares the mTeacherCourses list,
 * sets up the title bar and starts an asynchronous course request. When the response arrives, a
 * Runnable handed to HandlerPostUI replaces the shared list's contents and notifies the adapter,
 * which also collapses every row.
 */
package com.talsarel.teacher.modules.mineregistration;

import android.os.Bundle;
import android.view.View;

import com.talsarel.teacher.R;
import com.talsarel.teacher.entitys.TeacherCourse;
import com.talsarel.teacher.modules.base.BaseActivity;
import com.talsarel.teacher.modules.base.handlerui.HandlerPostUI;
import com.talsarel.teacher.modules.base.view.TitleNavBarView;
import com.talsarel.teacher.modules.base.view.pullview.PullToRefreshBase;
import com.talsarel.teacher.modules.base.view.pullview.PullToRefreshListView;
import com.talsarel.teacher.modules.mineregistration.adapter.MineRegistrationAdapter;
import com.talsarel.teacher.protocol.base.BaseListResponse;
import com.talsarel.teacher.protocol.signin.GetMyCourseRequest;

import java.util.ArrayList;
import java.util.List;

import org.tbbj.framework.net.ClientSession;
import org.tbbj.framework.net.ControlRunnable;
import org.tbbj.framework.net.IResponseListener;
import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

/**
 * 我的签到
 */
public class MineRegistrationActivity extends BaseActivity {

    private PullToRefreshListView mListView;
    private MineRegistrationAdapter mMineRegistrationAdapter;
    /**
     * The adapter keeps this same list instance, so it is changed in place with clear and addAll
     * and never reassigned; a new list would leave the adapter showing the old one.
     */
    private List<TeacherCourse> mTeacherCourses = new ArrayList<TeacherCourse>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_registration);

        init();
    }

    /**
     * 初始化..
     */
    private void init() {
        mListView = (PullToRefreshListView) findViewById(R.id.listView);
        // With pulling disabled, GetMyCourse in init is the only load of the list.
        mListView.setMode(PullToRefreshBase.Mode.DISABLED);

        // The adapter must exist before GetMyCourse runs, because the response callback calls
        // notifyDataSetChanged on it.
        mMineRegistrationAdapter = new MineRegistrationAdapter(mContext, mTeacherCourses);
        mListView.setAdapter(mMineRegistrationAdapter);

        setListener();
        setTitleNavBar();
        
        GetMyCourse();
    }

    private void setListener() {

    }

    /**
     * 设置标题栏
     */
    private void setTitleNavBar() {
        TitleNavBarView titleNavBarView = (TitleNavBarView) findViewById(R.id.titleNavBarView);
        titleNavBarView.setMessage("我的签到");
        titleNavBarView.setCancelButton("", -1, new View.OnClickListener() {
            @Override
            public void onClick(View v) { // 退出页面
                finish();
            }
        });
        titleNavBarView.setOkButtonVisibility(View.INVISIBLE);
    }
    
    private void GetMyCourse() {
    	// The request is keyed by the id of the user held in schoolApplication.sUser.
    	GetMyCourseRequest getMyCourseRequest = new GetMyCourseRequest(schoolApplication.sUser.getId());
    	ClientSession.getInstance().asynGetResponse(getMyCourseRequest, new IResponseListener() {
    		
    		@Override
    		public void onResponse(BaseHttpResponse response, BaseHttpRequest request, ControlRunnable controlRunnable) {
    			// The cast assumes the session answers this request with a BaseListResponse; any
    			// other type throws ClassCastException in the callback.
    			final BaseListResponse baseListResponse = (BaseListResponse) response;
    			// The list change and the adapter notification run together inside one Runnable
    			// handed to HandlerPostUI, not directly in onResponse.
    			HandlerPostUI.getHandlerPostUI(new Runnable() {
    				@SuppressWarnings("unchecked")
					@Override
    				public void run() {
    					List<TeacherCourse> teacherCourses = (List<TeacherCourse>) baseListResponse.list;
    					// Clearing and refilling replaces the old courses rather than appending to
    					// them; a null list from the response would throw at addAll after the list
    					// was already emptied.
    					mTeacherCourses.clear();
    					mTeacherCourses.addAll(teacherCourses);
    					// The adapter's override of this call also marks every position as
    					// collapsed before redrawing.
    					mMineRegistrationAdapter.notifyDataSetChanged();
    				}
    			});
    		}
    	});
    }
}
