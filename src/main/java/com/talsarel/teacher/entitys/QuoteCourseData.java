package com.talsarel.teacher.entitys;

/**
 * This class is not Serializable. All fields except isSelected are Strings that stay null until
 * set.
 */
public class QuoteCourseData {
    private String classes;// 班级
    /**
     * courseFzNum and questionNum are Strings. Parse them before any arithmetic, because a null or
     * non-numeric value makes Integer.parseInt throw.
     */
    private String courseFzNum;// 分组数量
    private String id;// 课程id
    private String name;// 课程名
    /**
     * isSelected is public with no accessor and starts false. It is the only field not set through
     * a setter.
     */
    public boolean isSelected = false;
    private String questionNum;// 提问题

    private String teacherId;// 老师id
    private String teacherName;// 老师名

    /**
     * @return the classes
     */
    public String getClasses() {
        return this.classes;
    }

    /**
     * @return the courseFzNum
     */
    public String getCourseFzNum() {
        return this.courseFzNum;
    }

    /**
     * @return the id
     */
    public String getId() {
        return this.id;
    }

    /**
     * @return the name
     */
    public String getName() {
        return this.name;
    }

    /**
     * @return the questionNum
     */
    public String getQuestionNum() {
        return this.questionNum;
    }

    /**
     * @return the teacherId
     */
    public String getTeacherId() {
        return this.teacherId;
    }

    /**
     * @return the teacherName
     */
    public String getTeacherName() {
        return this.teacherName;
    }

    /**
     * @param classes the classes to set
     */
    public void setClasses(final String classes) {
        this.classes = classes;
    }

    /**
     * @param courseFzNum the courseFzNum to set
     */
    public void setCourseFzNum(final String courseFzNum) {
        this.courseFzNum = courseFzNum;
    }

    /**
     * @param id the id to set
     */
    public void setId(final String id) {
        this.id = id;
    }

    /**
     * @param name the name to set
     */
    public void setName(final String name) {
        this.name = name;
    }

    /**
     * @param questionNum the questionNum to set
     */
    public void setQuestionNum(final String questionNum) {
        this.questionNum = questionNum;
    }

    /**
     * @param teacherId the teacherId to set
     */
    public void setTeacherId(final String teacherId) {
        this.teacherId = teacherId;
    }

    /**
     * @param teacherName the teacherName to set
     */
    public void setTeacherName(final String teacherName) {
        this.teacherName = teacherName;
    }

}
