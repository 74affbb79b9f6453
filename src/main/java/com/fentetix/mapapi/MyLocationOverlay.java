/*
 * Shows the device's location and heading on the map as a page-side LocationMarker stored in the
 * AMK table under this overlay's ID. Location fixes come through LocationListener from a
 * LocationManagerProxy. Heading readings come from one shared SensorManager listener that forwards
 * each event to a static list of SensorEventListeners. Each accepted reading updates lastLocation,
 * lastGeoPoint, accuracy or orientation and then calls update. update posts script calls to the
 * map's handler. A fix at exactly latitude 0 and longitude 0 is treated as no fix.
 */
package com.fentetix.mapapi;

import android.content.Context;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * 显示在小蓝点的覆盖对象，用来显示GPS位置指示和定位精度范围，以及罗盘指示。
 */
public class MyLocationOverlay extends Overlay implements LocationListener, SensorEventListener {
	
	/**
	 * Static and overwritten by every constructor. The static sensor methods read it, so an
	 * instance must be constructed before addSensorListener is called.
	 */
	private static Context context = null;
	/**
	 * Receivers of the shared orientation feed. When this list becomes empty, the system listener
	 * is unregistered.
	 */
	static List<SensorEventListener> sensorEventListeners = new ArrayList<SensorEventListener>();
	static SensorEventListener sensorEventListener; //SensorManager的监听器 与 sensorEventListeners不是同一个东西.
	/**
	 * 最后一次定位信息
	 */
	private Location lastLocation = null;
	/**
	 * 最后一次GeoPoint位置
	 */
	private GeoPoint lastGeoPoint = null;
	
	private Runnable onFirstFix = null;
	private MapView mapView = null;
	private boolean myLocationEnabled = false;
	private boolean compassEnabled = false;
	private float orientation = Float.NaN;
	private LocationManagerProxy  locationManager = null;
	/**
	 * Accuracy radius sent with the position. A value of -1 marks a rejected fix and stops update
	 * from sending a position.
	 */
	private float accuracy = 200;
	
/**
 * @hide
 * 以一个Context为参数构造一个MyLocationOverlay 的对象
 * @param context
 */
	public MyLocationOverlay(Context context, MapView mapView) {
		MyLocationOverlay.context = context;
		this.mapView = mapView;
		this.locationManager = LocationManagerProxy.getInstance(context);
	}
	
	@Override
	Options createOption() {
		// This overlay keeps no Options, so the base class stores null.
		return null;
	}

	@Override
	Options getOptions() {
		return null;
	}
	
	@Override
	public void onSensorChanged(SensorEvent event) {
		if(event.sensor.getType() == Sensor.TYPE_ORIENTATION){
			// For an orientation event, values[DATA_X] is the azimuth in degrees, truncated here
			// to an int.
			int direction = (int) event.values[SensorManager.DATA_X];
			Configuration cfg = mapView.getResources().getConfiguration();
            // Example: in landscape a reading of 300 becomes (300 + 90) % 360 = 30.
            if(cfg.orientation == Configuration.ORIENTATION_LANDSCAPE) direction = (direction + 90) % 360;//横屏矫正
            
            // Only the first reading, or a change of at least 5 degrees, is stored and pushed to the map.
            if(Float.isNaN(orientation) || Math.abs(direction - orientation) >= 5){
            	orientation = direction;
            	update();
            }
		}
	}
	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
	
	/**
	 * 添加sensor listener 到指南针中.
	 * 所有已添加的listener都会收到方向传感器的事件.
	 * @param sensorEventListener listener对象
	 * @return true成功 false失败
	 */
	static boolean addSensorListener(SensorEventListener sensorEventListener){
		// With an empty list the system listener is registered first, and registration is undone
		// if the add then fails. Returns false when the sensor or the registration is unavailable.
		// The same listener can be added twice and then gets each event twice.
		boolean raw = false;
		if(sensorEventListeners.size() == 0){
			if(!initSensorListener()) return false;
			else if(sensorEventListeners.add(sensorEventListener)){
				raw = true;
			}else{
				stopSensorListener();
			}
			
		}else{
			raw = sensorEventListeners.add(sensorEventListener);
		}
		
		return raw;
	}
	
