/*
 * Shows a classroom's location as a marker on a Baidu map and tracks the device's own position on
 * the same map. The latitude and longitude strings come from intent extras and are shifted by
 * resetValuableCoordinate; setDestination then places the marker and centres the map there at zoom
 * 18. A LocationClient requests bd09ll fixes every 1000 ms, and each fix moves the my-location
 * layer. The first fix recentres on the device and picks a zoom that fits its distance to the
 * classroom. MapView lifecycle calls are forwarded, and onDestroy stops location before tearing
 * the map down.
 */
package com.talsarel.teacher.modules.classroom;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.talsarel.teacher.R;
import com.talsarel.teacher.modules.base.BaseActivity;
import com.talsarel.teacher.modules.base.toast.HandlerToastUI;
import com.talsarel.teacher.modules.base.view.TitleNavBarView;

/** 
 * 显示教室位置并定位当前位置的地图页面
 */
public class MapActivity extends BaseActivity {
	// 百度地图相关
	private MapView mMapView = null;
	private BaiduMap mBaiduMap = null;
	private LocationClient mLocClient;// 定位SDK的核心类
	/**
	 * Created with the activity, so it exists before initView registers it with the
	 * LocationClient.
	 */
	private MyLocationListenner myListener = new MyLocationListenner();// 监听类
	private BitmapDescriptor iconDestination = BitmapDescriptorFactory
			.fromResource(R.drawable.icon_geo);// 目的地图标
	/**
	 * Cleared on the first fix so that resetScale runs only once; later fixes only move the
	 * location dot.
	 */
	private boolean isFirstLoc = true;
	private LatLng destinationCoordinate;//终点坐标
	/**
	 * Distances in metres, ascending; resetScale converts the index of the closest entry into a
	 * zoom level.
	 */
	private static final int[] SCALES = { 20, 50, 100, 200, 500, 1000, 2000,
			5000, 10000, 20000, 25000, 50000, 100000, 200000, 500000, 1000000,
			2000000 };// 距离尺度（单位：米）
	
	private String classroomLatitude;
	private String classroomLongitude;

