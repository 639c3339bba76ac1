/*
 * Animates a voice-message icon during playback. play starts a PlayVoiceThread that posts frame
 * codes 1, 2 and 3 to voiceimghandler, which swaps the ImageView between three drawables, left or
 * right as chosen by ComMeg. stop clears the thread's flag so it ends on frame 3.
 */
package com.bz.nightclub.act.chat.voiceutil;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.bz.nightclub.R;

@SuppressLint("HandlerLeak")
public class PlayVoice {
    public String msgid;
    public ImageView image;
    /**
     * True picks the left-side drawables, false the right-side ones.
     */
    private boolean ComMeg = false;
    public PlayVoiceThread thread;

    public PlayVoice(ImageView image, boolean ComMeg) {
        this.image = image;
        this.ComMeg = ComMeg;

    }

    /**
     * Created with no Looper argument, so it binds to the constructing thread's Looper; build
     * PlayVoice on the UI thread so image is changed there.
     */
    Handler voiceimghandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    if (ComMeg) {
                        image.setImageResource(R.drawable.vi_voice_left1);
                    } else
                        image.setImageResource(R.drawable.vi_voice_right1);
                    break;
                case 2:
                    if (ComMeg) {
                        image.setImageResource(R.drawable.vi_voice_left2);
                    } else
                        image.setImageResource(R.drawable.vi_voice_right2);

                    break;
                case 3:
                    if (ComMeg) {
                        image.setImageResource(R.drawable.vi_voice_left3);
                    } else
                        image.setImageResource(R.drawable.vi_voice_right3);
                    break;
                default:
                    break;

            }
        }
    };

    public void play() {
        // Each call makes a fresh thread and overwrites the field, so stop reaches only the most
        // recent one.
        thread = new PlayVoiceThread(true, voiceimghandler);
        thread.start();
    }

    public void stop() {
        if (thread != null)
            thread.setIsplay(false);
    }
}
