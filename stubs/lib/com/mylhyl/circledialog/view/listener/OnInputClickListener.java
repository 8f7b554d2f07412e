// Stand-in for the CircleDialog library (not served by any registry): click listener handed the input box's text.
package com.mylhyl.circledialog.view.listener;

import android.view.View;

public interface OnInputClickListener {
    void onClick(String text, View v);
}
