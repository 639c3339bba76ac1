/*
 * Serializable data holder for one discussion topic with its author details, content and counts.
 * img holds a JSON array as text, and isp is an int flag rather than a boolean.
 */
package com.bz.nightclub.entity;

import java.io.Serializable;

/**
 * 话题
 */
public class Message implements Serializable {

    /**
     * Fixed version for Java serialization; changing it breaks reading Message objects serialized
     * with the old value.
     */
    private static final long serialVersionUID = 1L;

    private int pid;// 话题ID PID
    private int fid;// 发起人ID FID
    private String fna;// 发起人昵称 FNA
    private String ftx;// 发起人头像 FTX
    private int ftxsi;// 头像数 FTXSI
    /**
     * Time is kept as text, so sorting topics by time needs parsing first.
     */
    private String fti;// 时间 FTI
    private int fxb;// 性别 FXB
    private String flb;// 标签 FLB
    private String txt;// 内容 TXT
    /**
     * An int rather than a boolean, so callers compare it with a number; setting it does not
     * change pra.
     */
    private int isp;// 是否已赞 ISP
    private String img;// 图片 IMG (JSON数组)
    private String top;// 标题 TOP
    /**
     * pra and rep are plain counters with no check against negative values, and nothing keeps them
     * in step with isp.
     */
    private int pra;// 赞数 PRA
    private int rep;// 回复数 REP

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public int getFid() {
        return fid;
    }

    public void setFid(int fid) {
        this.fid = fid;
    }

    public String getFna() {
        return fna;
    }

    public void setFna(String fna) {
        this.fna = fna;
    }

    public String getFtx() {
        return ftx;
    }

    public void setFtx(String ftx) {
        this.ftx = ftx;
    }

    public int getFtxsi() {
        return ftxsi;
    }

    public void setFtxsi(int ftxsi) {
        this.ftxsi = ftxsi;
    }

    public String getFti() {
        return fti;
    }

    public void setFti(String fti) {
        this.fti = fti;
    }

    public int getFxb() {
        return fxb;
    }

    public void setFxb(int fxb) {
        this.fxb = fxb;
    }

    public String getFlb() {
        return flb;
    }

    public void setFlb(String flb) {
        this.flb = flb;
    }

    public String getTxt() {
        return txt;
    }

    public void setTxt(String txt) {
        this.txt = txt;
    }

    public int getIsp() {
        return isp;
    }

    public void setIsp(int isp) {
        this.isp = isp;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getTop() {
        return top;
    }

    public void setTop(String top) {
        this.top = top;
    }

    public int getPra() {
        return pra;
    }

    public void setPra(int pra) {
        this.pra = pra;
    }

    public int getRep() {
        return rep;
    }

    public void setRep(int rep) {
        this.rep = rep;
    }
}
