/*
 * Holds a link name and a boolean link state, with the state reading false until set; the
 * accessors follow the JavaBean is and get naming.
 */
package com.talsarel.teacher.entitys;

public class CastDeviceInfoBean {
    private String HpplayLinkName;
    private boolean HpplayLinkState;

    public String getHpplayLinkName() {
        return HpplayLinkName;
    }

    public boolean isHpplayLinkState() {
        return HpplayLinkState;
    }

    public void setHpplayLinkName(String hpplayLinkName) {
        HpplayLinkName = hpplayLinkName;
    }

    public void setHpplayLinkState(boolean hpplayLinkState) {
        HpplayLinkState = hpplayLinkState;
    }
}
