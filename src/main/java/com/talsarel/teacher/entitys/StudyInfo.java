/*
 * Carries one summary row as seventeen string properties with getters and setters and no logic. It
 * holds an id, a zsd id and name, two parallel groups of fields prefixed xt_ and ls_ each with its
 * own record id, a name, a question type and two timestamps.
 */
package com.talsarel.teacher.entitys;

public class StudyInfo {

	private String id;
	private String zsdId;
	private String zsdName;
	private String xtQuestionRecordId;
	private String xt_is_no;
	private String xt_is_yes;
	/**
	 * The xt_ group uses xt_is_bfb and xt_is_count, while the ls_ group uses ls_bfb and ls_count,
	 * so code pairing the two groups must match these names by hand.
	 */
	private String xt_is_bfb;
	private String xt_is_count;
	private String lsQuestionRecordId;
	private String ls_is_no;
	private String ls_is_yes;
	private String ls_bfb;
	private String name;
	private String questionType;
	/**
	 * Both dates are kept as text, and no format is imposed or checked here.
	 */
	private String createDate;
	private String QrCreateDate;//二维码出现的时间
	private String ls_count;

	public String getCreateDate() {
		return createDate;
	}

	public String getId() {
		return id;
	}

	public String getLsQuestionRecordId() {
		return lsQuestionRecordId;
	}

	public String getLs_bfb() {
		return ls_bfb;
	}

	public String getLs_count() {
		return ls_count;
	}

	public String getLs_is_no() {
		return ls_is_no;
	}

	public String getLs_is_yes() {
		return ls_is_yes;
	}

	public String getName() {
		return name;
	}

	/**
	 * The field starts with a capital Q, but the getQrCreateDate/setQrCreateDate pair gives the
	 * bean property name qrCreateDate.
	 */
	public String getQrCreateDate() {
		return QrCreateDate;
	}

	public String getQuestionType() {
		return questionType;
	}

	public String getXtQuestionRecordId() {
		return xtQuestionRecordId;
	}

	public String getXt_is_bfb() {
		return xt_is_bfb;
	}

	public String getXt_is_count() {
		return xt_is_count;
	}

	public String getXt_is_no() {
		return xt_is_no;
	}

	public String getXt_is_yes() {
		return xt_is_yes;
	}

	public String getZsdId() {
		return zsdId;
	}

	public String getZsdName() {
		return zsdName;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setLsQuestionRecordId(String lsQuestionRecordId) {
		this.lsQuestionRecordId = lsQuestionRecordId;
	}

	public void setLs_bfb(String ls_bfb) {
		this.ls_bfb = ls_bfb;
	}

	public void setLs_count(String ls_count) {
		this.ls_count = ls_count;
	}

	public void setLs_is_no(String ls_is_no) {
		this.ls_is_no = ls_is_no;
	}

	public void setLs_is_yes(String ls_is_yes) {
		this.ls_is_yes = ls_is_yes;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setQrCreateDate(String qrCreateDate) {
		// No this. prefix is needed, because the parameter qrCreateDate differs from the field
		// QrCreateDate only in case, so the bare capitalised name is the field.
		QrCreateDate = qrCreateDate;
	}

	public void setQuestionType(String questionType) {
		this.questionType = questionType;
	}

	public void setXtQuestionRecordId(String xtQuestionRecordId) {
		this.xtQuestionRecordId = xtQuestionRecordId;
	}

	public void setXt_is_bfb(String xt_is_bfb) {
		this.xt_is_bfb = xt_is_bfb;
	}

	public void setXt_is_count(String xt_is_count) {
		this.xt_is_count = xt_is_count;
	}

	public void setXt_is_no(String xt_is_no) {
		this.xt_is_no = xt_is_no;
	}

	public void setXt_is_yes(String xt_is_yes) {
		this.xt_is_yes = xt_is_yes;
	}

	public void setZsdId(String zsdId) {
		this.zsdId = zsdId;
	}

	public void setZsdName(String zsdName) {
		this.zsdName = zsdName;
	}

}
