/*
 * Shows a dialog built from dialog_center_action with a message and two buttons whose texts the
 * caller sets through setActionString. Each button first closes the dialog and then, if a listener
 * is set, calls the matching listener method, so the listener runs with the dialog already gone.
 * The listener can be set or replaced at any time before a click.
 */
package com.dorromex.kuangji.ui.found.circlefriends.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dorromex.kuangji.R;

/**
 * A centred question with a confirm and a cancel button.
 */
public class CenterActionDialog extends Dialog {
    private final TextView tvMessage;
    private final TextView tvSure;
    private final TextView tvCancel;
    private ActionLisenter actionListener;

    public interface ActionLisenter {
        void sureAction();

        void cancelAction();
    }

    public CenterActionDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_center_action);
        tvMessage = (TextView) findViewById(R.id.tv_message);
        tvSure = (TextView) findViewById(R.id.tv_sure);
        tvCancel = (TextView) findViewById(R.id.tv_cancel);
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing before the callback means a listener that shows this dialog again, or
                // opens other UI, finds it already closed.
                dismiss();
                if (actionListener != null) {
                    actionListener.sureAction();
                }
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cancel() rather than dismiss(): on Android this also fires any OnCancelListener
                // set on the dialog before it is dismissed.
                cancel();
                if (actionListener != null) {
                    actionListener.cancelAction();
                }
            }
        });
    }

    /**
     * Sets all three texts at once; call it before show(), since the constructor leaves whatever
     * texts the layout holds.
     */
    public void setActionString(String message, String sureText, String cancelText) {
        tvMessage.setText(message);
        tvSure.setText(sureText);
        tvCancel.setText(cancelText);
    }

    public void setActionListener(ActionLisenter listener) {
        actionListener = listener;
    }
}
