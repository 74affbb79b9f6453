/*
 * Wraps a WebView that loads a bundled HTML map page and drives it by sending JavaScript strings
 * through a JavascriptInterface. Map state lives in a MapOptions object. Setters update those
 * options first and only send a script once the page has signalled "finishload"; values set
 * earlier reach the page when the load handler sends the full options. The page's map object is
 * registered in the page's AMK table under this view's unique id, and later scripts from this view
 * and its overlays address it there. Page events come back as named Handler callbacks, and
 * detaching stops the local resource server and destroys the WebView.
 */
package com.fentetix.mapapi;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import java.util.List;

import org.json.JSONObject;

public class MapView extends ViewGroup implements IOverlay {

	/**
	 * Added as this view's child in the constructor and sized to fill the view by onLayout.
	 */
	WebView webView;
	
	Context context;

	private ProjectionImpl mProjection;
	private MapController mController;
	private List<Overlay> mOverlays;
	
	/**
	 * The Bundle keys are prefixed with the class name so they stay apart from other entries in
	 * the same Bundle.
	 */
	private static final String KEY_CENTER_X = MapView.class.getName() + ".centerX";
	private static final String KEY_CENTER_Y = MapView.class.getName() + ".centerY";
	private static final String KEY_ZOOM_LEVEL = MapView.class.getName() + ".zoomLevel";
	
	/**
	 * Set once from JavascriptInterface.uniqueID(); it is the AMK key for the page map, and
	 * markers use it through parent.getUniqueID() to attach to this map.
	 */
	private String id = null;
	private JavascriptInterface javascriptInterface = null;

	MapOptions options = null;	
	
	/**
	 * Becomes true only in the finishload handler; each setter checks it to decide between sending
	 * script now and leaving the value in options for the load handler.
	 */
	private boolean finishLoaded = false;
	/**
	 * A single callback, run by notifyFinishLoaded after the overlays are notified; each onload()
	 * call replaces the previous one.
	 */
	private Runnable onload = null;
	
	private boolean offlineMapDisabled = false;
	/**
	 * Only the last bounds passed to fitBounds before load survive, because each call overwrites
	 * this field.
	 */
	private Bounds pendingFitBounds = null;
	
	private MapResourceServer resourceServer = null;
	private EventManager eventListenerManager;
	private View.OnClickListener onLocalizerClickListener = null;
	String apiKey = null;
	private MyLocationOverlay myLoc = null;

	public static final class MapType
	{
		public static final String ROADMAP = "roadmap";
		public static final String SATELLITE = "satellite";
		public static final String HYBRID = "hybrid";
		public static final String EDUSHIMAP = "edushimap";
	}
	
