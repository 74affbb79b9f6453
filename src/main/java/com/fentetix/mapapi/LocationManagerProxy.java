/*
 * Exposes one process-wide object that mirrors the Android LocationManager API and adds an extra
 * provider named by G2M_PROVIDER. getInstance creates the object on first call and stores the
 * system LocationManager and a G2MLocationManager in static fields, so every later call shares
 * them. Most methods forward straight to the system manager. Several methods that take a provider
 * name or listener check for the G2M provider first, routing it to the G2M manager or answering
 * directly. The provider-list methods append G2M_PROVIDER to the system's list. start, stop,
 * destroy and requestCipherTicket act only on the G2M manager.
 */
package com.fentetix.mapapi;

import android.app.PendingIntent;
import android.content.Context;
import android.location.Criteria;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Looper;

import java.util.List;

public class LocationManagerProxy
{
    public static final String GPS_PROVIDER = "gps";

    public static final String NETWORK_PROVIDER = "network";

    public static final String G2M_PROVIDER = "go2map";

    /**
     * These keys are the system LocationManager's own, so extras from proximity alerts and
     * intent-based updates registered through this class carry them.
     */
    public static final String KEY_PROXIMITY_ENTERING = LocationManager.KEY_PROXIMITY_ENTERING;

    public static final String KEY_STATUS_CHANGED = LocationManager.KEY_STATUS_CHANGED;

    public static final String KEY_PROVIDER_ENABLED = LocationManager.KEY_PROVIDER_ENABLED;

    public static final String KEY_LOCATION_CHANGED = LocationManager.KEY_LOCATION_CHANGED;
    
    /**
     * The instance and both managers are static, so they are shared by every caller for as long as
     * the class is loaded.
     */
    private static LocationManagerProxy locationManagerProxy = null;

    private static LocationManager locationManager = null;

    private static G2MLocationManager g2mLocationManager = null;

    private LocationManagerProxy(final Context context) {       
        locationManager = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
        g2mLocationManager = G2MLocationManager.getInstance(context);
    }

    /**
     * 获得LocationManagerProxy实例
     */
    public static LocationManagerProxy getInstance(final Context context) {
        // Only the first call's context is used; later calls return the existing instance and
        // ignore their argument.
        if (locationManagerProxy == null) {
            locationManagerProxy = new LocationManagerProxy(context);
        }
        return locationManagerProxy;
    }

    /**
     * 停止G2M定位
     */
    public void destroy() {
        // destroy acts only on the G2M manager; system listeners and alerts are removed through
        // the remove methods.
        g2mLocationManager.destroy();
    }

    /**
     * 获得G2M密文
     */
    public String requestCipherTicket() {
        return g2mLocationManager.requestCipherText();
    }

    public void start() {
        g2mLocationManager.startGps();
    }

    public void stop() {
        g2mLocationManager.stopGps();
    }

    /**
     * @see LocationManager#addGpsStatusListener(GpsStatus.Listener)
     */
    public boolean addGpsStautsListener(final GpsStatus.Listener listener) {
        // Forwards to the system manager; the matching removal is removeGpsStatusListener.
        return locationManager.addGpsStatusListener(listener);
    }

    /**
     * @see LocationManager#addProximityAlert(double, double, float, long,
     * PendingIntent)
     */
    public void addProximityAlert(final double latitude,
                                  final double longitude,
                                  final float radius,
                                  final long expiration,
                                  final PendingIntent intent)
    {
        locationManager.addProximityAlert(latitude, longitude, radius, expiration, intent);
    }

    /**
     * @see LocationManager#addTestProvider(String, boolean, boolean, boolean,
     * boolean, boolean, boolean, boolean, int, int)
     */
    public void addTestProvider(final String name,
                                final boolean requiresNetwork,
                                final boolean requiresSatellite,
                                final boolean requiresCell,
                                final boolean hasMonetaryCost,
                                final boolean supportsAltitude,
                                final boolean supportsSpeed,
                                final boolean supportsBearing,
                                final int powerRequirement,
                                final int accuracy)
    {
        locationManager.addTestProvider(name,
                                        requiresNetwork,
                                        requiresSatellite,
                                        requiresCell,
                                        hasMonetaryCost,
                                        supportsAltitude,
                                        supportsSpeed,
                                        supportsBearing,
                                        powerRequirement,
                                        accuracy);
    }

    /**
     * @see LocationManager#clearTestProviderEnabled(String)
     */
    public void clearTestProviderEnabled(final String provider) {
        locationManager.clearTestProviderEnabled(provider);
    }

    /**
     * @see LocationManager#clearTestProviderLocation(String)
     */
    public void clearTestProviderLocation(final String provider) {
        locationManager.clearTestProviderLocation(provider);
    }

    /**
     * @see LocationManager#clearTestProviderStatus(String)
     */
    public void clearTestProviderStatus(final String provider) {
        locationManager.clearTestProviderStatus(provider);
    }

    /**
     * @see LocationManager#getAllProviders()
     */
    public List<String> getAllProviders() {
    	List<String> prvList = locationManager.getAllProviders();
    	// G2M_PROVIDER is appended to the list the system returns, so callers see it beside the
    	// system providers.
    	prvList.add(G2M_PROVIDER);
    	
        return prvList;
    }

