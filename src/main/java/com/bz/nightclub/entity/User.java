/*
 * Data holder for the local user row. It keeps the server profile, login details and the two
 * third-party identifiers side by side, and it stores list-like data such as the photo wall and
 * favourite bars as JSON text. If the class is mapped by TableInfo, the field named id becomes the
 * key and every other field, including the JSON text fields, becomes its own column.
 */
package com.bz.nightclub.entity;

/**
 * 用户（本地数据库 User 表，login_state 1 已登录 / 2 注册中 / 0 已退出）
 */
public class User {

    /**
     * Local key named id, so TableInfo uses it as the key column; it is a different value from
     * user_id.
     */
    private int id;// 主键
    private int user_id;// 用户ID UID
    private String user_phonenumber;// 手机号 MOB
    /**
     * Check_Date.istruepwd checks a password for a length of 6 to 16 characters with no spaces.
     */
    private String user_pwd;// 密码 PWD
    private String nickname;// 昵称 NC
    /**
     * Only 1 and 2 are named; an object whose sex was never set holds 0.
     */
    private int sex;// 性别 XB 1男 2女
    private String head;// 头像文件名 TX
    private String icon_wall;// 照片墙 PTL (JSON数组)
    private String lable;// 标签 LB
    private String signature;// 个性签名 GXQM
    private String haunted;// 常去酒吧 PA (JSON数组)
    /**
     * Check_Date.isBirthday accepts this form and rejects days that do not exist, such as a
     * thirtieth of February.
     */
    private String birthday;// 生日 yyyy-MM-dd
    /**
     * Check_Date.istrueyzm accepts 4 to 6 digits for this code.
     */
    private String ver_code;// 验证码 YZM
    /**
     * An int with no range check, so any value other than the three in the class note is kept as
     * given.
     */
    private int login_state;// 登录状态
    private String unionid;// 微信 unionid
    private String openid;// 微信 openid
    /**
     * Age is stored directly rather than derived from birthday, so the two can disagree if only
     * one is updated.
     */
    private int old;// 年龄 NL
    /**
     * jb and jq are plain int counts with no lower bound here.
     */
    private int jb;// 勾币 JB
    private int jq;// 勾券数 JQ
    private String marital_status;// 情感状态 GQZT

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getUser_phonenumber() {
        return user_phonenumber;
    }

    public void setUser_phonenumber(String user_phonenumber) {
        this.user_phonenumber = user_phonenumber;
    }

    public String getUser_pwd() {
        return user_pwd;
    }

    public void setUser_pwd(String user_pwd) {
        this.user_pwd = user_pwd;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getHead() {
        return head;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public String getIcon_wall() {
        return icon_wall;
    }

    public void setIcon_wall(String icon_wall) {
        this.icon_wall = icon_wall;
    }

    public String getLable() {
        return lable;
    }

    public void setLable(String lable) {
        this.lable = lable;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getHaunted() {
        return haunted;
    }

    public void setHaunted(String haunted) {
        this.haunted = haunted;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getVer_code() {
        return ver_code;
    }

    public void setVer_code(String ver_code) {
        this.ver_code = ver_code;
    }

    public int getLogin_state() {
        return login_state;
    }

    public void setLogin_state(int login_state) {
        this.login_state = login_state;
    }

    public String getUnionid() {
        return unionid;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public void setOld(int old) {
        this.old = old;
    }

    public void setJb(int jb) {
        this.jb = jb;
    }

    public void setJq(int jq) {
        this.jq = jq;
    }

    public void setMarital_status(String marital_status) {
        this.marital_status = marital_status;
    }
}
