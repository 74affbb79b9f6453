/*
 * Callback telling a page to fetch the newest location and refresh.
 */
package com.talsarel.teacher.modules.base.location.maplocation;

public interface ILocRefresh {
	
	
	/**
	* <p>Description:获取最新的位置，刷新页面</p> 
	 */
	public abstract void refreshLocation();

}
