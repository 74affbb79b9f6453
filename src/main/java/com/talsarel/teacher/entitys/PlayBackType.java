/*
 * Holds menu_name and menu_type as Strings. The underscore names carry into the accessors
 * getMenu_name and getMenu_type.
 */
package com.talsarel.teacher.entitys;

import java.io.Serializable;

/**
 * 回放类型菜单项
 */
public class PlayBackType implements Serializable {

    private String menu_name;
    private String menu_type;

    public String getMenu_name() {
        return menu_name;
    }

    public void setMenu_name(String menu_name) {
        this.menu_name = menu_name;
    }

    public String getMenu_type() {
        return menu_type;
    }

    public void setMenu_type(String menu_type) {
        this.menu_type = menu_type;
    }
}
