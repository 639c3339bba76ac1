package com.bz.nightclub.net.respi.msg;

/**
 * MsgA leaves marshal and unmarshal abstract, so each concrete message must supply them.
 */
interface MsgI {
	public int getUrl();// 返回URL编号

	public byte[] marshal() throws Exception;

	public void unmarshal(byte[] resp);
}
