/*
 * Shows and hides bars with 300 ms YoYo animations. Showing makes the view visible before the
 * entry animation; hiding plays the exit animation and only then makes the view invisible.
 */
package com.galnovik.PixCam;

import android.animation.Animator;
import android.view.View;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

public class LayoutAnimations {

    public static void toolBarShow(View v) {
        show(Techniques.FadeInUp, v);
    }

    public static void toolBarHide(View v) {
        hide(Techniques.FadeOutDown, v);
    }

    public static void SlideBarShow(View v) {
        show(Techniques.SlideInUp, v);
    }

    public static void SlideBarHide(View v) {
        hide(Techniques.SlideOutDown, v);
    }

    private static void show(Techniques technique, View v) {
        // The view is made visible first; otherwise the entry animation would play on a view that
        // cannot be seen.
        v.setVisibility(View.VISIBLE);
        YoYo.with(technique).duration(300).playOn(v);
    }

    // A hidden view ends INVISIBLE, so it takes no taps and hides nothing under it.
    private static void hide(Techniques technique, final View v) {
        YoYo.with(technique)
                .duration(300)
                .onEnd(new YoYo.AnimatorCallback() {
                    @Override
                    public void call(Animator animator) {
                        // This runs at the end rather than the start, so the exit animation stays
                        // on screen while it plays.
                        v.setVisibility(View.INVISIBLE);
                    }
                })
                .playOn(v);
    }
}
