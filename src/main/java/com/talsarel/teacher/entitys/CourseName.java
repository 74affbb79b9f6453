/*
 * Holds four String values with plain getters and setters and no logic between them.
 */
package com.talsarel.teacher.entitys;

public class CourseName {

    private String id;
    private String moduleType;
    private String name;
    /**
     * sortNum is text, so sorting entries by it as a string puts "10" before "9"; parse it to get
     * numeric order.
     */
    private String sortNum;

    public String getId() {
        return id;
    }

    public String getModuleType() {
        return moduleType;
    }

    public String getName() {
        return name;
    }

    public String getSortNum() {
        return sortNum;
    }


    public void setId(String id) {
        this.id = id;
    }

    public void setModuleType(String moduleType) {
        this.moduleType = moduleType;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSortNum(String sortNum) {
        this.sortNum = sortNum;
    }
}
