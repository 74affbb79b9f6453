/*
 * Exposes a native tile store as static Java methods: all public methods but getBasePath forward
 * their arguments to a private native counterpart and return what it returns, and most first log a
 * debug line. Every public method is synchronized on the class, so these wrappers let only one
 * thread into the native library at a time. init sets up the native side and then records the base
 * path. The write methods that take tile data (the addTile overloads and addTileV0) first check
 * that this path exists, and return false without calling native code when it does not. Coordinate
 * and OffsetAndLength are plain holders returned by some native calls.
 */
package com.evrovan.map.mobile.storage;

import java.io.File;

public class TileManager {
	
	/**
	 * Read by dirExists and getBasePath under the class lock; stays null until init completes.
	 */
	private static String basePath;
	
	static {
		// gnustl_shared must load before TileStorage, which links against it. Swapping the two can
		// make the second load fail. Without the libraries the class still loads; each native
		// call then throws UnsatisfiedLinkError.
		try {
			System.loadLibrary("gnustl_shared");
			System.loadLibrary("TileStorage");
		} catch (UnsatisfiedLinkError e) {
			android.util.Log.e("TileManager", "TileStorage not loaded: " + e.getMessage());
		}
		// With basePath null, dirExists returns false, so the guarded writes are refused until
		// init runs.
		basePath = null;
	}
	
	/**
	 * init0 runs before basePath is assigned, so if init0 throws (for example UnsatisfiedLinkError
	 * after a failed library load), basePath keeps its previous value. A later call replaces the
	 * path.
	 */
	public synchronized static void init(String path) {
		android.util.Log.d("TileManager", "init");
		init0(path);
		TileManager.basePath = path;
	}
	
	/**
	 * The path is checked on every call, not once at init, so a directory removed later makes
	 * writes return false. When basePath is null, the File constructor throws NullPointerException
	 * and the catch turns that into false, as it does for any other Throwable.
	 */
	private synchronized static boolean dirExists() {
		try {
			return new File(basePath).exists();
		} catch (Throwable t) {
			return false;
		}
	}
	
	public synchronized static String getBasePath() {
		return basePath;
	}
	
	/**
	 * Reads skip the dirExists check, so this reaches native code even before init.
	 */
	public synchronized static byte[] getTile(int x, int y, int zoom, int layer) {
		android.util.Log.d("TileManager", "getTile");
		return getTile0(x, y, zoom, layer);
	}
	
	/**
	 * Returns false both when the base directory is missing and when addTile0 fails; the caller
	 * cannot tell the two apart.
	 */
	public synchronized static boolean addTile(int x, int y, int zoom, int layer, byte[] data) {
		android.util.Log.d("TileManager", "addTile");
		if (dirExists()) {
			return addTile0(x, y, zoom, layer, data);
		} else {
			return false;
		}
	}
	
	/**
	 * Same as the four-int getTile but passes cityPath on to native code; no base-path check here
	 * either.
	 */
	public synchronized static byte[] getTile(String cityPath, int x, int y, int zoom, int layer) {
		android.util.Log.d("TileManager", "getTile");
		return getTile0(cityPath, x, y, zoom, layer);
	}
	
	/**
	 * The existence check is on basePath, not on cityPath, so a missing city file is left to
	 * addTile0 to handle.
	 */
	public synchronized static boolean addTile(String cityPath, int x, int y, int zoom, int layer, byte[] data) {
		android.util.Log.d("TileManager", "addTile");
		if (dirExists()) {
			return addTile0(cityPath, x, y, zoom, layer, data);
		} else {
			return false;
		}
	}
	
	/**
	 * The class lock is held for the whole of pack0, so a TileManager call from any other thread
	 * blocks until packing ends.
	 */
	public synchronized static boolean pack(String inputPath, String outputPath, String tempPath, ProgressListener listener) {
		android.util.Log.d("TileManager", "pack");
		return pack0(inputPath, outputPath, tempPath, listener);
	}
	
	/**
	 * Like pack, this holds the class lock until unPack0 returns.
	 */
	public synchronized static boolean unPack(String packedPath, String outputPath, ProgressListener listener) {
		android.util.Log.d("TileManager", "unPack");
		return unPack0(packedPath, outputPath, listener);
	}
	
	/**
	 * addFixedTile and getFixedTile have no dirExists guard, so they reach native code even before
	 * init.
	 */
	public synchronized static boolean addFixedTile(int index, byte[] data) {
		android.util.Log.d("TileManager", "addFixedTile");
		return addFixedTile0(index, data);
	}
	
	public synchronized static byte[] getFixedTile(int index) {
		android.util.Log.d("TileManager", "getFixedTile");
		return getFixedTile0(index);
	}
	
	/**
	 * Takes index as well as the coordinates and, unlike addFixedTile, is refused when the base
	 * directory is missing.
	 */
	public synchronized static boolean addTile(int x, int y, int zoom, int layer, int index, byte[] data) {
		android.util.Log.d("TileManager", "addTile");
		if (dirExists()) {
			return addTile0(x, y, zoom, layer, index, data);
		} else {
			return false;
		}
	}
	
