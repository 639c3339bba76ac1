/*
 * Plain data holder for one bar, filled through setters and read through getters. It is
 * Serializable, so the whole object can travel where Java serialization is used. Opening hours,
 * coordinates and the seat list are kept as raw strings, and nothing here parses or checks them.
 */
package com.bz.nightclub.entity;

import java.io.Serializable;

/**
 * 酒吧
 */
public class Bar implements Serializable {

    /**
     * Fixed version for Java serialization; changing it makes data serialized with the old value
     * fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    private int id;// 酒吧ID BID
    private int uid;// 用户ID
    /**
     * Holds a single chosen seat ID, while seats holds the whole list as JSON text; the class
     * keeps no link between the two.
     */
    private int sid;// 选中的座位ID BDID
    private String name;// 名称 BAR
    private String img;// 图片 BIMG
    private String logo;// LOGO
    /**
     * Stored as a double, and nothing here limits its range.
     */
    private double dis;// 折扣 DIS
    private String address;// 地址 ADDRESS
    private String ymd;// 日期 YMD
    /**
     * sta and end are HH:mm text with no check that end comes after sta, so hours that run past
     * midnight are not rejected here.
     */
    private String sta;// 营业开始 STA HH:mm
    private String end;// 营业结束 END HH:mm
    private String jwd;// 经纬度 JWD
    private String bookTime;// 预定时间
    private String seats;// 座位列表 DATA (JSON数组)

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getSid() {
        return sid;
    }

    public void setSid(int sid) {
        this.sid = sid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setDis(double dis) {
        this.dis = dis;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getYmd() {
        return ymd;
    }

    public void setYmd(String ymd) {
        this.ymd = ymd;
    }

    public String getSta() {
        return sta;
    }

    public void setSta(String sta) {
        this.sta = sta;
    }

    public String getEnd() {
        return end;
    }

    public void setEnd(String end) {
        this.end = end;
    }

    public String getJwd() {
        return jwd;
    }

    public void setJwd(String jwd) {
        this.jwd = jwd;
    }

    public String getBookTime() {
        return bookTime;
    }

    public void setBookTime(String bookTime) {
        this.bookTime = bookTime;
    }

    public String getSeats() {
        return seats;
    }

    public void setSeat(String seats) {
        this.seats = seats;
    }
}
