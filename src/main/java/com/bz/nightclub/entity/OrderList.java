/*
 * Plain list-row holder for an order, with accessors that store and return values unchanged.
 * Unlike Order it does not implement Serializable, and it keeps the amount mon as a String rather
 * than an int.
 */
package com.bz.nightclub.entity;

public class OrderList {

    private int id;
    private String orderid;
    private String bar;
    private String ati;
    /**
     * 金额
     */
    private String mon;
    /**
     * 状态
     */
    private int st;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public String getBar() {
        return bar;
    }

    public void setBar(String bar) {
        this.bar = bar;
    }

    public String getAti() {
        return ati;
    }

    public void setAti(String ati) {
        this.ati = ati;
    }

    public String getMon() {
        return mon;
    }

    public void setMon(String mon) {
        this.mon = mon;
    }

    public int getSt() {
        return st;
    }

    /**
     * Any int is stored; no status codes are checked here.
     */
    public void setSt(int st) {
        this.st = st;
    }
}
