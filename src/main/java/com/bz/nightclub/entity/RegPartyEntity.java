/*
 * Plain mutable holder for the values returned after a party registration; each getter and setter
 * returns or stores its field unchanged, with no checks or conversion. Unlike Party and Ticket, it
 * does not implement Serializable.
 */
package com.bz.nightclub.entity;

/**
 * 报名成功后的返回
 */
public class RegPartyEntity {
    private String aid;// 活动号
    private int uid;// 用户号
    private int fid;// fid 有优惠=被使用的优惠 id(fid) 无优惠=wu!
    private int mrs;// 报名男人数
    private int wrs;// 报名女人数
    private int syjb;// 报名剩余集币数
    /**
     * Held as text, unlike the integer syjb beside it, so callers must parse it before doing any
     * arithmetic with it.
     */
    private String syjq;// 报名剩余集劵数
    private int smy;// 实付金额
    private int pmy;// 实付金额上人气值

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getMrs() {
        return mrs;
    }

    public void setMrs(int mrs) {
        this.mrs = mrs;
    }

    public int getWrs() {
        return wrs;
    }

    public void setWrs(int wrs) {
        this.wrs = wrs;
    }

    public int getSyjb() {
        return syjb;
    }

    public void setSyjb(int syjb) {
        this.syjb = syjb;
    }

    public String getSyjq() {
        return syjq;
    }

    public void setSyjq(String syjq) {
        this.syjq = syjq;
    }

    public int getSmy() {
        return smy;
    }

    public void setSmy(int smy) {
        this.smy = smy;
    }

    public int getPmy() {
        return pmy;
    }

    public void setPmy(int pmy) {
        this.pmy = pmy;
    }

    public int getFid() {
        return fid;
    }

    public void setFid(int fid) {
        this.fid = fid;
    }

}
