/*
 * Moves and zooms a MapView by updating its MapOptions and, once the map has finished loading,
 * sending JavaScript to the page through mapView.exec. Center and zoom changes are written to the
 * options first and then read back, so the script carries the value the options actually kept.
 * Arrow-key events are turned into DOM keydown and keyup events on the page's map element. A
 * shared time check drops key-downs that arrive too quickly.
 */
package com.fentetix.mapapi;

import android.os.Message;
import android.view.KeyEvent;
import android.view.View;

import java.util.Date;

/**
 * 设置地图中心点和缩放级别。
 *<p>
 *该类提供了一些方法对地图视图进行操作，如地图居中、缩放等
 *<p>
 */
public class MapController {
	private MapView mapView = null;
	
	MapController(MapView mapView) {
		this.mapView = mapView;
	}

	/**
	 * 平滑移动地图到指定坐标点。
	 * @param point 一个Point对象，为缩放到的像素坐标
	 */
	public void animateTo(Point point) {
		this.animateTo(point, null, null);
	}
	
	/**
	 * 平滑移动地图到指定坐标点。
	 * @param point 一个Point对象，为缩放到的像素坐标
	 * @param message 一个用于传递到移动结束后调用的 Handler 消息
	 */
	public void animateTo(Point point, Message message) {
		this.animateTo(point, null, message);
	}
	
	/**
	 * 平滑移动地图到指定坐标点。
	 * @param point 一个Point对象，为缩放到的像素坐标
	 * @param runnable 一个 Runnable 对象，用于在移动后调用
	 */
	public void animateTo(Point point, Runnable runnable) {
		this.animateTo(point, runnable, null);
	}
	
	private void animateTo(Point point, Runnable runnable, Message message) {
		
	}

	
	/**
	 * 平滑移动地图到指定坐标点。
	 * @param geoPoint 一个GeoPoint对象，为缩放到的地理坐标
	 */
	public void animateTo(GeoPoint geoPoint) {
		this.animateTo(Convertor.translate(geoPoint), null, null);
	}
	
	/**
	 * 平滑移动地图到指定坐标点。
	 * @param geoPoint 一个GeoPoint对象，为缩放到的地理坐标
	 * @param message 一个用于传递到移动结束后调用的 Handler 消息
	 */
	public void animateTo(GeoPoint geoPoint, Message message) {
		this.animateTo(Convertor.translate(geoPoint), null, message);
	}
	
	/**
	 * 平滑移动地图到指定坐标点。
	 * @param geoPoint 一个GeoPoint对象，为缩放到的地理坐标
	 * @param runnable 一个 Runnable 对象，用于在移动后调用
	 */
	public void animateTo(GeoPoint geoPoint, Runnable runnable) {
		this.animateTo(Convertor.translate(geoPoint), runnable, null);
	}

	/**
	 * minInterval is in milliseconds. lastTime is static, so all controllers share one check, and
	 * -1 means no key-down is pending.
	 */
	private static final int minInterval = 20; //键盘camera滑动的最小时间，防抖用	
	private static long lastTime =  -1;
	public final boolean onKey(View v, int keyCode, KeyEvent event) {
		
		int pcKeyCode = 0;
		// Android's D-pad key codes 19 to 22 are mapped to the browser key codes for the arrow
		// keys. Any other key returns false so other handlers can take it.
		switch(keyCode) {
		case 19:
			pcKeyCode = 38;//up
			break;
		case 20:
			pcKeyCode = 40;//down
			break;
		case 21:
			pcKeyCode = 37;//left
			break;
		case 22:		
			pcKeyCode = 39;//right
			break;
		default:
			return false;
		}
		
        String sEvent = "";
        
        if(event.getAction() == android.view.KeyEvent.ACTION_DOWN) {
        
        	//防抖
        	long currentTime = new Date().getTime() ;
        	// A key-down less than 20 ms after the last forwarded one is consumed without being
        	// sent. Example: key-downs at 1000, 1015 and 1025 ms send the first and drop the
        	// second. The third is sent, because it is measured against 1000 and 1025 - 1000 = 25.
        	if(lastTime != -1 && (currentTime - lastTime) < minInterval) {
        		return true;
        	}
        	lastTime = currentTime;     
        	
        	sEvent = "keydown";
        }
        else {
        	// A key-up clears lastTime, so the next key-down is always forwarded.
        	lastTime = -1;        	
        	sEvent = "keyup";
        }
        
		
        String jscode = "var e=document.createEvent('Event');";
		// initEvent's two true arguments make the event bubble and cancelable before it is
		// dispatched on _m.div.
		jscode += "e.initEvent('" + sEvent + "',true,true);";		
		jscode += "e.keyCode=" + pcKeyCode + ";";		
		jscode += "_m.div.dispatchEvent(e)";
		
        mapView.exec(jscode);
        
		return true;
	}


	/**
	 * 按像素偏移移动地图中心点。
	 * @param distanceX 水平方向的像素偏移
	 * @param distanceY 垂直方向的像素偏移
	 */
	public void scrollBy(int distanceX, int distanceY) {
		// The new center is the geographic point under the view center moved by the offset. For a
		// 480x800 view, scrollBy(10, -20) recenters on the point under pixel (250, 380).
		GeoPoint geoPoint = mapView.getProjection().fromPixels(
				mapView.getWidth()/2 + distanceX, mapView.getHeight()/2 + distanceY);
		this.setCenter(geoPoint);
		
	}