	/**
	 * 移除指定的sensor listener. 从指南针中移除
	 * @param sensorEventListener 以前注册过的listener
	 */
	static void removeSensorListener(SensorEventListener sensorEventListener){
		// The system listener is unregistered once the last receiver is removed.
		sensorEventListeners.remove(sensorEventListener);
		if(sensorEventListeners.size() == 0){
			stopSensorListener();
		}
	}
	
	static boolean initSensorListener(){
		
		boolean raw = false;
		SensorManager sensorMgr = (SensorManager) context.getSystemService(android.content.Context.SENSOR_SERVICE);
		if(sensorMgr != null){
			Sensor sensor = sensorMgr.getDefaultSensor(	Sensor.TYPE_ORIENTATION);
			if (sensor != null) {
				// Forwards each event to every listener currently in the list, in the order they
				// were added.
				sensorEventListener = new SensorEventListener(){

					@Override
					public void onAccuracyChanged(Sensor sensor, int accuracy) {
						for(int i = 0; i < sensorEventListeners.size(); i++){
							sensorEventListeners.get(i).onAccuracyChanged(sensor, accuracy);
						}
					}

					@Override
					public void onSensorChanged(SensorEvent event) {
						for(int i = 0; i < sensorEventListeners.size(); i++){
							sensorEventListeners.get(i).onSensorChanged(event);
						}
					}
					
				};
				// Success depends only on registerListener's result. SENSOR_DELAY_NORMAL sets the
				// event rate.
				raw = sensorMgr.registerListener(sensorEventListener, sensor, SensorManager.SENSOR_DELAY_NORMAL);
			}
	  	}
		
		return raw;
 	}
	
	/**
	 * sensorEventListener is not cleared here, and the next initSensorListener replaces it with a
	 * new instance.
	 */
	static void stopSensorListener() {
		if (sensorEventListener != null) {
			SensorManager sensorMgr = (SensorManager) context.getSystemService(android.content.Context.SENSOR_SERVICE);
			if (sensorMgr != null) {
				Sensor sensor = sensorMgr
						.getDefaultSensor(Sensor.TYPE_ORIENTATION);
				if (sensor != null) {
					sensorMgr.unregisterListener(sensorEventListener);
				}
			}
		}

	}
	
	/**
	 * 为覆盖启用指南针功能.<br/> 
	 * 支持小蓝点中自动旋转箭头.
	 * @return true表示正常启动成功; false表示设备不支持传感器监听
	 */
	public boolean enableCompass(){
		// The assignment's value is returned, so compassEnabled matches whether the registration
		// succeeded.
		return compassEnabled = addSensorListener(this);
	}
	
	public void disableCompass(){
		compassEnabled = false;
		removeSensorListener(this);
		// The orientation is reset to 0 rather than NaN, so the next reading is compared against
		// 0.
		orientation = (float) 0;
		
	}
	
	public boolean isCompassEnabled(){
		return compassEnabled;
	}
	
	/***
	 * 开启MyLocationOverlay处理运行，启动定位.
	 * @return 
	 */
	public boolean enableMyLocation(){
		// Both providers are requested with 30000 ms as the time argument and 0 as the distance
		// argument.
		locationManager.requestLocationUpdates("go2map", 30000, 0, this);
		locationManager.requestLocationUpdates("gps", 30000, 0, this);
		
		// The gps last-known fix is preferred. The other provider is checked only when that fix is
		// missing or at 0,0, and a result still at 0,0 clears both fields.
		lastLocation = locationManager.getLastKnownLocation("gps");
		if(lastLocation == null || lastLocation.getLatitude() == 0 && lastLocation.getLongitude() == 0){
			lastLocation = locationManager.getLastKnownLocation("go2map");
		}
		
		if(lastLocation == null || lastLocation.getLatitude() == 0 && lastLocation.getLongitude() == 0){
			lastGeoPoint = null;
			lastLocation = null;
		}else{
			lastGeoPoint = new GeoPoint(lastLocation.getLatitude(), lastLocation.getLongitude());
		}
		
		this.myLocationEnabled = true;
		// Sends the heading now, and the position only if a last-known fix was found, provided the
		// map has loaded.
		this.update();
		
		return true;
	}
	
