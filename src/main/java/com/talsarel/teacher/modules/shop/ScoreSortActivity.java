/*
 * Shows a gold-coin leaderboard: a header with the user's total, current rank and historical rank,
 * followed by one row per ranked user. init reads id, userType and hasPub from the Intent,
 * rebuilds the header and adapter, and sends two independent requests. MyScoreInfoRequest fills
 * the header through mHandler, and ScoreSortRequest replaces scoreSortList and refreshes the list
 * through HandlerPostUI. Both paths call mySort(), so whichever reply arrives last moves the
 * user's own row to the slot of their rank. init runs from both onCreate and onResume, so the data
 * reloads each time the screen becomes visible.
 */
package com.talsarel.teacher.modules.shop;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.talsarel.teacher.R;
import com.talsarel.teacher.entitys.MyScoreInfo;
import com.talsarel.teacher.entitys.ScoreSortItem;
import com.talsarel.teacher.modules.base.BaseActivity;
import com.talsarel.teacher.modules.base.handlerui.HandlerPostUI;
import com.talsarel.teacher.modules.base.view.TitleNavBarView;
import com.talsarel.teacher.modules.notice.WebDetailActivity;
import com.talsarel.teacher.protocol.ProtocolDef;
import com.talsarel.teacher.protocol.base.BaseEntityResponse;
import com.talsarel.teacher.protocol.base.BaseListResponse;
import com.talsarel.teacher.protocol.shop.MyScoreInfoRequest;
import com.talsarel.teacher.protocol.shop.ScoreSortRequest;
import com.talsarel.teacher.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.tbbj.framework.net.ClientSession;
import org.tbbj.framework.net.ControlRunnable;
import org.tbbj.framework.net.IResponseListener;
import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

/**
 * 金币排行榜 我的金币 我的排名 我的历史排名
 */
public class ScoreSortActivity extends BaseActivity {

	private View headView;
	private TextView my_money,my_sort,my_history_sort,how_get_more_money;
	private ListView sortListView;
	private ScoreSortAdapter mAdapter;
	private MyScoreInfo myScoreInfo;
	/**
	 * Replaced by the list from each ScoreSortRequest reply. The adapter reads this field directly
	 * on every call, so it always shows the current reference.
	 */
	private List<ScoreSortItem> scoreSortList=new ArrayList<ScoreSortItem>();
	/**
	 * Holds the current rank string from MyScoreInfo. It stays null until that reply has been
	 * handled, and mySort() relies on this before it reads myScoreInfo.
	 */
	private String mySort=null;
	private LinearLayout headPhoto_linearLayout;
	
