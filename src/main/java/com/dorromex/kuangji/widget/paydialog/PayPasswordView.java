/*
 * Inflates the pay-password layout and shows the amount line only when an amount is given. It
 * wires ten digit keys, a delete key and a cancel text. Digits collect in password, and after each
 * change updateBoxes shows a dot in as many of the six boxes as there are digits. The sixth digit
 * triggers onSurePay with the whole string. Cancel calls onCancelPay. getView returns the inflated
 * root for a container to show.
 */
package com.dorromex.kuangji.widget.paydialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dorromex.kuangji.R;

/**
 * The pay-password entry: six boxes and a number pad. Calls back when six digits are typed.
 */
public class PayPasswordView {
    /**
     * Six both caps the input and decides when onSurePay fires; tvBoxes holds the same count.
     */
    private static final int PASSWORD_LENGTH = 6;
    private static final String DOT = "●";

    private final View mView;
    private final TextView[] tvBoxes;
    private final StringBuilder password = new StringBuilder();
    private final OnPayListener listener;

    public interface OnPayListener {
        void onSurePay(String password);

        void onCancelPay();
    }

    public static PayPasswordView getInstance(String monney, Context context, OnPayListener listener) {
        return new PayPasswordView(monney, context, listener);
    }

    private PayPasswordView(String monney, Context context, OnPayListener listener) {
        this.listener = listener;
        // Inflated with no parent, so whoever adds the view decides its layout params.
        mView = LayoutInflater.from(context).inflate(R.layout.dialog_pay_password, null);

        TextView tvAmount = (TextView) mView.findViewById(R.id.tv_amount);
        // A null or empty amount hides the amount line.
        if (TextUtils.isEmpty(monney)) {
            tvAmount.setVisibility(View.GONE);
        } else {
            tvAmount.setText(monney);
            tvAmount.setVisibility(View.VISIBLE);
        }

        // Box order follows typing order: box i shows a dot once more than i digits exist.
        tvBoxes = new TextView[]{
                (TextView) mView.findViewById(R.id.tv_pwd_1),
                (TextView) mView.findViewById(R.id.tv_pwd_2),
                (TextView) mView.findViewById(R.id.tv_pwd_3),
                (TextView) mView.findViewById(R.id.tv_pwd_4),
                (TextView) mView.findViewById(R.id.tv_pwd_5),
                (TextView) mView.findViewById(R.id.tv_pwd_6)};

        int[] keyIds = {R.id.key_0, R.id.key_1, R.id.key_2, R.id.key_3, R.id.key_4,
                R.id.key_5, R.id.key_6, R.id.key_7, R.id.key_8, R.id.key_9};
        for (int i = 0; i < keyIds.length; i++) {
            // keyIds[i] is key_i, so its character is '0'+i; for example, index 7 gives '7'.
            final char digit = (char) ('0' + i);
            mView.findViewById(keyIds[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    inputDigit(digit);
                }
            });
        }

        mView.findViewById(R.id.key_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delete on an empty entry does nothing.
                if (password.length() > 0) {
                    password.deleteCharAt(password.length() - 1);
                    updateBoxes();
                }
            }
        });

        mView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PayPasswordView.this.listener != null) {
                    PayPasswordView.this.listener.onCancelPay();
                }
            }
        });
    }

    private void inputDigit(char digit) {
        // Input past six digits is ignored, so onSurePay fires once per full entry; deleting a
        // digit and typing another fires it again.
        if (password.length() >= PASSWORD_LENGTH) {
            return;
        }
        password.append(digit);
        updateBoxes();
        // The password is not cleared after the callback, so the boxes keep showing six dots.
        if (password.length() == PASSWORD_LENGTH && listener != null) {
            listener.onSurePay(password.toString());
        }
    }

    private void updateBoxes() {
        for (int i = 0; i < tvBoxes.length; i++) {
            // Example: with 3 digits, boxes 0 to 2 show dots and boxes 3 to 5 are blank.
            tvBoxes[i].setText(i < password.length() ? DOT : "");
        }
    }

    public View getView() {
        return mView;
    }
}
