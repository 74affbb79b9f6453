package com.evrovan.map.mobile.storage;

/**
 * Log sink handed to the native TileStorage (setLogger); only native code calls it.
 */
public interface Logger {
}
