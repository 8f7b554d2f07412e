/*
 * Wraps a Dialog around a given view and styles its window to sit at the bottom of the screen at
 * full width with a transparent background. show passes straight through to the dialog. dismiss
 * acts only while the dialog is showing.
 */
package com.dorromex.kuangji.widget.paydialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/**
 * A dialog at the bottom of the screen, full width, showing the given view.
 */
public class DialogWidget {
    private final Dialog dialog;

    public DialogWidget(Activity activity, View contentView) {
        dialog = new Dialog(activity);
        // Must precede setContentView; requesting a window feature after content is set throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(contentView);
        // Taps outside the dialog do not close it; this call leaves the back key's cancelling
        // alone.
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        // The window styling is skipped when the dialog has no window.
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        // The isShowing check makes extra dismiss calls do nothing.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
