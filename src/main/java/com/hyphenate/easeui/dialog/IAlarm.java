/*
 * Declares a dialog-like component that can be shown, optionally with a millisecond value,
 * dismissed or cancelled, with a listener interface for show, dismiss and cancel events.
 */
package com.hyphenate.easeui.dialog;

import android.content.Context;

public interface IAlarm {
    void show(long millis);

    void show();

    void dismiss();

    void cancel();

    void setAlarmListener(AlarmListener l);

    Context getContext();

    interface AlarmListener {
        void onShow(IAlarm alarm);

        void onDismiss(IAlarm alarm);

        void onCancel(IAlarm alarm);
    }
}
