/*
 * Thread that sends a MsgA through URLConnect.connect and posts the reply bytes under resp to a
 * RespHandler, which unmarshals them on the handler's thread.
 */
package com.bz.nightclub.net;

import android.os.Bundle;
import android.os.Message;

import com.bz.nightclub.net.respi.msg.MsgA;

public class OpControl extends Thread {
    private MsgA msga;
    private RespHandler mhandler;
    private Message msg;
    private Bundle data;
    private byte[] resp = null;

    public OpControl(MsgA msgs) {
        msga = msgs;
        // Created in the constructor, so the handler binds to the constructing thread's Looper.
        mhandler = new RespHandler(msga);
    }

    public void run() {
        super.run();
        msg = new Message();
        data = new Bundle();
        resp = URLConnect.connect(msga);
        data.putByteArray("resp", resp);
        msg.setData(data);
        mhandler.sendMessage(msg);
    }
}
