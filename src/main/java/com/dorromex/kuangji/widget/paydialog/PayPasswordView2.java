/*
 * Adapts PayPasswordView to a listener interface of its own. The constructor builds a
 * PayPasswordView with an inner listener that forwards onSurePay and onCancelPay to the given
 * listener when that listener is not null. getView returns the wrapped view, so typing, deleting
 * and cancelling behave as in PayPasswordView.
 */
package com.dorromex.kuangji.widget.paydialog;

import android.content.Context;
import android.view.View;

/**
 * The pay-password entry as used by the lottery lists: the same view as PayPasswordView, with its
 * own listener type.
 */
public class PayPasswordView2 {
    private final PayPasswordView mPayView;

    public interface OnPayListener {
        void onSurePay(String password);

        void onCancelPay();
    }

    public static PayPasswordView2 getInstance(String monney, Context context, OnPayListener listener) {
        return new PayPasswordView2(monney, context, listener);
    }

    private PayPasswordView2(String monney, Context context, final OnPayListener listener) {
        mPayView = PayPasswordView.getInstance(monney, context, new PayPasswordView.OnPayListener() {
            @Override
            public void onSurePay(String password) {
                // Null-checked here, so with a null listener both events are simply dropped.
                if (listener != null) {
                    listener.onSurePay(password);
                }
            }

            @Override
            public void onCancelPay() {
                if (listener != null) {
                    listener.onCancelPay();
                }
            }
        });
    }

    public View getView() {
        return mPayView.getView();
    }
}
