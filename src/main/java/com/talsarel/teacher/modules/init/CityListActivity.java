/*
 * Shows provinces as groups and their cities as children in an expandable list, and returns the
 * chosen place to the calling screen as an activity result. The province and city data come from
 * schoolApplication when the screen is created. A province whose djsCount is 0 is picked by
 * tapping its group, and any other province expands to list its cities. Every pick goes through
 * onCommand into setCity, which builds the result Intent and finishes. A Handler drives a separate
 * auto-location flow: getLocation posts a Regeocoder as message 9, message 9 matches the city by
 * name, and the user can then switch to it through switchTo.
 */
package com.talsarel.teacher.modules.init;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.ExpandableListContextMenuInfo;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ExpandableListView.OnGroupClickListener;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.talsarel.teacher.R;
import com.talsarel.teacher.debug.Print;
import com.talsarel.teacher.entitys.City;
import com.talsarel.teacher.entitys.Regeocoder;
import com.talsarel.teacher.modules.base.BaseActivity;
import com.talsarel.teacher.modules.base.dialog.AutoLocationDialog;
import com.talsarel.teacher.modules.base.dialog.CustomAlertDialog;
import com.talsarel.teacher.modules.base.dialog.CustomWaitDialog;
import com.talsarel.teacher.modules.base.dialog.CustomWaitDialog.OnKeyCancel;
import com.talsarel.teacher.modules.base.location.baidulocation.BaiduLocation;
import com.talsarel.teacher.modules.base.view.NoScrollExpandableListView;
import com.talsarel.teacher.modules.base.view.TitleNavBarView;
import com.talsarel.teacher.modules.base.widget.CustomToast;
import com.talsarel.teacher.utils.ToolUtil;

import java.util.ArrayList;

/**
 * Every exit that sets a result uses RESULT_OK, carrying either a province bundle or a city
 * bundle.
 */
public class CityListActivity extends BaseActivity {

	private BaseExpandableListAdapter mAdapter;

	private NoScrollExpandableListView mElview; // ExpandableListview对象

	/**
	 * Serves as the loop bound when the city lists are copied, so mCitiesList gets one inner list
	 * per province index.
	 */
	private int mProvincesCount = 0; // 省份数量

	/**
	 * Index-aligned with mProvincesList: mCitiesList.get(i) holds the cities of province i, and
	 * both the adapter and setCity index the two lists with the same groupPosition.
	 */
	private ArrayList<ArrayList<City>> mCitiesList;
	private ArrayList<City> mProvincesList;

	/**
	 * Selection mode taken from the MODE extra. onCommand acts only on 0, so with any other value,
	 * taps on a province or a city pick nothing.
	 */
	private int mode = 0;

	/**
	 * Preferences file order_message. Message 9 reads mCarCode from it to tell whether the located
	 * city is already the current one.
	 */
	private SharedPreferences sPreferences;
	/**
	 * Wait dialog shown while locating. Each handler branch that ends the flow cancels it and sets
	 * it to null, so the next branch's null check skips a second cancel.
	 */
	private CustomWaitDialog mCustomWaitDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The extra is read as a Serializable and cast to Integer, so the caller must put an int
		// extra. When it is absent, mode stays 0.
		if (getIntent().getSerializableExtra("MODE") != null) {
			mode = (Integer) getIntent().getSerializableExtra("MODE");
		}
		// Must run before setContentView, because Android throws if a window feature is requested
		// after the content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_city_list);
		sPreferences = this.getSharedPreferences("order_message",Context.MODE_PRIVATE);
		

		mProvincesCount = schoolApplication.mProvincesCount;
		// The outer lists are new ArrayLists, but the City objects in them are the application's
		// own objects.
		mProvincesList = new ArrayList<City>(schoolApplication.mProvincesList);
		mCitiesList = new ArrayList<ArrayList<City>>();
		for(int i = 0 ; i < mProvincesCount;i++){
			ArrayList<City> tempCityList = new ArrayList<City>(schoolApplication.mCitiesList.get(i));
			mCitiesList.add(tempCityList);
		}
		
