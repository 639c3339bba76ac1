package com.bz.nightclub.entity;

/**
 * 城市（本地数据库 City 表）
 */
public class City {

    private int id;// 主键
    private int cid;// 城市ID CID
    private String cit;// 城市名 CIT

    public int getCid() {
        return cid;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public String getCit() {
        return cit;
    }

    public void setCit(String cit) {
        this.cit = cit;
    }
}
