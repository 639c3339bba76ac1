/*
 * Serializable record of one whole order: titles, activity, money, payment and status codes,
 * times, seats, drinks, rebate data and review replies, all set and read through plain accessors.
 * Nothing is computed or validated, and each setter stores its argument as given. Two accessor
 * pairs, getMoney/setMoney and getSummoney/setSummoney, share the single money field.
 */
package com.bz.nightclub.entity;

import java.io.Serializable;

/**
 * 订单实体类
 */
public class Order implements Serializable {
    public static final String KEY = "ORDER";
    /**
     * 订单ID
     */
    private String oid;
    /**
     * 标题
     */
    private String bar;
    /**
     * 标题
     */
    private String title;
    /**
     * 活动的ID
     */
    private String aid;
    /**
     * 金额
     */
    private int money;
    /**
     * 支付方式，0:在线支付,1:金吧币，2:现金支付，3:其它（已被领取）
     */
    private int otype;
    /**
     * 状态，0:购买成功,未付款(待支付)，1:已付款，2:已使用，3:已退款，4:申请退款,5:支付中
     */
    private int state;
    /**
     * 下单的时间
     */
    private String ordertime;
    /**
     * 付款的时间
     */
    private String paytime;
    /**
     * 使用的时间
     */
    private String usetime;
    /**
     * 男的数量
     */
    private int mennumber;
    /**
     * 女的数量
     */
    private int womennumber;
    /**
     * 实际支付价格
     */
    private int paymoney;
    /**
     * 使用金圆的数量
     */
    private int usejyuan;
    /**
     * 使用优惠券的数量
     */
    private int usejcoupon;
    /**
     * 返款的信息，需要提供返款的文字转换
     */
    private String backmoney;
    /**
     * 预定机座的价格
     */
    private int pmon;
    /**
     * 支付的方式，0:现金支付,1:在线支付,2:金吧币支付
     */
    private int payment;
    /**
     * 返款的的集合
     */
    private String drink;
    /**
     * 是否预留，0没有，1预留
     */
    private int isavedrink;
    /**
     * 座位的数据集合
     */
    private String seat;
    /**
     * 预定的时间，单位：分钟
     */
    private String booktime;
    /**
     * 酒吧头像地址
     */
    private String logo;
    /**
     * 返款表的ID
     */
    private String bid;
    /**
     * 票券表的ID
     */
    private int sid;
    /**
     * 距离
     */
    private double dis;
    /**
     * 价格准才要是什么意思：0否1是
     */
    private int two;
    /**
     * 评论人名字
     */
    private String rett;
    /**
     * 评论回复人名字
     */
    private String reto;
    /**
     * 评论回复人内容
     */
    private String renote;
    /**
     * 返款余额，单位：分，取"my"
     */
    private int remy;

    public String getOid() {
        return oid;
    }

    public void setOid(String oid) {
        this.oid = oid;
    }

    public String getBar() {
        return bar;
    }

    public void setBar(String bar) {
        this.bar = bar;
    }

    /**
     * actime is declared just below these accessors; Java lets a method use a field that is
     * declared later in the class.
     */
    public String getActime() {
        return actime;
    }

    public void setActime(String actime) {
        this.actime = actime;
    }

    /**
     * 活动场次
     */
    private String actime;

    public int getMoney() {
        return money;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    public int getState() {
        return state;
    }

    /**
     * Any int is stored; the documented range of 0 to 5 is not checked.
     */
    public void setState(int state) {
        this.state = state;
    }

    public int getOtype() {
        return otype;
    }

    /**
     * Stored as given; values outside the documented 0 to 3 are not rejected.
     */
    public void setOtype(int otype) {
        this.otype = otype;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public String getOrdertime() {
        return ordertime;
    }

    public void setOrdertime(String ordertime) {
        this.ordertime = ordertime;
    }

    public String getPaytime() {
        return paytime;
    }

    public void setPaytime(String paytime) {
        this.paytime = paytime;
    }

    public String getUsetime() {
        return usetime;
    }

    public void setUsetime(String usetime) {
        this.usetime = usetime;
    }

    public int getMennumber() {
        return mennumber;
    }

    public void setMennumber(int mennumber) {
        this.mennumber = mennumber;
    }

    public int getWomennumber() {
        return womennumber;
    }

    public void setWomennumber(int womennumber) {
        this.womennumber = womennumber;
    }

    /**
     * Returns the same money field as getMoney, so both names always give the same value.
     */
    public int getSummoney() {
        return money;
    }

    /**
     * Also writes money, so setSummoney and setMoney overwrite each other and whichever runs last
     * wins.
     */
    public void setSummoney(int summoney) {
        this.money = summoney;
    }

    public int getPaymoney() {
        return paymoney;
    }

    /**
     * paymoney is separate from money; changing either one leaves the other untouched.
     */
    public void setPaymoney(int paymoney) {
        this.paymoney = paymoney;
    }

    public int getUsejyuan() {
        return usejyuan;
    }

    public void setUsejyuan(int usejyuan) {
        this.usejyuan = usejyuan;
    }

    /**
     * usejyuan and usejcoupon are independent counts; nothing here ties them to money or paymoney.
     */
    public int getUsejcoupon() {
        return usejcoupon;
    }

    public void setUsejcoupon(int usejcoupon) {
        this.usejcoupon = usejcoupon;
    }

    public String getBackmoney() {
        return backmoney;
    }

    public void setBackmoney(String backmoney) {
        this.backmoney = backmoney;
    }

    public String getSeat() {
        return seat;
    }

    public void setSeat(String seat) {
        this.seat = seat;
    }

    public String getBooktime() {
        return booktime;
    }

    /**
     * Kept as a String even though it is documented in minutes, so no number conversion happens
     * here.
     */
    public void setBooktime(String booktime) {
        this.booktime = booktime;
    }

    public String getDrink() {
        return drink;
    }

    public void setDrink(String drink) {
        this.drink = drink;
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

    /**
     * Accepted without checking it against the documented codes 0 to 2.
     */
    public void setPayment(int payment) {
        this.payment = payment;
    }

    public int getIsavedrink() {
        return isavedrink;
    }

    /**
     * Any int is kept here, not only the documented 0 and 1.
     */
    public void setIsavedrink(int isavedrink) {
        this.isavedrink = isavedrink;
    }

    public String getBid() {
        return bid;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }

    public int getSid() {
        return sid;
    }

    public void setSid(int sid) {
        this.sid = sid;
    }

    public double getDis() {
        return dis;
    }

    /**
     * The distance is a double set directly, unlike the int amounts elsewhere in this class.
     */
    public void setDis(double dis) {
        this.dis = dis;
    }

    public int getTwo() {
        return two;
    }

    /**
     * Stored as an int flag; values other than the documented 0 and 1 pass through unchanged.
     */
    public void setTwo(int two) {
        this.two = two;
    }


    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getRett() {
        return rett;
    }

    public void setRett(String rett) {
        this.rett = rett;
    }

    public String getReto() {
        return reto;
    }

    public void setReto(String reto) {
        this.reto = reto;
    }

    public String getRenote() {
        return renote;
    }

    public void setRenote(String renote) {
        this.renote = renote;
    }

    public int getRemy() {
        return remy;
    }

    public void setRemy(int remy) {
        this.remy = remy;
    }
}
