package com.bz.nightclub.view.photoview;

import android.annotation.TargetApi;
import android.view.View;

@TargetApi(16)
public class SDK16 {
    /**
     * Runs the runnable on the view's next animation frame through View.postOnAnimation, a method
     * from API level 16.
     */
    public static void postOnAnimation(View view, Runnable runnable) {
        view.postOnAnimation(runnable);
    }
}
