/*
 * Holds one question's result summary as strings, plus two nested lists: answer groups that each
 * list their students, and per-option entries. Every value is stored as text and never parsed or
 * checked here, numeric-looking ones included, so callers must convert and validate. The three
 * static nested classes hold no reference to the outer object and can be built on their own.
 */
package com.talsarel.teacher.entitys;

import java.util.List;

public class StudyFinishInfo {

	private String answerContetn;
	private String ls_is_no;
	private String questionName;
	private String questionType;
	private String xt_is_yes;
	private String questionId;
	private String xt_is_bfb;
	private String xt_is_no;
	/**
	 * optionNum is text, so a count of four arrives as "4" and callers must parse it.
	 */
	private String optionNum;

	/**
	 * Null until setAnswerNames runs; the getter returns this same list object, so edits a caller
	 * makes to it are seen here too.
	 */
	private List<AnswerNames> answerNames;

	private List<OptionNameBfb> optionNameBfb;

	public String getAnswerContetn() {
		return answerContetn;
	}

	public void setAnswerContetn(String answerContetn) {
		this.answerContetn = answerContetn;
	}

	public String getLs_is_no() {
		return ls_is_no;
	}

	public void setLs_is_no(String ls_is_no) {
		this.ls_is_no = ls_is_no;
	}

	public String getQuestionName() {
		return questionName;
	}

	public void setQuestionName(String questionName) {
		this.questionName = questionName;
	}

	public String getQuestionType() {
		return questionType;
	}

	public void setQuestionType(String questionType) {
		this.questionType = questionType;
	}

	public String getXt_is_yes() {
		return xt_is_yes;
	}

	public void setXt_is_yes(String xt_is_yes) {
		this.xt_is_yes = xt_is_yes;
	}

	public String getQuestionId() {
		return questionId;
	}

	public void setQuestionId(String questionId) {
		this.questionId = questionId;
	}

	public String getXt_is_bfb() {
		return xt_is_bfb;
	}

	public void setXt_is_bfb(String xt_is_bfb) {
		this.xt_is_bfb = xt_is_bfb;
	}

	public String getXt_is_no() {
		return xt_is_no;
	}

	public void setXt_is_no(String xt_is_no) {
		this.xt_is_no = xt_is_no;
	}

	public String getOptionNum() {
		return optionNum;
	}

	public void setOptionNum(String optionNum) {
		this.optionNum = optionNum;
	}

	public List<AnswerNames> getAnswerNames() {
		return answerNames;
	}

	public void setAnswerNames(List<AnswerNames> answerNames) {
		this.answerNames = answerNames;
	}

	public List<OptionNameBfb> getOptionNameBfb() {
		return optionNameBfb;
	}

	public void setOptionNameBfb(List<OptionNameBfb> optionNameBfb) {
		this.optionNameBfb = optionNameBfb;
	}

	/**
	 * Groups students under one choice: choiceName labels it, num and status are kept as given
	 * with no check, and stuList holds the StuList entries.
	 */
	public static class AnswerNames {
		private String choiceName;
		private String num;
		private String status;

		private List<StuList> stuList;


		public String getChoiceName() {
			return choiceName;
		}

		public void setChoiceName(String choiceName) {
			this.choiceName = choiceName;
		}

		public String getNum() {
			return num;
		}

		public void setNum(String num) {
			this.num = num;
		}

		public String getStatus() {
			return status;
		}

		public void setStatus(String status) {
			this.status = status;
		}

		public List<StuList> getStuList() {
			return stuList;
		}

		public void setStuList(List<StuList> stuList) {
			this.stuList = stuList;
		}

	}

	/**
	 * One student entry inside AnswerNames.stuList; being static, it needs no StudyFinishInfo
	 * instance to create.
	 */
	public static class StuList {
		private String stuName;
		private String id;

		public String getStuName() {
			return stuName;
		}

		public void setStuName(String stuName) {
			this.stuName = stuName;
		}

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}
	}

	/**
	 * One entry of optionNameBfb; isRight is a String, not a boolean, so callers compare its text
	 * instead of testing it.
	 */
	public static class OptionNameBfb {
		private String bfb;
		private String optionName;
		private String isRight;

		public String getBfb() {
			return bfb;
		}

		public void setBfb(String bfb) {
			this.bfb = bfb;
		}

		public String getOptionName() {
			return optionName;
		}

		public void setOptionName(String optionName) {
			this.optionName = optionName;
		}

		public String getIsRight() {
			return isRight;
		}

		public void setIsRight(String isRight) {
			this.isRight = isRight;
		}
	}
}
