/*
 * Shows a full-screen, translucent, non-cancelable dialog with an animated image as soon as it is
 * constructed. dismiss stops the animation and then closes the dialog.
 */
package com.km.photoblocks.util;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.km.photoblocks.R;

public class ProcessDialog {
    private Activity activity;
    private Dialog dialog;
    AnimationDrawable animation;

    public ProcessDialog(Activity activity) {
        this.activity = activity;
        showDialog();
    }

    private void showDialog() {
        dialog = new Dialog(activity,
                android.R.style.Theme_Translucent);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater layoutInflater = activity.getLayoutInflater();
        View view = layoutInflater.inflate(R.layout.process_dialog, null);
        dialog.setContentView(view);
        dialog.setCancelable(false);

        ImageView imageViewProcess = (ImageView) dialog
                .findViewById(R.id.imageViewProcess);
        // The imageViewProcess view in process_dialog must hold an AnimationDrawable, or this cast
        // throws ClassCastException.
        animation = (AnimationDrawable) imageViewProcess.getDrawable();
        // The drawable is bound to the view and made visible with restart, so start() runs the
        // frames from the first one.
        animation.setCallback(imageViewProcess);
        animation.setVisible(true, true);
        animation.start();

        dialog.show();
    }

    public void dismiss() {
        if (animation != null) {
            animation.stop();
        }
        dialog.dismiss();
    }
}
