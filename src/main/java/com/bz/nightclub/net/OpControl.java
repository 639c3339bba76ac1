package com.bz.nightclub.net;

import android.os.Bundle;
import android.os.Message;

import com.bz.nightclub.net.respi.msg.MsgA;

public class OpControl extends Thread {
    private MsgA msga;
    private RespHandler mhandler;
    private Message msg;
    private Bundle date;
    private byte[] resp = null;

    public OpControl(MsgA msgs) {
        msga = msgs;
        mhandler = new RespHandler(msga);
    }

    public void run() {
        super.run();
        msg = new Message();
        date = new Bundle();
        resp = URLConnect.connect(msga);
        date.putByteArray("resp", resp);
        msg.setData(date);
        mhandler.sendMessage(msg);
    }
}
