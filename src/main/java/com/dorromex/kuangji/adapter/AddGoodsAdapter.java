package com.dorromex.kuangji.adapter;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * A good's specs, one of them picked (the first until another is), drawn as the sort list is.
 */
public class AddGoodsAdapter extends SeacSortWayAdapter {
    private final List<String> specs;
    private int checkedPosition;

    public AddGoodsAdapter(Activity context) {
        this(context, new ArrayList<String>());
    }

    public AddGoodsAdapter(Activity context, List<String> specs) {
        super(context, specs.toArray(new String[0]));
        this.specs = specs;
    }

    @Override
    public void setCheckedPosition(int checkedPosition) {
        this.checkedPosition = checkedPosition;
        super.setCheckedPosition(checkedPosition);
    }

    /** The picked spec, or "" when the good has none. */
    public String getChecked() {
        return specs.isEmpty() ? "" : specs.get(checkedPosition);
    }
}