	//构造方法
	public MapView(Context context, AttributeSet attrs, int defStyle) throws IllegalArgumentException {
		super(context, attrs, defStyle);
		
		// attrs is null when the view is built through the String constructor, which sets apiKey
		// afterwards instead.
		if (attrs != null)
		{
			// get api key
			apiKey = attrs.getAttributeValue(
					"http://schemas.android.com/apk/res/android",
						"apiKey");
		}
		
		// initialized
		this.context = context;
		mProjection = new ProjectionImpl(this);
		mController = new MapController(this);
		mOverlays = new MapOverlays(this);
		
		// set id
		id = JavascriptInterface.uniqueID();
		
		// set up webView
		RelativeLayout.LayoutParams params
			= new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.FILL_PARENT,
					RelativeLayout.LayoutParams.FILL_PARENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		
		options = new MapOptions(this);
		
		// init event listeners
		eventListenerManager = new EventManager(this);
		
		// Key events go to the controller first; the WebView handles a key in its normal way only
		// when the controller returns false.
		webView = new WebView(context)
		{
			// keyboard
			@Override
			public boolean onKeyUp(int keyCode, KeyEvent event) {
				if (!mController.onKey(this, keyCode, event))
				{
					return super.onKeyUp(keyCode, event);
				}
				return true;
			}
			@Override
			public boolean onKeyDown(int keyCode, KeyEvent event) {
				if (!mController.onKey(this, keyCode, event))
				{
					return super.onKeyDown(keyCode, event);
				}
				return true;
			}
		};
		webView.setLayoutParams(params);
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		webView.setFocusable(false);
		webView.setClickable(true);
		webView.setLongClickable(true);
		webView.setMapTrackballToArrowKeys(true);
		webView.setSaveEnabled(false);
		addView(webView);
		
		// WebSettings
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setAllowFileAccess(true);
		// Page-level zoom is off; map zoom goes through setZoomLevel and the controller instead.
		webSettings.setSupportZoom(false);
		webSettings.setBuiltInZoomControls(false);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(false);
		
		webView.setHorizontalScrollBarEnabled(false);
		webView.setVerticalScrollBarEnabled(false);
		
		// This listener is set on the WebView itself, so the setOnTouchListener override further
		// down does not replace it.
		webView.setOnTouchListener(new MulitPointTouchListener(this));
		
		// start local resource server
		resourceServer = new MapResourceServer();
		
		// dpi
		DisplayMetrics metric = new DisplayMetrics();
		((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(metric);
		// The cast above requires an Activity context; any other Context type throws
		// ClassCastException.
		int densityDpi = metric.densityDpi;
		
		// load the first page
		javascriptInterface = new JavascriptInterface(this);
		javascriptInterface.bind();
		String url = "file:///android_asset/sogoumap/" + "index.html";
		webView.loadUrl(url);

		// set offline map by port and dpi
		exec("window.offlinemap="+((!offlineMapDisabled)?"true":"false")+";"
				+ "window.port="+resourceServer.port+";"
				+ "window.densityDpi="+densityDpi+";"
				+ "window.SDKVersion=" + Build.VERSION.SDK_INT);
		
		// define javascript interfaces
		javascriptInterface.on("finishload", new Handler(){
			@Override
			public void handleMessage(Message msg)
			{
				finishLoaded = true;
				// Stores the page's _m map in AMK under this view's id, then pushes every option
				// gathered so far, so setters called before load take effect here.
				javascriptInterface.exec("AMK['" + getUniqueID() + "']=_m;_m.setOptions("+options.toJavaScriptString()+")");
				// The pending field is cleared before the call; because finishLoaded is already
				// true, fitBounds now runs the script instead of storing the bounds again.
				if (pendingFitBounds != null)
				{
					Bounds pending = pendingFitBounds;
					pendingFitBounds = null;
					MapView.this.fitBounds(pending);
				}
				eventListenerManager.onMapViewFinishLoaded(MapView.this);
				MapView.this.notifyFinishLoaded();
				MapView.this.setTraffic(options.traffic);
				// Only the disabled state needs replaying, since the enabled state matches the
				// offlinemap=true injected at construction.
				if (offlineMapDisabled)
					MapView.this.setOfflineMapDisabled(true);
				MapView.this.requestLayout();
			}
		});
		
		javascriptInterface.on("LocalizerClick", new Handler(){
			@Override
			public void handleMessage(Message msg)
			{
				if (onLocalizerClickListener != null)
					onLocalizerClickListener.onClick(MapView.this);
			}
		});

		// Default localizer behaviour toggles a MyLocationOverlay. The first click adds it,
		// enables compass and location, and centres on the first fix at zoom 16; the next click
		// disables it and removes it. setOnLocalizerClickListener replaces this default.
		onLocalizerClickListener = new View.OnClickListener(){
			boolean show = false;
			@Override
			public void onClick(View v) {
				show = !show;
				
				if(show){
					myLoc = new MyLocationOverlay(MapView.this.context, MapView.this);
					mOverlays.add(myLoc);
					
					myLoc.enableCompass();
					myLoc.enableMyLocation();
					myLoc.runOnFirstFix(new Runnable(){
						@Override
						public void run(){
							mController.setCenter(myLoc.getMyLocation(), 16);
						}
					});
				}else{
					myLoc.disableCompass();
					myLoc.disableMyLocation();
					mOverlays.remove(myLoc);
					myLoc = null;
				}
			}
		};
		
		// The page reports map status as JSON; copying it into options makes getters such as
		// getZoomLevel and getCenter follow user pans and zooms.
		javascriptInterface.on("updateMapStatusFromJSONObject", new Handler(){
			@Override
			public void handleMessage(Message msg)
			{
				options.updateFromJSONObject((JSONObject)msg.obj);
				requestLayout();
			}
		});
	}
	public MapView(Context context, AttributeSet attrs) throws IllegalArgumentException {
		this(context, attrs, android.R.attr.mapViewStyle);
	}
	public MapView(Context context, String apiKey) throws IllegalArgumentException {
		this(context, null, android.R.attr.mapViewStyle);
		this.apiKey = apiKey;
	}
	
	
	// options utilities
	public int getZoomLevel() {
		return options.getZoomLevel();
	}
	public int getMaxZoomLevel() {
		// A fixed limit, not read from options.
		return 18;
	}
	public Point getCenter() {
		return options.getCenter();
	}
	public GeoPoint getMapCenter() {
		// getCenter returns the page's own Point coordinates; Convertor.translate turns them into
		// a GeoPoint.
		return Convertor.translate(options.getCenter());
	}
	public Bounds getBounds() {
		return options.getBounds();
	}
	public String getMapType() {
		return options.getMapType();
	}
	public boolean isSatellite() {
		return options.isSatellite();
	}
	public boolean isStreetView() {
		// unsupported
		return false;
	}
	public void setStreetView(boolean on) {
		options.streetView = on;
	}
	public boolean isTraffic() {
		return options.traffic;
	}
	/**
	 * Before load, only the flag is stored and finishload later calls setTraffic(options.traffic).
	 * When on, overlay slot 1 gets a tile function that drops the first two array entries and
	 * joins the rest with slashes into a PNG path.
	 */
	public void setTraffic(boolean on) {
		options.traffic = on;
		if(isFinishLoaded())
			if (on)
			{
				exec("_m.setOverlay(1,function(a){a.shift();a.shift();return 'http://lspfenbu0.fentetix.com/ssjt3/lkt/'+a.join('/')+'.png'})");
			}else{
				exec("_m.setOverlay(1,null)");
			}
	}
	public boolean isDraggable() {
		return options.draggable;
	}
	void setZoomLevel(int zoomLevel) {
		options.setZoomLevel(zoomLevel);
		// The level read back from options, not the argument, is what the page receives.
		int currentZoomLevel = options.getZoomLevel();
		if (finishLoaded)
		{
			javascriptInterface.exec("AMK['" + getUniqueID() + "'].setZoom(" + currentZoomLevel + ")");
		}
	}
	public void setMapType(String mapType) {
		options.setMapType(mapType);
		String currentMapType = options.getMapType();
		if (finishLoaded)
		{
			javascriptInterface.exec("AMK['" + getUniqueID() + "'].setMapTypeId('" + currentMapType + "')");
		}
	}
	public void setSatellite(boolean on) {
		// Any value other than true selects roadmap.
		setMapType(on? "satellite": "roadmap");
	}
	public void setDraggable(boolean draggable) {
		options.draggable = draggable;
		if (finishLoaded)
		{
			javascriptInterface.exec("AMK['" + getUniqueID() + "'].setOptions({draggable:" + draggable + "})");
		}
	}
	public void setBuiltInZoomControls(boolean on) {
		options.zoomControls = on;
		if (finishLoaded)
		{
			javascriptInterface.exec("AMK['" + getUniqueID() + "'].displayZoomControls(" + on + ")");
		}
	}
	public void displayZoomControls(boolean takeFocus) {
		// takeFocus is ignored.
		setBuiltInZoomControls(true);
	}
	public boolean isZoomControlsDisplayed() {
		return options.zoomControls;
	}
	public void displayLocalizer(boolean display)
	{
		options.localizer = display;
		// Once loaded, the page control is toggled, and any MyLocationOverlay is also stopped and
		// taken out of the overlays.
		if (finishLoaded)
		{
			javascriptInterface.exec("AMK['" + getUniqueID() + "'].displayLocalizer(" + display + ")");
			
			try{
				if(myLoc != null){
					myLoc.disableCompass();
					myLoc.disableMyLocation();
					mOverlays.remove(myLoc);
				}
			}catch(Exception e){
				e.printStackTrace();
			}	
		}
	}
	public boolean isLocalizerDisplayed()
	{
		return options.localizer;
	}
	
	public void fitBounds(Bounds bounds) {
		// Before load the bounds are kept and the finishload handler applies them. The call is
		// addressed through the page's _m rather than AMK[id].
		if (!finishLoaded)
		{
			pendingFitBounds = bounds;
			return;
		}
		javascriptInterface.exec("_m.fitBounds(" + bounds.toJavaScriptString() + ")");
	}
	
	public void setOfflineMapDisabled(boolean disabled) {
		offlineMapDisabled = disabled;
		// If the page is not loaded or the resource server is not ok, only the flag is stored;
		// a disabled flag set before load is applied by the finishload handler.
		// Otherwise the tile base path switches between the local server's port and the remote
		// host, and the page is told the path changed.
		if (isFinishLoaded() && resourceServer.ok())
		{
			if (!offlineMapDisabled)
			{
				exec("sogou.maps.Util.MapConfig[2][0][0]='http://127.0.0.1:" + resourceServer.port + "/seamless1/';");
			}
			else
			{
				exec("sogou.maps.Util.MapConfig[2][0][0]='http://p{MOD3}.fentetix.com/seamless1/';");
			}
			exec("_m.baseTilePath_changed()");
		}
	}
	
	public final List<Overlay> getOverlays() {
		return mOverlays;
	}
	
	@Override
	public String getUniqueID() {
		return id;
	}
	
	public boolean isFinishLoaded() {
		return finishLoaded;
	}
	
	private void notifyFinishLoaded() {
		
		// Indexed loop over the overlays; null entries are skipped.
		for (int i = 0;i < mOverlays.size();++ i)
		{
			Overlay overlay = mOverlays.get(i);
			if (overlay != null)
				overlay.onMapViewFinishLoaded();
		}
		if (onload != null)
			onload.run();
	}
	
	public static class MapViewListener 
	{
		public void onClick(Point arg) {}
		public void onDoubleClick(Point arg) {}
		public void onZoomChange() {}
		public void onBoundsChange() {}
		public void onCenterChange() {}
		public void onDrag() {}
		public void onDragEnd() {}
		public void onDragStart() {}
		public void onMapTypeChange() {}
		public void onTouchDown(Point arg) {}
		public void onTouchMove(Point arg) {}
		public void onTouchUp(Point arg) {}
		public void onResize() {}
	}

	/**
	 * Lets overlays register page callbacks by name; un removes one by the same name.
	 */
	void on(String callbackId, Handler runnable) {
		javascriptInterface.on(callbackId, runnable);
	}
	
	void un(String callbackId) {
		javascriptInterface.un(callbackId);
	}
	
	public void onload(Runnable runnable) {
		onload = runnable;
	}
	
	@Override
	public MapView getMapView() {
		return this;
	}
	
	public Projection getProjection() {
		return mProjection;
	}
	
	public int getLatitudeSpan()
	{
		// The span is in E6 units. For example, a north-east latitude of 40.0 and a south-west
		// latitude of 39.9 give 40000000 - 39900000 = 100000.
		Bounds bounds = getBounds();
		GeoPoint p1 = Convertor.translate(bounds.getNorthEast());
		GeoPoint p2 = Convertor.translate(bounds.getSouthWest());
		return Math.abs(p1.getLatitudeE6() - p2.getLatitudeE6());
	}
	public int getLongitudeSpan()
	{
		Bounds bounds = getBounds();
		GeoPoint p1 = Convertor.translate(bounds.getNorthEast());
		GeoPoint p2 = Convertor.translate(bounds.getSouthWest());
		return Math.abs(p1.getLongitudeE6() - p2.getLongitudeE6());
	}
	public MapController getController() {
		return mController;
	}
	
	public void exec(final String code)	{
		javascriptInterface.exec(code);				
	}
	
	// for overlays to load css
	public void loadCssText(final String code)	{
		// there is a \' in code, so do the following :
		javascriptInterface.exec("sogou.maps.Util._loadCssText('"+code.replace("\\", "\\\\").replace("'", "\\'")
				.replace("\r", "\\r").replace("\n", "\\n")+"')");
	}
	
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		// Every child gets the whole view, from 0,0 up to this view's width and height.
		final int childCount = this.getChildCount();
		View child;
		for (int i = 0; i < childCount; ++i) 
		{
			child = this.getChildAt(i);
			child.layout(0, 0, right - left, bottom - top);
		}
	}
	@Override
	final protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// Children are just made to fill our space
		measureChildren(widthMeasureSpec, heightMeasureSpec);
	}
	
