/*
 * Serializable bean for one student's submitted work: text content, a separate pgContent and
 * score, group and student identity, submit time, attached documents and pictures, and a list of
 * Others entries. Every field is a String or a list. Each accessor only reads or writes its field,
 * with no parsing, copying or null handling, so a caller gets back the same list reference it set.
 * Others repeats every field of the outer class except the others list, so nesting goes only one
 * level deep.
 */
package com.talsarel.teacher.modules.course.homework.bean;

import com.talsarel.teacher.entitys.Pic;
import com.talsarel.teacher.entitys.YuXiDocument;

import java.io.Serializable;
import java.util.List;

public class StudentPgData implements Serializable {

	private String content;
	private String stuName;
	private String groupName;
	private String stuNum;
	private String groupId;
	private String pgId;
	private String xzNo;
	private String pgContent;
	private String stuId;
	private String score;
	private String xzId;
	private String noteId;
	private String id;
	private String submitTime;
	/**
	 * Null until setDocuments is called; the getter returns this same list object, so changes made
	 * through it alter the bean.
	 */
	private List<YuXiDocument> documents;

	/**
	 * Kept as a String and set separately from pics; nothing here keeps it equal to pics.size(),
	 * so a count read from it can disagree with the list.
	 */
	private String picNum;

	private List<Pic> pics;

	/**
	 * Its entries carry no others list of their own, so the data stops one level below this
	 * object.
	 */
	private List<Others> others;

	public String getContent() {
		return content;
	}

	public List<YuXiDocument> getDocuments() {
		return documents;
	}

	public String getGroupId() {
		return groupId;
	}

	public String getGroupName() {
		return groupName;
	}

	public String getId() {
		return id;
	}

	public String getNoteId() {
		return noteId;
	}

	public List<Others> getOthers() {
		return others;
	}

	public String getPgContent() {
		return pgContent;
	}

	public String getPgId() {

		return pgId;
	}

	public String getPicNum() {
		return picNum;
	}

	public List<Pic> getPics() {
		return pics;
	}

	public String getScore() {

		return score;
	}

	/**
	 * Accessor names use underscores (stu_id, stu_name, stu_num, submit_time) while the fields are
	 * camelCase, so mapping by field name and mapping by getter/setter name give different keys.
	 */
	public String getStu_id() {
		return stuId;
	}

	public String getStu_name() {
		return stuName;
	}

	public String getStu_num() {
		return stuNum;
	}

	public String getSubmit_time() {
		return submitTime;
	}

	public String getXzId() {
		return xzId;
	}

	public String getXzNo() {
		return xzNo;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setDocuments(List<YuXiDocument> documents) {
		this.documents = documents;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setNoteId(String noteId) {
		this.noteId = noteId;
	}

	public void setOthers(List<Others> others) {
		this.others = others;
	}

	public void setPgContent(String pgContent) {
		this.pgContent = pgContent;
	}

	public void setPgId(String pgId) {
		this.pgId = pgId;
	}

	public void setPicNum(String picNum) {
		this.picNum = picNum;
	}

	public void setPics(List<Pic> pics) {
		this.pics = pics;
	}

	public void setScore(String score) {
		this.score = score;
	}

	/**
	 * Writes the camelCase field stuId; it pairs with getStu_id, and this class has no getStuId.
	 */
	public void setStu_id(String stu_id) {
		this.stuId = stu_id;
	}

	public void setStu_name(String stu_name) {
		this.stuName = stu_name;
	}

	public void setStu_num(String stu_num) {
		this.stuNum = stu_num;
	}

	public void setSubmit_time(String submit_time) {
		this.submitTime = submit_time;
	}

	public void setXzId(String xzId) {
		this.xzId = xzId;
	}

	public void setXzNo(String xzNo) {
		this.xzNo = xzNo;
	}

	/**
	 * Static, so it holds no reference to the enclosing StudentPgData; its values are filled
	 * separately and are not linked to the outer object's fields.
	 */
	public static class Others implements Serializable {
		private String content;
		private String stuName;
		private String groupName;
		private String stuNum;
		private String groupId;
		private String pgId;
		private String xzNo;
		private String pgContent;
		private String stuId;
		private String score;
		private String xzId;
		private String noteId;
		private String id;
		private String submitTime;
		private List<YuXiDocument> documents;

		private String picNum;

		private List<Pic> pics;

		public String getContent() {
			return content;
		}

		public List<YuXiDocument> getDocuments() {
			return documents;
		}

		public String getGroupId() {
			return groupId;
		}

		public String getGroupName() {
			return groupName;
		}

		public String getId() {
			return id;
		}

		public String getNoteId() {
			return noteId;
		}

		public String getPgContent() {
			return pgContent;
		}

		public String getPgId() {

			return pgId;
		}

		public String getPicNum() {
			return picNum;
		}

		public List<Pic> getPics() {
			return pics;
		}

		public String getScore() {

			return score;
		}

		/**
		 * Uses the same underscore accessor names as the outer class, so both levels map to the
		 * same keys.
		 */
		public String getStu_id() {
			return stuId;
		}

		public String getStu_name() {
			return stuName;
		}

		public String getStu_num() {
			return stuNum;
		}

		public String getSubmit_time() {
			return submitTime;
		}

		public String getXzId() {
			return xzId;
		}

		public String getXzNo() {
			return xzNo;
		}

		public void setContent(String content) {
			this.content = content;
		}

		public void setDocuments(List<YuXiDocument> documents) {
			this.documents = documents;
		}

		public void setGroupId(String groupId) {
			this.groupId = groupId;
		}

		public void setGroupName(String groupName) {
			this.groupName = groupName;
		}

		public void setId(String id) {
			this.id = id;
		}

		public void setNoteId(String noteId) {
			this.noteId = noteId;
		}

		public void setPgContent(String pgContent) {
			this.pgContent = pgContent;
		}

		public void setPgId(String pgId) {
			this.pgId = pgId;
		}

		public void setPicNum(String picNum) {
			this.picNum = picNum;
		}

		public void setPics(List<Pic> pics) {
			this.pics = pics;
		}

		public void setScore(String score) {
			this.score = score;
		}

		public void setStu_id(String stu_id) {
			this.stuId = stu_id;
		}

		public void setStu_name(String stu_name) {
			this.stuName = stu_name;
		}

		public void setStu_num(String stu_num) {
			this.stuNum = stu_num;
		}

		public void setSubmit_time(String submit_time) {
			this.submitTime = submit_time;
		}

		public void setXzId(String xzId) {
			this.xzId = xzId;
		}

		public void setXzNo(String xzNo) {
			this.xzNo = xzNo;
		}
	}
}
