package com.bz.nightclub.net.respi.msg;

/**
 * MsgA leaves masharl and unmasharl abstract, so each concrete message must supply them.
 */
interface MsgI {
	public int getUrl();// 返回URL编号

	public byte[] masharl() throws Exception;

	public void unmasharl(byte[] resp);
}
