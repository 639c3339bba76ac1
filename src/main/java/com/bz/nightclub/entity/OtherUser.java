/*
 * Plain holder for another user's profile values, filled and read through accessors that store and
 * return exactly what they are given. Unlike CommentMessage, Drink and Order, it does not
 * implement Serializable.
 */
package com.bz.nightclub.entity;

public class OtherUser {
    /**
     * 好友的基本信息的释放
     */
    private String fid;
    private String nickname;
    private String head;
    private String headv;
    /**
     * sex is the only int field; every other value, including age and dist, is kept as a String,
     * so no numeric check or conversion is applied to it.
     */
    private int sex;
    private String age;
    private String dist;
    /**
     * icon_wall, head and headv are Strings stored as given; nothing in this class loads or checks
     * them.
     */
    private String icon_wall;
    private String lable;
    private String marital_status;
    private String signature;
    private String haunted;

    public String getFid() {
        return fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getLable() {
        return lable;
    }

    public void setLable(String lable) {
        this.lable = lable;
    }

    public String getMarital_status() {
        return marital_status;
    }

    public void setMarital_status(String marital_status) {
        this.marital_status = marital_status;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getHaunted() {
        return haunted;
    }

    public void setHaunted(String haunted) {
        this.haunted = haunted;
    }

    public String getHead() {
        return head;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public String getHeadv() {
        return headv;
    }

    public void setHeadv(String headv) {
        this.headv = headv;
    }

    public String getIcon_wall() {
        return icon_wall;
    }

    public void setIcon_wall(String icon_wall) {
        this.icon_wall = icon_wall;
    }

    public String getDist() {
        return dist;
    }

    public void setDist(String dist) {
        this.dist = dist;
    }

}
