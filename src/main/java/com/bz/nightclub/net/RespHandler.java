/*
 * Handler that passes each message's resp byte array to the MsgA given at construction, through
 * unmarshal; any exception from that is printed and not rethrown.
 */
package com.bz.nightclub.net;

import android.os.Handler;
import android.os.Message;

import com.bz.nightclub.net.respi.msg.MsgA;

public class RespHandler extends Handler {
    private MsgA msgs;

    public RespHandler(MsgA msgs) {
        this.msgs = msgs;
    }

    public MsgA getMsgs() {
        return msgs;
    }

    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        try {
            msgs.unmarshal(msg.getData().getByteArray("resp"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
