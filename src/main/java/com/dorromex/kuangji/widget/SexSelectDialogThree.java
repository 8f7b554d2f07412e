/*
 * Builds a title-less dialog in code, with one centred text row for each entry of SEXES. setSex
 * colours and bolds the row that matches. setOnSexClickLister stores the callback and shows the
 * dialog. A row click dismisses the dialog and then passes that row's text to the callback if one
 * is set. items holds the rows in SEXES order, which setSex relies on to pair each label with its
 * view.
 */
package com.dorromex.kuangji.widget;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A list of 男, 女 and 保密; tapping one reports it and closes the dialog.
 */
public class SexSelectDialogThree extends Dialog {
    private static final String[] SEXES = {"男", "女", "保密"};
    private static final int COLOR_NORMAL = Color.parseColor("#1c1c1c");
    private static final int COLOR_CHOSEN = Color.parseColor("#ff6600");

    /**
     * Same length and order as SEXES; the constructor fills each slot.
     */
    private final TextView[] items = new TextView[SEXES.length];
    private OnSexSelectLister lister;

    public interface OnSexSelectLister {
        void sexSelectClick(String sex);
    }

    public SexSelectDialogThree(Activity activity) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Sizes in dp are multiplied by density: 260 dp at density 2 is a 520 px minimum width,
        // and 14 dp of padding is 28 px.
        float density = activity.getResources().getDisplayMetrics().density;
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        layout.setMinimumWidth((int) (260 * density));
        int padding = (int) (14 * density);
        for (int i = 0; i < SEXES.length; i++) {
            // Copied into a final local so each row's click listener keeps its own label.
            final String sex = SEXES[i];
            TextView item = new TextView(activity);
            item.setText(sex);
            item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            item.setTextColor(COLOR_NORMAL);
            item.setGravity(Gravity.CENTER);
            item.setPadding(padding, padding, padding, padding);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissal comes before the callback, so the dialog is already closing when
                    // the chosen label is reported.
                    dismiss();
                    if (lister != null) {
                        lister.sexSelectClick(sex);
                    }
                }
            });
            items[i] = item;
            layout.addView(item, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        setContentView(layout);
    }

    /**
     * Marks the current choice in colour and bold.
     */
    public void setSex(String sex) {
        for (int i = 0; i < SEXES.length; i++) {
            // A null or unknown value matches no row, so every row is drawn plain.
            boolean chosen = SEXES[i].equals(sex);
            items[i].setTextColor(chosen ? COLOR_CHOSEN : COLOR_NORMAL);
            // A null typeface keeps the default family and changes only the style.
            items[i].setTypeface(null, chosen ? Typeface.BOLD : Typeface.NORMAL);
        }
    }

    public void setOnSexClickLister(OnSexSelectLister lister) {
        this.lister = lister;
        // The caller never calls show(): setting the listener opens the dialog.
        show();
    }
}
