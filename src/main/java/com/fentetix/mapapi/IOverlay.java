package com.fentetix.mapapi;

/**
 * 地图覆盖物类
 * 
 *
 */
interface IOverlay {
	
	/**
	 * 获取所属的地图对象
	 * 
	 * @return
	 */
	public MapView getMapView();
	
	/**
	 * 获取唯一标识符
	 * 
	 * @return
	 */
	public String getUniqueID();
	
}
