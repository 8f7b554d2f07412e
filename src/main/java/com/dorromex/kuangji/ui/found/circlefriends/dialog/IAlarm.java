/*
 * Declares an alarm that can be shown, optionally with a duration, cancelled or dismissed, and a
 * listener with callbacks for show, dismiss and cancel.
 */
package com.dorromex.kuangji.ui.found.circlefriends.dialog;

import android.content.Context;

public interface IAlarm {
	interface AlarmListener {
		public void onShow(IAlarm alarm);

		public void onDismiss(IAlarm alarm);

		public void onCancel(IAlarm alarm);
	}

	public void show();

	public void show(long duration);

	public void cancel();

	public void dismiss();

	public Context getContext();

	public void setAlarmListener(AlarmListener listener);
}
