/*
 * onCreateView sets context to the host activity, builds the view through getLayout, and runs
 * processLogic before returning it. processLogic can use views bound in getLayout, but getView()
 * still returns null while it runs.
 */
package com.dorromex.kuangji.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A page builds its view in getLayout, then starts its work in processLogic.
 */
public abstract class BaseFragment extends Fragment {
    protected Context context;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        View view = getLayout(inflater);
        processLogic();
        return view;
    }

    public abstract View getLayout(LayoutInflater inflater);

    protected abstract void processLogic();
}
