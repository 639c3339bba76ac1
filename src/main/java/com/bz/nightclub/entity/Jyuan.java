/*
 * Data holder for one coin-ledger entry, with every value kept as a plain string, so any sum or
 * ordering by time needs parsing by the caller first.
 */
package com.bz.nightclub.entity;

/**
 * 勾币明细
 */
public class Jyuan {

    private String time;// 时间 TI
    private String yuan;// 勾币 JB
    private String operation;// 收支 AS
    private String mark;// 备注 RM

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getYuan() {
        return yuan;
    }

    public void setYuan(String yuan) {
        this.yuan = yuan;
    }

    public String getOperation() {
        return operation;
    }

    public void setOperation(String operation) {
        this.operation = operation;
    }

    public String getMark() {
        return mark;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }
}
