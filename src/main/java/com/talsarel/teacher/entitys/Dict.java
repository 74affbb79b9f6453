/*
 * Holds one dictionary entry with a code and name plus a km id and name, and a public selected
 * flag, in a Serializable bean.
 */
package com.talsarel.teacher.entitys;

import java.io.Serializable;

/**
 * 字典项 (学院、专业、科目)
 */
public class Dict implements Serializable {

    private String dictCode;
    private String dictName;
    private String kmId;
    private String kmName;
    /**
     * Public with no accessor, so code reads and writes it directly; it is not transient, so it is
     * serialized with the entry.
     */
    public boolean selected;

    public String getDictCode() {
        return dictCode;
    }

    public void setDictCode(String dictCode) {
        this.dictCode = dictCode;
    }

    public String getDictName() {
        return dictName;
    }

    public void setDictName(String dictName) {
        this.dictName = dictName;
    }

    public String getKmId() {
        return kmId;
    }

    public void setKmId(String kmId) {
        this.kmId = kmId;
    }

    public String getKmName() {
        return kmName;
    }

    public void setKmName(String kmName) {
        this.kmName = kmName;
    }
}
