/*
 * Serializable record of a ticket or voucher purchase: bar, user and seat ids, type, payment
 * method and amounts. Every field is a primitive or a string. The drinks list passes through
 * getDrink and setDrink, which convert between a JSONArray and the stored text.
 */
package com.bz.nightclub.entity;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;

public class Ticket implements Serializable {
    /**
     * Fixed so that serialized tickets stay readable across compatible class changes.
     */
    private static final long serialVersionUID = -6947279265603754793L;

    private int barid;
    private int uid;
    private int sid;
    private int type; // 0信息1用卷 2预订卡券 3 领取卡券
    private int paytype;// 1本地余额 2 银联 3 支付宝 4微信
    private String buytime;
    private String drink; // the drinks as JSON text, so that a Ticket can be serialized
    private int usejyuan;
    private String usejcoupon;
    private int payment;
    private int sumon;
    private int pmon;

    public int getBarid() {
        return barid;
    }

    public void setBarid(int barid) {
        this.barid = barid;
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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getPaytype() {
        return paytype;
    }

    public void setPaytype(int paytype) {
        this.paytype = paytype;
    }

    public String getBuytime() {
        return buytime;
    }

    public void setBuytime(String buytime) {
        this.buytime = buytime;
    }

    /**
     * Parses a new JSONArray on each call, so changes to the returned array are lost unless they
     * are passed back through setDrink. Text that fails to parse also returns null, the same as a
     * drink list that was never set.
     */
    public JSONArray getDrink() {
        try {
            return drink == null ? null : new JSONArray(drink);
        } catch (JSONException e) {
            return null;
        }
    }

    public void setDrink(JSONArray drink) {
        // Stores the array's JSON text, so the ticket keeps a snapshot; later edits to the
        // caller's array are not reflected.
        this.drink = drink == null ? null : drink.toString();
    }

    public int getUsejyuan() {
        return usejyuan;
    }

    public void setUsejyuan(int usejyuan) {
        this.usejyuan = usejyuan;
    }

    public String getUsejcoupon() {
        return usejcoupon;
    }

    public void setUsejcoupon(String usejcoupon) {
        this.usejcoupon = usejcoupon;
    }

    public int getSumon() {
        return sumon;
    }

    public void setSumon(int sumon) {
        this.sumon = sumon;
    }

    public int getPmon() {
        return pmon;
    }

    public void setPmon(int pmon) {
        this.pmon = pmon;
    }

    public int getPayment() {
        return payment;
    }

    public void setPayment(int payment) {
        this.payment = payment;
    }

}
