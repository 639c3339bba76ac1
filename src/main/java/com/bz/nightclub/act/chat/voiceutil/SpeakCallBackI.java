/*
 * Callback contract whose single method, speakover, receives an int state.
 */
package com.bz.nightclub.act.chat.voiceutil;

public interface SpeakCallBackI {
    public void speakover(int state);
}
