/*
 * Serializable bean for one party listing: setters store values as given, except setImg, which
 * adds a fixed image-server path in front. getBackStr and getTotleStr build display text from the
 * sign-up total payTotle, which both divide by 100. They also write that text into the backStr and
 * totleStr fields. The public KEY constant holds the text PARTY.
 */
package com.bz.nightclub.entity;

import com.bz.nightclub.tools.Tools;

import java.io.Serializable;

public class Party implements Serializable {
    public static final String KEY = "PARTY";
    /**
     * Fixed so that serialized Party objects stay readable after compatible field changes;
     * changing it makes objects serialized before the change fail to deserialize.
     */
    private static final long serialVersionUID = 2090767090318140323L;

    private String aid;// 活动ID
    private String bt;// 主题
    private String timg;// 主题图片
    private String bar;// 酒吧名称
    private String ati;// 活动详情 ( 放在次字段, 可直接放URL 也可以放 HTML图)
    private int iss;// 0:进行中 1:即将开始 2:创建成功 3:失败
    private int st;// 活动状态 0：该活动作废 1：活动提交成功 2：活动过期（已举行）3: 活动存在
    private String msg;// 活动是否提交成功 或 修改失败的 提示信息 设定缓冲变量
    private int mmo;// 男生票价
    // (真正到门店支付金额)
    // 如果不为0 就取此字段 如果为0 就取deck里派对票券501的 sexp字段
    private int wmo;// 女生票价
    // (真正到门店支付金额)
    // 如果不为0 就取此字段 如果为0就取deck里派对票券502的 sexp字段
    private String img;// 广告图片
    private String dti;// 活动时间
    private String cost;// 实际消费
    private int mrs;// 男生人数
    private int wrs;// 女生人数
    private int jb;// 集币数
    private int jq;// 代金券数
    /**
     * Multiplied by the whole-unit total in getBackStr, so 0.1 gives a tenth of it.
     */
    private double dis;// 返裕比例数值
    private String signup;// BtnText值
    private String signlist;// BtnText值
    private String fna;// 优惠信息 标题
    private int fid; // 优惠信息ID, 无优惠时=wu .fid=0
    private String jwd;// 经纬度
    private String logo;// 酒吧logo
    private String tel;
    private String address;

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public String getBt() {
        return bt;
    }

    public void setBt(String bt) {
        this.bt = bt;
    }

    public String getTimg() {
        return timg;
    }

    public void setTimg(String timg) {
        this.timg = timg;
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

    public int getIss() {
        return iss;
    }

    public void setIss(int iss) {
        this.iss = iss;
    }

    public int getSt() {
        return st;
    }

    public void setSt(int st) {
        this.st = st;
    }

    public int getMmo() {
        return mmo;
    }

    public void setMmo(int mmo) {
        this.mmo = mmo;
    }

    public int getWmo() {
        return wmo;
    }

    public void setWmo(int wmo) {
        this.wmo = wmo;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        // Stores the fixed server image path followed by the argument, so getImg returns a full
        // address. Passing a value that already holds that path would repeat it, and null becomes
        // the path followed by the text null, through string concatenation.
        this.img = "http://www.service.example:9650/activities/img/" + img;
    }

    public String getDti() {
        return dti;
    }

    public void setDti(String dti) {
        this.dti = dti;
    }

    public String getCost() {
        return cost;
    }

    public void setCost(String cost) {
        this.cost = cost;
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

    public double getDis() {
        return dis;
    }

    public void setDis(double dis) {
        this.dis = dis;
    }

    public String getFna() {
        return fna;
    }

    public void setFna(String fna) {
        this.fna = fna;
    }

    public int getFid() {
        return fid;
    }

    public void setFid(int fid) {
        this.fid = fid;
    }

    public String getJwd() {
        return jwd;
    }

    public void setJwd(String jwd) {
        this.jwd = jwd;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getSignup() {
        return signup;
    }

    public void setSignup(String signup) {
        this.signup = signup;
    }

    public String getSignlist() {
        return signlist;
    }

    public void setSignlist(String signlist) {
        this.signlist = signlist;
    }

    /**
     * Sign-up totals; payTotle is in hundredths, since both display getters divide it by 100.
     */
    private int signMen;// 报名男人数
    private int signWomen;// 报名女人数
    private int payTotle;// 报名消费总额
    /**
     * backStr and totleStr are written only by their own getters and have no setters, so they hold
     * only the text from the last getter call.
     */
    private String backStr;// 返裕比例元/
    private String totleStr;//TotleTx

    public int getSignMen() {
        return signMen;
    }

    public void setSignMen(int signMen) {
        this.signMen = signMen;
    }

    public int getSignWomen() {
        return signWomen;
    }

    public void setSignWomen(int signWomen) {
        this.signWomen = signWomen;
    }

    public int getPayTotle() {
        return payTotle;
    }

    public void setPayTotle(int payTotle) {
        this.payTotle = payTotle;
    }

    public String getBackStr() {
        // payTotle / 100 is integer division, so the hundredths are dropped before the ratio is
        // applied. For example, payTotle 12345 and dis 0.1 give 123 * 0.1 = 12.3, which the int
        // cast truncates to 12, producing 返勾劵：12元.
        backStr = "返勾劵：" + (int) (payTotle / 100 * dis) + "元";
        return backStr;
    }

    public String getTotleStr() {
        // Float division keeps the fractional part, unlike getBackStr: payTotle 12345 gives
        // 123.45f, which Tools.getMoneyIntTOD turns into the text placed after 合计:￥.
        totleStr = "合计:￥" + Tools.getMoneyIntTOD((float) payTotle / (float) 100);
        return totleStr;
    }

}
