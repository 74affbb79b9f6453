/*
 * Gets one network location by running an APN lookup and then a Wi-Fi lookup, each on an
 * AsyncTask, and reports the more accurate result. do_Network clears both stored results and bumps
 * a request id. The APN result posts message 0, and handling it starts the Wi-Fi task. The Wi-Fi
 * result posts message 1, which picks a result and calls the listener saved by do_Network. The id
 * travels in arg1, and each step drops work whose id is no longer current, so a newer do_Network
 * call silences an older one.
 */
package com.talsarel.teacher.modules.base.location.arealocation;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

public class LocationUtils {

    public interface LocationResultListener {
        public void onLocationResultListener(IAddressTask.MLocation mLocation, String address);
    }

    private IAddressTask.MLocation mAPNLocation = null;
    private IAddressTask.MLocation mWIFILocation = null;
    private Context mContext = null;
    private LocationResultListener mLocationResultListener = null;
    /**
     * Incremented on each do_Network call; only the newest request may store results or reach the
     * saved listener.
     */
    private int mRequestId = 0;
    /**
     * Built when the class loads, and mHandler is built with it, so the handler's messages run on
     * that thread's looper.
     */
    private static LocationUtils mLocationUtils = new LocationUtils();
    private LocationUtils() {
    }

    public static LocationUtils getLocationUtils() {
        return mLocationUtils;
    }

    /**
     * Runs only the APN lookup and hands its result to the given listener in onPostExecute, on the
     * main thread; it leaves the stored results and the request id alone.
     */
    public void do_Network_Apn(final Context context, final LocationResultListener locationResultListener) {
        mContext = context;
        /**
         * 开启apn定位异步任务
         */
        new AsyncTask<Void, Void, IAddressTask.MLocation>() {


            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected void onPostExecute(IAddressTask.MLocation result) {
                // A null result, which is also what doInBackground returns when the lookup throws,
                // reaches the listener with a null address.
                if (locationResultListener != null)
                    locationResultListener.onLocationResultListener(result, (result == null ? null : result.toString()));
                super.onPostExecute(result);
            }

            @Override
            protected IAddressTask.MLocation doInBackground(Void... params) {
                AddressTask mIAddressTask = null;
                try {
                    mIAddressTask = new AddressTask(context);
                    return  mIAddressTask.doApnPost();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }
        }.execute();

    }

    /**
     * Same as do_Network_Apn but calls doWifiPost; do_Network reaches it through message 0.
     */
    public void do_Network_Wifi(final Context context, final LocationResultListener locationResultListener) {
        mContext = context;
        /**
         * 开启wifi定位异步任务
         */
        new AsyncTask<Void, Void, IAddressTask.MLocation>() {


            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected void onPostExecute(IAddressTask.MLocation result) {
                if (locationResultListener != null)
                    locationResultListener.onLocationResultListener(result, (result == null ? null : result.toString()));
                super.onPostExecute(result);
            }

            @Override
            protected IAddressTask.MLocation doInBackground(Void... params) {
                AddressTask mIAddressTask = null;
                try {
                    mIAddressTask = new AddressTask(context);
                    return mIAddressTask.doWifiPost();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }
        }.execute();
    }

    public void do_Network(final Context context, final LocationResultListener locationResultListener) {
        mAPNLocation = null;
        mWIFILocation = null;
        mLocationResultListener = locationResultListener;
        mContext = context;
        // Captured so that later callbacks can tell whether a newer do_Network call has replaced
        // this one.
        final int requestId = ++mRequestId;
        do_Network_Apn(context, new LocationResultListener() {
            @Override
            public void onLocationResultListener(IAddressTask.MLocation mLocation, String address) {
                if (requestId != mRequestId)
                    return;
                mAPNLocation = mLocation;
                // arg1 carries the request id so the handler can drop stale messages.
                mHandler.obtainMessage(0, requestId, 0).sendToTarget();
            }
        });
    }

    /**
     * With both results present, the smaller parsed Accuracy wins and a tie keeps APN: APN "500"
     * against Wi-Fi "80" gives Wi-Fi, and "50" against "50" gives APN. With one present, that one
     * is returned; with neither, null. A non-numeric Accuracy string makes parseDouble throw
     * NumberFormatException.
     */
    private IAddressTask.MLocation resultNetworkLoc() {
        IAddressTask.MLocation resultMLocation = null;
        /**
         * 返回结果
         */
        if (mAPNLocation != null && mWIFILocation != null) {
            if (Double.parseDouble(mAPNLocation.Accuracy) > Double.parseDouble(mWIFILocation.Accuracy))
                resultMLocation = mWIFILocation;
            else
                resultMLocation = mAPNLocation;
        } else if (mAPNLocation == null && mWIFILocation == null) {
            resultMLocation = null;
        } else if (mAPNLocation == null) {
            resultMLocation = mWIFILocation;
        } else if (mWIFILocation == null) {
            resultMLocation = mAPNLocation;
        }

        return resultMLocation;
    }

    private Handler mHandler = new Handler(new Handler.Callback() {

        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // Message 0 means the APN step finished; the Wi-Fi step starts only if its id
                    // is still current.
                    final int requestId = msg.arg1;
                    if (requestId != mRequestId)
                        break;
                    do_Network_Wifi(mContext, new LocationResultListener() {
                        @Override
                        public void onLocationResultListener(IAddressTask.MLocation mLocation, String address) {
                            if (requestId != mRequestId)
                                return;
                            mWIFILocation = mLocation;
                            mHandler.obtainMessage(1, requestId, 0).sendToTarget();
                        }


                    });
                    break;
                case 1:
                    // Message 1 means both steps ran, so the comparison happens now, and either
                    // result may be null.
                    if (msg.arg1 != mRequestId)
                        break;
                    IAddressTask.MLocation resultMLocation = resultNetworkLoc();
                    if (mLocationResultListener != null) {
                        mLocationResultListener.onLocationResultListener(resultMLocation, (resultMLocation == null ? null : resultMLocation.toString()));
                    }
                    break;
                default:
                    break;
            }
            // Returning false lets the Handler's own handleMessage run after this callback.
            return false;
        }
    });

}