	// BAIDU MAP protocol
	double x_pi = 52.35987755982988;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_map);
		classroomLatitude = getIntent().getStringExtra("latitude");
		classroomLongitude = getIntent().getStringExtra("longitude");
		initView();
	}

	private void initView() {
		setTitleNavBar();
		// 地图初始化
		mMapView = (MapView) findViewById(R.id.bmapView);
		mBaiduMap = mMapView.getMap();
		// 开启定位图层
		mBaiduMap.setMyLocationEnabled(true);

		// 定位初始化
		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		option.setScanSpan(1000);
		mLocClient.setLocOption(option);
		mLocClient.start();
		HandlerToastUI.getHandlerToastUI(mContext, "正在定位......");

		// A missing or non-numeric longitude makes the conversion throw; the exception is only
		// printed and the raw strings stay as they are.
		try {
			resetValuableCoordinate();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Parses the strings again, so both extras must hold numbers by this point.
		setDestination();
	}

	/**
	 * 将相对坐标转换为ios与百度等地图相同的坐标系统
	 * 
	 * @throws Exception
	 */
	private void resetValuableCoordinate() throws Exception {
		// Runs only when a latitude is present: the longitude and latitude pair is treated as a
		// point, converted to radius z and angle theta with small sin and cos terms added, then
		// converted back and offset by 0.0065 in longitude and 0.006 in latitude.
		if (!TextUtils.isEmpty(classroomLatitude)) {
			double x = Double.parseDouble(classroomLongitude);
			double y = Double.parseDouble(classroomLatitude);
			double z = Math.sqrt(x * x + y * y) + 0.00002
					* Math.sin(y * x_pi);
			double theta = Math.atan2(y, x) + 0.000003
					* Math.cos(x * x_pi);
			classroomLongitude = String.valueOf(Math.cos(theta)*z+0.0065);
			classroomLatitude = String.valueOf(Math.sin(theta)*z+0.006);
		}
	}

	/**
	 * 设置目的地
	 */
	private void setDestination() {
		destinationCoordinate = new LatLng(Double.parseDouble(classroomLatitude),
				Double.parseDouble(classroomLongitude));
		// Draws the icon at the classroom coordinate, at z-index 9 and draggable.
		OverlayOptions ooA = new MarkerOptions().position(destinationCoordinate).icon(iconDestination)
				.zIndex(9).draggable(true);
		// 在地图上添加Marker，并显示
		mBaiduMap.addOverlay(ooA);
		// 定义地图状态
		MapStatus mMapStatus = new MapStatus.Builder().target(destinationCoordinate)
				.zoom(18).build();
		// 定义MapStatusUpdate对象，以便描述地图状态将要发生的变化
		MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory
				.newMapStatus(mMapStatus);
		// 改变地图状态
		mBaiduMap.setMapStatus(mMapStatusUpdate);
	}
	
	/**
	 * 设置最顶部View
	 */
	private void setTitleNavBar() {
		TitleNavBarView navBarView = (TitleNavBarView) findViewById(R.id.titleNavBarView);
		navBarView.setMessage("地图");
		navBarView.setCancelButton("", -1, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		navBarView.setOkButtonVisibility(View.GONE);
	}

	/**
	 * 设置缩放比例
	 * 
	 * @param ll
	 */
	public void resetScale(LatLng ll) {
		// Picks the scale closest to the device-to-classroom distance, in whole metres; the strict
		// "<" keeps the smaller scale on a tie, and zoom becomes 20 minus that index. Example:
		// 1200 m is closest to 1000 (index 5), giving zoom 15. The map then centres on the device,
		// not on the classroom.
		int distance = (int) DistanceUtil.getDistance(destinationCoordinate, ll);
		int n = 1;
		int dx = Integer.MAX_VALUE;
		for (int i = 0; i < SCALES.length; ++i) {
			int dy = Math.abs(distance - SCALES[i]);
			if (dy < dx) {
				n = i;
				dx = dy;
			}
		}
		// 定义地图状态
		MapStatus mMapStatus = new MapStatus.Builder().target(ll)
				.zoom(SCALES.length - n + 3).build();
		// 定义MapStatusUpdate对象，以便描述地图状态将要发生的变化
		MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory
				.newMapStatus(mMapStatus);
		mBaiduMap.animateMapStatus(mMapStatusUpdate);
	}

	/**
	 * 定位SDK监听函数
	 */
	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// map view 销毁后不在处理新接收的位置
			if (location == null || mMapView == null)
				return;
			// Accuracy comes from the fix radius, while direction is always the fixed value 100.
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius())
					.direction(100).latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
			mBaiduMap.setMyLocationData(locData);
			if (isFirstLoc) {
				isFirstLoc = false;
				LatLng ll = new LatLng(location.getLatitude(),
						location.getLongitude());
				resetScale(ll);
				HandlerToastUI.getHandlerToastUI(mContext, "定位成功");
			}
		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 在activity执行onResume时执行mMapView. onResume ()，实现地图生命周期管理
		mMapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// 在activity执行onPause时执行mMapView. onPause ()，实现地图生命周期管理
		mMapView.onPause();
	}

	@Override
	protected void onDestroy() {
		// 退出时销毁定位
		mLocClient.stop();
		// 关闭定位图层
		mBaiduMap.setMyLocationEnabled(false);
		// 在activity执行onDestroy时执行mMapView.onDestroy()，实现地图生命周期管理
		mMapView.onDestroy();
		// Nulling the view makes any fix that arrives after destruction return early in
		// onReceiveLocation.
		mMapView = null;
		// 回收 bitmap 资源
		iconDestination.recycle();
		super.onDestroy();
	}

}
