/*
 * Wraps one Baidu LocationClient as an app-wide singleton and forwards its location and POI
 * callbacks to one listener set by the caller. getBaiduLocation creates it on first use with
 * "100", priority 2 and GCJ02. setOption only stores values; setLocationOption turns them into a
 * LocationClientOption when startLocation runs. startLocation and stopLocation are guarded by
 * mIsStart, so repeated calls do nothing, and requestLocation works only between a start and a
 * stop.
 */
package com.talsarel.teacher.modules.base.location.baidulocation;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

import java.util.regex.Pattern;

public class BaiduLocation {
    private LocationClient mLocationClient = null;
    /**
     * Registered with the client on each start and forwards to mBdLocationListener, so the outer
     * listener can change without registering again.
     */
    private BaiduLocationListenner myListener = new BaiduLocationListenner();
    private BDLocationListener mBdLocationListener;
    private boolean mIsStart = false;
    private String mLocDuration = "100";
    private int mLocPriority = 2;
    private String mCoorType = "gcj02";
    private static BaiduLocation sBaiduLocation;
    /**  百度坐标(墨卡托) */
    public static final String BD09 = "bd09";
    /**  百度坐标系(经纬度) */
    public static final String BD09LL = "bd09ll";
    /** 国测局坐标系 */
    public static final String GCJ02 = "gcj02";

    private BaiduLocation(Context context, String locDuration, int locPriority, String coorType) {
        mLocationClient = new LocationClient(context.getApplicationContext());
        setOption(locDuration, locPriority, coorType);
    }

    /**
     * Synchronized and checks null again, so concurrent first calls build one instance; contexts
     * and settings from later calls are ignored.
     */
    private static synchronized void newInstance(Context context, String locDuration, int locPriority, String coorType) {
        if (sBaiduLocation == null) {
            sBaiduLocation = new BaiduLocation(context, locDuration, locPriority, coorType);
        }
    }

    /** 有，则直接返回；无，则创建
     * @see #newInstance(Context, String, int, String) 定位参数为默认值
     */
    public static BaiduLocation getBaiduLocation(Context context) {
        // Unsynchronized fast path; newInstance repeats the check under the lock.
        if (sBaiduLocation == null) {
            newInstance(context, "100", 2, GCJ02);
        }
        return sBaiduLocation;
    }

    /**
     * 设置定位结果监听
     */
    public void setBDLocationListener(BDLocationListener bdLocationListener) {
        mBdLocationListener = bdLocationListener;
    }

    /** 创建并启动定位 */
    public void startLocation() {
        if (mLocationClient != null && !mIsStart) {
            mLocationClient.registerLocationListener(myListener);    //注册监听函数
            // Options are built only here, so setOption changes take effect at the next start
            // after stopLocation.
            setLocationOption();
            mLocationClient.start();
            mIsStart = true;
        }
    }

    /** 主动请求定位 */
    public void requestLocation() {
        if (mLocationClient != null && mIsStart) {
            mLocationClient.requestLocation();
        }
    }

    /**
     * 构造定位参数
     */
    private void setLocationOption() {
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);                                                // 是否打开GPS
        option.setCoorType(mCoorType);                                          // 设置返回值的坐标类型
        option.setServiceName("com.baidu.location.service_v2.9");               // 设置定位服务的版本号
        option.setPoiExtraInfo(true);                                           // 设置是否需要POI结果，可以在BDLocation.getPoi()中获取
        option.setAddrType("all");                                              // 设置返回的地址信息类型
        // The scan span is set only for an all-digit string: "100" gives 100 ms, while "1.5", "-1"
        // or "" leave the client default. A digit string beyond int range makes parseInt throw.
        if (mLocDuration != null) {
            boolean b = isNumeric(mLocDuration);
            if (b) option.setScanSpan(Integer.parseInt(mLocDuration));          // 设置发起定位请求的间隔时间(ms)
        }
        // Only priorities 1 and 2 are passed on; any other value keeps the option's default.
        switch (mLocPriority) {
        case 1:
            option.setPriority(1);
            break;
        case 2:
            option.setPriority(2);
            break;
        default:
            break;
        }
        option.setPoiNumber(10);
        option.disableCache(true);
        mLocationClient.setLocOption(option);
    }

    /** 停止定位 */
    public void stopLocation() {
        if (mLocationClient != null && mIsStart) {
            mLocationClient.unRegisterLocationListener(myListener); // 移除监听函数
            mLocationClient.stop();
            mIsStart = false;
        }
    }

    /**
     * matches() tests the whole string, so at least one digit and nothing else is required.
     */
    private boolean isNumeric(String str) {
        Pattern pattern = Pattern.compile("[0-9]+");
        return pattern.matcher(str).matches();
    }

    /***
     * 更新定位参数
     */
    public void setOption(String locDuration, int locPriority, String coorType) {
        mLocDuration = locDuration;
        mLocPriority = locPriority;
        mCoorType = coorType;
    }


    private class BaiduLocationListenner implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // Callbacks that arrive before a listener is set are dropped.
            if (mBdLocationListener != null) {
                mBdLocationListener.onReceiveLocation(location);
            }
        }

        @Override
        public void onReceivePoi(BDLocation poiLocation) {
            if (mBdLocationListener != null) {
                mBdLocationListener.onReceivePoi(poiLocation);
            }
        }

    }
    
}
