/*
 * Holds the inputs of one payment and derives the amount still to pay, in cents. Callers set
 * totleMoney, usejqnumber, usejb and totleJB, and also pra, mpr and payType for the discount,
 * before calling initScenemoney or initShowmoney. Both methods restart from totleMoney and take
 * 100 cents off for each coupon and each coin, writing paid and usejbnumber. initShowmoney then
 * also applies the rate discount and records the amount taken off in pwt. The fields dis,
 * backType, sdm, swm, totleJQ and jQNumber are only stored and returned.
 */
package com.bz.nightclub.entity;

import java.io.Serializable;

/**
 * 费用计算类
 */
public class CalMoney implements Serializable {
    public static final String TAG = "CALMONEY";

    private int totleJB;//总的酒吧币，单位：1

    private int totleJQ;//总的酒券，单位：1

    private int totleMoney;//总的应该支付费用，单位：1分

    /**
     * Any nonzero value turns coin use on; the code only ever compares it with 0.
     */
    private int usejb;//是否要使用酒吧币

    private String jQNumber;//酒券使用的其主邮件里面的号码

    private int usejqnumber;//使用酒券的数量

    private int usejbnumber;//使用酒吧币的数量

    private float dis;//时间优惠的比例

    private int mpr;//单笔的最低优惠额度

    private float pra;//多少额度内按照优惠上线的优惠比例

    private int paid;//实际要支付的单笔的费用最终，单位：1分

    private int backType;//返款类型，0没有，1使用，2抽

    /**
     * Starts at 1, so initShowmoney skips its rate discount until this is set to 0.
     */
    private int payType = 1;//费用的支付类型的，0表示在线支付的才有折扣，1表示不管是什么都有折扣

    /**
     * Both init methods reset it to 0; only the payType 0 branch of initShowmoney gives it a
     * nonzero value.
     */
    private int pwt;//原价-最终费用=优惠大小，这个参数从这个类生成了

    private int sdm;//全免,0不满足,1满足

    private int swm;//返款预存,0不满足,1满足

    public int getUsejb() {
        return usejb;
    }

    public int getSwm() {
        return swm;
    }

    public void setSwm(int swm) {
        this.swm = swm;
    }

    public int getSdm() {
        return sdm;
    }

    public void setSdm(int sdm) {
        this.sdm = sdm;
    }

    public int getBackType() {
        return backType;
    }

    //在使用优惠劵之后初始化最终费用//同时将酒吧币的使用数量初始化
    public void initScenemoney() {
        //支付的计算
        //在使用酒券优惠之后，在支付的最终金额是
        //发出来的最终的支付的费用
        paid = totleMoney;
        //计算应该显示的屏蔽费用
        pwt = 0;
        //计算酒券之后的费用
        if (usejqnumber > 0) {
            // Each coupon takes 100 cents off and the result is clamped at 0: totleMoney 1050 with
            // 3 coupons leaves 750, and with 20 coupons leaves 0.
            paid = paid - usejqnumber * 100;
            if (paid < 0) {
                paid = 0;
            }
        }
        //计算酒币之后的费用
        if (usejb == 0) {
            usejbnumber = 0;
        } else {
            // Coins cover only whole hundreds of what is left and never more than the balance:
            // paid 750 with totleJB 10 uses 7 coins and leaves 50, while totleJB 5 uses 5 coins
            // and leaves 250.
            if (totleJB > (paid / 100)) {
                usejbnumber = paid / 100;
            } else {
                usejbnumber = totleJB;
            }
            paid = paid - usejbnumber * 100;
        }
    }

    //设置返款类型
    public void setBackType(int backType) {
        this.backType = backType;
    }

    //在最后的最终支付的时候使用，计算最终支付的最终金额
    //在每次使用优惠之后都要初始化计算最终的费用
    public void initShowmoney() {
        //支付的计算
        //在使用优惠和酒券优惠之后，在支付的最终金额是
        //发出来的最终的支付的费用
        paid = totleMoney;
        //计算应该显示的屏蔽费用
        pwt = 0;
        //计算酒券之后的费用
        if (usejqnumber > 0) {
            // Same coupon and coin steps as initScenemoney, so equal inputs give equal paid and
            // usejbnumber; only the discount below differs.
            paid = paid - usejqnumber * 100;
            if (paid < 0) {
                paid = 0;
            }
        }
        //计算酒币之后的费用
        if (usejb == 0) {
            usejbnumber = 0;
        } else {
            if (totleJB > (paid / 100)) {
                usejbnumber = paid / 100;
            } else {
                usejbnumber = totleJB;
            }
            paid = paid - usejbnumber * 100;
        }
        //按照多少额度内来计算的优惠的额度的计算
        if (payType == 0) {
            // The kept amount is paid times pra, truncated toward zero: paid 5000 with pra 0.5
            // keeps 2500.
            int tmpaid = (int) (paid * pra);

            // Raised to mpr and then capped at paid: with paid 300, pra 0.5 and mpr 500, 150 rises
            // to 500 and falls back to 300.
            if (tmpaid < mpr) {
                tmpaid = mpr;
            }

            if (tmpaid > paid) {
                tmpaid = paid;
            }

            // Records the amount taken off: 5000 kept at 2500 gives pwt 2500, while the capped 300
            // case gives pwt 0.
            pwt = (paid - tmpaid);
            paid = tmpaid;
        }
    }

    /**
     * 元素赋值
     */

    public void setUsejb(int usejb) {
        this.usejb = usejb;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public int getUsejqnumber() {
        return usejqnumber;
    }

    public void setUsejqnumber(int usejqnumber) {
        this.usejqnumber = usejqnumber;
    }

    public int getUsejbnumber() {
        return usejbnumber;
    }

    public void setUsejbnumber(int usejbnumber) {
        // Either init method overwrites this, so a value set here lasts only until the next
        // recalculation.
        this.usejbnumber = usejbnumber;
    }

    public int getTotleJB() {
        return totleJB;
    }

    public void setTotleJB(int totleJB) {
        this.totleJB = totleJB;
    }

    public int getPaid() {
        return paid;
    }

    public void setPaid(int paid) {
        this.paid = paid;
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

    public int getPwt() {
        return pwt;
    }

    public void setPwt(int pwt) {
        this.pwt = pwt;
    }

    public int getTotleJQ() {
        return totleJQ;
    }

    public void setTotleJQ(int totleJQ) {
        this.totleJQ = totleJQ;
    }

    public int getTotleMoney() {
        return totleMoney;
    }

    public void setTotleMoney(int totleMoney) {
        this.totleMoney = totleMoney;
    }

    public String getjQNumber() {
        return jQNumber;
    }

    public void setjQNumber(String jQNumber) {
        this.jQNumber = jQNumber;
    }

    public float getDis() {
        return dis;
    }

    public void setDis(float dis) {
        this.dis = dis;
    }


}
