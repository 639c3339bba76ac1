/*
 * Callback for VoiceHandler: speakimg receives level codes, getrecorder exposes a MediaRecorder.
 */
package com.bz.nightclub.act.chat.voiceutil;

import android.media.MediaRecorder;

public interface VoiceCallBackI {
    public void speakimg(int img);

    public MediaRecorder getrecorder();
}
