// Stand-in for the CircleDialog library (not served by any registry): the members the app calls, on a plain Dialog.
package com.mylhyl.circledialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mylhyl.circledialog.callback.ConfigButton;
import com.mylhyl.circledialog.callback.ConfigDialog;
import com.mylhyl.circledialog.callback.ConfigInput;
import com.mylhyl.circledialog.params.ButtonParams;
import com.mylhyl.circledialog.params.CircleParams;
import com.mylhyl.circledialog.params.InputParams;
import com.mylhyl.circledialog.view.listener.OnInputClickListener;

public final class CircleDialog {

    private CircleDialog() {
    }

    public static class Builder {
        private final FragmentActivity activity;
        private final CircleParams params = new CircleParams();

        public Builder(FragmentActivity activity) {
            this.activity = activity;
        }

        public Builder setTitle(String title) {
            params.title = title;
            return this;
        }

        public Builder setText(String text) {
            params.text = text;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean cancel) {
            params.dialogParams.canceledOnTouchOutside = cancel;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            params.dialogParams.cancelable = cancelable;
            return this;
        }

        public Builder configDialog(ConfigDialog config) {
            config.onConfig(params.dialogParams);
            return this;
        }

        public Builder setInputHint(String hint) {
            input().hintText = hint;
            return this;
        }

        public Builder setInputHeight(int height) {
            input().inputHeight = height;
            return this;
        }

        public Builder configInput(ConfigInput config) {
            config.onConfig(input());
            return this;
        }

        public Builder setItems(CharSequence[] items, AdapterView.OnItemClickListener listener) {
            params.items = items;
            params.itemListener = listener;
            return this;
        }

        public Builder setPositive(String text, View.OnClickListener listener) {
            positive().text = text;
            params.positiveListener = listener;
            params.inputListener = null;
            return this;
        }

        public Builder setPositiveInput(String text, OnInputClickListener listener) {
            positive().text = text;
            params.inputListener = listener;
            params.positiveListener = null;
            input();
            return this;
        }

        public Builder setNegative(String text, View.OnClickListener listener) {
            negative().text = text;
            params.negativeListener = listener;
            return this;
        }

        public Builder configNegative(ConfigButton config) {
            config.onConfig(negative());
            return this;
        }

        /** Builds the dialog from the collected params and shows it. */
        public Dialog show() {
            Dialog dialog = build();
            dialog.show();
            return dialog;
        }

        private InputParams input() {
            if (params.inputParams == null) params.inputParams = new InputParams();
            return params.inputParams;
        }

        private ButtonParams positive() {
            if (params.positiveParams == null) params.positiveParams = new ButtonParams();
            return params.positiveParams;
        }

        private ButtonParams negative() {
            if (params.negativeParams == null) params.negativeParams = new ButtonParams();
            return params.negativeParams;
        }

        private Dialog build() {
            final Context ctx = activity;
            final float dp = ctx.getResources().getDisplayMetrics().density;
            final int pad = (int) (16 * dp);
            final Dialog dialog = new Dialog(ctx);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(params.dialogParams.cancelable);
            dialog.setCanceledOnTouchOutside(params.dialogParams.canceledOnTouchOutside);

            LinearLayout root = new LinearLayout(ctx);
            root.setOrientation(LinearLayout.VERTICAL);
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(Color.WHITE);
            bg.setCornerRadius(12 * dp);
            root.setBackground(bg);

            if (params.title != null) {
                TextView title = label(ctx, params.title, 18, Color.BLACK, pad);
                title.setTypeface(Typeface.DEFAULT_BOLD);
                root.addView(title);
            }
            if (params.text != null) {
                root.addView(label(ctx, params.text, 16, Color.DKGRAY, pad));
            }
            final EditText edit;
            if (params.inputParams != null) {
                edit = new EditText(ctx);
                edit.setHint(params.inputParams.hintText);
                edit.setGravity(Gravity.TOP | Gravity.START);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        params.inputParams.inputHeight > 0 ? params.inputParams.inputHeight
                                : ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.setMargins(pad, pad / 2, pad, pad / 2);
                root.addView(edit, lp);
            } else {
                edit = null;
            }
            if (params.items != null) {
                ListView list = new ListView(ctx);
                list.setAdapter(new ArrayAdapter<CharSequence>(ctx,
                        android.R.layout.simple_list_item_1, params.items));
                list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        dialog.dismiss();
                        if (params.itemListener != null) {
                            params.itemListener.onItemClick(parent, view, position, id);
                        }
                    }
                });
                root.addView(list);
            }

            LinearLayout buttons = new LinearLayout(ctx);
            buttons.setOrientation(LinearLayout.HORIZONTAL);
            if (params.negativeParams != null && params.negativeParams.text != null) {
                final View.OnClickListener l = params.negativeListener;
                buttons.addView(button(ctx, params.negativeParams, pad, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        if (l != null) l.onClick(v);
                    }
                }), weighted());
            }
            if (params.positiveParams != null && params.positiveParams.text != null) {
                buttons.addView(button(ctx, params.positiveParams, pad, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        if (params.inputListener != null) {
                            params.inputListener.onClick(edit == null ? "" : edit.getText().toString(), v);
                        } else if (params.positiveListener != null) {
                            params.positiveListener.onClick(v);
                        }
                    }
                }), weighted());
            }
            if (buttons.getChildCount() > 0) root.addView(buttons);

            dialog.setContentView(root);
            Window window = dialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                window.setLayout((int) (ctx.getResources().getDisplayMetrics().widthPixels * 0.8f),
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                if (params.dialogParams.animStyle != 0) {
                    window.setWindowAnimations(params.dialogParams.animStyle);
                }
            }
            return dialog;
        }

        private static TextView label(Context ctx, String text, int sp, int color, int pad) {
            TextView tv = new TextView(ctx);
            tv.setText(text);
            tv.setTextSize(sp);
            tv.setTextColor(color);
            tv.setGravity(Gravity.CENTER);
            tv.setPadding(pad, pad, pad, pad / 2);
            return tv;
        }

        private static TextView button(Context ctx, ButtonParams bp, int pad, View.OnClickListener click) {
            TextView tv = new TextView(ctx);
            tv.setText(bp.text);
            tv.setTextSize(16);
            tv.setTextColor(bp.textColor);
            tv.setGravity(Gravity.CENTER);
            tv.setPadding(pad, pad, pad, pad);
            tv.setClickable(true);
            tv.setOnClickListener(click);
            return tv;
        }

        private static LinearLayout.LayoutParams weighted() {
            return new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
        }
    }
}
