/*
 * Hosts five bottom tabs, named "a" to "e", each switching the shared content area to its own
 * fragment. onCreate looks up the views, binds the tab clicks, starts an asynchronous permissions
 * request, and shows tab "a" with the index fragment. When the response arrives, the listener
 * stores the result in permissionsData and posts message 0 to handler, which hides the tabs whose
 * permission entry is null. selectTab restyles the labels and switchFragment swaps fragments,
 * tracking the visible one in currentFragment.
 */
package com.talsarel.teacher.modules.operations;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.talsarel.teacher.R;
import com.talsarel.teacher.entitys.OperationData.PermissionsData;
import com.talsarel.teacher.http.response.SocketInfoResponse;
import com.talsarel.teacher.http.request.PermissionsRequest;
import com.talsarel.teacher.modules.base.BaseFragmentActivity;
import com.talsarel.teacher.modules.operations.book.BookTabFragment;
import com.talsarel.teacher.modules.operations.data.DataTabFragment;
import com.talsarel.teacher.modules.operations.feedback.FeedbackTabFragment;
import com.talsarel.teacher.modules.operations.group.GroupTabFragment;
import com.talsarel.teacher.modules.operations.index.IndexTabFragment;

import org.tbbj.framework.net.ClientSession;
import org.tbbj.framework.net.ControlRunnable;
import org.tbbj.framework.net.IErrorListener;
import org.tbbj.framework.net.IResponseListener;
import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;
import org.tbbj.framework.protocol.ErrorResponse;

public class OperationsActivity extends BaseFragmentActivity implements View.OnClickListener {
	
	/**
	 * Name of the selected tab, always one of "a" to "e"; it is set just before each selectTab
	 * call.
	 */
	private String  currentTab= "a";
	private TextView tipsTextView;
	
	private RelativeLayout rlAOn;
	private RelativeLayout rlBOn;
	private RelativeLayout rlCOn;
	private RelativeLayout rlDOn;
	private RelativeLayout rlEOn;
	
	private TextView tvAOn;
	private TextView tvBOn;
	private TextView tvCOn;
	private TextView tvDOn;
	private TextView tvEOn;

	
	private DataTabFragment dataFragment;
	private GroupTabFragment    groupFragment;
	private IndexTabFragment      indexFragment;
	private BookTabFragment               bookFragment;
	private FeedbackTabFragment feedbackFragment;

	/**
	 * Starts as an empty object and is replaced by the response entity, so handler reads whatever
	 * the latest response put here.
	 */
	private PermissionsData     permissionsData=new PermissionsData();

	private ViewGroup       contentContainer;

	private FragmentManager fragmentManager;
	/**
	 * The fragment now shown in the content container; it is null until the first switchFragment
	 * call.
	 */
	private Fragment        currentFragment;
	
	
	//获取权限
	private void loadPermissions(){
		PermissionsRequest permissionsRequest=new PermissionsRequest();
		IResponseListener entityResponseListener=new IResponseListener() {
			@Override
			public void onResponse(BaseHttpResponse response, BaseHttpRequest request, ControlRunnable controlRunnable) {
				SocketInfoResponse socketInfoResponse=(SocketInfoResponse)response;
				permissionsData=(PermissionsData) socketInfoResponse.entity;
				// The entity is stored before the message is posted, so handler sees the new data
				// when it handles message 0.
				handler.sendEmptyMessage(0);
			}
		};
		IErrorListener errorListener= new IErrorListener() {
			@Override
			public void onError(ErrorResponse errorResponse, BaseHttpRequest request, ControlRunnable controlRunnable) {
				
			}
		};
		ClientSession.getInstance().asynGetResponse(permissionsRequest, entityResponseListener, errorListener, null);
	}

	private void initViews(){
		tipsTextView = ((TextView) findViewById(R.id.tipsATextView));
		rlAOn = ((RelativeLayout) findViewById(R.id.rl_a_on));
		rlBOn = ((RelativeLayout) findViewById(R.id.rl_b_on));
		rlCOn = ((RelativeLayout) findViewById(R.id.rl_c_on));
		rlDOn = ((RelativeLayout) findViewById(R.id.rl_d_on));
		rlEOn = ((RelativeLayout) findViewById(R.id.rl_e_on));
		
		tvAOn = ((TextView) findViewById(R.id.tv_a_on));
		tvBOn = ((TextView) findViewById(R.id.tv_b_on));
		tvCOn = ((TextView) findViewById(R.id.tv_c_on));
		tvDOn = ((TextView) findViewById(R.id.tv_d_on));
		tvEOn = ((TextView) findViewById(R.id.tv_e_on));
		
		fragmentManager=getSupportFragmentManager();
		// All five fragments are created up front and reused, so each tab keeps its fragment
		// instance between switches.
		indexFragment=new IndexTabFragment();
		groupFragment=new GroupTabFragment();
		dataFragment=new DataTabFragment();
		feedbackFragment=new FeedbackTabFragment();
		bookFragment=new BookTabFragment();
	}
	
