/*
 * Data holder for one coupon. The amounts and the expiry date are kept as text, not as numbers or
 * dates, so any arithmetic or comparison must parse them first.
 */
package com.bz.nightclub.entity;

/**
 * 勾券
 */
public class JCoupon {

    private String cnumber;// 券号 CN
    private String enddate;// 到期 ED
    private String minmoney;// 最低消费 MINM
    private String money;// 面额 MON
    private String info;// 说明 INF
    /**
     * This class gives no meaning to the status values.
     */
    private int state;// 状态 ST

    public String getCnumber() {
        return cnumber;
    }

    public void setCnumber(String cnumber) {
        this.cnumber = cnumber;
    }

    public String getEnddate() {
        return enddate;
    }

    public void setEnddate(String enddate) {
        this.enddate = enddate;
    }

    public void setMinmoney(String minmoney) {
        this.minmoney = minmoney;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setState(int state) {
        this.state = state;
    }
}
