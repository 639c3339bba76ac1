/*
 * Declares one callback that receives an int position for a seat choice.
 */
package com.bz.nightclub.adapter.resp;

/**
 * 选择座位响应
 */
public interface ISelectSeat {
    void selectSeat(int position);
}
