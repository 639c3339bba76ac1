/*
 * Holds a single staff number as text, exposed through a getter only.
 */
package com.bz.nightclub.entity;

/**
 * 服务员
 */
public class Waiter {

    private String nid;// 工号

    public String getNid() {
        return nid;
    }
}
