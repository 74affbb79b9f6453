package com.evrovan.map.mobile.storage;

/**
 * Cache summary, created and filled by the native TileStorage (getCacheSummary). The Java side
 * reads nothing from it.
 */
public class Summary {
}
