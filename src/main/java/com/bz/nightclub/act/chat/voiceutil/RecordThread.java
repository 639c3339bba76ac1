/*
 * Polls a MediaRecorder's peak amplitude in a loop until setFlag(false) or exit clears flag. Each
 * nonzero reading is turned into decibels and posted to the given Handler as a level code from 1
 * to 4.
 */
package com.bz.nightclub.act.chat.voiceutil;

import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Message;

public class RecordThread extends Thread {
    private volatile boolean flag = true;
    private MediaRecorder mRecorder;
    private Handler mhandler;

    public RecordThread(Handler mhandler, MediaRecorder mRecorder) {
        super();
        this.mhandler = mhandler;
        this.mRecorder = mRecorder;
        flag = true;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public void exit() {
        flag = false;
    }

    @Override
    public void run() {
        int x = 0;
        double f = 0;
        while (flag) {
            x = mRecorder.getMaxAmplitude();
            // Zero readings are skipped, which also keeps Math.log away from zero.
            if (x != 0) {
                // Ten times log10 of the amplitude: 500 gives about 27 (code 1), 2000 about 33
                // (code 2), 5000 about 37 (code 3), 20000 about 43 (code 4).
                f = 10 * Math.log(x) / Math.log(10);
                if (f < 30) {
                    Message msg = new Message();
                    msg.what = 1;
                    mhandler.sendMessage(msg);
                } else if (f > 30 && f < 35) {
                    Message msg = new Message();
                    msg.what = 2;
                    mhandler.sendMessage(msg);
                } else if (f > 35 && f < 40) {
                    Message msg = new Message();
                    msg.what = 3;
                    mhandler.sendMessage(msg);
                } else {
                    Message msg = new Message();
                    msg.what = 4;
                    mhandler.sendMessage(msg);
                }
            }
        }
        flag = true;
    }
}
