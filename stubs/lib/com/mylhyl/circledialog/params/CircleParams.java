// Stand-in for the CircleDialog library (not served by any registry): everything a CircleDialog.Builder collects.
package com.mylhyl.circledialog.params;

import android.view.View;
import android.widget.AdapterView;

import com.mylhyl.circledialog.view.listener.OnInputClickListener;

public class CircleParams {
    public DialogParams dialogParams = new DialogParams();
    public String title;
    public String text;
    public InputParams inputParams;
    public CharSequence[] items;
    public AdapterView.OnItemClickListener itemListener;
    public ButtonParams positiveParams;
    public View.OnClickListener positiveListener;
    public OnInputClickListener inputListener;
    public ButtonParams negativeParams;
    public View.OnClickListener negativeListener;
}