    /**
     * @see LocationManager#getBestProvider(Criteria, boolean)
     */
    public String getBestProvider(final Criteria criteria, final boolean enabledOnly) {
        // Only the system manager is consulted here, unlike the list methods, which add
        // G2M_PROVIDER.
        return locationManager.getBestProvider(criteria, enabledOnly);
    }

    /**
     * @see LocationManager#getGpsStatus(GpsStatus)
     */
    public GpsStatus getGpsStatus(final GpsStatus status) {
        return locationManager.getGpsStatus(status);
    }

    /**
     * @see LocationManager#getLastKnownLocation(String)
     */
    public Location getLastKnownLocation(final String provider) {
        // provider must not be null, since equals is called on it. The G2M branch returns whatever
        // location the G2M manager last kept.
        if (provider.equals(G2M_PROVIDER)) {
            return g2mLocationManager.getLastKnownLocation();
        } else {
            return locationManager.getLastKnownLocation(provider);
        }
    }

    /**
     * @see LocationManager#getProvider(String)
     */
    public LocationProvider getProvider(final String name) {
    	if(name.equals(G2M_PROVIDER)){
    		// The G2M provider has no LocationProvider object, so callers get null for it and must
    		// check for that.
    		return null;
    	}
        return locationManager.getProvider(name);
    }

    /**
     * @see LocationManager#getProviders(boolean)
     */
    public List<String> getProviders(final boolean enabledOnly) {
    	List<String> prvList = locationManager.getProviders(enabledOnly);
    	// G2M_PROVIDER is appended even when enabledOnly is true, which matches isProviderEnabled
    	// reporting it as enabled.
    	prvList.add(G2M_PROVIDER);
        return prvList;
    }

    /**
     * @see LocationManager#getProviders(Criteria, boolean)
     */
    public List<String> getProviders(final Criteria criteria, final boolean enabledOnly) {
    	List<String> prvList = locationManager.getProviders(criteria, enabledOnly);
    	prvList.add(G2M_PROVIDER);
    	return prvList;
    }

    /**
     * @see LocationManager#isProviderEnabled(String)
     */
    public boolean isProviderEnabled(final String provider) {
    	// The G2M provider is reported as enabled without any check.
    	if(provider.equals(G2M_PROVIDER)){
    		return true;
    	}
        return locationManager.isProviderEnabled(provider);
    }

    /**
     * @see LocationManager#removeGpsStatusListener(GpsStatus.Listener)
     */
    public void removeGpsStatusListener(final GpsStatus.Listener listener) {
        locationManager.removeGpsStatusListener(listener);
    }

    /**
     * @see LocationManager#removeProximityAlert(PendingIntent)
     */
    public void removeProximityAlert(final PendingIntent intent) {
        locationManager.removeProximityAlert(intent);
    }

    /**
     * @see LocationManager#removeTestProvider(String)
     */
    public void removeTestProvider(final String provider) {
        locationManager.removeTestProvider(provider);
    }

    /**
     ** @see LocationManager#removeUpdates(PendingIntent)
     */
    public void removeUpdates(final PendingIntent intent) {
        locationManager.removeUpdates(intent);
    }

    /**
     * @see LocationManager#removeUpdates(LocationListener)
     */
    public void removeUpdates(final LocationListener listener) {
        // The G2M manager is tried first, and its result says whether it held the listener. Only
        // when it returns false is the listener removed from the system manager. A listener
        // registered with both is therefore removed from the G2M manager only.
        if (!g2mLocationManager.removeG2MUpdates(listener)) {
            locationManager.removeUpdates(listener);
        }
    }

    /**
     * @see LocationManager#requestLocationUpdates(String, long, float,
     * LocationListener)
     */
    public void requestLocationUpdates(final String provider,
                                       final long minTime,
                                       final float minDistance,
                                       final LocationListener listener)
    {
        // A listener registered under G2M_PROVIDER goes to the G2M manager with the same minTime
        // and minDistance. removeUpdates(LocationListener) checks that manager first to undo this.
        if (provider.equals(G2M_PROVIDER)) {
            g2mLocationManager.requestG2MLocationUpdates(minTime, minDistance, listener);
            
        } else {
            locationManager.requestLocationUpdates(provider, minTime, minDistance, listener);

        }
    }

    /**
     * @see LocationManager#requestLocationUpdates(String, long, float,
     * LocationListener, Looper)
     */
    public void requestLocationUpdates(final String provider,
                                       final long minTime,
                                       final float minDistance,
                                       final LocationListener listener,
                                       final Looper looper)
    {
        if (provider.equals(G2M_PROVIDER)) {
            // Same routing as the overload above, with the looper also passed to the G2M manager.
            g2mLocationManager.requestG2MLocationUpdates(minTime, minDistance, listener, looper);
        } else {
            locationManager.requestLocationUpdates(provider, minTime, minDistance, listener, looper);

        }
    }

    /**
     * @see LocationManager#requestLocationUpdates(String, long, float,
     * PendingIntent)
     */
    public void requestLocationUpdates(final String provider,
                                       final long minTime,
                                       final float minDistance,
                                       final PendingIntent intent)
    {
        // Intent-based updates go to the system manager whatever the provider name, G2M_PROVIDER
        // included.
        locationManager.requestLocationUpdates(provider, minTime, minDistance, intent);
    }

}
