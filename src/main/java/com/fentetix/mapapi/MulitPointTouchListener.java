/*
 * Turns two-finger touches on the map view into synthetic gesturestart, gesturechange, gestureend
 * and touchmove events. The events are built as script strings and run through MapView.exec, which
 * dispatches them on the page's _m.div. The constructor looks up the multi-touch MotionEvent
 * methods and action constants by reflection, and the getters fall back to fixed values when that
 * lookup failed. onTouch first offers the event to the map's own onTouchListener and lets
 * single-finger events through. It tracks a NONE/ZOOM mode and the starting finger distance
 * oldDist, so the gesture scale is the new distance divided by oldDist. Shared time and position
 * fields slow down move events and block single-finger events just after a gesture ends.
 */
package com.fentetix.mapapi;

import android.os.Build;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.View;

import java.lang.reflect.Method;
import java.util.Date;

/**
 * 将多点触控事件转换为网页手势事件(gesturestart、gesturechange、gestureend、touchmove)，
 * 并派发到地图页面中。多点触控相关的MotionEvent方法通过反射调用。
 */
	class MulitPointTouchListener implements View.OnTouchListener {
		/**
		 * Pixel limit per coordinate. A move in which neither finger moves further than this is
		 * not dispatched.
		 */
		private static final int MIN_MOVE = 5;
		private static int SDKVersion = Build.VERSION.SDK_INT;
		
		/**
		 * 标明触屏移动
		 */
		static final int DRAG = 1;
		/** 初始状态 */
		static final int NONE = 0;
		/**
		 * 标明双点触屏
		 */
		static final int ZOOM = 2;
		
		/**
		 * Filled by reflection above API level 4, and with the fixed values in the else branch
		 * otherwise.
		 */
		int ACTION_MASK;
		int ACTION_POINTER_DOWN;
		int ACTION_POINTER_UP;
		/**
		 * 记录触屏模式，默认为NONE
		 */
		int mode = NONE;

		/**
		 * 缩放模式中，两根手指开始的直线距离
		 */
		float oldDist = 1f;
		private MapView mapView;
		
		//反射
		private Method getXMethod = null;
		private Method getYMethod = null;
		private Method getPointerCountMethod = null;
		private Method getPointerIdMethod = null;

		public MulitPointTouchListener(MapView view) {
			if(Build.VERSION.SDK_INT > 4){
				try {
					Class<?> motionEventClass = Class.forName("android.view.MotionEvent");
					getPointerCountMethod = motionEventClass.getMethod("getPointerCount");
					getXMethod = motionEventClass.getMethod("getX", int.class);
					getYMethod = motionEventClass.getMethod("getY", int.class);
					getPointerIdMethod = motionEventClass.getMethod("getPointerId", int.class);
					
					// For static fields getInt ignores its argument, so passing the class object
					// is harmless.
					ACTION_MASK = motionEventClass.getField("ACTION_MASK").getInt(motionEventClass);
					ACTION_POINTER_DOWN = motionEventClass.getField("ACTION_POINTER_DOWN").getInt(motionEventClass);
					ACTION_POINTER_UP = motionEventClass.getField("ACTION_POINTER_UP").getInt(motionEventClass);
					
				} catch (Exception e) {
					 
					// Failures are only printed. The Method fields then stay null and the helpers
					// below return their fallback values.
					e.printStackTrace();
				}
			}else{
				ACTION_MASK = 255;
				ACTION_POINTER_DOWN = 5;
				ACTION_POINTER_UP = 6;
			}
			
			mapView = view;

		}
		
		private long lastGestureEnd = -1;
		private long lastMove = -1;
		private float lastP0X = -1;
		private float lastP0Y = -1;
		private float lastP1X = -1;
		private float lastP1Y = -1;
		
		public boolean onTouch(View v, MotionEvent event) {
			if(mapView.onTouchListener != null){
				boolean collide = mapView.onTouchListener.onTouch(v, event);
				if(collide) return true;
			}
			
			// Events are left to the view when the SDK level is 4 or lower or the page has not
			// finished loading.
			if(SDKVersion <= 4 || !mapView.isFinishLoaded()) return false;
			try{
			
				//单指操作: 如果距上次手势结束的间隔太短，则拦截该事件
				if (getPointerCount(event) == 1) {
					long currentTime = new Date().getTime();
					// Single-finger events within 150 ms of the last gestureend are consumed.
					// Later ones return false, so the view handles them.
					if(currentTime - lastGestureEnd < 150){
						return true;
					}
					return false;
				}
	
				// ACTION_MASK strips the pointer-index bits, so ACTION_POINTER_DOWN matches
				// whichever finger went down.
				switch (event.getAction() & ACTION_MASK) {
				case MotionEvent.ACTION_DOWN:
					break;
					
				case MotionEvent.ACTION_POINTER_DOWN:
					oldDist = spacing(event);
					// Zoom starts only when the fingers are more than 10 px apart, which also
					// keeps oldDist, the later divisor, away from tiny values.
					if (oldDist > 10f) {
						mode = ZOOM;
						mapView.exec(webkitEvent("gesturestart", 1, event));
					}
					break;
					
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_POINTER_UP:
					if (mode == ZOOM) {
						float newDist = spacing(event);
						if (newDist > 10f) {
							// Example: fingers starting 100 px apart and ending 150 px apart give
							// a scale of 1.5.
							float scale = newDist / oldDist;
							lastGestureEnd = new Date().getTime();
							mapView.exec(webkitEvent("gestureend", scale, event));
						}
					}
					// Mode is reset on every up action, whether or not a gestureend was sent.
					mode = NONE;
					break;
					
				case MotionEvent.ACTION_MOVE:
					//检查时间间隔。如果太小则忽略
					long currentTime = new Date().getTime();
					// Moves that arrive less than 20 ms after the last dispatched move are
					// consumed without being dispatched.
					if(currentTime - lastMove < 20) return true;

					try{
						// 检查触点是否已经移动。如果太小，则忽略。比如手指刚碰到，第一根手指还没动，第二根手指就进入了。
						if(Math.abs(lastP0X - getX(event, 0)) <= MIN_MOVE && Math.abs(lastP0Y - getY(event, 0)) <= MIN_MOVE
								&& Math.abs(lastP1X - getX(event, 1)) <= MIN_MOVE && Math.abs(lastP1Y - getY(event, 1)) <= MIN_MOVE){
							return true;
						}
					}catch(Exception e){
						e.printStackTrace();
					}
						
					// Positions are stored only for dispatched moves, so the 5 px test compares
					// against the last dispatched positions, not the previous raw event.
					lastP0X = getX(event, 0);
					lastP0Y = getY(event, 0);
					lastP1X = getX(event, 1);
					lastP1Y = getY(event, 1);
					lastMove = currentTime;
					
					// Every accepted move sends touchmove with scale 1. In ZOOM mode a
					// gesturechange carrying the current scale follows it.
					mapView.exec(webkitEvent("touchmove", 1, event));
	
					if (mode == ZOOM) {
						float newDist = spacing(event);
						if (newDist > 10f) {
							float scale = newDist / oldDist;
							mapView.exec(webkitEvent("gesturechange", scale, event));
						}
					}
					break;
				}
			}catch(Exception e){
				e.printStackTrace();
			}
			return true;
		}
		
		/**
		 * The script creates a bubbling, cancelable Event, sets its scale, and sets touches to one
		 * entry per pointer holding clientX, clientY and identifier. changedTouches points to the
		 * same array. Two fingers produce e.touches[0] and e.touches[1].
		 */
		private String webkitEvent(String type, float scale, MotionEvent event){
			int pointerCount = getPointerCount(event);
			
			String code = "var e=document.createEvent('Event');e.initEvent('"+type+"',true,true);e.scale=" + scale + ";";       
			code += "e.touches=[];";
			for(int i = 0; i < pointerCount; i++){
				code += "e.touches[" + i + "]={clientX:" + getX(event, i) + ",clientY:" + getY(event, i) + ",identifier:" + getPointerId(event, i) + "};";
			}
			code += "e.changedTouches=e.touches;";
			code += "_m.div.dispatchEvent(e);";
			return code;
		}
			
		private int getPointerCount(MotionEvent event){
			if(getPointerCountMethod != null){
				try {
					return (Integer)getPointerCountMethod.invoke(event);
				} catch (Exception e) {
				}
			}
			// Without reflection every event counts as single-finger, so onTouch passes it
			// through.
			return 1;
		}
		
		private float getX(MotionEvent event, int index){
			if(getXMethod != null){
				try {
				 	return (Float)getXMethod.invoke(event, index);
				} catch (Exception e) {
				}
			}
			return -1;
		}
		
		private float getY(MotionEvent event, int index){
			if(getYMethod != null){
				try {
					return (Float)getYMethod.invoke(event, index);
				} catch (Exception e) {
				}
			}
			return -1;
		}
		
		private int getPointerId(MotionEvent event, int index){
			if(getPointerIdMethod != null){
				try {
					return (Integer)getPointerIdMethod.invoke(event, index);
				} catch (Exception e) {
				}
			}
			// Falls back to using the index itself as the identifier.
			return index;
		}


		/**
		 * Returns the straight-line distance between pointers 0 and 1. Any reflection failure,
		 * including a null Method, returns the current oldDist, so the scale then works out to 1.
		 */
		private float spacing(MotionEvent event) {
			float x = 1;
			float y = 1;
			try{
				x = (Float) getXMethod.invoke(event, 0) - (Float)getXMethod.invoke(event, 1);
				y = (Float) getYMethod.invoke(event, 0) - (Float)getYMethod.invoke(event, 1);
				return FloatMath.sqrt(x * x + y * y);
			}catch(Exception e){
				e.printStackTrace();
				return oldDist;
			}
			
		}

	}
