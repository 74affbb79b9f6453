/*
 * Groups an array of exams under a pair of subject strings, each Exam carrying an id, a name, a
 * teacherTagId and both subject codes. Fields are public and also wrapped by getters and setters,
 * so both paths read and write the same storage and nothing is checked.
 */
package com.talsarel.teacher.entitys;

public class SchoolExam {
    public String    priSubject;
    public String    subSubject;
    public Exam[] examList;

    public String getPriSubject() {
        return priSubject;
    }

    public void setPriSubject(String priSubject) {
        this.priSubject = priSubject;
    }

    public String getSubSubject() {
        return subSubject;
    }

    public void setSubSubject(String subSubject) {
        this.subSubject = subSubject;
    }

    /**
     * Returns the stored array itself, so writing into its slots alters this object; null means no
     * list was set.
     */
    public Exam[] getExamList() {
        return examList;
    }

    public void setExamList(Exam[] examList) {
        this.examList = examList;
    }

    /**
     * Subject codes sit on each Exam as well as on the outer object, and no code here keeps them
     * in step.
     */
    public static class Exam {
        public String id;
        public String name;
        public String teacherTagId;
        public String priSubjectCode;
        public String subSubjectCode;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getTeacherTagId() {
            return teacherTagId;
        }

        public void setTeacherTagId(String teacherTagId) {
            this.teacherTagId = teacherTagId;
        }

        public String getPriSubjectCode() {
            return priSubjectCode;
        }

        public void setPriSubjectCode(String priSubjectCode) {
            this.priSubjectCode = priSubjectCode;
        }

        public String getSubSubjectCode() {
            return subSubjectCode;
        }

        public void setSubSubjectCode(String subSubjectCode) {
            this.subSubjectCode = subSubjectCode;
        }
    }
}