	public void onRestoreInstanceState(Bundle state)
	{
		if (state != null && mController != null)
		{
			// Integer.MAX_VALUE marks a missing key. The centre is restored only when both
			// coordinates are present, and zoom is restored independently.
			double x = state.getDouble(KEY_CENTER_X, Integer.MAX_VALUE);
			double y = state.getDouble(KEY_CENTER_Y, Integer.MAX_VALUE);
			
			if (x != Integer.MAX_VALUE && y != Integer.MAX_VALUE)
			{
				mController.setCenter(new Point(x, y));
			}
			
			int zoomLevel = state.getInt(KEY_ZOOM_LEVEL, Integer.MAX_VALUE);
			if (zoomLevel != Integer.MAX_VALUE)
			{
				mController.setZoom(zoomLevel);
			}
		}
	}
	
	public void onSaveInstanceState(Bundle state) 
	{
		// The caller must pass a non-null Bundle; only centre and zoom are saved.
		state.putDouble(KEY_CENTER_X, getCenter().getX());
		state.putDouble(KEY_CENTER_Y, getCenter().getY());
		state.putInt(KEY_ZOOM_LEVEL, getZoomLevel());
	}
	
	public void setOnLocalizerClickListener(View.OnClickListener l) {
		onLocalizerClickListener = l;
	}
	
	View.OnTouchListener onTouchListener;
	@Override
	public void setOnTouchListener(View.OnTouchListener l) {
		// The listener is only kept in onTouchListener and is not passed to the base View.
		onTouchListener = l;
	}
	
	@Override
	protected void onDetachedFromWindow() {
		// stop the resource server
		resourceServer.stop();
		
		// destroy the webView(save memory)
		webView.destroy();
		
		// stop the myLoc
		if(myLoc != null){
			myLoc.disableCompass();
			myLoc.disableMyLocation();
		}
		
		super.onDetachedFromWindow();
	}
	
	public boolean addListener(MapViewListener listener)
	{
		return eventListenerManager.addListener(listener);
	}
	
	public boolean removeListener(MapViewListener listener)
	{
		return eventListenerManager.removeListener(listener);
	}
	
	public void clearAllListeners()
	{
		eventListenerManager.clearAllListeners();
	}

}