		setTitleNavBar();
		// When the application holds no provinces yet, it is asked to prepare them, and the fields
		// then point straight at the application's lists instead of copies. A failure is only
		// printed, and the fields are read from the application as they stand.
		if (mProvincesCount == 0) {
			try {
				schoolApplication.prepareCity();
			} catch (Exception e) {
				e.printStackTrace();
			}
			mProvincesCount = schoolApplication.mProvincesCount;
			mProvincesList = schoolApplication.mProvincesList;
			mCitiesList = schoolApplication.mCitiesList;
		}

		// The inner adapter reads the activity's list fields on every call, so it always sees
		// whatever mProvincesList and mCitiesList currently refer to.
		mAdapter = new InfoDetailsAdapter(this);

		// 设置适配器
		mElview = (NoScrollExpandableListView) findViewById(R.id.list);
		mElview.setAdapter(mAdapter);
		
		mElview.setOnChildClickListener(occListener);
		mElview.setOnGroupClickListener(onGroupClickListener);
		
	}

	private void setTitleNavBar() {
		TitleNavBarView titleNavBarView = (TitleNavBarView) findViewById(R.id.titleNavBarView);
		titleNavBarView.setMessage("");
		titleNavBarView.setCancelButton("", -1, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	/**
	 * For a province with djsCount 0, the tap picks the province itself (childPosition -1) and
	 * returns true, so the list does not toggle the group. For any other province it returns
	 * false, and the list expands or collapses the group as usual.
	 */
	private OnGroupClickListener onGroupClickListener = new OnGroupClickListener(){

		@Override
		public boolean onGroupClick(ExpandableListView parent, View v,int groupPosition, long id) {
			
			boolean result = false;
			if(mProvincesList.get(groupPosition).djsCount == 0){
				onCommand(groupPosition, -1);
				
				result = true;
			}
			return result;
		}
		
	};

	// 子节点事件监听器
	private OnChildClickListener occListener = new OnChildClickListener() {
		@Override
		public boolean onChildClick(ExpandableListView parent, View v,int groupPosition, int childPosition, long id) {
			
			// Three province codes are blocked: a city under any of them shows a notice instead of
			// being picked. The check uses the group's province code, so it covers every child of
			// those groups.
			if(mProvincesList.get(groupPosition).code.equals("710000") || mProvincesList.get(groupPosition).code.equals("810000") || mProvincesList.get(groupPosition).code.equals("820000")){
				CustomAlertDialog.getCustomAlertDialog(mContext,R.style.ShadowCustomDialog)
				.setTitle(-1,"注意")
				.setMessage("该地区尚无相关数据，请选择其他地区再试")
				.setCancelButton(null,-1,new OnClickListener() {
					@Override
					public void onClick(View v) {
						
					}
				}).show();
				
			}else{

				onCommand(groupPosition, childPosition);
			}

			// Returns true in both branches, so the click counts as handled whether or not a city
			// was picked.
			return true;
		}
	};
	
	/**
	 * Builds the result bundle. With childPosition -1, the province itself is returned under
	 * cityName and cityCode with its lon and lat, and no provinceName keys are added. For a real
	 * child, for example group 3 and child 2, the bundle carries province 3's name and code plus
	 * the fields of mCitiesList.get(3).get(2), and that city is also saved in sSettingsUtil as
	 * adminCode and adminName.
	 */
	private void setCity(int groupPosition, int childPosition) {
		
		if(-1 == childPosition){
			// Message 5 asks the handler to run removeHotCity. It is queued before the screen
			// finishes.
			mHandler.sendEmptyMessage(5);
			Intent intent = new Intent();
			Bundle bunde = new Bundle();
			bunde.putString("cityName", mProvincesList.get(groupPosition).name);
			bunde.putString("cityCode", mProvincesList.get(groupPosition).code);
			
			bunde.putDouble("lon", mProvincesList.get(groupPosition).lon);
			bunde.putDouble("lat", mProvincesList.get(groupPosition).lat);
			
			intent.putExtras(bunde);
			
			
			setResult(Activity.RESULT_OK, intent);
			finish();
			// Called right after finish, so the exit uses the top-to-bottom animation instead of
			// the default one.
			overridePendingTransition(R.anim.activity_empty, R.anim.activity_top_bottom_exit_anim_translate);
		}else{
			// If anything in this block throws, the exception is only printed, finish is never
			// reached, and the screen stays open with no result set.
			try {
				mHandler.sendEmptyMessage(5);
				Intent intent = new Intent();
				Bundle bunde = new Bundle();
				bunde.putString("provinceName", mProvincesList.get(groupPosition).name);
				bunde.putString("provinceCode", mProvincesList.get(groupPosition).code);
				
				bunde.putString("cityName", mCitiesList.get(groupPosition).get(childPosition).name);
				bunde.putString("cityCode", mCitiesList.get(groupPosition).get(childPosition).code);
				
				bunde.putDouble("lon", mCitiesList.get(groupPosition).get(childPosition).lon);
				bunde.putDouble("lat", mCitiesList.get(groupPosition).get(childPosition).lat);
				
				intent.putExtras(bunde);
				
				schoolApplication.sSettingsUtil.putString("adminCode", mCitiesList.get(groupPosition).get(childPosition).code);
				schoolApplication.sSettingsUtil.putString("adminName", mCitiesList.get(groupPosition).get(childPosition).name);

				setResult(Activity.RESULT_OK, intent);
				finish();
				overridePendingTransition(R.anim.activity_empty, R.anim.activity_top_bottom_exit_anim_translate);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Dispatches a pick by mode. Only mode 0 has a case.
	 */
	private void onCommand(int groupPosition, int childPosition) {
		switch (mode) {

		case 0:
			setCity(groupPosition, childPosition);
			break;
		}
	}

	/**
	 * Serves the activity's lists by index. Ids are simply positions and hasStableIds is false, so
	 * the list does not treat ids as lasting identities across data changes.
	 */
	public class InfoDetailsAdapter extends BaseExpandableListAdapter {
		 Activity activity;

		 public  InfoDetailsAdapter(
				 Activity activity) {
			this.activity = activity;
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return mCitiesList.get(groupPosition).get(childPosition);
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public int getChildrenCount(int groupPosition) {

			return mCitiesList.get(groupPosition).size();
		}

		@Override
		public View getChildView(int groupPosition, int childPosition,boolean isLastChild, View convertView, ViewGroup parent) {

			
			String string = mCitiesList.get(groupPosition).get(childPosition).name;

			// The tag check keeps a recycled view from being reused unless it was inflated from
			// adapter_city_child; any other view is replaced by a fresh inflation.
			if (convertView == null || !"child".equals((String) convertView.getTag())) {
				convertView = LayoutInflater.from(activity).inflate(R.layout.adapter_city_child, null);
				convertView.setTag("child");
			}
			((TextView) convertView.findViewById(R.id.text)).setText(string);
			return convertView;
		}

		@Override
		public Object getGroup(int groupPosition) {
			return mProvincesList.get(groupPosition);
		}

		@Override
		public int getGroupCount() {
			return mProvincesList.size();
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,View convertView, ViewGroup parent) {

			String string = mProvincesList.get(groupPosition).name;

			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_city_group, null);
			}

			ImageView indicator = ((ImageView) convertView.findViewById(R.id.indicator));
			// The indicator is hidden for provinces that are picked directly. INVISIBLE still
			// keeps its layout space.
			if(mProvincesList.get(groupPosition).djsCount == 0){
				indicator.setVisibility(View.INVISIBLE);
			}else{
				indicator.setVisibility(View.VISIBLE);
			}
		
			// Otherwise the arrow points down while the group is expanded and right while it is
			// collapsed.
			if (isExpanded) {
				indicator.setImageResource(R.drawable.list_indicator_bottom);
			} else {
				indicator.setImageResource(R.drawable.list_indicator_right);
			}
			((TextView) convertView.findViewById(R.id.groupTitleTextView)).setText(string);
			return convertView;
		}

		@Override
		public boolean hasStableIds() {
			return false;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}
	}

	/**
	 * 切换城市
	 */
	private void switchTo(Bundle bundle) {
		
		// Returns the located city under the keys name and code, unlike setCity's cityName and
		// cityCode, so the caller has to read these keys for an auto-location result. The city is
		// also saved as adminCode and adminName.
		if (mCustomWaitDialog != null) {
			mCustomWaitDialog.cancel();
			mCustomWaitDialog = null;
		}
		String name = bundle.getString("city");
		String code = bundle.getString("code");

		Intent intent = new Intent();
		Bundle bunde = new Bundle();
		bunde.putString("name", name);
		bunde.putString("code", code);
		intent.putExtras(bunde);
		schoolApplication.sSettingsUtil.putString("adminCode", code);
		schoolApplication.sSettingsUtil.putString("adminName", name);
		
		setResult(Activity.RESULT_OK, intent);
		finish();
		overridePendingTransition(R.anim.activity_empty, R.anim.activity_top_bottom_exit_anim_translate);
		// Here message 5 is queued after finish, the reverse of the order used in setCity.
		mHandler.sendEmptyMessage(5);
	}


	private void removeHotCity() {
	

	}

	/**
	 * Created as a field, so it is bound to the looper of the thread that builds the activity, the
	 * main thread. Message 0 starts locating; 9 checks the geocoded city; 1, 2 and 3 report
	 * outcomes; 4 and 8 close the wait dialog; 5 runs removeHotCity; 6 shows msg.obj as a toast.
	 * Every branch returns false.
	 */
	private Handler mHandler = new Handler(new Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 0: // 自动定位
				// A status of -1 from ToolUtil.netWorkStatus is treated as no network: a notice is
				// shown and locating never starts.
				if (-1 == ToolUtil.netWorkStatus(mContext)) {
					CustomAlertDialog.getCustomAlertDialog(mContext,R.style.ShadowCustomDialog)
					.setTitle(-1,"温馨提示")
					.setMessage(getString(R.string.err_net))
					.setOkButton("确定",-1,new OnClickListener() {
						@Override
						public void onClick(View v) {
						}
					}).show();
					return false;
				}

				mCustomWaitDialog = new CustomWaitDialog(mContext,R.style.ShadowCustomDialog);
				// Cancelling the wait dialog with a key stops the location request.
				mCustomWaitDialog.setOnKeyCancelListener(new OnKeyCancel() {
					
					@Override
					public void onKeyCancelListener() {
						BaiduLocation.getBaiduLocation(mContext).stopLocation();
					}
				});
				mCustomWaitDialog.show();

				getLocation();
				break;
				
			case 1:
			
				if (mCustomWaitDialog != null) {
					mCustomWaitDialog.cancel();
					mCustomWaitDialog = null;
				}
				
				CustomAlertDialog.getCustomAlertDialog(mContext,R.style.ShadowCustomDialog)
				.setTitle(-1,"温馨提示")
				.setMessage("已经是当前城市")
				.setOkButton(null,-1,new OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				}).show();
				
				break;
				
			case 3:
			// Both 2 and 3 mean that locating failed; getLocation and message 9 send 3.
			case 2:
				
				if (mCustomWaitDialog != null) {
					mCustomWaitDialog.cancel();
					mCustomWaitDialog = null;
				}

				CustomAlertDialog.getCustomAlertDialog(mContext,R.style.ShadowCustomDialog)
				.setTitle(-1,"定位失败")
				.setMessage("无法定位到您当前所在的城市，请稍后再试。")
				.setOkButton(null,-1,new OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				}).show();
				return false;
				
			case 4:
				if (mCustomWaitDialog != null) {
					mCustomWaitDialog.cancel();
					mCustomWaitDialog = null;
				}
			
				break;
			
			case 5:
				removeHotCity();
				break;
			case 6:
				CustomToast.makeText(mContext, (String) msg.obj, Toast.LENGTH_SHORT).show();
				break;	
				
			case 8:

				if (mCustomWaitDialog != null) {
					mCustomWaitDialog.cancel();
					mCustomWaitDialog = null;
				}
				
				break;
			case 9:
				// 逆地址解析成功
				Print.println("逆地址解析成功");
	
				Regeocoder regeocoder = (Regeocoder) msg.obj;
				// Message 9 falls through to failure (3) when no Regeocoder arrives, when the city
				// is empty or null, or when the address is 未知区域.
				if (regeocoder == null || "".equals(regeocoder.city)
						|| "未知区域".equals(regeocoder.address)
						|| null == regeocoder.city) {
					mHandler.sendEmptyMessage(3);
					return false;
				}
				String tempCityNameString;
				// A trailing 市 is stripped before the lookup, so 杭州市 becomes 杭州, while a name
				// without 市 is used as is.
				if(regeocoder.city.endsWith("市")){
					tempCityNameString = regeocoder.city.substring(0, regeocoder.city.length() - 1);
				}else{
					tempCityNameString = regeocoder.city;
				}
				final City tempCity = schoolApplication.getCityByName(tempCityNameString);
			    
				if(tempCity == null){
					
					mHandler.sendEmptyMessage(3);
					return false;
				}
				// If the city's code equals the stored mCarCode (the default is 110000 when
				// nothing is stored), message 1 reports that the city is already current, and no
				// switch is offered.
				if(tempCity.code.equals(sPreferences.getString("mCarCode", "110000"))){
					
					mHandler.sendEmptyMessage(1);

					return false;
				}

				// Message 8 closes the wait dialog before the switch dialog opens. 现在切换 calls
				// switchTo, and 稍后再说 posts 4.
				mHandler.sendEmptyMessage(8);

				AutoLocationDialog.getAutoLocationDialog(CityListActivity.this,R.style.ShadowCustomDialog)
				.setTitle(-1,"自动定位")
				.setMessage(tempCity.name)
				.setOkButton("现在切换",-1,new OnClickListener() {
					@Override
					public void onClick(View v) {
						 
							Bundle bundle = new Bundle();
							bundle.putString("city", tempCity.name);
							bundle.putString("code", tempCity.code);
							switchTo(bundle);
					}
				}).setCancelButton("稍后再说", -1, new OnClickListener() {
					@Override
					public void onClick(View v) {
						mHandler.sendEmptyMessage(4);
					}
				}).show();
				break;
			}
			return false;
		}
	});



	/**
	 * 长按子项时提示所在的分组和位置
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		boolean b = false;
		ExpandableListContextMenuInfo info = (ExpandableListContextMenuInfo) item
				.getMenuInfo();
		// The title is read by casting the long-pressed row view to TextView.
		String title = ((TextView) info.targetView).getText().toString();
		// The packed position is unpacked into group and child. Only child rows show the toast and
		// return true; group rows return false.
		int type = ExpandableListView.getPackedPositionType(info.packedPosition);
		if (type == ExpandableListView.PACKED_POSITION_TYPE_CHILD) { // child
			int groupPos = ExpandableListView
					.getPackedPositionGroup(info.packedPosition);
			int childPos = ExpandableListView
					.getPackedPositionChild(info.packedPosition);

			CustomToast.makeText(this,
					title + ": Child " + childPos + " clicked in group " + groupPos,
					Toast.LENGTH_SHORT).show();
			b = true;
		} 
		return b;
	}

	/**
	 * 通过百度api定位当前所在城市
	 */
	public void getLocation() {
		// Starts locating and then registers the listener. On a null location the listener posts
		// 3. Otherwise it posts 4, then 9 with a Regeocoder holding the address, city and
		// province. In both cases it then posts 8 and stops locating.
		BaiduLocation.getBaiduLocation(mContext).startLocation();
		BaiduLocation.getBaiduLocation(mContext).setBDLocationListener(new BDLocationListener() {

			@Override
			public void onReceivePoi(BDLocation poiLocation) {
				
			}

			@Override
			public void onReceiveLocation(BDLocation location) {

		
				if (location == null) {
					mHandler.sendEmptyMessage(3);
				} else {
					if (location != null) {
						mHandler.sendEmptyMessage(4);
						Regeocoder regeocoder = new Regeocoder();
						regeocoder.address = location.getAddrStr();
						regeocoder.city = location.getCity();
						regeocoder.province = location.getProvince();
						mHandler.sendMessage(mHandler.obtainMessage(9,regeocoder));
					}
					
					
					
				}
				mHandler.sendEmptyMessage(8);
				BaiduLocation.getBaiduLocation(mContext).stopLocation();
				
			}
		});

	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		mHandler.sendEmptyMessage(7);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean status = true;
		switch (keyCode) {
		// Back finishes without setting a result on this path, so the caller gets whatever result
		// was set before, by default RESULT_CANCELED.
		case KeyEvent.KEYCODE_BACK:
			mHandler.sendEmptyMessage(5);
			finish();
			overridePendingTransition(R.anim.activity_empty, R.anim.activity_top_bottom_exit_anim_translate);
			break;
		default:
			status = super.onKeyDown(keyCode, event);
		}
		return status;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		boolean result = super.onCreateOptionsMenu(menu);

		return result;
	}


}
