/*
 * Turns one Location into an address. Convertor turns the coordinates into a Point, which is sent
 * in a SogouRegeocoderRequest through ClientSession, and the first Regeocoder in the response goes
 * to a RegeocoderLocationResult. Every step is a message on mHandler (0 convert, 4 request, 2
 * success, 3 failure), so the listener callbacks run on the Handler's thread and not on the
 * network callback's. Each instance holds the one Location set at construction. A second call to
 * regeocoder replaces the listener, so a result still pending from an earlier call goes to the new
 * listener.
 */
package com.talsarel.teacher.modules.base.location.sogoulocation;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.Message;

import com.fentetix.mapapi.Convertor;
import com.fentetix.mapapi.GeoPoint;
import com.fentetix.mapapi.Point;
import com.talsarel.teacher.entitys.Regeocoder;
import com.talsarel.teacher.protocol.map.SogouRegeocoderRequest;
import com.talsarel.teacher.protocol.map.SogouRegeocoderResponse;

import java.util.ArrayList;
import java.util.List;

import org.tbbj.framework.net.ClientSession;
import org.tbbj.framework.net.ControlRunnable;
import org.tbbj.framework.net.IErrorListener;
import org.tbbj.framework.net.IResponseListener;
import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;
import org.tbbj.framework.protocol.ErrorResponse;

/**
 * 搜狗逆地理编码位置定位类
 * 
 */
public class SogouRegeocoder {

	private Context mContext;
	/** 当前定位信息 */
	private Location mLocation;
	private boolean mShowWaitDialog = true;
	private RegeocoderLocationResult mRegeocoderLocationResult;

	public SogouRegeocoder(Context context, Location location) {
		this.mContext = context;
		this.mLocation = location;
	}

	/**
	 * Throws NullPointerException before any state changes if the instance was built with a null
	 * Location.
	 */
	public void regeocoder(RegeocoderLocationResult mRegeocoderLocationResult,
			boolean showWaitDialog) {
		if (mLocation == null) {
			throw new NullPointerException();
		}
		this.mRegeocoderLocationResult = mRegeocoderLocationResult;
		this.mShowWaitDialog = showWaitDialog;
		// The location is posted instead of converted here, so the conversion and the request both
		// happen after this method returns.
		mHandler.sendMessage(mHandler.obtainMessage(0, mLocation));
	}

	/**
	 * 温馨提示：当反地理编码时，如果省略掉ShowWaitDialog，默认反编码请求时弹出对话框
	 * 
	 * @param mRegeocoderLocationResult
	 */
	public void regeocoder(RegeocoderLocationResult mRegeocoderLocationResult) {
		if (mLocation == null) {
			throw new NullPointerException();
		}
		this.mRegeocoderLocationResult = mRegeocoderLocationResult;
		this.mShowWaitDialog = true;
		mHandler.sendMessage(mHandler.obtainMessage(0, mLocation));
	}