	/**
	 * 设置一个新的地图中心点和缩放级别。
	 * @param point 一个Point对象，新的地图中心点像素坐标
	 * @param zoom 新的缩放级别
	 */
	public void setCenter(Point point, int zoom) {
		mapView.options.setCenter(point);
		// MapOptions.setZoomLevel ignores levels outside 0 to 18, so for setCenter(pt, 25) the
		// script sends the previous zoom.
		mapView.options.setZoomLevel(zoom);
		
		// Reading the center back sends what the options stored, which for the GeoPoint overloads
		// is the converted Point.
		Point pt = mapView.options.getCenter();
		
		//修改后立即更新地图
		if(mapView.isFinishLoaded()) {
			mapView.exec("AMK['" + mapView.getUniqueID() + "']" +
					".setCenter(" + pt.toJavaScriptString()
					+ "," + mapView.options.getZoomLevel() + ")");
		}
	}
	
	/**
	 * 设置一个新的地图中心点和缩放级别。
	 * @param geopt 一个GeoPoint对象，新的地图中心点地理坐标
	 * @param zoom 新的缩放级别
	 */
	public void setCenter(GeoPoint geopt, int zoom) {
		mapView.options.setCenter(geopt);
		mapView.options.setZoomLevel(zoom);
		
		Point pt = mapView.options.getCenter();
		
		//修改后立即更新地图
		if(mapView.isFinishLoaded()) {
			mapView.exec("AMK['" + mapView.getUniqueID() + "']" +
					".setCenter(" + pt.toJavaScriptString()
					+ "," + mapView.options.getZoomLevel() + ")");
		}
	}
	
	/**
	 * 设置一个新的地图中心点。
	 * @param point 一个Point对象，新的地图中心点像素坐标
	 */
	public void setCenter(Point point) {

		mapView.options.setCenter(point);		

		Point pt = mapView.options.getCenter();
		
		//修改后立即更新地图
		if(mapView.isFinishLoaded()) {
			mapView.exec("AMK['" + mapView.getUniqueID() + "']" +
					".setCenter(" + pt.toJavaScriptString() + ")");
		}
	}
	
	/**
	 * 设置一个新的地图中心点。
	 * @param geopt 一个GeoPoint对象，新的地图中心点地理坐标
	 */
	public void setCenter(GeoPoint geopt) {

		mapView.options.setCenter(geopt);
		
		Point pt = mapView.options.getCenter();
		
		//修改后立即更新地图
		if(mapView.isFinishLoaded()) {
			mapView.exec("AMK['" + mapView.getUniqueID() + "']" +
					".setCenter(" + pt.toJavaScriptString() + ")");
		}
	}

	public void stopAnimation(boolean jumpToFinish) {
		
	}

	/**
	 * 停止移动。
	 */
	public void stopPanning() {
		
	}

	
	/**
	 * 将地图缩放到指定层级。
	 * @param zoom 地图地图要缩放到的层级
	 * @return 设置后的缩放层级
	 */
	public int setZoom(int zoom) {
		// The returned level is the one the options kept. With the level at 4, setZoom(20) returns
		// 4, because 20 is outside 0 to 18.
		mapView.setZoomLevel(zoom);
		mapView.options.setZoomLevel(zoom);
		int z = mapView.options.getZoomLevel();
		
		//修改后立即更新地图
		if(mapView.isFinishLoaded()) {
			mapView.exec("AMK['" + mapView.getUniqueID() + "']" +
				".setZoom(" + z + ")");
		}
		
		return z;		
	}

	/**
	 * 放大一级
	 */
	public void zoomIn() {
		// zoomIn and zoomOut go only through mapView.setZoomLevel and do not touch the options
		// here.
		mapView.setZoomLevel(mapView.getZoomLevel()+1);
	}

	/**
	 * 缩小一级
	 */
	public void zoomOut() {
		mapView.setZoomLevel(mapView.getZoomLevel()-1);
	}

	/**
	 * 在固定点放大一级
	 * @param xPixel 
	 * @param yPixel
	 */
	public void zoomInFixing(int xPixel, int yPixel) {
		zoomFixing(xPixel,yPixel,mapView.getZoomLevel()+1);
	}

	/**
	 * 在固定点缩小一级
	 * @param xPixel 
	 * @param yPixel
	 */
	public void zoomOutFixing(int xPixel, int yPixel) {
		zoomFixing(xPixel,yPixel,mapView.getZoomLevel()-1);
	}
	
	/**
	 * 在固定点缩放到指定层级
	 * @param xPixel 
	 * @param yPixel
	 */
	private void zoomFixing(int xPixel, int yPixel, int zoom) {	
		// The pixel is converted to a geographic point and set as _m.zoomFixPoint, and the zoom is
		// then animated around it. The target level is sent without the 0 to 18 check that
		// MapOptions applies.
		GeoPoint geopt = mapView.getProjection().fromPixels(xPixel, yPixel);
		
		String jsStr = "_m.zoomFixPoint=" + geopt.toJavaScriptString() + ";";
		jsStr += " _m.resetCenterScreen();";
		jsStr += " _m.animateZoomTo(" + zoom + ")";
	
		mapView.exec(jsStr);
	}
	
	public void zoomToSpan(int latSpanE6, int lonSpanE6) {
		
	}

}