	String userId,userType,hasPub;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_score_sort);
		init();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// On the first start both onCreate and onResume call init, so the header is built twice
		// and both requests are sent twice.
		init();
	}
	private void init(){
		// The extras must be read before getHeadView, because getHeadView checks userType to pick
		// the header title.
		userId=getIntent().getStringExtra("id");
		userType=getIntent().getStringExtra("userType");
		hasPub=getIntent().getStringExtra("hasPub");
		if(sortListView!=null){
			// 回到本页时换下上次的表头，免得列表头叠两份
			sortListView.removeHeaderView(headView);
		}
		setTitleNavBar();
		getHeadView();
		// A fresh adapter and header are attached on every init. The previous header is removed
		// above so that only one remains.
		mAdapter=new ScoreSortAdapter();
		sortListView=(ListView) findViewById(R.id.sortListView);
		sortListView.addHeaderView(headView);
		sortListView.setAdapter(mAdapter);
		
		
		setListener();
		initData();
	}
	
	private void initData(){
		getMyScoreInfo(userId,userType);
		getScoreSortList(userId,userType);
	}
	
	private void setTitleNavBar() {
		TitleNavBarView titleNavBarView = (TitleNavBarView) findViewById(R.id.titleNavBarView);
		titleNavBarView.setMessage("排行榜");
		titleNavBarView.setCancelButton("", -1, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			   finish();
				
			}

		});
		titleNavBarView.setOkButtonVisibility(View.INVISIBLE);

	}
	
	private void setListener(){
		how_get_more_money.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				Intent intent = new Intent();
				intent.setClass(ScoreSortActivity.this, WebDetailActivity.class);
				// The rule page URL carries the user level from sUser and the hasPub extra as
				// query parameters.
				intent.putExtra("URL", ProtocolDef.URL_SCORE_RULE+"?userType="+schoolApplication.sUser.getUserLevel()+"&hasPub="+hasPub);
				intent.putExtra("title", "金币规则");
				startActivity(intent);
			}
		});
	}
	
	/**
	 * 排行榜列表
	 * @param id 用户ID
	 * @param userType 用户类型
	 */
	private void getScoreSortList(String id,String userType){
		// Clearing and notifying before the request empties the visible list, so rows from the
		// last load aren't shown while waiting.
		scoreSortList.clear();
		mAdapter.notifyDataSetChanged();
		
		ScoreSortRequest scoreSortRequest = new ScoreSortRequest(id,userType);
		IResponseListener responseListener = new IResponseListener() {
			
			@SuppressWarnings("unchecked")
			@Override
			public void onResponse(BaseHttpResponse response,
					BaseHttpRequest request, ControlRunnable controlRunnable) {
				BaseListResponse taskresponse = (BaseListResponse) response;

				// The reply's list replaces the field instead of being copied into it. The rank
				// adjustment and the list refresh are handed to HandlerPostUI.
				scoreSortList = taskresponse.list;
				HandlerPostUI.getHandlerPostUI(new Runnable() {
					
					@Override
					public void run() {
						mySort();
						mAdapter.notifyDataSetChanged();
					}
				});
			}
		};
		ClientSession.getInstance().asynGetResponse(scoreSortRequest, responseListener);
	}
	
	private void getMyScoreInfo(String id,String userType){
		
		MyScoreInfoRequest myScoreInfoRequest = new MyScoreInfoRequest(id, userType);
		IResponseListener responseListener = new IResponseListener() {
			
			@SuppressWarnings("unchecked")
			@Override
			public void onResponse(BaseHttpResponse response,
					BaseHttpRequest request,ControlRunnable controlRunable) {

				BaseEntityResponse entityResponse = (BaseEntityResponse) response;

				myScoreInfo = (MyScoreInfo)entityResponse.object;
				// Message what 0 is the only case mHandler handles. It moves the header update and
				// the rank adjustment out of this callback.
				mHandler.sendMessage(mHandler.obtainMessage(0));
			}
		};
		ClientSession.getInstance().asynGetResponse(myScoreInfoRequest, responseListener);
	}
	private Handler mHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch(msg.what){
				case 0:
					//显示我的金币和排名
					if(myScoreInfo != null){
						my_money.setText(myScoreInfo.getTotalScore());
						// A rank of "0" shows 暂无, and any other value gets 名 appended, so "5"
						// shows 5名.
						my_sort.setText("0".equals(myScoreInfo.getNowSort())?"暂无":myScoreInfo.getNowSort()+"名");
						my_history_sort.setText("0".equals(myScoreInfo.getHisSort())?"暂无":myScoreInfo.getHisSort()+"名");
					    // Setting mySort here enables mySort(), which does nothing until both this
					    // value and a non-empty list are present.
					    mySort=myScoreInfo.getNowSort();
					    mySort();
					}
					break;
			}
		}
	};
	
	private View getHeadView(){
		// Each call inflates a new header and rebinds the TextView and layout fields to it, so the
		// fields no longer point at the old header's views.
		headView=(LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.view_score_sort_headview, null);
		my_money=(TextView) headView.findViewById(R.id.my_money);
		my_sort=(TextView) headView.findViewById(R.id.my_sort);
		my_history_sort=(TextView) headView.findViewById(R.id.my_history_sort);
		how_get_more_money=(TextView) headView.findViewById(R.id.how_get_more_money);
		headPhoto_linearLayout=(LinearLayout) headView.findViewById(R.id.headPhoto_linearLayout);
		//userType 为 "0" 时显示 社团金币
		if("0".equals(userType)){
			TextView my_money_title=(TextView) headView.findViewById(R.id.my_money_title);
			my_money_title.setText("社团金币");
		}
		return headView;
	}
	
	
	/**
	 * 根据名次设置排序
	 */
	private void mySort(){
		//排行榜数组为空，或者我的名次为空，则不处理
		if(scoreSortList.size()<=0||!StringUtils.isNotBlank(mySort)||!StringUtils.isNotBlank(userId)){
			return ;
		}else{
			// For example, with mySort "2" and rows A (sort 1), B (sort 2) and me (sort 2), step
			// i=1 sets mySortIndex to 1. At i=2 my row is removed and inserted at index 1, giving
			// A, me, B.
			int mySortIndex=-1;
			for(int i=0;i<scoreSortList.size();i++){
				ScoreSortItem scoreSortItem=scoreSortList.get(i);
				String   sort=scoreSortItem.getSort();
				String  oldUserId=scoreSortItem.getUserId();
				// A row matches when its sort equals mySort. It also matches, but only while no
				// match has been found yet, when both its count and my total score are "0". A
				// later sort match overwrites mySortIndex, and my own row never sets it.
				if(sort.equals(mySort)||("0".equals(scoreSortItem.getIntegralCount())&&"0".equals(myScoreInfo.getTotalScore())&&mySortIndex==-1)){//取得我的名次id位置
					if(oldUserId.equals(userId)){ //如果该条目就是我自己,则不进行处理
						
					}else{
						mySortIndex=i;
					}
				}
				// My row moves only if a matching row came before it. If my row is reached first,
				// the loop goes on, but my row is not visited again, so nothing moves.
				if(oldUserId.equals(userId)&&mySortIndex!=-1){  //如果我在排行榜列表里面，则直接移到该名次
						scoreSortList.remove(i);
						scoreSortList.add(mySortIndex,scoreSortItem);
						mAdapter.notifyDataSetChanged();
						return ;
					}
				
			}
		}	
	}

	private class ScoreSortAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return scoreSortList.size();
		}

		@Override
		public Object getItem(int position) {
			return scoreSortList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// 加载条目界面
				convertView = View.inflate(mContext, R.layout.item_score_sort, null);
				// The first inflation stores each TextView's default colors in the tag. A recycled
				// row that last showed a top-three color can then be reset for positions 3 and
				// later.
				convertView.setTag(new ColorStateList[]{
						((TextView) convertView.findViewById(R.id.score_sort_index)).getTextColors(),
						((TextView) convertView.findViewById(R.id.score_sort_name)).getTextColors(),
						((TextView) convertView.findViewById(R.id.score_sort_amount)).getTextColors()});
			}
			LinearLayout score_sort_linearLayout = (LinearLayout) convertView.findViewById(R.id.score_sort_linearLayout);
			// Even positions use text_color_score_sort1 and odd ones use text_color_score_sort2,
			// so row backgrounds alternate.
			score_sort_linearLayout.setBackgroundResource(position%2 == 0?R.color.text_color_score_sort1:R.color.text_color_score_sort2);
			
			TextView score_sort_index = (TextView) convertView.findViewById(R.id.score_sort_index);
			TextView score_sort_name = (TextView) convertView.findViewById(R.id.score_sort_name);
			TextView score_sort_amount = (TextView) convertView.findViewById(R.id.score_sort_amount);
			
			// Positions 0, 1 and 2 get red, yellow and green text, marking the top three rows.
			if(position == 0){
				score_sort_index.setTextColor(getResources().getColor(R.color.text_color_red));
				score_sort_name.setTextColor(getResources().getColor(R.color.text_color_red));
				score_sort_amount.setTextColor(getResources().getColor(R.color.text_color_red));
			}else if(position == 1){
				score_sort_index.setTextColor(getResources().getColor(R.color.text_color_yellow));
				score_sort_name.setTextColor(getResources().getColor(R.color.text_color_yellow));
				score_sort_amount.setTextColor(getResources().getColor(R.color.text_color_yellow));
			}else if(position == 2){
				score_sort_index.setTextColor(getResources().getColor(R.color.text_color_green));
				score_sort_name.setTextColor(getResources().getColor(R.color.text_color_green));
				score_sort_amount.setTextColor(getResources().getColor(R.color.text_color_green));
			}else{
				ColorStateList[] defaultColors = (ColorStateList[]) convertView.getTag();
				score_sort_index.setTextColor(defaultColors[0]);
				score_sort_name.setTextColor(defaultColors[1]);
				score_sort_amount.setTextColor(defaultColors[2]);
			}
			
			
			ScoreSortItem scoreSortItem = scoreSortList.get(position);
			// The shown rank is position plus one, so position 0 displays 1, independent of the
			// item's own sort field.
			score_sort_index.setText(position+1+"");
			score_sort_name.setText(scoreSortItem.getName());
			score_sort_amount.setText(scoreSortItem.getIntegralCount());
			return convertView;
		}
	}
}
