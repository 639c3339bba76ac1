/*
 * Serializable holder for one comment's values, each with a getter and a setter that store and
 * return the value unchanged. The class contains no logic. The fixed serialVersionUID keeps
 * serialized instances readable across builds as long as the fields stay compatible.
 */
package com.bz.nightclub.entity;

import java.io.Serializable;

public class CommentMessage implements Serializable {

    /**
     * 评论实体类
     */
    private static final long serialVersionUID = 9216022939185933386L;

    /**
     * Unset int fields read as 0 and unset String fields as null; nothing checks what the setters
     * receive.
     */
    private int rid;
    private String rna;
    private String rtx;
    private int rtxsi;
    private String rti;
    private int rxb;
    private String rlb;
    private String rtxt;
    private int isp;

    public int getRid() {
        return rid;
    }

    public void setRid(int rid) {
        this.rid = rid;
    }

    public String getRna() {
        return rna;
    }

    public void setRna(String rna) {
        this.rna = rna;
    }

    public String getRtx() {
        return rtx;
    }

    public void setRtx(String rtx) {
        this.rtx = rtx;
    }

    public int getRtxsi() {
        return rtxsi;
    }

    public void setRtxsi(int rtxsi) {
        this.rtxsi = rtxsi;
    }

    public String getRti() {
        return rti;
    }

    public void setRti(String rti) {
        this.rti = rti;
    }

    public int getRxb() {
        return rxb;
    }

    public void setRxb(int rxb) {
        this.rxb = rxb;
    }

    public String getRlb() {
        return rlb;
    }

    public void setRlb(String rlb) {
        this.rlb = rlb;
    }

    public String getRtxt() {
        return rtxt;
    }

    public void setRtxt(String rtxt) {
        this.rtxt = rtxt;
    }

    public int getIsp() {
        return isp;
    }

    public void setIsp(int isp) {
        this.isp = isp;
    }
}
