/*
 * Serializable holder for one drink item's values, with plain getters and setters that neither
 * check nor convert anything. A fixed serialVersionUID keeps serialized instances compatible
 * across builds while the fields match.
 */
package com.bz.nightclub.entity;

import java.io.Serializable;

public class Drink implements Serializable {
    /**
     * 酒水实体类
     */

    private static final long serialVersionUID = -1012665806662979737L;

    private int wid;
    private String wname;
    private int wmoney;
    private int wmax;
    private int owmy;
    private int number;
    private int op;
    /**
     * back_money is a String, unlike the int amounts beside it, and is stored and returned without
     * any parsing.
     */
    private String back_money;
    private String img;


    public int getWid() {
        return wid;
    }

    public void setWid(int wid) {
        this.wid = wid;
    }


    public String getWname() {
        return wname;
    }

    public void setWname(String wname) {
        this.wname = wname;
    }

    public int getWmoney() {
        return wmoney;
    }

    public void setWmoney(int wmoney) {
        this.wmoney = wmoney;
    }


    public int getWmax() {
        return wmax;
    }

    public void setWmax(int wmax) {
        this.wmax = wmax;
    }


    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }


    public int getOp() {
        return op;
    }

    public void setOp(int op) {
        this.op = op;
    }

    public String getBack_money() {
        return back_money;
    }

    public void setBack_money(String back_money) {
        this.back_money = back_money;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public int getOwmy() {
        return owmy;
    }

    public void setOwmy(int owmy) {
        this.owmy = owmy;
    }
}
