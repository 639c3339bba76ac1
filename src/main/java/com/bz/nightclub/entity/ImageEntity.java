/*
 * Image paths plus the index to show; nothing checks that str is set or that position lies inside
 * the array.
 */
package com.bz.nightclub.entity;

/**
 * 聊天图片浏览
 */
public class ImageEntity {

    private String[] str;// 图片路径
    private int position;// 当前图片

    public String[] getStr() {
        return str;
    }

    public void setStr(String[] str) {
        this.str = str;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
