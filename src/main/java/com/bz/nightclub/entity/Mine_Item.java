/*
 * One menu entry; icon is an int rather than a path or bitmap, and id is whatever the caller
 * assigns, with no uniqueness check here.
 */
package com.bz.nightclub.entity;

/**
 * 我的-菜单项
 */
public class Mine_Item {

    private int id;// ID
    private String title;// 标题
    private int icon;// 图标

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }
}
