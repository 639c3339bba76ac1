/*
 * Data holder for one home-page carousel slide. id is kept as a string, unlike the int IDs in Bar,
 * and type is not checked against the values listed.
 */
package com.bz.nightclub.entity;

/**
 * 首页轮播
 */
public class Carousel {

    private int type;// 1酒吧 2派对 3资讯
    private String id;// ID
    private String img;// 图片地址 IMG

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
