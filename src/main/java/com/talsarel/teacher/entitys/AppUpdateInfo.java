package com.talsarel.teacher.entitys;

/**
 * 软件更新，服务器返回的信息
 */
public class AppUpdateInfo {
	public String productName; // 产品标识
	public String version;// 产品version
	public String desc; // 产品描述
	public String url; // 下载地址
	public String pubDate; // 发布时间
	public String versionDesc; // （弹出窗口内，版本更新提示）（更新日志）
	public String updateContent; // （弹出窗口内，版本更新提示）（更新内容）
	/**
	 * mustUpdate is an int flag and reads 0 when never assigned.
	 */
	public int mustUpdate; // 是否强制更新
}
