package com.evrovan.map.mobile.storage;

/**
 * Tile range of a city file, created and filled by the native TileStorage
 * (getCityBoundFromCityFile). The Java side reads nothing from it.
 */
public class CityBound {
}