	/** 逆地理编码 */
	private void sogouRegeocoder(List<Point> points) {
		if (mShowWaitDialog) {// 等待对话
			ClientSession.getInstance().asynGetResponse(
					new SogouRegeocoderRequest(points,
							SogouRegeocoderRequest.Type.SOGOU_COORDINATE,
							"YOUR_SOGOU_MAP_KEY"),
					new IResponseListener() {

						@Override
						public void onResponse(BaseHttpResponse response,
								BaseHttpRequest request,
								ControlRunnable controlRunnable) {
							SogouRegeocoderResponse sogouRegeocoderResponse = (SogouRegeocoderResponse) response;

							// Only the first entry is used. An empty list is reported
							// as a failure.
							if (sogouRegeocoderResponse.mSogouRegeocoderList.isEmpty()) {
								mHandler.sendMessage(mHandler.obtainMessage(3, "分析返回结果失败"));
								return;
							}
							Regeocoder mSogouRegeocoder = sogouRegeocoderResponse.mSogouRegeocoderList
									.get(0);
							mHandler.sendMessage(mHandler.obtainMessage(2,
									mSogouRegeocoder));
						}
					}, new IErrorListener() {
						@Override
						public void onError(ErrorResponse error,
								BaseHttpRequest request,
								ControlRunnable controlRunnable) {
							// Every non-null error reaches onFail. A null error
							// produces no callback.
							if (error != null) {
								// Error type 100004 yields the parse-failure message; any other
								// type yields the general reverse-geocoding failure message.
								if (100004 == error
										.getErrorType()) {// 分析返回结果错误
									mHandler.sendMessage(mHandler.obtainMessage(3, "分析返回结果失败"));
								} else {
									mHandler.sendMessage(mHandler.obtainMessage(3, "逆地理编码失败"));
								}
							}
						}
					});
		} else if (!mShowWaitDialog) {// 不提示等待对话
			ClientSession.getInstance().asynGetResponse(
					new SogouRegeocoderRequest(points,
							SogouRegeocoderRequest.Type.SOGOU_COORDINATE,
							"YOUR_SOGOU_MAP_KEY"),
					new IResponseListener() {

						@Override
						public void onResponse(BaseHttpResponse response,
								BaseHttpRequest request,
								ControlRunnable controlRunnable) {
							SogouRegeocoderResponse sogouRegeocoderResponse = (SogouRegeocoderResponse) response;

							if (sogouRegeocoderResponse.mSogouRegeocoderList.isEmpty()) {
								mHandler.sendMessage(mHandler.obtainMessage(3, "分析返回结果失败"));
								return;
							}
							Regeocoder mSogouRegeocoder = sogouRegeocoderResponse.mSogouRegeocoderList
									.get(0);
							mHandler.sendMessage(mHandler.obtainMessage(2,
									mSogouRegeocoder));
						}
					}, new IErrorListener() {
						@Override
						public void onError(ErrorResponse error,
								BaseHttpRequest request,
								ControlRunnable controlRunnable) {
							if (error != null) {
								if (100004 == error
										.getErrorType()) {// 分析返回结果错误
									mHandler.sendMessage(mHandler.obtainMessage(3, "分析返回结果失败"));
								} else {
									mHandler.sendMessage(mHandler.obtainMessage(3, "逆地理编码失败"));
								}
							}
						}
					}, null);
		}
	}

	private Handler mHandler = new Handler(new Handler.Callback() {
		/**
		 * 0 : 将定位坐标转换为搜狗坐标 2 : 分析返回结果成功，返回Regeocoder对象 3 : 分析返回结果失败，返回errString
		 * 4 : 发起逆地理编码请求
		 */
		@Override
		public boolean handleMessage(Message msg) {
			// tempString is filled only when obj is a String, which is how case 3 gets its
			// message; the other cases ignore it.
			String tempString = null;
			if (msg.obj instanceof String) {
				tempString = (String) msg.obj;
			}
			switch (msg.what) {
			case 0: {
				Location mLocation = (Location) msg.obj;

				System.out.println("location : " + mLocation.toString());
				double longitude = mLocation.getLongitude();
				double latitude = mLocation.getLatitude();
				double[] doubleLL = new double[] { longitude, latitude };
				// GeoPoint takes latitude first and longitude second, each multiplied by 1E6 and
				// truncated to int. For example, latitude 30.5 becomes 30500000 and longitude
				// 120.25 becomes 120250000.
				Point pointMer = Convertor.translate(new GeoPoint(
						(int) (doubleLL[1] * 1E6), (int) (doubleLL[0] * 1E6)));
				System.out.println("pointMer : " + pointMer.toString());
				mHandler.sendMessage(mHandler.obtainMessage(4, pointMer));
				break;
			}
			case 2:
				if (mRegeocoderLocationResult != null) {
					Regeocoder mSogouRegeocoder = (Regeocoder) msg.obj;

					// Reports the Location given to the constructor together with the first entry
					// of the response.
					mRegeocoderLocationResult.onSucceed(mLocation,
							mSogouRegeocoder);
				}
				break;
			case 3:
				if (mRegeocoderLocationResult != null) {
					mRegeocoderLocationResult.onFail(tempString);
				}
				break;
			case 4: {
				Point pointMer = (Point) msg.obj;
				// The request takes a list, but this class only ever sends one point.
				List<Point> points = new ArrayList<Point>();
				points.add(pointMer);
				// 搜狗逆地理编码
				sogouRegeocoder(points);
				break;
			}
			default:
				break;
			}
			// Returning false lets the Handler also run its own handleMessage.
			return false;
		}
	});

	/** 逆地理编码回调接口 */
	public interface RegeocoderLocationResult {

		/** 成功 */
		void onSucceed(Location mLocation, Regeocoder mSogouRegeocoder);

		/** 失败 */
		void onFail(String errMsg);
	}

}
