// Stand-in for the CircleDialog library (not served by any registry): a dialog button's settings.
package com.mylhyl.circledialog.params;

public class ButtonParams {
    public String text;
    public int textColor = 0xFF007AFF;
}