	public synchronized static String getCityFilePathByOffset(int offset) {
		android.util.Log.d("TileManager", "getCityFilePathByOffset");
		return getCityFilePathByOffset0(offset);
	}
	
	public synchronized static int getCityFilePathOffset(String cityPath) {
		android.util.Log.d("TileManager", "getCityFilePathOffset");
		return getCityFilePathOffset0(cityPath);
	}
	
	public synchronized static int createCityFilePathOffset(String cityPath) {
		android.util.Log.d("TileManager", "createCityFilePathOffset");
		return createCityFilePathOffset0(cityPath);
	}
	
	public synchronized static CityBound getCityBoundFromCityFile(int minLevel, int maxLevel, String cityPath) {
		android.util.Log.d("TileManager", "getCityBoundFromCityFile");
		return getCityBoundFromCityFile0(minLevel, maxLevel, cityPath);
	}
	
	public synchronized static int addCity(String cityName, byte[] data) {
		android.util.Log.d("TileManager", "addCity");
		return addCity0(cityName, data);
	}
	
	public synchronized static OffsetAndLength getTileOffsetAndLengthFromCityFile(String cityPath, int x, int y, int zoom, int layer) {
		android.util.Log.d("TileManager", "getTileOffsetAndLengthFromCityFile");
		return getTileOffsetAndLengthFromCityFile0(cityPath, x, y, zoom, layer);
	}
	
	public synchronized static int tryoutTileFromCityFile(String cityPath, int x, int y, int zoom, int layer) {
		android.util.Log.d("TileManager", "tryoutTileFromCityFile");
		return tryoutTileFromCityFile0(cityPath, x, y, zoom, layer);
	}
	
	public synchronized static OffsetAndLength getLayerStartAndCountFromCityFile(String cityPath) {
		android.util.Log.d("TileManager", "getLayerStartAndCountFromCityFile");
		return getLayerStartAndCountFromCityFile0(cityPath);
	}
	
	public synchronized static Coordinate getCityCenterFromFile(String cityPath) {
		android.util.Log.d("TileManager", "getCityCenterFromFile");
		return getCityCenterFromFile0(cityPath);
	}
	
	public synchronized static int getTileDataTotalSize(String cityPath) {
		android.util.Log.d("TileManager", "getTileDataTotalSize");
		return getTileDataTotalSize0(cityPath);
	}

	public synchronized static int getTileCountFromCityFile(String cityPath) {
		android.util.Log.d("TileManager", "getTileCountFromCityFile");
		return getTileCountFromCityFile0(cityPath);
	}
	
	public synchronized static void setLogger(Logger logger) {
		android.util.Log.d("TileManager", "setLogger");
		setLogger0(logger);
	}
	
	public synchronized static boolean checkCityFile(String cityPath) {
		android.util.Log.d("TileManager", "checkCityFile");
		return checkCityFile0(cityPath);
	}
	
	public synchronized static byte[] getCityNameFromCityFile(String cityPath) {
		android.util.Log.d("TileManager", "getCityNameFromCityFile");
		return getCityNameFromCityFile0(cityPath);
	}
	
	public synchronized static String getVersionFromCityFile(String cityPath) {
		android.util.Log.d("TileManager", "getVersionFromCityFile");
		return getVersionFromCityFile0(cityPath);
	}
	
	public synchronized static int getExpectLayerFromCityFile(String cityPath) {
		android.util.Log.d("TileManager", "getExpectLayerFromCityFile");
		return getExpectLayerFromCityFile0(cityPath);
	}
	
	public synchronized static boolean setAdminCode(String cityPath, int adminCode) {
		android.util.Log.d("TileManager", "setAdminCode");
		return setAdminCode0(cityPath, adminCode);
	}
	
	public synchronized static int getAdminCode(String cityPath) {
		android.util.Log.d("TileManager", "getAdminCode");
		return getAdminCode0(cityPath);
	}
	
	/**
	 * From here down the wrappers log nothing, so these calls leave no debug line.
	 */
	public synchronized static boolean setCityFileName(int offset, String newName) {
		return setCityFileName0(offset, newName);
	}
	
	public synchronized static boolean addExtraData(String path, byte[] data) {
		return addExtraData0(path, data);
	}
	
	public synchronized static byte[] getExtraData(String path) {
		return getExtraData0(path);
	}
	
	public synchronized static boolean removeExtraData(String path) {
		return removeExtraData0(path);
	}
	
	public synchronized static boolean removeCityFile(String cityPath) {
		return removeCityFile0(cityPath);
	}
	
	/**
	 * Returns the TileDataV0 object built by native code; reads are not guarded by dirExists.
	 */
	public synchronized static TileDataV0 getTileV0(int x, int y, int zoom, int layer) {
		return getTileV00(x, y, zoom, layer);
	}
	