	private void bindClickListeners(){
		rlAOn.setOnClickListener(this);
		rlBOn.setOnClickListener(this);
		rlCOn.setOnClickListener(this);
		rlDOn.setOnClickListener(this);
		rlEOn.setOnClickListener(this);
	}
	
	/**
	 * Every label is first reset to unselected and gray, then only the one matching tabName is
	 * highlighted green; any other name leaves all five gray.
	 */
	private void selectTab(String tabName){
		tvAOn.setSelected(false);
		tvBOn.setSelected(false);
		tvCOn.setSelected(false);
		tvDOn.setSelected(false);
		tvEOn.setSelected(false);
		
		tvAOn.setTextColor(this.getResources().getColor(R.color.text_gray));
		tvBOn.setTextColor(this.getResources().getColor(R.color.text_gray));
		tvCOn.setTextColor(this.getResources().getColor(R.color.text_gray));
		tvDOn.setTextColor(this.getResources().getColor(R.color.text_gray));
		tvEOn.setTextColor(this.getResources().getColor(R.color.text_gray));

		if("a".equals(tabName)){
			tvAOn.setSelected(true);
			tvAOn.setTextColor(this.getResources().getColor(R.color.green_159C5A));
		}else if ("b".equals(tabName)){
			tvBOn.setSelected(true);
			tvBOn.setTextColor(this.getResources().getColor(R.color.green_159C5A));
		}else if("c".equals(tabName)){
			tvCOn.setSelected(true);
			tvCOn.setTextColor(this.getResources().getColor(R.color.green_159C5A));
		}else if("d".equals(tabName)){
			tvDOn.setSelected(true);
			tvDOn.setTextColor(this.getResources().getColor(R.color.green_159C5A));
		}else if("e".equals(tabName)){
			tvEOn.setSelected(true);
			tvEOn.setTextColor(this.getResources().getColor(R.color.green_159C5A));
		}
	}
	
	/** 主页内容页面切换处理 **/
	private void switchFragment(Fragment fragment) {
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		if (!fragment.isAdded()){
			if (this.currentFragment != null){
				fragmentTransaction.hide(this.currentFragment);
			}
			fragmentTransaction.add(R.id.tab_content_operation, fragment);
		} else {
			fragmentTransaction.hide(this.currentFragment).show(fragment);
		}
		this.currentFragment = fragment;
		fragmentTransaction.commitAllowingStateLoss();
	}

	/**
	 * The Handler is created with the activity, so it handles messages on that thread's looper and
	 * can change tab visibility there.
	 */
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(msg.what==0&&permissionsData!=null){
				// Each null permission entry hides one tab: 002 hides B, 003 hides D, 004 hides E,
				// 005 hides A, and 006 hides C.
				if(permissionsData.getRef_002()==null){
					rlBOn.setVisibility(View.GONE);
				}
				if(permissionsData.getRef_003()==null){
					rlDOn.setVisibility(View.GONE);
				}
				if(permissionsData.getRef_004()==null){
					rlEOn.setVisibility(View.GONE);
				}
				if(permissionsData.getRef_005()==null){
					rlAOn.setVisibility(View.GONE);
				}
				if(permissionsData.getRef_006()==null){
					rlCOn.setVisibility(View.GONE);
				}
				// When 002, 003 and 004 are all null, B is made visible again. So with only 005
				// and 006 present, tabs A, B and C stay visible.
				if(permissionsData.getRef_004()==null&&permissionsData.getRef_003()==null&&permissionsData.getRef_002()==null){
					rlBOn.setVisibility(View.VISIBLE);
				}
			}
		}
	};
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_maintab_1);
		initViews();
		bindClickListeners();
		// The request is asynchronous, so all five tabs stay visible and usable until handler
		// applies the response.
		loadPermissions();
		currentTab="a";
		selectTab(currentTab);
		// The first call has currentFragment null, so nothing is hidden and indexFragment is just
		// added.
		switchFragment(indexFragment);
	}

	public void quit() {
		finish();
	}

	/** 设置底部tab上面的提示 **/
	public void setTipsTextView(int resultCount) {
		tipsTextView.setVisibility(View.VISIBLE);
		if (resultCount > 99)
			tipsTextView.setText("99+");
		else
			tipsTextView.setText("" + resultCount);
	}


	@Override
	public void onClick(View v) {
		// Each case sets currentTab, restyles the labels, then switches fragments, so the
		// highlighted label and the shown fragment change together.
		switch (v.getId()) {
		case R.id.rl_a_on:
			currentTab="a";
			selectTab(currentTab);
			switchFragment(indexFragment);
			break;
		case R.id.rl_b_on:
			currentTab="b";
			selectTab(currentTab);
			switchFragment(groupFragment);
			break;
		case R.id.rl_c_on:
			currentTab="c";
			selectTab(currentTab);
			switchFragment(dataFragment);
			break;
		case R.id.rl_d_on:
			currentTab="d";
			selectTab(currentTab);
			switchFragment(feedbackFragment);
			break;
		case R.id.rl_e_on:
			currentTab="e";
			selectTab(currentTab);
			switchFragment(bookFragment);
			break;
		default:
			break;
		}
	}
}
