/*
 * Holds one ranked entry: userId, name, sort and integralCount, all Strings.
 */
package com.talsarel.teacher.entitys;

import java.io.Serializable;

/**
 * 积分排名
 */
public class ScoreSortItem implements Serializable {

    private String userId;
    private String name;
    /**
     * sort is text, so ordering a list by it directly puts "10" before "2". Parse it to an int to
     * order by rank.
     */
    private String sort;
    private String integralCount;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public String getIntegralCount() {
        return integralCount;
    }

    public void setIntegralCount(String integralCount) {
        this.integralCount = integralCount;
    }
}
