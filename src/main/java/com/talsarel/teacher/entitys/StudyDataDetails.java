/*
 * Per-student study details: identity, a photo link, counts, rates and scores for exams, homework
 * and questions, sign-in counts, all as strings, plus four lists of dated records for exams,
 * homework, questions and attendance. Each record type is a static nested class with date, day and
 * time strings and a state field, and exam and question records add a score. Nothing is computed:
 * rates, totals and counts are stored as given, so no field is checked against the lists or
 * against each other.
 */
package com.talsarel.teacher.entitys;

import java.util.List;

public class StudyDataDetails {

	/**
	 * Counts, rates and scores are strings and every field starts null, so a caller computing with
	 * them must handle null and parse first.
	 */
	private String examCount;
	/**
	 * examRate is stored beside examCount and examTrue rather than derived from them; nothing
	 * recomputes it when either changes, so updating one means setting the others to match, and
	 * the same holds for homework and question fields.
	 */
	private String examRate;
	private String examScore;
	private String examTrue;
	private String homeworkCount;
	private String homeworkRate;
	private String homeworkTrue;
	/**
	 * picUrl is a plain string; nothing here checks that it is a well-formed link.
	 */
	private String picUrl;
	private String questionCount;
	private String questionRate;
	private String questionScore;
	private String questionTrue;
	/**
	 * realNoSignCount and realSignCount are separate counts; nothing ties either one, or their
	 * sum, to the length of attendanceData.
	 */
	private String realNoSignCount;
	private String realSignCount;
	private String signScore;
	private String stuId;
	private String stuName;
	private String stuNum;
	/**
	 * totalScore is stored as given, not summed from examScore, questionScore, signScore and
	 * workScore.
	 */
	private String totalScore;
	private String workScore;
	/**
	 * The four lists start null and getters return them as stored, so a caller iterating them must
	 * handle null first.
	 */
	private List<ExamData> examData;
	private List<HomeworkData> homeworkData;
	private List<QuestionData> questionData;
	private List<AttendanceData> attendanceData;

	public String getExamCount() {
		return examCount;
	}

	public String getExamRate() {
		return examRate;
	}

	public String getExamScore() {
		return examScore;
	}

	public String getExamTrue() {
		return examTrue;
	}

	public String getHomeworkCount() {
		return homeworkCount;
	}

	public String getHomeworkRate() {
		return homeworkRate;
	}

