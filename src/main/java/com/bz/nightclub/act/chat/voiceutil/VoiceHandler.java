/*
 * Handler that passes each message's what code to the callback's speakimg, on the thread that owns
 * this Handler's Looper.
 */
package com.bz.nightclub.act.chat.voiceutil;

import android.os.Handler;
import android.os.Message;

public class VoiceHandler extends Handler {

    private VoiceCallBackI callback;

    public VoiceHandler(VoiceCallBackI callback) {
        this.callback = callback;
    }

    public VoiceCallBackI getCallback() {
        return callback;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        callback.speakimg(msg.what);
    }


}
