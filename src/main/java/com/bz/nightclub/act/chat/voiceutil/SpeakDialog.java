/*
 * Title-less dialog in the speakdialog style that shows one ImageView, whose picture setspeak
 * replaces by drawable id; cancel and show only defer to Dialog.
 */
package com.bz.nightclub.act.chat.voiceutil;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.ImageView;

import com.bz.nightclub.R;

public class SpeakDialog extends Dialog {

    private ImageView ivspeak;

    public SpeakDialog(Context context) {
        super(context, R.style.speakdialog);
        // Window features must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//去除标题
        setContentView(R.layout.speakboxlayout);
        ivspeak = (ImageView) findViewById(R.id.ivspeak);
    }


    public void setspeak(int img) {
        ivspeak.setImageResource(img);
    }

    @Override
    public void cancel() {
        super.cancel();
    }

    @Override
    public void show() {
        super.show();
    }

}
