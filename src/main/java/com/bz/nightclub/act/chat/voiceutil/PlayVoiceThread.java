/*
 * Background ticker that, while isplay stays true, sends the handler codes 1, 2, 3, 1, … one every
 * 200 ms, then sends a final 3 once it is stopped.
 */
package com.bz.nightclub.act.chat.voiceutil;

import android.os.Handler;
import android.os.Message;

public class PlayVoiceThread extends Thread {
    private volatile boolean isplay;// 如果正在播放，则为true
    private Handler voiceimghandler;

    PlayVoiceThread(boolean isplay, Handler voiceimghandler) {
        this.voiceimghandler = voiceimghandler;
        this.isplay = isplay;
    }

    public void setIsplay(boolean isplay) {
        this.isplay = isplay;
    }

    @Override
    public void run() {
        super.run();
        int i = 1;
        // A stop takes effect only after the current sleep, so one more frame may be sent before
        // the closing 3; an interrupt is only logged and the loop goes on.
        while (isplay) {
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            Message msg = new Message();
            msg.what = i;
            if (i == 3) {
                i = 1;
            } else i++;

            voiceimghandler.sendMessage(msg);

        }
        Message msg = new Message();
        msg.what = 3;
        voiceimghandler.sendMessage(msg);
    }
}