	public String getHomeworkTrue() {
		return homeworkTrue;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public String getQuestionCount() {
		return questionCount;
	}

	public String getQuestionRate() {
		return questionRate;
	}

	public String getQuestionScore() {
		return questionScore;
	}

	public String getQuestionTrue() {
		return questionTrue;
	}

	public String getRealNoSignCount() {
		return realNoSignCount;
	}

	public String getRealSignCount() {
		return realSignCount;
	}

	public String getSignScore() {
		return signScore;
	}

	public String getStuId() {
		return stuId;
	}

	public String getStuName() {
		return stuName;
	}

	public String getStuNum() {
		return stuNum;
	}

	public String getTotalScore() {
		return totalScore;
	}

	public String getWorkScore() {
		return workScore;
	}

	public void setExamCount(String examCount) {
		this.examCount = examCount;
	}

	public void setExamRate(String examRate) {
		this.examRate = examRate;
	}

	public void setExamScore(String examScore) {
		this.examScore = examScore;
	}

	public void setExamTrue(String examTrue) {
		this.examTrue = examTrue;
	}

	public void setHomeworkCount(String homeworkCount) {
		this.homeworkCount = homeworkCount;
	}

	public void setHomeworkRate(String homeworkRate) {
		this.homeworkRate = homeworkRate;
	}

	public void setHomeworkTrue(String homeworkTrue) {
		this.homeworkTrue = homeworkTrue;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public void setQuestionCount(String questionCount) {
		this.questionCount = questionCount;
	}

	public void setQuestionRate(String questionRate) {
		this.questionRate = questionRate;
	}

	public void setQuestionScore(String questionScore) {
		this.questionScore = questionScore;
	}

	public void setQuestionTrue(String questionTrue) {
		this.questionTrue = questionTrue;
	}

	public void setRealNoSignCount(String realNoSignCount) {
		this.realNoSignCount = realNoSignCount;
	}

	public void setRealSignCount(String realSignCount) {
		this.realSignCount = realSignCount;
	}

	public void setSignScore(String signScore) {
		this.signScore = signScore;
	}

	public void setStuId(String stuId) {
		this.stuId = stuId;
	}

	public void setStuName(String stuName) {
		this.stuName = stuName;
	}

	public void setStuNum(String stuNum) {
		this.stuNum = stuNum;
	}

	public void setTotalScore(String totalScore) {
		this.totalScore = totalScore;
	}

	public void setWorkScore(String workScore) {
		this.workScore = workScore;
	}

	/**
	 * Each list getter and setter hands over the same list object, so edits through either
	 * reference are seen by the other.
	 */
	public List<ExamData> getExamData() {
		return examData;
	}

	public void setExamData(List<ExamData> examData) {
		this.examData = examData;
	}

	public List<HomeworkData> getHomeworkData() {
		return homeworkData;
	}

	public void setHomeworkData(List<HomeworkData> homeworkData) {
		this.homeworkData = homeworkData;
	}

	public List<QuestionData> getQuestionData() {
		return questionData;
	}

	public void setQuestionData(List<QuestionData> questionData) {
		this.questionData = questionData;
	}

	public List<AttendanceData> getAttendanceData() {
		return attendanceData;
	}

	public void setAttendanceData(List<AttendanceData> attendanceData) {
		this.attendanceData = attendanceData;
	}

	/**
	 * Static nested, so a record can be created without a StudyDataDetails instance; dateData,
	 * dayData and timeData are three separate strings with no parsing or check that they describe
	 * the same moment.
	 */
	public static class ExamData {
		private String dateData;
		private String dayData;
		private String examScore;
		/**
		 * examState is a plain string code; nothing here restricts its values.
		 */
		private String examState;
		private String timeData;

		public String getDateData() {
			return dateData;
		}

		public String getDayData() {
			return dayData;
		}

		public String getExamScore() {
			return examScore;
		}

		public String getExamState() {
			return examState;
		}

		public String getTimeData() {
			return timeData;
		}

		public void setDateData(String dateData) {
			this.dateData = dateData;
		}

		public void setDayData(String dayData) {
			this.dayData = dayData;
		}

		public void setExamScore(String examScore) {
			this.examScore = examScore;
		}

		public void setExamState(String examState) {
			this.examState = examState;
		}

		public void setTimeData(String timeData) {
			this.timeData = timeData;
		}
	}

	/**
	 * Homework record with the same three time strings as ExamData, and completeState in place of
	 * a state and score pair.
	 */
	public static class HomeworkData {
		private String completeState;
		private String dateData;
		private String dayData;
		private String timeData;

		public String getCompleteState() {
			return completeState;
		}

		public String getDateData() {
			return dateData;
		}

		public String getDayData() {
			return dayData;
		}

		public String getTimeData() {
			return timeData;
		}

		public void setCompleteState(String completeState) {
			this.completeState = completeState;
		}

		public void setDateData(String dateData) {
			this.dateData = dateData;
		}

		public void setDayData(String dayData) {
			this.dayData = dayData;
		}

		public void setTimeData(String timeData) {
			this.timeData = timeData;
		}
	}

	/**
	 * Question record shaped like ExamData, with questionScore and questionState instead of the
	 * exam pair.
	 */
	public static class QuestionData {
		private String dateData;
		private String dayData;
		private String questionScore;
		private String questionState;
		private String timeData;

		public String getDateData() {
			return dateData;
		}

		public String getDayData() {
			return dayData;
		}

		public String getQuestionScore() {
			return questionScore;
		}

		public String getQuestionState() {
			return questionState;
		}

		public String getTimeData() {
			return timeData;
		}

		public void setDateData(String dateData) {
			this.dateData = dateData;
		}

		public void setDayData(String dayData) {
			this.dayData = dayData;
		}

		public void setQuestionScore(String questionScore) {
			this.questionScore = questionScore;
		}

		public void setQuestionState(String questionState) {
			this.questionState = questionState;
		}

		public void setTimeData(String timeData) {
			this.timeData = timeData;
		}
	}

	/**
	 * Attendance record with absenceState and the three time strings; it has no score field.
	 */
	public static class AttendanceData {
		private String absenceState;
		private String dateData;
		private String dayData;
		private String timeData;

		public String getAbsenceState() {
			return absenceState;
		}

		public String getDateData() {
			return dateData;
		}

		public String getDayData() {
			return dayData;
		}

		public String getTimeData() {
			return timeData;
		}

		public void setAbsenceState(String absenceState) {
			this.absenceState = absenceState;
		}

		public void setDateData(String dateData) {
			this.dateData = dateData;
		}

		public void setDayData(String dayData) {
			this.dayData = dayData;
		}

		public void setTimeData(String timeData) {
			this.timeData = timeData;
		}
	}
}
