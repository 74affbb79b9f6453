/*
 * Holds five String values named ref_002 to ref_006, each with a getter and setter that store or
 * return it unchanged. Nothing here checks, converts or combines them, and an unset value reads as
 * null.
 */
package com.talsarel.teacher.entitys.OperationData;

/**
 *  Description : 运维管理首页数据实体类
 * 
 */

public class PermissionsData {

	private String ref_002;//运维配件审核列号
	private String ref_003;//运维异常审核列号
	private String ref_004;//运维历史记录审核列号
	private String ref_005;//运维报修审核列号
	private String ref_006;//运维视频列号
	
	public String getRef_002() {
		return ref_002;
	}
	public String getRef_003() {
		return ref_003;
	}
	public String getRef_004() {
		return ref_004;
	}
	public String getRef_005() {
		return ref_005;
	}
	public String getRef_006() {
		return ref_006;
	}
	/**
	 * Accepts any text, null included, and replaces the earlier value.
	 */
	public void setRef_002(String ref_002) {
		this.ref_002 = ref_002;
	}
	public void setRef_003(String ref_003) {
		this.ref_003 = ref_003;
	}
	public void setRef_004(String ref_004) {
		this.ref_004 = ref_004;
	}
	public void setRef_005(String ref_005) {
		this.ref_005 = ref_005;
	}
	public void setRef_006(String ref_006) {
		this.ref_006 = ref_006;
	}
	
	
	
	
}
