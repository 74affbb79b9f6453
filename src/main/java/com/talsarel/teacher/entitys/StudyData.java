/*
 * Study statistics for a course: four percentage strings plus a list of per-student score rows
 * held in the nested StuScoreInfoList class. Each row carries ids, name, class, per-category
 * scores and a total, all as text. The nested CreateDate class splits a date into its parts as
 * strings. Everything is plain getters and setters, so no field is derived from another.
 */
package com.talsarel.teacher.entitys;

import java.util.List;

public class StudyData {

	/**
	 * The percentages are text; nothing here parses or checks them, and none is computed from
	 * stuScoreInfoList.
	 */
	private String examPercent;
	private String questionPercent;
	private String signPercent;
	private String workPercent;
	public String getExamPercent() {
		return examPercent;
	}

	public String getQuestionPercent() {
		return questionPercent;
	}

	public String getSignPercent() {
		return signPercent;
	}

	public String getWorkPercent() {
		return workPercent;
	}

	public void setExamPercent(String examPercent) {
		this.examPercent = examPercent;
	}

	public void setQuestionPercent(String questionPercent) {
		this.questionPercent = questionPercent;
	}

	public void setSignPercent(String signPercent) {
		this.signPercent = signPercent;
	}

	public void setWorkPercent(String workPercent) {
		this.workPercent = workPercent;
	}

	/**
	 * Returns the stored list itself, null until setStuScoreInfoList runs; the field is declared
	 * after its accessors, which Java allows.
	 */
	public List<StuScoreInfoList> getStuScoreInfoList() {
		return stuScoreInfoList;
	}

	public void setStuScoreInfoList(List<StuScoreInfoList> stuScoreInfoList) {
		this.stuScoreInfoList = stuScoreInfoList;
	}
	private List<StuScoreInfoList> stuScoreInfoList;
	/**
	 * Static nested class, so rows can be created without an enclosing StudyData instance.
	 */
	public static class StuScoreInfoList {
		private String classes;
		private String courseId;
		private String examScore;
		private String id;
		private String modifyDate;
		private String questionScore;
		private String signScore;
		private String stuId;
		private String stuName;
		private String stuNum;
		private String workScore;
		/**
		 * totalScore is stored as given, not summed: nothing here adds examScore, questionScore,
		 * signScore and workScore, so keeping the total in step with them is up to whoever sets
		 * it.
		 */
		private String totalScore;
		public String getClasses() {
			return classes;
		}
		public String getCourseId() {
			return courseId;
		}
		public String getExamScore() {
			return examScore;
		}
		public String getId() {
			return id;
		} 
		public String getModifyDate() {
			return modifyDate;
		}
		public String getQuestionScore() {
			return questionScore;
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
		public void setClasses(String classes) {
			this.classes = classes;
		}
		public void setCourseId(String courseId) {
			this.courseId = courseId;
		}
		public void setExamScore(String examScore) {
			this.examScore = examScore;
		}
		public void setId(String id) {
			this.id = id;
		}
		public void setModifyDate(String modifyDate) {
			this.modifyDate = modifyDate;
		}
		public void setQuestionScore(String questionScore) {
			this.questionScore = questionScore;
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
		 * CreateDate is an inner, non-static class, so creating one needs an enclosing
		 * StuScoreInfoList instance, as in row.new CreateDate().
		 */
		public class CreateDate{
			private String date;
			private String day;
			private String hours;
			private String minutes;
			private String month;
			private String nanos;
			private String seconds;
			/**
			 * time is its own string beside the split-out parts; nothing keeps it in step with
			 * year, month, day and the rest.
			 */
			private String time;
			private String timezoneOffset;
			private String year;
			public String getDate() {
				return date;
			}
			public String getDay() {
				return day;
			}
			public String getHours() {
				return hours;
			}
			public String getMinutes() {
				return minutes;
			}
			public String getMonth() {
				return month;
			}
			public String getNanos() {
				return nanos;
			}
			public String getSeconds() {
				return seconds;
			}
			public String getTime() {
				return time;
			}
			public String getTimezoneOffset() {
				return timezoneOffset;
			}
			public String getYear() {
				return year;
			}
			public void setDate(String date) {
				this.date = date;
			}
			public void setDay(String day) {
				this.day = day;
			}
			public void setHours(String hours) {
				this.hours = hours;
			}
			public void setMinutes(String minutes) {
				this.minutes = minutes;
			}
			public void setMonth(String month) {
				this.month = month;
			}
			public void setNanos(String nanos) {
				this.nanos = nanos;
			}
			public void setSeconds(String seconds) {
				this.seconds = seconds;
			}
			public void setTime(String time) {
				this.time = time;
			}
			public void setTimezoneOffset(String timezoneOffset) {
				this.timezoneOffset = timezoneOffset;
			}
			public void setYear(String year) {
				this.year = year;
			}

		}
	}

}
