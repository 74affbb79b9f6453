/*
 * Polls the current position once a minute through a MyTimer and forwards it to a single
 * ILocNotify listener, skipping ticks that barely moved. The singleton keeps lastLpPoint between
 * ticks. setiLocNotify must be called before timerStart, because each tick that notifies calls the
 * listener directly.
 */
package com.talsarel.teacher.modules.base.location.maplocation;

import android.content.Context;

import com.talsarel.teacher.utils.GisUtil;

/**
 * 地图定位信息管理类
 * 
 * 
 */
public class MapLocManager implements MyTimer.CallBack {

	private static MapLocManager _MapLocManager = null;
	private Context context;

	private ILocNotify iLocNotify;

	private LocationPoint lastLpPoint = null;
	private int timer = 60 * 1000; // ms
	private final MyTimer mTimer;

	private MapLocManager(Context context) {
		this.context = context;

		mTimer = new MyTimer(1005, timer,
				MapLocManager.this);
	}

	public static synchronized MapLocManager Instance(Context context) {
		if (_MapLocManager == null) {
			_MapLocManager = new MapLocManager(context);
		}
		return _MapLocManager;
	}

	@Override
	public void timerCallBack() {
		LocationPoint lp = LocManager.Instance(context).getMyLocation();

		if (lp == null) {
			if (lastLpPoint != null) {
				lastLpPoint = null;
			}
		} else {
			if (lastLpPoint == null) {
				lastLpPoint = lp;
			} else {
				// 定位类型相同时，移动超过500米才更新
				if (lastLpPoint.LocType == lp.LocType) {
					if (GisUtil.distance(lastLpPoint.Longitude,
							lastLpPoint.Latitude, lp.Longitude, lp.Latitude) > 500) {
						lastLpPoint = lp;
					} else {
						// Same type and a distance of 500 or less: return without notifying and
						// keep the older point.
						return;
					}
				} else {
					lastLpPoint = lp;
				}
			}
		}

		// Reached when the fix is first seen, moved more than 500, changed type, or was lost; in
		// the lost case lastLpPoint is null and the listener receives null.
		iLocNotify.refreshLocation(lastLpPoint);
	}

	public void timerStart() {
		mTimer.startTimer();
	}

	public void timerStop() {
		mTimer.stopTimer();
	}

	public void setiLocNotify(ILocNotify iLocNotify) {
		this.iLocNotify = iLocNotify;
	}

	public void setLastLpPoint(LocationPoint lastLpPoint) {
		this.lastLpPoint = lastLpPoint;
	}

}