	public void disableMyLocation(){
		this.myLocationEnabled = false;
		lastLocation = null;
		lastGeoPoint = null;
		this.locationManager.removeUpdates(this);
		locationManager.removeUpdates(this);
	}
	
	public boolean isMyLocationEnabled(){
		return myLocationEnabled;
	}
	
	/**
	 * 不推荐使用 MyLocationOverlay 的 event.
	 */
	protected boolean dispatchTap() {
		return false;
	}
	
	/**
	 * 查询最后一次定位的GeoPoint 位置
	 * @return 定位不可知可能返回null
	 */
	public GeoPoint getMyLocation(){
		return lastGeoPoint;
	}
	
	/**
	 * 查询最后一次定位的位置信息，注意，不是实时的位置，是定位调用后获得的位置
	 * 
	 * @return 定位不可知可能返回null
	 */
	public Location getLastFix(){
		return lastLocation;
	}
	
	/**
	 * 返回设备方向角度
	 * @return
	 */
	public float getOrientation(){
		return orientation;
	}
	
	/**
	 * paramRun将在第一次定位完成后被调用，同步执行
	 * @param paramRun
	 * @return 当前已经定位完成paramRun会被立刻执行 被执行返回true 否则false
	 */
	public boolean runOnFirstFix(Runnable runnable){
		// Runs at once on the caller's thread when a fix exists. Otherwise the runnable is stored,
		// replacing any earlier one, and run once on the next accepted fix.
		if(lastLocation != null){
			runnable.run();
			return true;
		}
		
		onFirstFix = runnable;
		return false;
	}

	@Override
	void doAddAction() {
		// Creates the page-side marker. Every later script call finds it in AMK under this
		// overlay's ID.
		String jscode = "AMK['"+getUniqueID()+"']= new sogou.maps.LocationMarker();";
		this.parent.exec(jscode);
	}

	@Override
	void doRemoveAction() {
		String jscode = "AMK['"+getUniqueID()+"'].setMap(null); delete AMK['"+getUniqueID()+"'];";
		this.parent.exec(jscode);
	}
	
	private void update(){
		// Nothing is sent before the overlay is added and the map has loaded.
		if(parent == null || !parent.isFinishLoaded()) return;
		try{
			// The runnable reads the fields when it runs, not when it is posted, so it sends the
			// newest values.
			parent.getHandler().post(new Runnable(){
	
				@Override
				public void run() {
					try{
						String id = getUniqueID();
						String pid = parent.getUniqueID();
						parent.exec("AMK['"+id+"'].setOrientation("+orientation+");");
						//updatePosition
						if(lastGeoPoint != null && accuracy != -1){
							String code = "AMK['" + id + "'].setPosition(" +
								(lastGeoPoint == null? "AMK['"+ pid +"'].getCenter()" : lastGeoPoint.toJavaScriptString())
								+ "," + accuracy + ");";
							parent.exec(code);
							parent.exec("AMK['"+ id +"'].setVisible(true);");
						}
					}catch(Exception e){
						e.printStackTrace(System.out);
					}
				}
				
			});
		}catch(Exception e){
			e.printStackTrace(System.out);
		}
	}

	@Override
	public void onLocationChanged(Location location) {
		// A null location, or one at exactly 0,0, clears lastGeoPoint and sets accuracy to -1.
		if(location == null || location.getLatitude() == 0 && location.getLongitude() == 0){
			lastLocation = null;
		}else{
			lastLocation = location;
		}
		
		if(lastLocation == null){
			lastGeoPoint = null;
			accuracy = -1;
			update();
		}else{
			lastGeoPoint = new GeoPoint(location.getLatitude(), location.getLongitude());
			accuracy = location.getAccuracy();
			update();
			// onFirstFix is cleared after it runs, so it fires once per registration.
			if(onFirstFix != null){
				onFirstFix.run();
				onFirstFix = null;
			}
		}
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}
}
