/*
 * Callback that receives the newest location point to refresh a page.
 */
package com.talsarel.teacher.modules.base.location.maplocation;

public interface ILocNotify {
	
	
	/**
	* <p>Description:获取最新的位置，刷新页面</p> 
	 */
	public abstract void refreshLocation(LocationPoint point);
	

}