	/**
	 * The tile is split into data, params and expireTime for the native call. tile is dereferenced
	 * only after dirExists passes, so a null tile gives false when the directory is missing and
	 * NullPointerException otherwise.
	 */
	public synchronized static boolean addTileV0(int x, int y, int zoom, int layer, TileDataV0 tile) {
		if (dirExists()) {
			return addTileV00(x, y, zoom, layer, tile.getData(), tile.getParams(), tile.getExpireTime());
		} else {
			return false;
		}
	}
	
	/**
	 * No directory check, so the expiry update reaches native code even before init.
	 */
	public synchronized static boolean updateTileV0ExpireTime(int x, int y, int zoom, int layer, long newExpireTime) {
		return updateTileV0ExpireTime0(x, y, zoom, layer, newExpireTime);
	}
	
	/**
	 * Holds the class lock for the whole native pass, like clearCache below.
	 */
	public synchronized static boolean cleanCacheGarbage(ProgressListener listener) {
		return cleanCacheGarbage0(listener);
	}
	
	public synchronized static boolean clearCache(ProgressListener listener) {
		return clearCache0(listener);
	}
	
	public synchronized static Summary getCacheSummary() {
		return getCacheSummary0();
	}
	
	public synchronized static boolean clearFileHandleCache() {
		return clearFileHandleCache0();
	}
	
	private static native void init0(String path);

	private static native byte[] getTile0(int x, int y, int zoom, int layer);

	private static native boolean addTile0(int x, int y, int zoom, int layer, byte[] data);

	private static native byte[] getTile0(String cityPath, int x, int y, int zoom, int layer);

	private static native boolean addTile0(String cityPath, int x, int y, int zoom, int layer, byte[] data);

	private static native boolean pack0(String inputPath, String outputPath, String tempPath, ProgressListener listener);

	private static native boolean unPack0(String packedPath, String outputPath, ProgressListener listener);

	private static native boolean addFixedTile0(int index, byte[] data);

	private static native byte[] getFixedTile0(int index);

	private static native boolean addTile0(int x, int y, int zoom, int layer, int index, byte[] data);

	private static native String getCityFilePathByOffset0(int offset);

	private static native int getCityFilePathOffset0(String cityPath);

	private static native int createCityFilePathOffset0(String cityPath);

	private static native CityBound getCityBoundFromCityFile0(int minLevel, int maxLevel, String cityPath);

	private static native int addCity0(String cityName, byte[] data);

	private static native OffsetAndLength getTileOffsetAndLengthFromCityFile0(String cityPath, int x, int y, int zoom, int layer);

	private static native int tryoutTileFromCityFile0(String cityPath, int x, int y, int zoom, int layer);

	private static native OffsetAndLength getLayerStartAndCountFromCityFile0(String cityPath);

	private static native Coordinate getCityCenterFromFile0(String cityPath);

	private static native int getTileDataTotalSize0(String cityPath);

	private static native int getTileCountFromCityFile0(String cityPath);

	private static native void setLogger0(Logger logger);

	private static native boolean checkCityFile0(String cityPath);

	private static native byte[] getCityNameFromCityFile0(String cityPath);

	private static native String getVersionFromCityFile0(String cityPath);

	private static native int getExpectLayerFromCityFile0(String cityPath);

	private static native boolean setAdminCode0(String cityPath, int adminCode);

	private static native int getAdminCode0(String cityPath);
	
	private static native boolean setCityFileName0(int offset, String newName);
	
	private static native boolean addExtraData0(String path, byte[] data);
	
	private static native byte[] getExtraData0(String path);
	
	private static native boolean removeExtraData0(String path);
	
	private static native boolean removeCityFile0(String cityPath);
	
	private static native TileDataV0 getTileV00(int x, int y, int zoom, int layer);
	
	private static native boolean addTileV00(int x, int y, int zoom, int layer, byte[] data, byte[] params, long expireTime);
	
	private static native boolean updateTileV0ExpireTime0(int x, int y, int zoom, int layer, long newExpireTime);
	
	private static native boolean cleanCacheGarbage0(ProgressListener listener);
	
	private static native boolean clearCache0(ProgressListener listener);
	
	private static native Summary getCacheSummary0();
	
	private static native boolean clearFileHandleCache0();
	
	/**
	 * Mutable holder; the setters assign the same public fields, so writing through either gives
	 * the same state.
	 */
	public static class Coordinate {
		
		public int x;
		public int y;
		
		public void setX(int x) {
			this.x = x;
		}
		
		public void setY(int y) {
			this.y = y;
		}
	}
	
	/**
	 * Same shape as Coordinate: public offset and length, with setters that assign them directly.
	 */
	public static class OffsetAndLength {
		
		public int offset;
		public int length;
		
		public void setOffset(int offset) {
			this.offset = offset;
		}
		
		public void setLength(int length) {
			this.length = length;
		}
	}
}
