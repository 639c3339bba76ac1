/*
 * Data holder for one chat message row. text holds either the message words or a file name
 * depending on type. If the class is mapped by TableInfo, the field named id becomes the key and
 * the boolean flags are stored as 0 and 1.
 */
package com.bz.nightclub.entity;

/**
 * 聊天消息（本地数据库 ChatMsgEntity 表）
 */
public class ChatMsgEntity {

    /**
     * Named id, so TableInfo takes it as the key column even without an annotation.
     */
    private int id;// 主键
    private int fid;// 对方ID
    private int uid;// 自己的ID
    private String name;// 对方昵称
    private String text;// 内容（文字，图片/语音文件名）
    private int type;// 1文字 2图片 3语音 4邀请 5通知
    /**
     * Epoch milliseconds need a long; current times already exceed the int range.
     */
    private long time;// 时间 毫秒
    private int tag;// 0私聊
    /**
     * The underscore name is also the column name unless a PropertyAnn gives another one.
     */
    private String server_id;// 消息序号 MSC/MS
    /**
     * Property.getValue writes this as 1 or 0, and setValue reads 1 back as true.
     */
    private boolean comMeg;// true 收到的消息
    private boolean isread;// true 未读
    private boolean isplay;// 语音是否已播放
    private int voicelenth;// 语音秒数

    public int getFid() {
        return fid;
    }

    public void setFid(int fid) {
        this.fid = fid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public String getServer_id() {
        return server_id;
    }

    public void setServer_id(String server_id) {
        this.server_id = server_id;
    }

    public boolean isComMeg() {
        return comMeg;
    }

    public void setComMeg(boolean comMeg) {
        this.comMeg = comMeg;
    }

    public boolean isIsread() {
        return isread;
    }

    public void setIsread(boolean isread) {
        this.isread = isread;
    }

    public boolean isIsplay() {
        return isplay;
    }

    public void setIsplay(boolean isplay) {
        this.isplay = isplay;
    }

    public int getVoicelenth() {
        return voicelenth;
    }

    public void setVoicelenth(int voicelenth) {
        this.voicelenth = voicelenth;
    }
}
