package com.talsarel.teacher.utils;

/**
 * <p>Title:INoticeFinishDownload.java</p>
 * <p>Description:通知下载完成接口 </p>
 */

public interface INoticeFinishDownload {
	
	
	/**
	 * 方法说明： 通知下载完成
	 * @param filePath 下载文件路径
	 */
	public void finishDownload(String filePath);
	
}
