/*
 * Mutable holder for one seat or ticket category. Price and head count are kept as strings; the
 * bonus counts and the men's spend and popularity values are ints; the rating values are floats.
 * The drink packages are kept as an org.json JSONArray. Every accessor stores or returns its field
 * unchanged.
 */
package com.bz.nightclub.entity;

import org.json.JSONArray;

/**
 * 座位
 */
public class Seat {

    private int id;// 流水号
    private String deck;// 座位类别 101 ~ 118 为票劵
    /**
     * Kept as text, so a price of 0 must be parsed before it can be compared as the comment
     * describes.
     */
    private String free;// 价格 (价格为0时表示只统计优惠中使用的座位个数)
    private String penum;// 座位人数
    private String lowcon;
    private int jb;// 赠送集币数
    private int jq;// 赠送集劵数
    private int mmy;// 男生消费
    private int mpr;// 男生人气值
    private String sexp;// 说明 可直接放URL 也可以放 HTML图
    private String img;// 图片
    private float pra;// 好评率
    private float dis;
    /**
     * Stored by reference: setWines keeps the caller's array, so later edits to that array show
     * through getWines. Seat is not Serializable, and a JSONArray field would not serialize
     * either; Ticket avoids this by storing its drinks as text.
     */
    private JSONArray wines;//酒水套餐列表
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDeck() {
        return deck;
    }

    public void setDeck(String deck) {
        this.deck = deck;
    }

    public String getFree() {
        return free;
    }

    public void setFree(String free) {
        this.free = free;
    }

    public String getPenum() {
        return penum;
    }

    public void setPenum(String penum) {
        this.penum = penum;
    }

    public String getLowcon() {
        return lowcon;
    }

    public void setLowcon(String lowcon) {
        this.lowcon = lowcon;
    }

    public int getJb() {
        return jb;
    }

    public void setJb(int jb) {
        this.jb = jb;
    }

    public int getJq() {
        return jq;
    }

    public void setJq(int jq) {
        this.jq = jq;
    }

    public String getSexp() {
        return sexp;
    }

    public void setSexp(String sexp) {
        this.sexp = sexp;
    }

    public int getMmy() {
        return mmy;
    }

    public void setMmy(int mmy) {
        this.mmy = mmy;
    }

    public float getPra() {
        return pra;
    }

    public void setPra(float pra) {
        this.pra = pra;
    }

    public int getMpr() {
        return mpr;
    }

    public void setMpr(int mpr) {
        this.mpr = mpr;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public float getDis() {
        return dis;
    }

    public void setDis(float dis) {
        this.dis = dis;
    }

    public JSONArray getWines() {
        return wines;
    }

    public void setWines(JSONArray wines) {
        this.wines = wines;
    }
}
