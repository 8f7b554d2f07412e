// Stand-in for the CircleDialog library (not served by any registry): the dialog window's settings.
package com.mylhyl.circledialog.params;

public class DialogParams {
    /** Window animation style resource, 0 for the default. */
    public int animStyle;
    public boolean canceledOnTouchOutside = true;
    public boolean cancelable = true;
}
