/*
 * Static helpers that set the enter and exit animations for the next activity change; each must be
 * called right after startActivity or finish, and the close variants reverse their matching open
 * ones.
 */
package com.belrerel.montero.notify;

import android.app.Activity;

import com.belrerel.montero.R;

public class ActivityTransition {

	public static final void openFrom(Activity activity) {
		activity.overridePendingTransition(R.anim.from_right, R.anim.to_left);
	}

	public static final void close(Activity activity) {
		activity.overridePendingTransition(R.anim.from_left, R.anim.to_right);
	}

	public static final void openFromBottom(Activity activity) {
		activity.overridePendingTransition(R.anim.from_bottom, R.anim.to_top);
	}

	public static final void closeFromBottom(Activity activity) {
		activity.overridePendingTransition(R.anim.from_top, R.anim.to_bottom);
	}

}
