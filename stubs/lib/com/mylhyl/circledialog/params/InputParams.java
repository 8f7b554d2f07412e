// Stand-in for the CircleDialog library (not served by any registry): the input box's settings.
package com.mylhyl.circledialog.params;

public class InputParams {
    public String hintText;
    /** Height of the input box in pixels, 0 for wrap. */
    public int inputHeight;
}
