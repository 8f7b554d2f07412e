/*
 * Keeps one application context in a static field for this package's helpers, and sizes TabLayout
 * tabs so each indicator spans just its text. getContext returns null until init has run. The tab
 * code registers a layout listener on the TabLayout. On each layout it finds every tab's TextView
 * through findTextView, measures the text and rewrites the tab's layout params. When anything
 * changed, it posts one more layout request.
 */
package com.dorromex.kuangji.util.currency;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Holds the application context for the helpers in this package. MyApplication calls init.
 */
public class Utils {
    private static Context context;

    public static void init(Context context) {
        // Storing the application context rather than the given one keeps the static field from
        // holding on to a short-lived activity.
        Utils.context = context.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    /**
     * Makes each tab as wide as its text, centred in its share of the TabLayout's width, so the
     * indicator under it is as wide as the text. Reapplied on each layout, as tabs may come later.
     */
    public static void showTabTextAdapteIndicator(TabLayout tabLayout) {
        // The tab strip is taken as the TabLayout's first child; its children are the tab views
        // whose params get rewritten.
        final ViewGroup strip = (ViewGroup) tabLayout.getChildAt(0);
        tabLayout.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                int count = strip.getChildCount();
                // Returns early while there are no tabs or no width yet, which also keeps the
                // division below from dividing by zero.
                if (count == 0 || right - left == 0) {
                    return;
                }
                // Example: 1080 px across 4 tabs gives a 270 px slot; text measuring 100 px gets
                // margins of (270-100)/2 = 85, and 85+100+85 fills the slot.
                int slot = (right - left) / count;
                boolean changed = false;
                for (int i = 0; i < count; i++) {
                    View tab = strip.getChildAt(i);
                    TextView text = findTextView(tab);
                    if (text == null || text.getText().length() == 0) {
                        continue;
                    }
                    int width = (int) Math.ceil(text.getPaint().measureText(text.getText().toString()));
                    // Text wider than its slot would give a negative margin, so the margin is
                    // clamped to 0.
                    int margin = Math.max(0, (slot - width) / 2);
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tab.getLayoutParams();
                    // Params are written only when they differ, so the layout pass this triggers
                    // finds nothing to change and the listener stops asking for layouts.
                    if (lp.width != width || lp.weight != 0 || lp.leftMargin != margin || lp.rightMargin != margin) {
                        lp.width = width;
                        // Weight 0 makes the fixed width count, instead of the tabs sharing the
                        // strip by weight.
                        lp.weight = 0;
                        lp.leftMargin = margin;
                        lp.rightMargin = margin;
                        // Horizontal padding is removed so the tab's width equals the measured
                        // text width.
                        tab.setPadding(0, tab.getPaddingTop(), 0, tab.getPaddingBottom());
                        changed = true;
                    }
                }
                if (changed) {
                    // lay out again after this pass, not inside it
                    strip.post(new Runnable() {
                        @Override
                        public void run() {
                            strip.requestLayout();
                        }
                    });
                }
            }
        });
    }

    /**
     * Depth-first search that returns the view itself if it is a TextView, else the first TextView
     * among its descendants; it returns null when there is none, and the caller skips such tabs.
     */
    private static TextView findTextView(View view) {
        if (view instanceof TextView) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findTextView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
