package com.evrovan.map.mobile.storage;

/**
 * Progress callback handed to the native pack/unPack/cache calls; only native code calls it.
 * null is accepted (MapResourceServer passes null).
 */
public interface ProgressListener {
}
